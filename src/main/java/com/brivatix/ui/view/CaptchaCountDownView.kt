/*
 * Shows a prompt text, calls a listener when clicked, and on startCountDown disables itself and
 * shows the seconds left, counting down once a second with an Rx interval on the main thread. The
 * running countdown lives in compositeDisposable. initView clears it and restores the enabled
 * prompt, and it runs at construction, on ON_CREATE, on detach and when the countdown ends or
 * fails. The lifecycle callbacks only fire if a caller registers this view as an observer of a
 * lifecycle.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * 验证码获取倒计时
 *
 **/
class CaptchaCountDownView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs), LifecycleObserver {

    companion object {
        // 全局配置倒计时时间
        private const val COUNT_DOWN_TIME: Long = 120L

        // 默认文本
        private const val DEFAULT_TEXT: String = "获取验证码"

        // 等待文本
        private const val WAITING_TEXT: String = "%s秒"

        // 等待文本颜色
        private val WAITING_TEXT_COLOR = intArrayOf(
            Color.parseColor("#9B9B9B"),
            Color.parseColor("#9B9B9B")
        )

        // 默认文本颜色
        private val DEFAULT_TEXT_COLOR = intArrayOf(
            Color.parseColor("#FC43D7"),
            Color.parseColor("#7301FF")
        )
    }

    private val mTextBound = Rect()

    /**
     * Cleared, not disposed, whenever a countdown stops, so the same container can hold the next
     * countdown.
     */
    private var compositeDisposable = CompositeDisposable()

    private var mOnGetCaptchaClickListener: ((CaptchaCountDownView) -> Unit)? = null
        set(value) {
            field = value
        }

    init {
        // 初始化view
        initView()

        // 布局居中
        gravity = Gravity.CENTER

        // 点击时回调获取验证码
        setOnClickListener { mOnGetCaptchaClickListener?.invoke(this) }
    }

    /**
     * Puts the view back into its prompt state when the observed owner is created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onFatherCreate() {
        initView()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onFatherDestroy() {
        // Stops ticks when the owner is destroyed; the text is not reset here.
        compositeDisposable.clear()
    }

    /**
     *
     * 取消订阅事件
     */
    override fun onDetachedFromWindow() {
        // Stops pending ticks from updating a view that is no longer attached, and restores the default state.
        initView()
        // initView runs before super so the countdown is cleared and the prompt restored before
        // the view leaves the window.
        super.onDetachedFromWindow()
    }

    /**
     * 初始化样式
     */
    private fun initView() {
        compositeDisposable.clear()

        // A disabled view does not perform clicks, so re-enabling here lets the click listener
        // fire again once a countdown is over.
        isEnabled = true

        text = DEFAULT_TEXT
    }

    /**
     * 设置点击事件
     */
    fun setOnGetCaptchaClickListener(listener: (CaptchaCountDownView) -> Unit) {
        mOnGetCaptchaClickListener = listener
    }

    /**
     * 开始倒计时
     */
    fun startCountDown() {
        // Clearing first makes a second call restart the countdown instead of running two timers
        // on the same text.
        compositeDisposable.clear()

        isEnabled = false

        // interval emits only after its first second, so the full "120秒" is set right away.
        text = String.format(WAITING_TEXT, COUNT_DOWN_TIME)

        // Tick n shows COUNT_DOWN_TIME - n - 1, so the first tick after one second shows 119;
        // after 121 ticks the stream completes and onComplete restores the prompt.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(COUNT_DOWN_TIME + 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    text = String.format(WAITING_TEXT, COUNT_DOWN_TIME - it - 1)
                },

                onError = {
                    it.printStackTrace()
                    initView()
                },

                onComplete = {
                    initView()
                }
            ).addTo(compositeDisposable)
    }
}
