/*
 * A CoordinatorLayout that, while isScrollable is false, takes every touch gesture from its
 * children; while true it keeps the default behaviour.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

class CustomCoordinatorLayout(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {
    /**
     * Read on each intercept call, so a change takes effect from the next touch event.
     */
    var isScrollable = true

    // isScrollable 为 false 时拦截所有触摸事件，不再向子view分发
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isScrollable) {
            Log.i("onInterceptTouchEvent", "isScrollable = $isScrollable")
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
