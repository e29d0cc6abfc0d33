/*
 * Shows the home hot guide over a target view at most until it is dismissed once, then records
 * that in GuideCache. If the view has no width yet, showGuide registers a layout listener that
 * calls showGuide again after layout; otherwise it builds and shows the guide. State in this
 * object is shared across calls. Only the most recently registered listener may trigger a show,
 * and calling dismiss() before layout cancels the deferred show.
 */
package com.brivatix.guide

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.brivatix.guide.component.HomeHotComponent1
import com.kongqw.guide.Guide
import com.kongqw.guide.GuideBuilder

object GuideHomeHotHelper {

    private var mGuide: Guide? = null

    private var mMyOnGlobalLayoutListener: MyOnGlobalLayoutListener? = null

    private var isDismiss = false

    fun dismiss() {
        // This is set before the guide is torn down, so a listener that fires afterwards sees it
        // and does not show the guide.
        isDismiss = true
        mGuide?.dismiss()
        mGuide = null

    }

    fun isShowHomeHotGuide(context: Context): Boolean {
        return GuideCache.getInstance(context).isShowHomeHotGuide()
    }

    fun showGuide(targetActivity: Activity?, targetView: View?, completeListener: () -> Unit) {

        if (targetActivity == null) return
        val context = targetActivity.applicationContext ?: return
        if (!GuideCache.getInstance(context).isShowHomeHotGuide()) {
            // 已经显示过的引导不再显示
            return
        }

        // Each new request clears an earlier dismissal, so a deferred show can proceed.
        isDismiss = false

        // 目标 View 尚未完成布局时，等布局完成后再显示引导
        if ((targetView?.width ?: 0) == 0) {
            // Overwriting the field makes any listener registered earlier stale; it will bail out
            // when it fires.
            mMyOnGlobalLayoutListener = MyOnGlobalLayoutListener(targetActivity, targetView, completeListener)
            targetView?.viewTreeObserver?.addOnGlobalLayoutListener(mMyOnGlobalLayoutListener)
            return
        }

        val homeHotComponent1 = HomeHotComponent1()

        mGuide = GuideBuilder()
          .setTargetView(targetView)
          .setAlpha(150)
          .setHighTargetCorner(10)
          .setHighTargetGraphStyle(0)
          .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
              override fun onShown() {
                  homeHotComponent1.startAnimation()
              }

              override fun onDismiss() {
                  homeHotComponent1.stopAnimation()
                  // The flag is cleared only on dismiss, so a guide that is shown but never
                  // dismissed is shown again next time.
                  GuideCache.getInstance(context).setShowHomeHotGuide(false)
                  completeListener.invoke()
              }

          })
          .addComponent(homeHotComponent1)
          .createGuide()

        mGuide?.show(targetActivity)
    }

    class MyOnGlobalLayoutListener(
      private val targetActivity: Activity?,
      private val targetView: View?,
      private val completeListener: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // 移除观察者（防止重复调用）
            targetView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

            // The listener has already removed itself, so it runs at most once. It is skipped if
            // dismiss() ran or a newer showGuide call replaced it.
            if (isDismiss || this !== mMyOnGlobalLayoutListener) {
                return
            }

            // If the width is still 0, this registers a fresh listener, and the cycle repeats
            // until the view is laid out.
            showGuide(targetActivity, targetView, completeListener)
        }
    }
}
