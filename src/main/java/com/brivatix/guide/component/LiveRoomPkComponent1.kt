/*
 * A guide overlay component that inflates the PK hint layout and can loop a hand image sideways
 * while the guide is visible.
 */
package com.brivatix.guide.component

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.brivatix.guide.R
import com.kongqw.guide.Component

/**
 * 直播间PK组件
 */
class LiveRoomPkComponent1 : Component {
    private var mAnimationView: View? = null
    private val mTranslateAnimation: TranslateAnimation

    init {
        // Only x changes: from 0 to -20% of the hand view's width. A 100px view moves 20px left
        // and back every 1000ms, forever.
        mTranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                -0.2f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f)
        mTranslateAnimation.duration = 1000L
        mTranslateAnimation.repeatCount = Animation.INFINITE
        mTranslateAnimation.repeatMode = Animation.REVERSE
    }

    override fun getView(inflater: LayoutInflater): View {
        val view: View = inflater.inflate(R.layout.view_live_room_pk_component_1, null)
        // Null until getView runs, so animation calls made before inflation do nothing.
        mAnimationView = view.findViewById(R.id.iv_hand)
        return view
    }

    /**
     * The same animation instance is reused on every start, so calling start again restarts the
     * loop.
     */
    fun startAnimation() {
        mAnimationView?.startAnimation(mTranslateAnimation)
    }

    fun stopAnimation() {
        mAnimationView?.clearAnimation()
    }

    override fun getAnchor(): Int {
        return 2
    }

    override fun getFitPosition(): Int {
        return 48
    }


    override fun getYOffset(): Int {
        return 33
    }

    override fun getXOffset(): Int {
        return 0
    }
}
