/*
 * Configures a pull-to-refresh container with both refresh and load-more enabled, and adds two
 * ways to start a refresh: animated after scrolling to the top, or by calling the listener
 * directly.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RefreshView(context: Context, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs) {
    init {
        setDragRate(0.4f)
        setEnableRefresh(true)
        setEnableLoadMore(true)
        setEnableOverScrollDrag(true)
        setReboundDuration(200)
    }

    /**
     * 先滚动到顶部，再自动下拉刷新
     */
    fun refreshAndScrollToTop() {
        // The list is scrolled first so the refresh header animates above the first item.
        scrollToTop()
        autoRefresh()
    }

    /**
     * 直接触发刷新回调，无动画，不滚动到顶部
     */
    fun autoRefreshNoAnimation() {
        mRefreshListener.onRefresh(this)
    }

    private fun scrollToTop() {
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Only the first direct RecyclerView child is scrolled; nested lists are not searched.
            if (view is RecyclerView) {
                view.scrollToPosition(0)
                break
            }
        }
    }
}
