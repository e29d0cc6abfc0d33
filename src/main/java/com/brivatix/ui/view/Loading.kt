/*
 * A centered loading dialog sized to its content that animates its indicator in on show and out on
 * dismiss, optionally with a caption.
 */
package com.brivatix.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.brivatix.ui.R
import com.wang.avi.AVLoadingIndicatorView

open class Loading(context: Context) : Dialog(context, R.style.Loading) {

    init {
        setContentView(R.layout.dialog_loading)
        window?.let { dialogWindow ->
            val attributes = dialogWindow.attributes
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.CENTER

            dialogWindow.attributes = attributes
        }
    }

    override fun show() {
        super.show()
        // The fade-in is skipped when the indicator is already visible, so it only starts from a
        // hidden indicator.
        if (findViewById<AVLoadingIndicatorView>(R.id.avi)?.visibility != View.VISIBLE) {
            findViewById<AVLoadingIndicatorView>(R.id.avi).smoothToShow()
        }
    }

    fun show(text: String) {
        super.show()
        if (findViewById<AVLoadingIndicatorView>(R.id.avi)?.visibility != View.VISIBLE) {
            findViewById<AVLoadingIndicatorView>(R.id.avi).smoothToShow()
        }
        findViewById<TextView>(R.id.tv_text)?.text = text
    }

    override fun dismiss() {
        findViewById<AVLoadingIndicatorView>(R.id.avi).smoothToHide()
        // The caption is cleared before dismissing, so a later plain show does not display the
        // previous text.
        findViewById<TextView>(R.id.tv_text)?.text = null
        super.dismiss()
    }
}
