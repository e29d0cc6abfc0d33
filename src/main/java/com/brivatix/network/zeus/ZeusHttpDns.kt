package com.brivatix.network.zeus

import com.brivatix.network.NetworkConfig
import java.net.URI

/**
 * 虚拟域名 -> 真实域名的默认映射。Zeus 没有解析结果时 HostUtils 从这里取，解析到的结果也会写回这里。
 * 真实域名取自 NetworkConfig 中各网关的 host。
 */
object ZeusHttpDns {

    /**
     * Lotus 请求的签名密钥（随服务参数交给 Zeus）
     */
    private const val SIGN_KEY = "b3f8d2c7e1a94056lotus"

    @JvmField
    val SERVER_MAPPING: MutableMap<String, String?> = HashMap<String, String?>().apply {
        // 老接口 / PK 接口
        put("appgw.streamhub.example", hostOf(NetworkConfig.OLD_RELEASE_HOST))
        put("dev.appgw.streamhub.example", hostOf(NetworkConfig.OLD_TEST_HOST))
        // lotus 网关
        put("gw.streamhub.example", hostOf(NetworkConfig.LOTUS_RELEASE_HOST))
        put("dev.gw.streamhub.example", hostOf(NetworkConfig.LOTUS_DEBUG_HOST))
        // 消息
        put("msg.streamhub.example", hostOf(NetworkConfig.IM_RELEASE_HOST))
        put("dev.msg.streamhub.example", hostOf(NetworkConfig.IM_DEBUG_HOST))
        // 消息 WebSocket
        put("wmsg.streamhub.example", hostOf(NetworkConfig.IM_RELEASE_HOST))
        put("dev.wmsg.streamhub.example", hostOf(NetworkConfig.IM_DEBUG_HOST))
        // 日志
        put("log.streamhub.example", hostOf(NetworkConfig.APP_STAT_HOST))
        put("dev.log.streamhub.example", hostOf(NetworkConfig.APP_VIRTUAL_STAT_HOST))
        // FuRong
        put("gw.partnerapp.example", hostOf(NetworkConfig.LOTUS_RELEASE_HOST))
        put("appgw.partnerapp.example", hostOf(NetworkConfig.OLD_RELEASE_HOST))
    }

    private fun hostOf(url: String): String {
        return URI(url).host ?: url
    }

    /**
     * 交给 Zeus 初始化的服务参数：默认映射加签名密钥的 JSON
     */
    @JvmStatic
    fun initServerParams(): String {
        val params = HashMap<String, String?>(SERVER_MAPPING)
        params["sign_key"] = SIGN_KEY
        return GsonUtil.toJson(params)
    }
}
