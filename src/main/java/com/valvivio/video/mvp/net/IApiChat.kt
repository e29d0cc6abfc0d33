/*
 * Singleton for chat HTTP calls: initService gives ChatHttpApi the ApiChatService class, and
 * getStatus forwards a caller-built map through chatHttp and disposeOriginal unchanged.
 */
package com.valvivio.video.mvp.net

import com.valvivio.video.bean.socket.ChatStatusEntity
import com.valvivio.video.mvp.bean.ChatBean
import com.valvivio.video.mvp.net.base.ChatHttpApi

import io.reactivex.Observable

object IApiChat : ChatHttpApi<ApiChatService>() {
    override fun initService(): Class<ApiChatService> {
        return ApiChatService::class.java
    }

    //IM-直播间-在线列表
    fun getStatus(map: Map<String, String>): Observable<ChatBean<ChatStatusEntity>> {
        val observable = chatHttp.getStatus(map)
        return disposeOriginal(observable)
    }
}
