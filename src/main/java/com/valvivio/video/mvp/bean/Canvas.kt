/*
 * Pairs a Position with a Size for GiftFrameAnimationBean's canvas.
 */
package com.valvivio.video.mvp.bean

data class Canvas(
        val position: Position,
        val size: Size
)
