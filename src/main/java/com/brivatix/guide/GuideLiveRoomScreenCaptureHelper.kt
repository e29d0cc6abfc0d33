/*
 * Shows a one-time screen-capture guide overlay on a target view inside an activity, and calls
 * completeListener once the guide flow is finished or skipped. showGuide first checks the
 * GuideCache flag, and skips straight to completeListener when the flag is off. If the view has no
 * width yet, it registers a layout listener that calls showGuide again. Otherwise it posts the
 * guide build to the view. The singleton fields isDismiss, mGuide and mMyOnGlobalLayoutListener
 * are shared by showGuide, dismiss and the listener, so dismiss() cancels both a pending post and
 * a pending layout retry.
 */
package com.brivatix.guide

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.brivatix.guide.component.LiveRoomScreenCaptureGuide
import com.kongqw.guide.Guide
import com.kongqw.guide.GuideBuilder
import kotlin.jvm.JvmStatic

object GuideLiveRoomScreenCaptureHelper {
    /**
     * Reset by each showGuide call and set by dismiss(). Both the posted block and the layout
     * listener check it, so an outside dismiss stops a guide that has not appeared yet.
     */
    private var isDismiss = false
    private var mGuide: Guide? = null
    /**
     * Holds only the most recently registered listener. Any older listener that fires sees it is
     * not this instance and does nothing.
     */
    private var mMyOnGlobalLayoutListener: MyOnGlobalLayoutListener? = null

    @JvmStatic
    fun showGuide(targetActivity: Activity?, targetView: View?, completeListener: () -> Unit) {
        val context = targetActivity?.applicationContext
        if (context == null) {
            completeListener.invoke()
            return
        }
        // Once onDismiss clears this flag, later calls skip the guide and only run
        // completeListener.
        if (!GuideCache.getInstance(context).isShowScreenCaptureGuide()) {
            completeListener.invoke()
            return
        }
        isDismiss = false
        // Not laid out yet: retry once the view has been measured
        if ((targetView?.width ?: 0) == 0) {
            mMyOnGlobalLayoutListener = MyOnGlobalLayoutListener(targetActivity, targetView, {})
            targetView?.viewTreeObserver?.addOnGlobalLayoutListener(mMyOnGlobalLayoutListener)
            // completeListener runs now, before the deferred attempt; that attempt gets an empty
            // listener, so dismissing its guide does not invoke completeListener again.
            completeListener.invoke()
            return
        }
        targetView?.post {
            // Covers dismiss() being called between the post and its run on the UI thread.
            if (isDismiss) {
                return@post
            }
            val density = targetActivity!!.resources.displayMetrics.density
            // Rounds 2dp to pixels. For example, density 3 gives 2*3+0.5=6.5, which becomes 6.
            val padding = (2 * density + 0.5f).toInt()
            val point = IntArray(2)
            val displayMetrics = targetActivity.resources.displayMetrics
            targetView.getLocationOnScreen(point)

            mGuide = GuideBuilder()
                    .setTargetView(targetView)
                    .setAlpha(150)
                    .setHighTargetPadding(15)
                    .setHighTargetGraphStyle(1)
                    .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {
                        }

                        // Clears the cache flag before completeListener runs, so any showGuide
                        // call made from the listener is already skipped.
                        override fun onDismiss() {
                            GuideCache.getInstance(context).setShowScreenCaptureGuide(false)
                            completeListener.invoke()
                        }
                    })
                    .addComponent(LiveRoomScreenCaptureGuide(targetView.measuredWidth / 2 + padding, -(displayMetrics.heightPixels - point[1] + padding) / 2))
                    .createGuide()
            mGuide?.show(targetActivity!!)
        }
    }

    /**
     * Raises isDismiss before dismissing, so a posted block that has not run yet returns without
     * building a guide.
     */
    fun dismiss() {
        isDismiss = true
        mGuide?.dismiss()
        mGuide = null
    }

    class MyOnGlobalLayoutListener(private val targetActivity: Activity?, private val targetView: View?, private val completeListener: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unregisters first, so each listener instance reacts to at most one layout pass.
            targetView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            if (isDismiss || this !== mMyOnGlobalLayoutListener) {
                return
            }
            showGuide(targetActivity, targetView, completeListener)
        }

    }
}
