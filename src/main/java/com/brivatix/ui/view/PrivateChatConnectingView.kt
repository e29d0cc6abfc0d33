/*
 * Shows an avatar with two halo images that pulse in a staggered loop. Only the first halo's
 * animation has a listener. When it starts, the second halo is started 500 ms later; when it ends,
 * the first halo restarts after 2000 ms, which begins the cycle again. mStopped is cleared by
 * startAnimation and set by stopAnimation, and every posted start checks it.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.brivatix.ui.R
import kotlinx.android.synthetic.main.view_private_chat_connecting.view.*

class PrivateChatConnectingView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), Animation.AnimationListener {

    private var mAnimation1: Animation? = null
    private var mAnimation2: Animation? = null
    private var mStopped = false

    init {
        // Loading the resource twice gives each halo its own Animation instance, so their start
        // times stay independent.
        mAnimation1 = AnimationUtils.loadAnimation(context, R.anim.connecting_anim)
        mAnimation2 = AnimationUtils.loadAnimation(context, R.anim.connecting_anim)

        // Only mAnimation1 is listened to, so the end of mAnimation2 schedules nothing.
        mAnimation1?.setAnimationListener(this)
        LayoutInflater.from(context).inflate(R.layout.view_private_chat_connecting, this, true)
    }

    fun setAvatar(url: String?) {
        // Glide ties this load to the view; override(200) asks for a 200-pixel-square decode.
        Glide.with(this).asDrawable().load(url).override(200).into(civ_avatar)
    }

    fun startAnimation() {
        // The flag is cleared first so that the restarts posted by this cycle are allowed to run.
        mStopped = false
        iv_halo1.startAnimation(mAnimation1)
    }

    // clearAnimation ends the first halo, which posts its restart; the posted starts check
    // mStopped, so none runs after this.
    fun stopAnimation() {
        mStopped = true
        iv_halo1.clearAnimation()
        iv_halo2.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // A new start for the first halo is posted 2000 ms after each end, so the pulses repeat
        // with a pause between them.
        postDelayed({
            if (!mStopped) iv_halo1.startAnimation(mAnimation1)
        }, 2000)
    }

    override fun onAnimationStart(animation: Animation?) {
        if (animation == mAnimation1) {
            postDelayed({
                if (!mStopped) iv_halo2.startAnimation(mAnimation2)
            }, 500)
        }
    }
}
