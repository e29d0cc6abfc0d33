package com.brivatix.network.bean

class LoginEntity
