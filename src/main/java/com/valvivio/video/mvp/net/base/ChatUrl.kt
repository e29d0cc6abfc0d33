package com.valvivio.video.mvp.net.base

/**
 * 当前直播间聊天服务器地址，形如 http://ip:port/
 */
object ChatUrl {
    var CHAT_HOSTS: String = ""
}
