/*
 * Immutable pairing of a from side and a to side, each with nickname, name, thumbnail, vid and
 * score; only the scores are non-null.
 */
package com.valvivio.video.bean

data class OnlinePK(val fromNickname: String?,
                    val fromName: String?,
                    val fromThumb: String?,
                    val fromScore: Int,
                    val toName: String?,
                    val fromVid: String?,
                    val toScore: Int,
                    val toNickname: String?,
                    val toVid: String?,
                    val toThumb: String?)
