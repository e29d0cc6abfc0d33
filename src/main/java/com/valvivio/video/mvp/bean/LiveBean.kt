/*
 * Mutable data class, so changing a field changes equals and hashCode.
 */
package com.valvivio.video.mvp.bean

data class LiveBean(
    //直播间id
    var vid: String,
    //直播间权限
    var perm: Int
)
