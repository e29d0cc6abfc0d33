package com.brivatix.network.body

class RegisterBody
