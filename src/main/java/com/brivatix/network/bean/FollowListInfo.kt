package com.brivatix.network.bean

class FollowListInfo
