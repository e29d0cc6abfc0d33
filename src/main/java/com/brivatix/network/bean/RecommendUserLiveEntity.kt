package com.brivatix.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a string, watchingCount included.
 */
class RecommendUserLiveEntity {
    @SerializedName("vid")
    var vid: String? = null

    @SerializedName("perm")
    var perm: String? = null

    @SerializedName("watchingCount")
    var watchingCount: String? = null
}
