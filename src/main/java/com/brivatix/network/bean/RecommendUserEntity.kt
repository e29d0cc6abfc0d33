package com.brivatix.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson maps "logoUrl" to avatar, as in FollowUserEntity; live is null when the user is not live.
 */
class RecommendUserEntity {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("logoUrl")
    var avatar: String? = null

    @SerializedName("live")
    var live: RecommendUserLiveEntity? = null
}
