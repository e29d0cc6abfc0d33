/*
 * Image entry with fallback getters: id yields avatarId while it is zero, and avatarUrl yields url
 * while it is null or empty.
 */
package com.valvivio.video.bean

import android.text.TextUtils

data class TypeImageInfo(var type: Int = 0) {

    var active = false

    var id: Int = 0
        get() = if (field == 0) {
            avatarId
        } else field

    @JvmField
    var url: String = ""

    var avatarUrl: String? = ""
        get() = if (TextUtils.isEmpty(field)) {
            url
        } else field

    var auditStatus = 0

    @JvmField
    var avatarId: Int = 0

    /**
     * Sets avatarUrl, not url, and returns this for chaining.
     */
    fun seturl(url1: String): TypeImageInfo {
        this.avatarUrl = url1
        return this
    }
}
