package com.brivatix.network.body

class LoginBody
