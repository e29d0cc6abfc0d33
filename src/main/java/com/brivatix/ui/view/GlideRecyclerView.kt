/*
 * Pauses image loading while the list moves and resumes it when the list stops, and reports when
 * header bars should hide or show based on how far the list has scrolled. One scroll listener does
 * both; it is added on ON_CREATE and removed on ON_DESTROY of the observed lifecycle. disY and
 * isShowing are the shared state: distance is summed only in the direction that would flip
 * isShowing, and a flip fires onHideBars or onShowBars and resets the sum.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

open class GlideRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), LifecycleObserver {

    private var mScrollListener: ScrollListener? = null
    private var disY = 0
    private val mGlideRecyclerViewOnScrollListener: GlideRecyclerViewOnScrollListener = GlideRecyclerViewOnScrollListener()
    // 列表头部标志位
    // 如果标志位为显示则累计滑动超过25隐藏，如果标志位为隐藏则反向累计滑动超过25显示
    private var isShowing = true

    interface ScrollListener {
        fun onShowBars()
        fun onHideBars()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFatherCreate() {
        addOnScrollListener(mGlideRecyclerViewOnScrollListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFatherDestroy() {
        removeOnScrollListener(mGlideRecyclerViewOnScrollListener)
    }

    /**
     * Holds one listener; a later call replaces it.
     */
    fun serScrollListener(listener: ScrollListener) {
        mScrollListener = listener
    }

    inner class GlideRecyclerViewOnScrollListener : OnScrollListener() {
        private var mLinearLayoutManager: LinearLayoutManager? = null
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            try {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> Glide.with(context.applicationContext).resumeRequests()
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING ->
                        Glide.with(context.applicationContext).pauseRequests()
                    else -> Glide.with(context.applicationContext).pauseRequests()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (mLinearLayoutManager == null) {
                // Looked up on the first scroll and then kept; if the layout manager is not a
                // LinearLayoutManager the cast gives null, firstVisibleItem is -1, and the list is
                // never treated as being at the top.
                mLinearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
            }
            val firstVisibleItem = mLinearLayoutManager?.findFirstVisibleItemPosition() ?: -1

            // 根据返回的index 判断recyclerview是否滑动到了头部
            if (firstVisibleItem == 0) {
                if (!isShowing) {
                    isShowing = true
                    mScrollListener?.onShowBars()
                }
            } else {
                // 向下滑动超过25 隐藏
                if (disY > 25 && isShowing) {
                    isShowing = false
                    mScrollListener?.onHideBars()
                    disY = 0
                }

                // 向上滑动超过25 显示布局
                if (disY < -25 && !isShowing) {
                    isShowing = true
                    mScrollListener?.onShowBars()
                    disY = 0
                }
            }
            // The thresholds are checked before this addition, so a crossing is acted on by the
            // next onScrolled call.
            if (isShowing && dy > 0 || !isShowing && dy < 0) {
                disY += dy
            }
        }
    }
}
