package com.brivatix.network.enum_

enum class CaptchaType(val type: String)
