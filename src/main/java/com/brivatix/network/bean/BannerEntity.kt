package com.brivatix.network.bean

class BannerEntity
