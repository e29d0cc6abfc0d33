/*
 * Builds a base URL for each service and environment by resolving a virtual host through
 * BaseHostUtils and appending a fixed path. The two WebSocket methods use getWebSocketUrl instead,
 * which already returns a full URL. Resolution runs on every call, so the result can change as the
 * resolver or mapping changes.
 */
package com.brivatix.network.util

import kotlin.jvm.JvmStatic

object HostUtils : BaseHostUtils() {

    /**
     * The test URL ends in "/appgw/", while production getHost appends "/v2/" to a different
     * virtual host.
     */
    @JvmStatic
    fun getTestHost() = "https://" + getHost("dev.appgw.streamhub.example") + "/appgw/"

    /**
     * 线上环境
     */
    @JvmStatic
    fun getHost() = "https://" + getHost("appgw.streamhub.example") + "/v2/"

    /**
     * The test path is "/appgw/msg/" on its own virtual host, while getIMHost uses only "/".
     */
    @JvmStatic
    fun getIMTestHost() = "https://" + getHost("dev.msg.streamhub.example") + "/appgw/msg/"

    /**
     * msg线上环境
     */
    @JvmStatic
    fun getIMHost() = "https://" + getHost("msg.streamhub.example") + "/"

    /**
     * This gives the same URL as getTestHost, since both resolve the same virtual name and add the
     * same suffix.
     */
    @JvmStatic
    fun getPKTestHost() = "https://" + getHost("dev.appgw.streamhub.example") + "/appgw/"

    /**
     * mgs线上环境
     */
    @JvmStatic
    fun getPKHost() = "https://" + getHost("appgw.streamhub.example") + "/mgs/"

    /**
     * lotus测试环境
     */
    @JvmStatic
    fun getLotusTestHost() = "https://" + getHost("dev.gw.streamhub.example") + "/gateway"

    /**
     * lotus正式环境
     */
    @JvmStatic
    fun getLotusHost() = "https://" + getHost("gw.streamhub.example")

    /**
     * log日志测试环境
     */
    @JvmStatic
    fun getLogTestHost() = "https://" + getHost("dev.log.streamhub.example") + "/app?"

    /**
     * log日志正式环境
     */
    @JvmStatic
    fun getLogHost() = "https://" + getHost("log.streamhub.example") + "/app?"

    /**
     * 测试环境
     */
    @JvmStatic
    fun getWebSocketTestHost() = getWebSocketUrl("dev.wmsg.streamhub.example")

    /**
     * 正式环境
     */
    @JvmStatic
    fun getWebSocketReleaseHost() = getWebSocketUrl("wmsg.streamhub.example")

}
