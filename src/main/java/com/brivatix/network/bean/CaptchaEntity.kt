package com.brivatix.network.bean

class CaptchaEntity
