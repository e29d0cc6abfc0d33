/*
 * A guide overlay component that inflates a hint layout and can loop a hand image diagonally while
 * the guide is visible.
 */
package com.brivatix.guide.component

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.brivatix.guide.R
import com.kongqw.guide.Component

/**
 * 首页热门组件
 */
class HomeHotComponent1 : Component {
    private var mAnimationView: View? = null
    private val mTranslateAnimation: TranslateAnimation

    init {
        // Relative to the hand view's own size, it moves from 0 to 20% right and down. A 100px
        // view travels 20px each way. It reverses every 1000ms and repeats forever.
        mTranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.2f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.2f)
        mTranslateAnimation.duration = 1000L
        mTranslateAnimation.repeatCount = Animation.INFINITE
        mTranslateAnimation.repeatMode = Animation.REVERSE
    }

    override fun getView(inflater: LayoutInflater): View {
        val view: View = inflater.inflate(R.layout.view_guide_home_hot_component_1, null)
        // Stays null until getView runs, so startAnimation or stopAnimation called earlier does
        // nothing.
        mAnimationView = view.findViewById(R.id.iv_hand)
        return view
    }

    fun startAnimation() {
        mAnimationView?.startAnimation(mTranslateAnimation)
    }

    fun stopAnimation() {
        mAnimationView?.clearAnimation()
    }

    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 48
    }

    override fun getXOffset(): Int {
        return 80
    }

    override fun getYOffset(): Int {
        return -20
    }

}
