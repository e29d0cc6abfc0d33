package com.valvivio.video.mvp.bean

/**
 * des:聊天 bean
 * */
data class ChatBean<T>(var rv: String, var re: String, var ri: T)
