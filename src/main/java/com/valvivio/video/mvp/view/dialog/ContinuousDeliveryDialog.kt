/*
 * Shows a cancelable, translucent dialog that asks for a count in an EditText. Confirm rejects
 * empty or zero-leading input with a toast. Valid input is parsed to Int and passed to
 * onConfirmInputListener, then the field is cleared, the keyboard hidden and the dialog dismissed.
 * Cancel only hides the keyboard and dismisses, without notifying the listener.
 */
package com.valvivio.video.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.ccvideo.R
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.utils.KeyboardUtils
import com.valvivio.video.utils.SingleToast

class ContinuousDeliveryDialog(context: Context) : Dialog(context, R.style.Translucent_NoTitle_Dialog) {

    /**
     * Invoked only on a valid confirm; when it is null the input is dropped, but the dialog still
     * closes.
     */
    var onConfirmInputListener: OnConfirmInputListener? = null

    interface OnConfirmInputListener {
        fun input(num: Int)
    }

    init {
        this.setContentView(R.layout.continuous_delivery_dialog)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)

        this.findViewById<EditText>(R.id.input).requestFocus()
        this.findViewById<EditText>(R.id.input).isFocusable = true
        this.findViewById<EditText>(R.id.input).isFocusableInTouchMode = true
        // This runs before the text watcher is attached, so the confirm button's initial enabled
        // state comes from the layout, not from the watcher.
        this.findViewById<EditText>(R.id.input).setText("")

        this.findViewById<TextView>(R.id.confirm).setOnClickListener {
            val num = this.findViewById<EditText>(R.id.input).text
            // A leading zero fails the check: "0" and "05" show the error toast, while "12" passes
            // and is delivered as 12.
            if (TextUtils.isEmpty(num) || num.startsWith("0")) {
                SingleToast.show(context, R.string.tool_input_count_error)
            } else {
                if (this.onConfirmInputListener != null) {
                    this.onConfirmInputListener!!.input(this.findViewById<EditText>(R.id.input).text.toString().toInt())
                }
                // Clearing the field before dismissing means the same instance opens empty if it
                // is shown again.
                this.findViewById<EditText>(R.id.input).setText("")
                KeyboardUtils.hideSoftInput(this.findViewById<EditText>(R.id.input))
                this.dismiss()
            }
        }

        this.findViewById<EditText>(R.id.input).addTextChangedListener(object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Keeps confirm enabled only while the field contains text.
                this@ContinuousDeliveryDialog.findViewById<TextView>(R.id.confirm).isEnabled = s.isNotEmpty()
            }
        })

        this.findViewById<TextView>(R.id.cancel).setOnClickListener {
            KeyboardUtils.hideSoftInput(this.findViewById<EditText>(R.id.input))
            this.dismiss()
        }
    }
}
