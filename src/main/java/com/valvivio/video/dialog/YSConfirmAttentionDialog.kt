/*
 * Shows a full-width confirmation dialog with cancel and confirm buttons. Both buttons dismiss it,
 * and confirm then runs the callback given to show.
 */
package com.valvivio.video.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ccvideo.R
import com.valvivio.video.view.indicator.UIUtil

class YSConfirmAttentionDialog : DialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, callBack: () -> Unit) {
            val dialog = YSConfirmAttentionDialog()
            dialog.mCallBack = callBack
            dialog.show(fragmentManager, YSConfirmAttentionDialog::class.java.simpleName)
        }
    }

    /**
     * Only show() sets it. A dialog that the FragmentManager recreates after a configuration
     * change is built with the no-argument constructor and has no callback, which is why confirm
     * checks isInitialized.
     */
    lateinit var mCallBack: () -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_base_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_base_confirm).setOnClickListener {
            dismiss()
            // dismiss() is called first, so the callback runs after the dismissal has been
            // requested.
            if (::mCallBack.isInitialized) mCallBack.invoke()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_confirm_attention, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = dialog?.window
            if (window != null) {
                val params = window.attributes
                params.gravity = Gravity.CENTER
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The width is the full window minus 20 dp of decor padding on each side, so on a
                // 360 dp wide screen the content gets 320 dp; the height fits the content.
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.decorView.setPadding(UIUtil.dip2px(window.context, 20.0), 0, UIUtil.dip2px(window.context, 20.0), 0)
                window.attributes = params
            }

        }

    }
}
