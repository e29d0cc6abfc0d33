/*
 * Shows the live room assignment guide over a target view until its first dismissal, which stores
 * false via setShowLiveRoomSendAssignmentGuide. A view with zero width defers the show to a
 * one-shot global layout listener that re-enters showGuide. The shared fields mGuide,
 * mMyOnGlobalLayoutListener and isDismiss let dismiss() both close a visible guide and cancel a
 * pending deferred one. Unlike the other helpers, this guide has no animated component.
 */
package com.brivatix.guide

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.brivatix.guide.component.LiveRoomAssignmentComponent1
import com.kongqw.guide.Guide
import com.kongqw.guide.GuideBuilder
import kotlin.jvm.JvmStatic

object GuideLiveRoomAssignmentHelper {

    private var mGuide: Guide? = null

    private var mMyOnGlobalLayoutListener: MyOnGlobalLayoutListener? = null

    private var isDismiss = false

    fun dismiss() {
        isDismiss = true
        mGuide?.dismiss()
        mGuide = null

    }

    @JvmStatic
    fun showGuide(targetActivity: Activity?, targetView: View?, completeListener: () -> Unit) {

        if (targetActivity == null) return
        val context = targetActivity.applicationContext ?: return
        // When the stored flag is false, the method returns before touching any state.
        if (!GuideCache.getInstance(context).isShowLiveRoomSendAssignmentGuide()) {
            // 已经显示过的引导不再显示
            return
        }

        isDismiss = false

        // 目标 View 尚未完成布局时，等布局完成后再显示引导
        if ((targetView?.width ?: 0) == 0) {
            mMyOnGlobalLayoutListener = MyOnGlobalLayoutListener(targetActivity, targetView, completeListener)
            targetView?.viewTreeObserver?.addOnGlobalLayoutListener(mMyOnGlobalLayoutListener)
            return
        }

        mGuide = GuideBuilder()
          .setTargetView(targetView)
          .setAlpha(150)
          .setHighTargetPadding(15)
          .setHighTargetGraphStyle(1)
          .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
              // There is nothing to start when the guide appears, because
              // LiveRoomAssignmentComponent1 is added without animation calls.
              override fun onShown() {

              }

              override fun onDismiss() {
                  // The dismissal is recorded before completeListener runs, so a caller that
                  // chains another guide sees this one as done.
                  GuideCache.getInstance(context).setShowLiveRoomSendAssignmentGuide(false)
                  completeListener.invoke()
              }
          })
          .addComponent(LiveRoomAssignmentComponent1())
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

            // This returns if dismiss() was called, or if this listener is no longer the one
            // stored in mMyOnGlobalLayoutListener.
            if (isDismiss || this !== mMyOnGlobalLayoutListener) {
                return
            }

            showGuide(targetActivity, targetView, completeListener)
        }
    }
}
