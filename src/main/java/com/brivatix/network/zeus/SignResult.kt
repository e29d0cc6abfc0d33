package com.brivatix.network.zeus

import com.google.gson.annotations.SerializedName

/**
 * Zeus 对 Lotus 请求签名的结果：签名后的请求体和要加的请求头
 */
class SignResult(
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null,
    @SerializedName("elauth")
    val elauth: String? = null,
    @SerializedName("elect")
    val elect: String? = null,
    @SerializedName("elns")
    val elns: String? = null,
    @SerializedName("elsign")
    val elsign: String? = null,
    @SerializedName("elver")
    val elver: String? = null
)
