package com.brivatix.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 功能描述： 从底部弹出的对话框的基类
 *
 * The manager is left out only by the framework, which re-creates the dialog after a rotation or
 * process restore; show() is for dialogs built with one.
 */
open class BaseBottomDialog(private val manager: FragmentManager? = null) : DialogFragment() {
    companion object {
        private val TAG = BaseBottomDialog::class.java.simpleName
    }

    /**
     * 已显示时不重复显示；只添加一次
     */
    fun show() {
        val dialog = getDialog()
        if (dialog != null && dialog.isShowing) return
        if (!isAdded) {
            manager!!.beginTransaction().add(this, TAG).commitNowAllowingStateLoss()
        }
        manager!!.beginTransaction()
                .show(this)
                .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            if (null != window) {
                // 贴底、全宽、内容高度，窗口背景透明
                val lp = window.attributes
                lp.gravity = Gravity.BOTTOM
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }
}
