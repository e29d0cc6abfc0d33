/*
 * Shows a gift notice: a card slides in, a NumberRollingView pulses and counts up the gift
 * quantity, the card holds and then slides out. startAnimation fills the card from a
 * ChatGiftEntity, derives repeat counts from the quantity and starts a chain in which each
 * animator starts the next one from its onAnimationEnd: slide-in, then scale pulse, then a digit
 * roll only when the count is over 10, then a hold, then slide-out. Each animator is built on
 * first use and reused for later gifts, so per-gift values are reassigned on every call. The
 * shared isCancelled flag lets toNextRoom stop the chain, and all five cancel handlers report
 * onEndOutAnimation to the listener.
 */
package com.valvivio.video.mvp.view.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.ccvideo.R
import com.valvivio.video.bean.socket.ChatGiftEntity
import com.valvivio.video.mvp.util.glide.GlideUtil
import com.valvivio.video.view.CircleImageView

/**
 *礼物动画
 */
class SlideInOutView : RelativeLayout {
    /**
     * Receives onStartInAnimation when the slide-in starts and onEndOutAnimation when the
     * slide-out ends or any stage is cancelled; onRelease sets it to null.
     */
    var onAnimationListener: OnAnimationListener? = null

    //退出动画
    private var outAnimator: ValueAnimator? = null
    //入场动画
    private var inAnimator: ValueAnimator? = null
    //保持动画
    //大小变化保持动画
    private var stopAnimator: ValueAnimator? = null
    //变大变小动画
    private var changeBigAnimator: ValueAnimator? = null
    //变大变小次数
    @Volatile
    private var changeBigNumber: Int = 0
    //数字滚动动画
    private var rollingAnimator: ValueAnimator? = null
    //数字总共滚动次数
    @Volatile
    private var repeatCount: Int = 1
    //连击的数目总数
    @Volatile
    private var totalNumber: Int = 0
    //滚动到顶部的高度，就是一个数字的高度
    private var mMaxMoveHeight: Int = 0
    //动画链是否已被中断
    private var isCancelled: Boolean = false

    /**
     * Every constructor inflates the layout into this view, so the findViewById lookups below
     * resolve against its children.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_slide_in_out, this)
        totalNumber = 1
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_slide_in_out, this)
        totalNumber = 1
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_slide_in_out, this)
        totalNumber = 1
    }


    /**
     * 清除动画
     */
    public fun toNextRoom() {
        // Hides the card, resets the counters and stops the whole chain so the view can take the
        // next gift.
        val container = findViewById<LinearLayout>(R.id.container)
        //隐藏视图
        container.visibility = View.INVISIBLE
        //重置
        repeatCount = 1
        totalNumber = 1
        changeBigNumber = 0
        //中断动画
        isCancelled = true
        // isCancelled is set before cancelling because Android calls onAnimationEnd after
        // onAnimationCancel on a running animator, and the end handlers check the flag so they do
        // not start the next stage.
        changeBigAnimator?.cancel()
        stopAnimator?.cancel()
        rollingAnimator?.cancel()
        inAnimator?.cancel()
        outAnimator?.cancel()
    }

    //开始播放动画
    fun startAnimation(chatGiftEntity: ChatGiftEntity) {
        // Views are filled first so the card shows the new gift before the slide-in starts.
        setViewData(chatGiftEntity)
        totalNumber = chatGiftEntity.gcnt
        val numberRollingView = findViewById<NumberRollingView>(R.id.number_rolling_view)
        // This height is zero if the view has not been laid out yet, and the rolling animator
        // reads it only when it is first created.
        mMaxMoveHeight = numberRollingView.height

        //计算需要滚动次数
        repeatCount = if (totalNumber <= 10) {
            // Quantities up to 10 pulse once per unit, for example 5 gives 4 repeats and 5 pulses.
            // Larger quantities use fixed counts: 11–19 give 7, 20–98 give 15, 99–519 give 20,
            // 520–1313 give 25, and anything higher gives 28.
            totalNumber - 1
        } else if (totalNumber < 20) {
            7
        } else {
            if (totalNumber < 99) {
                15
            } else {
                if (totalNumber < 520) {
                    20
                } else {
                    if (totalNumber < 1314) 25 else 28
                }
            }
        }
        // Cleared after any earlier toNextRoom, otherwise each end handler would stop the chain
        // after the slide-in.
        isCancelled = false
        startInAnimation()?.start()
    }

