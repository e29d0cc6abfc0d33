package com.brivatix.network.bean

class VerifyCaptchaEntity
