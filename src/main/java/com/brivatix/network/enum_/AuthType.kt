package com.brivatix.network.enum_

enum class AuthType(val type: String)
