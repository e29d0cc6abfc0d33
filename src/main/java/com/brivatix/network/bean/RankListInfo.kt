package com.brivatix.network.bean

class RankListInfo
