/*
 * Acts as a pull-to-refresh header for SmartRefreshLayout, showing one loading image that follows
 * the drag and then spins while refreshing. While the user drags, onMoving turns the image in
 * proportion to the pull. When refreshing starts, onStartAnimator runs an endless
 * counter-clockwise rotation. The spin is cleared only once the header is back at zero offset with
 * no finger down. The remaining callbacks do nothing, and the header opts out of horizontal drag.
 */
package com.brivatix.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.brivatix.ui.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class FuRongRefreshHeader(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    RefreshHeader {
    /**
     * One full turn against the clock around the image centre every 2000 ms, at a linear speed,
     * repeating until it is cleared.
     */
    private val mRotateAnimation: RotateAnimation =
        RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Scale
    }

    private var view: View? = null

    /**
     * Inflating with attachToRoot true returns the root, so the cached view is this layout itself,
     * now holding the inflated children; later calls reuse it.
     */
    override fun getView(): View {
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.view_refresh_header_fu_rong, this, true)
        }
        return view!!
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        findViewById<AppCompatImageView>(R.id.iv_loading)?.apply {
            startAnimation(mRotateAnimation)
        }
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        if (isDragging) {
            findViewById<AppCompatImageView>(R.id.iv_loading)?.apply {
                // Half a turn at full pull: percent 0.5 gives 90 degrees and 1.0 gives 180; past
                // 1, when over-pulled, it keeps growing.
                rotation = percent * 360 / 2
            }
        } else {
            // The running spin stops only when the header is fully back (percent exactly 0) and
            // not being dragged.
            if (0.0f == percent) {
                findViewById<AppCompatImageView>(R.id.iv_loading)?.apply {
                    clearAnimation()
                }
            }
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
            }
            RefreshState.Refreshing -> {
            }
            RefreshState.ReleaseToRefresh -> {
            }
            else -> {
            }
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    /**
     * The layout waits this many milliseconds, 300, before closing the header after the refresh
     * ends.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 300
    }
}
