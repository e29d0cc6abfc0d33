package com.valvivio.video.mvp.net.exception

import com.google.gson.annotations.SerializedName

/**
 * 接口错误：code 为错误码，message 为错误信息（服务器返回的错误体按这两个字段解析）
 */
class ApiException @JvmOverloads constructor(
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    override var message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    override fun toString(): String {
        return "ApiException(code=$code, message=$message)"
    }
}
