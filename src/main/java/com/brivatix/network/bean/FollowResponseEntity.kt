package com.brivatix.network.bean

class FollowResponseEntity
