package com.brivatix.guide

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.brivatix.guide.component.LiveRoomPkComponent1
import com.kongqw.guide.Guide
import com.kongqw.guide.GuideBuilder
import kotlin.jvm.JvmStatic

/**
 * Shows the live room PK send-gift guide over a target view, backed by the
 * setShowLiveRoomPkSendGiftGuide flag in GuideCache. showGuide first checks the flag. A zero-width
 * target causes showGuide to wait for a global layout pass through MyOnGlobalLayoutListener, which
 * then calls showGuide again. Once laid out, the guide is built with LiveRoomPkComponent1: its
 * animation starts on onShown and stops on onDismiss, and onDismiss also stores the flag and calls
 * completeListener. dismiss() sets isDismiss so a pending listener will not show the guide later.
 */
object GuideLiveRoomPkHelper {

    private var mGuide: Guide? = null

    private var mMyOnGlobalLayoutListener: MyOnGlobalLayoutListener? = null

    private var isDismiss = false

    fun dismiss() {
        isDismiss = true
        // Dismissing a visible guide goes through the onDismiss callback below, so the flag is
        // saved there too.
        mGuide?.dismiss()
        mGuide = null

    }

    @JvmStatic
    fun showGuide(targetActivity: Activity?, targetView: View?, completeListener: () -> Unit) {

        if (targetActivity == null) return
        val context = targetActivity.applicationContext ?: return
        if (!GuideCache.getInstance(context).isShowLiveRoomPkSendGiftGuide()) {
            // 已经显示过的引导不再显示
            return
        }

        // This is reset on every call, so a dismiss() from an earlier session does not block this
        // one.
        isDismiss = false

        // 目标 View 尚未完成布局时，等布局完成后再显示引导
        if ((targetView?.width ?: 0) == 0) {
            mMyOnGlobalLayoutListener = MyOnGlobalLayoutListener(targetActivity, targetView, completeListener)
            targetView?.viewTreeObserver?.addOnGlobalLayoutListener(mMyOnGlobalLayoutListener)
            return
        }

        // The component is kept in a local variable so both visibility callbacks can reach the
        // same instance to start and stop its animation.
        val liveRoomPkComponent1 = LiveRoomPkComponent1()

        mGuide = GuideBuilder()
          .setTargetView(targetView)
          .setAlpha(150)
          .setHighTargetCorner(10)
          .setHighTargetGraphStyle(1)
          .setHighTargetPadding(15)
          .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
              override fun onShown() {
                  liveRoomPkComponent1.startAnimation()
              }

              override fun onDismiss() {
                  // The animation is stopped before the flag is written and completeListener runs.
                  liveRoomPkComponent1.stopAnimation()
                  GuideCache.getInstance(context).setShowLiveRoomPkSendGiftGuide(false)
                  completeListener.invoke()
              }
          })
          .addComponent(liveRoomPkComponent1)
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

            // The listener removes itself first so it fires once. A stale or dismissed request
            // then stops here instead of showing the guide.
            if (isDismiss || this !== mMyOnGlobalLayoutListener) {
                return
            }

            // If the width is still 0, this call registers another listener.
            showGuide(targetActivity, targetView, completeListener)
        }
    }
}
