package com.brivatix.network.bean

import com.google.gson.annotations.SerializedName

class AwardListEntity {
    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("number")
    var number: String? = null
}
