package com.brivatix.network.body

class GetLiveRecommendBody(var name: String? = null)
