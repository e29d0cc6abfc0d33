/*
 * Rebuilds every tab's custom view whenever a tab is selected, using the rank-list layouts when
 * the selected position is 1 and the regular layouts otherwise. The selected tab gets one of two
 * views inflated at construction, each other tab gets a freshly inflated normal view, and each
 * tab's own text is copied into its tv_tab label. Selection callbacks run only after
 * onParentCreate has registered this object as its own listener, which needs the view added as an
 * observer of a lifecycle; onParentDestroy removes it.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brivatix.common.util.Logger
import com.brivatix.ui.R
import com.google.android.material.tabs.TabLayout

class FuRongFollowTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs),
        LifecycleObserver, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    /**
     * Single external listener, replaced by each setOnTabSelectedListener call; it is told the new
     * position before any tab view is rebuilt.
     */
    private var mOnTabSelectedListener: OnTabSelectedListener? = null
    /**
     * These two views are inflated once and reused on every selection; each unselected tab gets
     * its own inflated view instead.
     */
    private val selectedView: View = LayoutInflater.from(context).inflate(R.layout.tab_layout_item_furonng_selected, null)
    private val selectedRankListView: View = LayoutInflater.from(context).inflate(R.layout.tab_layout_rank_list_item_furonng_selected, null)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        addOnTabSelectedListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        removeOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: Tab?) {
        Logger.i(TAG, "onTabReselected($tab)")
    }

    override fun onTabUnselected(tab: Tab?) {
        Logger.i(TAG, "onTabUnselected($tab)")
        tab?.customView = null
    }

    override fun onTabSelected(tab: Tab?) {
        // A null tab is treated as position 0, so it takes the regular-layout branch and the
        // listener receives 0.
        val position = tab?.position ?: 0
        mOnTabSelectedListener?.onTabSelected(position)

        // Example with three tabs and position 1: tab 1 gets selectedRankListView, while tabs 0
        // and 2 each get a new rank-list normal view.
        if (1 == position) {
            for (i in 0 until tabCount) {
                val tabAt = getTabAt(i)
                // Clears whatever view the tab held from the previous selection before the new one
                // is set.
                tabAt?.customView = null
                if (position == i) {
                    tabAt?.customView = selectedRankListView
                } else {
                    tabAt?.customView = LayoutInflater.from(context).inflate(R.layout.tab_layout_rank_list_item_furonng_normal, null)
                }
                // The label is set only if the layout holds an AppCompatTextView with id tv_tab;
                // otherwise the safe calls leave it unset.
                tabAt?.customView?.findViewById<AppCompatTextView>(R.id.tv_tab)?.text = tabAt?.text
            }
        } else {
            for (i in 0 until tabCount) {
                val tabAt = getTabAt(i)
                tabAt?.customView = null
                if (position == i) {
                    tabAt?.customView = selectedView
                } else {
                    tabAt?.customView = LayoutInflater.from(context).inflate(R.layout.tab_layout_item_furonng_normal, null)
                }
                tabAt?.customView?.findViewById<AppCompatTextView>(R.id.tv_tab)?.text = tabAt?.text
            }
        }
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        mOnTabSelectedListener = listener
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    companion object {
        private val TAG = FuRongFollowTabLayout::class.java.simpleName
    }
}
