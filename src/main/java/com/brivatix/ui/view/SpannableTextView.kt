/*
 * Builds the text of a TextView from segments added one at a time, each with its own color and
 * optional click action. Each segment is stored under the same index in three maps, and show()
 * joins them in index order, wrapping each in a ClickableSpan. As a LifecycleObserver it clears
 * the stored segments when the observed lifecycle reaches ON_DESTROY, once the owner has
 * registered it.
 */
package com.brivatix.ui.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class SpannableTextView : TextView, LifecycleObserver {
    /**
     * Next free index; segments are stored under 0 until mIndex and read back in that order.
     */
    private var mIndex = 0
    private val mTextList = HashMap<Int, String>()
    private val mTextColorList = HashMap<Int, Int>()
    private val mTextClickListenerList = HashMap<Int, (() -> Unit)?>()

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        release()
    }

    fun addSpannableText(
        text: String,
        @ColorInt textColor: Int,
        clickListener: (() -> Unit)? = null
    ) {
        this.mTextList[mIndex] = text
        this.mTextColorList[mIndex] = textColor
        this.mTextClickListenerList[mIndex] = clickListener
        mIndex++
    }

    /**
     * Spans follow on from each other: adding "Hi " and then "there" gives spans 0 to 3 and 3 to
     * 8.
     */
    fun show() {
        val spBuilder = SpannableStringBuilder()
        var startIndex = 0
        for (i in 0 until mIndex) {
            val text = mTextList[i] ?: ""
            val length = text.length
            val endIndex = startIndex + length

            val textColor = mTextColorList[i]
            val clickListener = mTextClickListenerList[i]
            // Every segment gets a ClickableSpan, even one without a listener, because
            // updateDrawState is where its color is applied; a click on a segment with no listener
            // does nothing.
            spBuilder.append(text).apply {
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            clickListener?.invoke()
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            textColor?.let {
                                ds.color = it
                            }
                            // Turns off the underline that ClickableSpan draws by default.
                            ds.isUnderlineText = false
                        }
                    },
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            startIndex = endIndex
        }
        this.text = spBuilder
        // Without LinkMovementMethod taps never reach the spans; the transparent highlight stops a
        // tint being drawn over a pressed segment.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }

    fun release() {
        this.mTextList.clear()
        this.mTextColorList.clear()
        this.mTextClickListenerList.clear()
    }
}
