package com.brivatix.network.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of the old API: retval is "ok" on success, message tells why otherwise.
 */
class BaseResponse<T> {
    @SerializedName("retval")
    var retval: String? = null

    @SerializedName("message")
    var message: String? = null

    fun isSuccess(): Boolean {
        return "ok" == retval
    }
}
