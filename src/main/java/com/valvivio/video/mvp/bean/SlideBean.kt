/*
 * Wraps a single mutable Boolean under the name data.
 */
package com.valvivio.video.mvp.bean

data class SlideBean(
    var data: Boolean
)
