/*
 * Wraps a single mutable, non-null User under the field user.
 */
package com.valvivio.video.mvp.bean

data class TeaseBean(
    var user: User
)
