/*
 * Carries an allow flag together with a reason string and a needEcoin count.
 */
package com.valvivio.video.mvp.bean

data class SingleChatPermission(
    var allow: Boolean,
    var reason: String,
    var needEcoin: Int
)
