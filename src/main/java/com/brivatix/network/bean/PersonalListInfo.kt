package com.brivatix.network.bean

class PersonalListInfo
