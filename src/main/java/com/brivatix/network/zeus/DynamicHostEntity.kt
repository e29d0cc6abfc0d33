package com.brivatix.network.zeus

import com.google.gson.annotations.SerializedName

/**
 * Zeus 按虚拟域名解析出的服务地址
 */
class DynamicHostEntity {
    @SerializedName("domain")
    var domain: String? = null

    @SerializedName("ip")
    var ip: String? = null

    @SerializedName("port")
    var port: String? = null

    @SerializedName("protocol")
    var protocol: String? = null

    @SerializedName("point")
    var point: String? = null

    @SerializedName("spareHost")
    var spareHost: String? = null
}
