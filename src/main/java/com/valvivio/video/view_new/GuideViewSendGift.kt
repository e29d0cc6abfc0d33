/*
 * A guide overlay with its own inflated layout. While the view is VISIBLE, it plays a scale
 * animation on iv_send_gift_mask and a translate animation on iv_send_gift_pointer_hint. Setting
 * any other visibility, or detaching, cancels both.
 */
package com.valvivio.video.view_new

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ccvideo.R

/**
 * @Description: 指向送礼按钮的引导提示框
 */
class GuideViewSendGift : ConstraintLayout {

    private var scaleAnimation: Animation? = null
    private var translateAnimation: Animation? = null

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.layout_guide_view_send_gift, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.layout_guide_view_send_gift, this)
    }

    /**
     * This runs on every setVisibility call, so a VISIBLE call on an already visible view restarts
     * both animations.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private fun startAnimation() {
        // Stopping first leaves at most one scale and one translate animation held in the fields.
        stopAnimation()
        // 缩放动画
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_90_to_100)
        findViewById<ImageView>(R.id.iv_send_gift_mask).startAnimation(scaleAnimation)
        // 移动动画
        translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_nagative_50px_to_positive_50px)
        findViewById<ImageView>(R.id.iv_send_gift_pointer_hint).startAnimation(translateAnimation)
    }

    private fun stopAnimation() {
        // 缩放动画
        scaleAnimation?.let {
            // An ended animation is not cleared here; the next start overwrites its field.
            if (!it.hasEnded()) {
                it.cancel()
                scaleAnimation = null
            }
        }
        // 移动动画
        translateAnimation?.let {
            if (!it.hasEnded()) {
                it.cancel()
                translateAnimation = null
            }
        }
    }
}
