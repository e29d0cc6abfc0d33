/*
 * Carries a gift's id, count and priority as three mutable integers.
 */
package com.valvivio.video.mvp.bean

data class ShowGiftBean(
    var number: Int,
    var giftId: Int,
    var priority:Int
)
