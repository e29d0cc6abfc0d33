package com.brivatix.network.body

class GetRankListBody(var type: String? = null)
