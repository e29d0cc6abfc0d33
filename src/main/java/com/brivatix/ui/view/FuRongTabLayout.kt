/*
 * Gives only the selected tab a freshly inflated custom view showing its text, and clears a tab's
 * custom view when it is unselected, so that tab goes back to the default look. As in the other
 * tab layout, this object becomes its own selection listener only on the ON_CREATE event of the
 * lifecycle it observes, and stops on ON_DESTROY.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.brivatix.common.util.Logger
import com.brivatix.ui.R
import com.google.android.material.tabs.TabLayout

class FuRongTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs),
        LifecycleObserver, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onParentCreate() {
        addOnTabSelectedListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onParentDestroy() {
        removeOnTabSelectedListener(this)
    }

    /**
     * Runs after the TabLayout constructor, so the value 10 replaces the private minimum width for
     * scrollable tabs set there; if the field cannot be found or written, the exception is printed
     * and the default stays.
     */
    init {
        try {
            val field = TabLayout::class.java.getDeclaredField("scrollableTabMinWidth")
            field.isAccessible = true
            field[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabReselected(tab: Tab?) {
        Logger.i(TAG, "onTabReselected($tab)")
    }

    override fun onTabUnselected(tab: Tab?) {
        Logger.i(TAG, "onTabUnselected($tab)")
        tab?.customView = null
    }

    override fun onTabSelected(tab: Tab?) {
        Logger.i(TAG, "onTabSelected($tab)")
        tab?.let { selectedTab ->
            val selectedView = LayoutInflater.from(context).inflate(R.layout.tab_layout_item_furonng_selected, null)
            selectedView?.findViewById<AppCompatTextView>(R.id.tv_tab)?.text = tab.text
            selectedTab.customView = selectedView
        }
    }

    companion object {
        private val TAG = FuRongTabLayout::class.java.simpleName
    }
}
