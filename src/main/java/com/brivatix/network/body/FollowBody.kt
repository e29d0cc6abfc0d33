package com.brivatix.network.body

class FollowBody(var name: String? = null)
