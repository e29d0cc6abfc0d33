package com.brivatix.network.bean

class CheckInitPasswordEntity
