/*
 * Holds one read-only userSign string that cannot be reassigned after construction.
 */
package com.valvivio.video.mvp.bean

data class TencentPkSign(
        val userSign: String
)
