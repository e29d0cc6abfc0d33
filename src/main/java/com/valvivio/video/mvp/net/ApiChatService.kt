package com.valvivio.video.mvp.net

import com.valvivio.video.bean.socket.ChatStatusEntity
import com.valvivio.video.mvp.bean.ChatBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 直播间聊天服务器接口（IApiChat.chatHttp），路径与 ApiConstant 中的聊天路径相同
 */
interface ApiChatService {

    /** 直播间状态与消息 */
    @GET("chat/status")
    fun getStatus(@QueryMap map: Map<String, String>): Observable<ChatBean<ChatStatusEntity>>
}
