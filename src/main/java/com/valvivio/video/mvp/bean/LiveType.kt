/*
 * Wraps a single live schedule type string in an immutable value.
 */
package com.valvivio.video.mvp.bean

data class LiveType(
    val liveSchedType: String
)
