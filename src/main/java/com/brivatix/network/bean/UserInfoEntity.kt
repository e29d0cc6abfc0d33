package com.brivatix.network.bean

class UserInfoEntity
