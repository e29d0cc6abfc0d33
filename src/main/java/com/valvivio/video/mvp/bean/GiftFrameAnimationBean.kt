package com.valvivio.video.mvp.bean

// 帧动画
data class GiftFrameAnimationBean(
        val canvas: Canvas,
        val frameRate: Int,
        val layers: List<Layer>
)
