/*
 * Immutable unread counters: a general unread plus follow, secretary and trends.
 */
package com.valvivio.video.mvp.bean

data class MessageUnread(
    val followUnread: Int,
    val secretaryUnread: Int,
    val trendsUnread: Int,
    val unread: Int
)
