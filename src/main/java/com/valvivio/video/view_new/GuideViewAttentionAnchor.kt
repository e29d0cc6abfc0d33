/*
 * A guide overlay that places its iv_attention_mask image over a given anchor view. It works out
 * margins from the two views' on-screen rectangles. Whenever visibility becomes VISIBLE, it
 * restarts a scale animation on the mask and a translate animation on the pointer image. Any other
 * visibility, or detaching, cancels them.
 */
package com.valvivio.video.view_new

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ccvideo.R

/**
 * @Description: 指向关注按钮的引导提示框
 */
class GuideViewAttentionAnchor : ConstraintLayout {

    private var scaleAnimation: Animation? = null
    private var translateAnimation: Animation? = null

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.layout_guide_view_attention_anchor, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.layout_guide_view_attention_anchor, this)
    }

    fun bindAnchorView(view: View) {
        // Posting lets the anchor be laid out first, so its global visible rect is meaningful.
        view.post {
            val anchorViewRect = Rect()
            view.getGlobalVisibleRect(anchorViewRect)
            val currentView = findViewById<ImageView>(R.id.iv_attention_mask)
            val currentViewRect = Rect()
            currentView.getGlobalVisibleRect(currentViewRect)
            val ivAttentionMask = findViewById<ImageView>(R.id.iv_attention_mask)
            val layoutParams = ivAttentionMask.layoutParams as ConstraintLayout.LayoutParams
            // rightMargin is the right-edge gap plus the width difference. For example, a mask
            // with right 1000 and width 100 over an anchor with right 900 and width 80 gives 100 +
            // 20 = 120. topMargin is the mask's top minus the anchor's top.
            layoutParams.rightMargin = currentViewRect.right - anchorViewRect.right + (currentViewRect.right - currentViewRect.left - (anchorViewRect.right - anchorViewRect.left))
            layoutParams.topMargin = currentViewRect.top - anchorViewRect.top
            // The animations start before the new margins are applied. While the view is hidden
            // they wait for setVisibility(VISIBLE).
            if (visibility == View.VISIBLE) startAnimation()
            ivAttentionMask.layoutParams = layoutParams
        }
    }

    /**
     * Each call with VISIBLE restarts both animations from the beginning, even if the view was
     * already visible.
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
        stopAnimation()
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_90_to_100)
        findViewById<ImageView>(R.id.iv_attention_mask).startAnimation(scaleAnimation)
        translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_nagative_50px_to_positive_50px)
        findViewById<ImageView>(R.id.iv_attention_pointer_hint).startAnimation(translateAnimation)
    }

    /**
     * Only an animation that has not ended is cancelled and its field cleared; an ended one stays
     * referenced until the next start overwrites it.
     */
    private fun stopAnimation() {
        scaleAnimation?.let {
            if (!it.hasEnded()) {
                it.cancel()
                scaleAnimation = null
            }
        }
        translateAnimation?.let {
            if (!it.hasEnded()) {
                it.cancel()
                translateAnimation = null
            }
        }
    }
}
