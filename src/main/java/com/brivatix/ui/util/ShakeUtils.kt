/*
 * Gives views a shake animation and a short vibration. The animation and the vibrator live in the
 * companion, so every instance shares them. Creating a new ShakeUtils replaces both, and destroy
 * on any instance clears them for all. The shake methods play the loaded animation and then
 * vibrate. Vibration uses VibrationEffect on API 26 and later, and the older duration call below
 * it.
 */
package com.brivatix.ui.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText

import com.brivatix.ui.R

class ShakeUtils(context: Context?) {
    companion object {
        /**
         * Shared state; when it is null, the shake and vibrate calls silently skip that part.
         */
        private var mAnimation: Animation? = null
        private var mVibrator: Vibrator? = null
        /**
         * Default vibration length in milliseconds, used by both shake methods and vibrate().
         */
        private const val VIBRATE_TIME = 300L
    }

    init {
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.shake)
        mVibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * 循环执行抖动
     */
    fun setAnimationInfinite() {
        // Changes the shared animation, so every later shake from any instance repeats forever
        // until destroy runs or a new instance reloads it.
        mAnimation?.repeatCount = Animation.INFINITE
    }

    /**
     * 销毁动画
     */
    fun destroy() {
        mAnimation?.cancel()
        // After this, calls on any instance do nothing until a new ShakeUtils is created.
        mAnimation = null

        mVibrator?.cancel()
        mVibrator = null
    }

    fun shake(view: View) {
        mAnimation?.let {
            view.startAnimation(it)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator?.vibrate(
                VibrationEffect.createOneShot(
                    VIBRATE_TIME,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            mVibrator?.vibrate(VIBRATE_TIME)
        }
    }

    fun shake(editText: EditText) {
        // Takes focus first, so the field is the active input while it shakes.
        editText.isFocusable = true
        editText.requestFocus()

        mAnimation?.let {
            editText.startAnimation(it)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator?.vibrate(
                VibrationEffect.createOneShot(
                    VIBRATE_TIME,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            mVibrator?.vibrate(VIBRATE_TIME)
        }
    }

    fun vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator?.vibrate(
                VibrationEffect.createOneShot(
                    VIBRATE_TIME,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            mVibrator?.vibrate(VIBRATE_TIME)
        }
    }

    /**
     * Works like vibrate() but with the caller's length in milliseconds; on API 26 and later,
     * createOneShot rejects lengths of zero or less.
     */
    fun vibrate(milliseconds: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator?.vibrate(
                VibrationEffect.createOneShot(
                    milliseconds,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            mVibrator?.vibrate(milliseconds)
        }
    }
}
