/*
 * Pairs an Int cid with an Int count of replies, both mutable.
 */
package com.valvivio.video.mvp.bean

data class TrendReply (
        var cid: Int,
        var replies: Int
)
