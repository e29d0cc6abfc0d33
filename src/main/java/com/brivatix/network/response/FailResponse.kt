package com.brivatix.network.response

import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed request; code "-10" means the session has expired.
 */
class FailResponse<T> {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("message")
    var message: String? = null
}
