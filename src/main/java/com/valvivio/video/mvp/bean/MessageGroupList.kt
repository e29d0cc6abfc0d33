/*
 * Immutable group of message items; count is stored separately from list.
 */
package com.valvivio.video.mvp.bean

data class MessageGroupList(
    val count: Int,
    val list: List<MessageItem>
)
