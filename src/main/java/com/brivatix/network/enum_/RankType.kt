package com.brivatix.network.enum_

enum class RankType(val type: String)
