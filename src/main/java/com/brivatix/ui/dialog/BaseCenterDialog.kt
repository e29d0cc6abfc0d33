package com.brivatix.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 功能描述： 弹出居中卡片对话框的基类
 *
 * The manager is left out only by the framework, which re-creates the dialog after a rotation or
 * process restore; show() is for dialogs built with one.
 */
open class BaseCenterDialog(private val manager: FragmentManager? = null) : DialogFragment() {
    companion object {
        private val TAG = BaseCenterDialog::class.java.simpleName
    }
    /**
     * This does nothing while the dialog is already showing. It adds the fragment only once,
     * because adding an already added fragment throws.
     */
    fun show() {
        val dialog = getDialog()
        if (dialog != null && dialog.isShowing) return
        if (!isAdded) {
            // commitNowAllowingStateLoss lets this run after the host has saved its state, where
            // commitNow() would throw.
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
                // Set in onStart because the dialog window exists by then. The window spans the
                // full width at content height, and is transparent so only the layout's own
                // background shows.
                val lp = window.attributes
                lp.gravity = Gravity.CENTER
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }
}
