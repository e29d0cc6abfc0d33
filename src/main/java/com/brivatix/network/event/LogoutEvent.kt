package com.brivatix.network.event

/** Posted when the server answers code "-10": the session is no longer valid. */
class LogoutEvent
