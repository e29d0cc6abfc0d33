/*
 * Plays a shine sweep: two slanted, translucent white bars are drawn inside the view, and a
 * ValueAnimator slides the view by translationX across its parent three times before hiding it.
 * setViewVisibleAndStartAnimation posts its setup so the parent's measured size is known. A start
 * token lets a later start or cancel void a posted start that has not run yet. cancelAnimation
 * runs before every new sweep, on an explicit hide and on detach.
 */
package com.valvivio.video.view_new

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.valvivio.video.utils.Utils

/**
 * Description:守护闪光闪动的View
 */
class GuardShineView : AppCompatImageView {
    /**
     * Both paths are reset and rebuilt on each onDraw and reused instead of being allocated per
     * frame.
     */
    private val mPathFirstDiamond = Path()
    private val mPathSecondDiamond = Path()
    private val mPaint: Paint
    internal var mValueAnimator: ValueAnimator? = null
    /**
     * Every start request and every cancel bump this counter, and a posted start runs only if
     * nothing newer came after it. For example, a start takes token 1 and a cancel raises it to 2,
     * so the posted block sees 1 != 2 and returns.
     */
    private var mStartToken = 0

    constructor(context: Context) : super(context) {
        mPaint = Paint()
        mPaint.isAntiAlias = true// 无锯齿
        mPaint.isDither = true // 防抖动
        mPaint.style = Paint.Style.FILL //填充
        mPaint.color = Color.parseColor("#B3FFFFFF")
    }

    /**
     * This repeats the one-argument paint setup; mPaint is a val set in each constructor, so both
     * must stay in step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mPaint = Paint()
        mPaint.isAntiAlias = true// 无锯齿
        mPaint.isDither = true // 防抖动
        mPaint.style = Paint.Style.FILL //填充
        mPaint.color = Color.parseColor("#B3FFFFFF")
    }

    /**
     * 设置view可见，并开始动画
     */
    fun setViewVisibleAndStartAnimation() {
        val token = ++mStartToken
        post {
            // This post is stale because a later start or a cancel has happened since.
            if (token != mStartToken) return@post
            cancelAnimation() // 先取消动画，如果动画已存在的话。
            this.visibility = View.VISIBLE
            // Both casts assume the view sits in a RelativeLayout; any other parent throws here.
            val currentLayoutParams = this.layoutParams as RelativeLayout.LayoutParams
            val parentView = parent as View
            val width = Utils.Dp2Px(context, 56f)
            // Width is fixed at Dp2Px(56) and height follows the parent's measured height.
            // layoutParams is reassigned only when one of these differs.
            if (currentLayoutParams.height != parentView.measuredHeight || currentLayoutParams.width != width) {
                currentLayoutParams.width = width
                currentLayoutParams.height = parentView.measuredHeight
                this.layoutParams = currentLayoutParams
            }

            // The sweep runs from 0 to the view's own width plus the parent's width. For example,
            // a 56px view in a 360px parent moves from translationX 0 to 416.
            val animator = ValueAnimator.ofFloat(0.0f, measuredWidth.toFloat() + (this.parent as View).measuredWidth.toFloat())
            animator.duration = 600L
            // A repeatCount of 2 with RESTART gives three 600 ms sweeps, 1.8 s in all, each
            // jumping back to 0.
            animator.repeatCount = 2
            animator.repeatMode = ValueAnimator.RESTART
            animator.interpolator = LinearInterpolator()
            animator.addUpdateListener {
                this@GuardShineView.translationX = it.animatedValue as Float
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                // onAnimationEnd also fires after cancel(), so a cancelled sweep hides the view
                // too.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    this@GuardShineView.visibility = View.GONE
                }
            })
            animator.start()
            mValueAnimator = animator
        }
    }

    /**
     * 取消动画并将view设置为不可见
     */
    fun setViewInvisibleAndCancelAnimation() {
        cancelAnimation()
        this.visibility = View.GONE
    }

    /**
     * 取消动画
     */
    internal fun cancelAnimation() {
        // Incrementing here voids any start still waiting in the post queue.
        mStartToken++
        mValueAnimator?.let {
            // Only a running animator is cancelled and cleared; a finished one stays in
            // mValueAnimator until the next start replaces it.
            if (it.isRunning) {
                it.cancel()
                mValueAnimator = null
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (visibility != View.VISIBLE) return
        mPathFirstDiamond.reset()
        val offsetSpace = Utils.Dp2Px(context, 8f).toFloat()
        // The first bar starts at bottom 8dp, rises to 30dp and 42dp at the top, and returns to
        // 20dp, so both edges are 12dp wide. The second bar below spans 24–32dp at the bottom and
        // 46–54dp at the top, so its edges are 8dp wide.
        mPathFirstDiamond.moveTo(offsetSpace, measuredHeight.toFloat())
        mPathFirstDiamond.lineTo(offsetSpace + Utils.Dp2Px(context, 22f), 0f) // 往右偏移22，往上偏移整个高度
        mPathFirstDiamond.lineTo(offsetSpace + Utils.Dp2Px(context, 34f), 0f)
        mPathFirstDiamond.lineTo(offsetSpace + Utils.Dp2Px(context, 12f), measuredHeight.toFloat())
        mPathFirstDiamond.close()
        canvas?.drawPath(mPathFirstDiamond, mPaint)

        mPathSecondDiamond.reset()
        val offsetSpace1 = Utils.Dp2Px(context, 24f).toFloat()
        mPathSecondDiamond.moveTo(offsetSpace1, measuredHeight.toFloat())
        mPathSecondDiamond.lineTo(offsetSpace1 + Utils.Dp2Px(context, 22f), 0f) // 往右偏移22，往上偏移整个高度
        mPathSecondDiamond.lineTo(offsetSpace1 + Utils.Dp2Px(context, 30f), 0f)
        mPathSecondDiamond.lineTo(offsetSpace1 + Utils.Dp2Px(context, 8f), measuredHeight.toFloat())
        mPathSecondDiamond.close()
        canvas?.drawPath(mPathSecondDiamond, mPaint)
    }

    /**
     * Detaching stops the sweep and voids any pending posted start.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }
}
