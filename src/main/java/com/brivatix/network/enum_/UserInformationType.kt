package com.brivatix.network.enum_

enum class UserInformationType(val type: String)
