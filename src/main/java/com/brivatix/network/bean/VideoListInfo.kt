package com.brivatix.network.bean

class VideoListInfo
