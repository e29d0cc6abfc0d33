/*
 * Turns a virtual host name into a real address using the JSON returned by the Zeus resolver, and
 * falls back to ZeusHttpDns.SERVER_MAPPING otherwise. A resolved domain or host is written back
 * into that mapping, so a later fallback uses the last resolved value. getHost returns a bare
 * host, while getWebSocketUrl returns a full URL.
 */
package com.brivatix.network.util

import com.brivatix.network.zeus.DynamicHostEntity
import com.brivatix.network.zeus.GsonUtil
import com.brivatix.network.zeus.ZeusHelper
import com.brivatix.network.zeus.ZeusHttpDns

open class BaseHostUtils {

    /**
     * 动态获取Host
     * @param virtualHost 虚拟域名
     */
    fun getHost(virtualHost: String): String {
        //根据虚拟域名动态获取域名、IP
        val serviceInfo = ZeusHelper.getZeus()?.resolveService(virtualHost) ?: "{}"
        // If Zeus is null, "{}" is parsed instead, and a null parse result is replaced by a
        // default entity, so hostBean is never null.
        val hostBean = GsonUtil.fromJson(serviceInfo, DynamicHostEntity::class.java) ?: DynamicHostEntity()
        //如果当前规则中拿到的host为空，则直接从【ZeusHttpDns.SERVER_MAPPING】中获取
        return hostBean.domain?.takeIf { it.isNotEmpty() }?.apply {
            // Only a non-empty domain is stored and returned. Otherwise the mapping lookup is
            // used, and its !! throws NullPointerException when virtualHost has no entry.
            ZeusHttpDns.SERVER_MAPPING[virtualHost] = this
        } ?: ZeusHttpDns.SERVER_MAPPING[virtualHost]!!
    }

    /**
     * 动态获取WebSocket Url
     * @param virtualHost 虚拟域名
     */
    fun getWebSocketUrl(virtualHost: String): String {
        //根据虚拟域名动态获取域名、IP
        val serviceInfo = ZeusHelper.getZeus()?.resolveService(virtualHost) ?: "{}"
        val hostBean = GsonUtil.fromJson(serviceInfo, DynamicHostEntity::class.java) ?: DynamicHostEntity()
        return if (hostBean.domain.isNullOrEmpty().not() || hostBean.ip.isNullOrEmpty().not()) {
            val host = hostBean.domain.takeIf { it.isNullOrEmpty().not() } ?: hostBean.ip
            ZeusHttpDns.SERVER_MAPPING[virtualHost] = host
            // A port "443" becomes ":443", while an empty or null port adds nothing.
            val port = if (hostBean.port.isNullOrEmpty().not()) ":" + hostBean.port else ""
            hostBean.protocol + "://" + host + port + hostBean.point
        } else {
            "wss://" + ZeusHttpDns.SERVER_MAPPING[virtualHost] + ":8580/connection/websocket"
        }
    }

}