    /**
     * 入场动画
     */
    private fun startInAnimation(): ValueAnimator? {
        // Built once, and later gifts reuse the same animator and listeners.
        if (inAnimator == null) {
            //设置view的位置在屏幕右侧
            val container = findViewById<LinearLayout>(R.id.container)
            // The update listener then drives translationX from -1080 to 0, so this preset holds
            // only until the first frame.
            container.translationX = 1080f
            //设置属性动画
            inAnimator = ValueAnimator()
            inAnimator?.setIntValues(-1080, 0)
            inAnimator?.interpolator = FastOutSlowInInterpolator()
            inAnimator?.duration = 500L
            inAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    val container = findViewById<LinearLayout>(R.id.container)
                    if (container.visibility != View.VISIBLE) {
                        container.visibility = View.VISIBLE
                    }
                    onAnimationListener?.onStartInAnimation()
                    findViewById<NumberRollingView>(R.id.number_rolling_view).setStartList(1)
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Goes on to the pulse stage only if toNextRoom has not run meanwhile.
                    if (!isCancelled) addNumberAnimation()?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationListener?.onEndOutAnimation()
                }
            })

            inAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var previousAnimatedIntValue = 1080

                override fun onAnimationUpdate(animator: ValueAnimator) {
                    val animatedValue = (animator.animatedValue as Int)
                    val container = findViewById<LinearLayout>(R.id.container)
                    container.translationX = animatedValue.toFloat()
                    previousAnimatedIntValue = animatedValue
                }
            })
        }
        return inAnimator
    }

    //设置数据
    private fun setViewData(chatGiftEntity: ChatGiftEntity) {
        // When isLs is true, a fixed avatar and a fixed name replace the sender's picture URL and
        // nickname.
        if (chatGiftEntity.isLs) {
            findViewById<CircleImageView>(R.id.avatar_iv).setImageResource(R.drawable.ic_mystery_man)
            findViewById<TextView>(R.id.name_tv).text = context.resources.getString(R.string.mystery_man)
        } else {
            GlideUtil.load(findViewById<CircleImageView>(R.id.avatar_iv), chatGiftEntity.ulg)
            findViewById<TextView>(R.id.name_tv).text = chatGiftEntity.nk
        }
        // With a null picture URL the gift image is left as it was.
        if (chatGiftEntity.goodsPicUrl != null) {
            GlideUtil.load(findViewById<ImageView>(R.id.gift_iv), chatGiftEntity.goodsPicUrl)
        }
        findViewById<TextView>(R.id.tv_gift).text =
            context.getString(R.string.receive_gift_tip) + chatGiftEntity.gnm

    }

    /**
     * 开始数字增长效果和记数
     */
    private fun addNumberAnimation(): ValueAnimator? {
        // Pulses the number view from half size to full over 200 ms with overshoot, so it runs
        // repeatCount + 1 times in all.
        if (changeBigAnimator == null) {
            //变大的动画
            val pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f)
            val pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f)
            changeBigAnimator = ObjectAnimator.ofPropertyValuesHolder(
                findViewById<NumberRollingView>(R.id.number_rolling_view),
                pvhX,
                pvhY
            )
            changeBigAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    onAnimationListener?.onEndOutAnimation()
                }

                override fun onAnimationEnd(animation: Animator) {
                    findViewById<NumberRollingView>(R.id.number_rolling_view).start = false
                    if (isCancelled) return
                    // Small quantities have already counted up fully through the pulse repeats, so
                    // they go straight to the hold. Larger ones still need the digit roll.
                    if (totalNumber <= 10) {
                        stopAnimation()?.start()
                    } else {
                        rollingAnimation()?.start()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // onAnimationStart set the counter to 1, so each repeat passes 2, 3 and so on.
                    // For 5 gifts (4 repeats) the view gets 2, 3, 4 and 5 and ends on the total.
                    // For 15 gifts it stops at 8, and the roll shows the rest.
                    changeBigNumber++
                    findViewById<NumberRollingView>(R.id.number_rolling_view).setStartList(
                        changeBigNumber
                    )
                }

                override fun onAnimationStart(animation: Animator) {
                    findViewById<NumberRollingView>(R.id.number_rolling_view).start = true
                    changeBigNumber = 1
                }
            })
            changeBigAnimator?.duration = 200L
            changeBigAnimator?.interpolator = OvershootInterpolator()

        }
        // Reassigned on every call because the animator is shared between gifts with different
        // counts.
        changeBigAnimator?.repeatCount = repeatCount
        return changeBigAnimator
    }


    /**
     * 翻号的动画，只操作上部分
     */
    private fun rollingAnimation(): ValueAnimator? {
        // Set on every call, before the reuse check, so each gift's final total reaches the view.
        findViewById<NumberRollingView>(R.id.number_rolling_view).setLastList(totalNumber)
        if (rollingAnimator == null) {
            // Scrolls the digits up by one digit height per run, 100 ms per run. For 15 gifts
            // repeatCount is 7, which gives 3 repeats and 4 runs, about 400 ms.
            rollingAnimator = ValueAnimator.ofInt(0, -mMaxMoveHeight)
            rollingAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    findViewById<NumberRollingView>(R.id.number_rolling_view).mCurrentMoveHeight = animator.animatedValue as Int
                    findViewById<NumberRollingView>(R.id.number_rolling_view).invalidate()
                }
            })
            rollingAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // last stays false while the digits move and is set true on end, with a
                    // redraw, so the view shows the final value.
                    findViewById<NumberRollingView>(R.id.number_rolling_view).last = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    findViewById<NumberRollingView>(R.id.number_rolling_view).last = true
                    findViewById<NumberRollingView>(R.id.number_rolling_view).invalidate()
                    // The hold stage follows the roll unless the chain was cancelled.
                    if (!isCancelled) stopAnimation()?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationListener?.onEndOutAnimation()
                }
            })
            rollingAnimator?.duration = 100L
        }
        rollingAnimator?.repeatCount = repeatCount / 2
        return rollingAnimator
    }

    /**
     * 退出动画
     */
    private fun startOutAnimation(): ValueAnimator? {
        if (outAnimator == null) {
            //设置view的位置在屏幕右侧
            val container = findViewById<LinearLayout>(R.id.container)
            // As with the slide-in, the update listener overrides this preset on the first frame,
            // here moving from 0 to -1080.
            container.translationX = 1080f
            //设置属性动画
            outAnimator = ValueAnimator()
            outAnimator?.setIntValues(0, -1080)
            outAnimator?.interpolator = FastOutSlowInInterpolator()
            outAnimator?.duration = 500L
            outAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationListener?.onEndOutAnimation()
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Puts the number view back to its starting state before the next gift.
                    // onEndOutAnimation is skipped here after a cancel because the cancel handler
                    // has already sent it.
                    findViewById<NumberRollingView>(R.id.number_rolling_view).setLastList(1)
                    findViewById<NumberRollingView>(R.id.number_rolling_view).start = true
                    if (!isCancelled) onAnimationListener?.onEndOutAnimation()
                }
            })
            outAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var previousAnimatedIntValue = 1080
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    val animatedValue = (animator.animatedValue as Int)
                    val container = findViewById<LinearLayout>(R.id.container)
                    container.translationX = animatedValue.toFloat()
                    previousAnimatedIntValue = animatedValue
                }
            })
        }
        return outAnimator
    }

    /**
     * 保持动画，结束后开始退出动画
     */
    private fun stopAnimation(): ValueAnimator? {

        //编写保持动画
        if (stopAnimator == null) {
            // Scaling from 1 to 1 changes nothing visible, so this animator only keeps the card on
            // screen for 500 ms before the exit.
            val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f)
            stopAnimator = ObjectAnimator.ofPropertyValuesHolder(
                findViewById<NumberRollingView>(R.id.number_rolling_view),
                pvhX
            )
            stopAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    onAnimationListener?.onEndOutAnimation()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The slide-out starts only if the chain is still live.
                    if (!isCancelled) startOutAnimation()?.start()
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })

            stopAnimator?.duration = 500L

        }
        return stopAnimator
    }

    /**
     * 释放
     */
    fun onRelease() {
        // Releases the number view and drops the listener so later callbacks reach no one.
        findViewById<NumberRollingView>(R.id.number_rolling_view)?.onRelease()
        onAnimationListener = null
    }

    /**
     * 动画播放状态监听
     */
    interface OnAnimationListener {
        /**
         * 开始入场动画
         */
        fun onStartInAnimation()

        /**
         * 退场动画播放结束
         */
        fun onEndOutAnimation()
    }
}
