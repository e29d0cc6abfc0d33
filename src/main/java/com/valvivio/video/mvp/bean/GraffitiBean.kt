/*
 * Pairs a gift's id with a count of that gift.
 */
package com.valvivio.video.mvp.bean

data class GraffitiBean(var giftId: Int, var giftNum: Int)
