/*
 * Lets the user pick a whole number of months in a text field, stepped by minus and plus buttons,
 * and on confirm submits it with the anchor, guardian and video ids through
 * ApiHelper.buyGuardianAdvance. show() packs the ids into the fragment arguments and sets
 * callback, and onViewCreated reads the ids back and wires the controls. The network reply reports
 * success, or the 19009 failure, through callback and closes the dialog. A text watcher resets
 * values below 1, and confirm checks the value again before sending.
 */
package com.valvivio.video.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ccvideo.R
import com.brivatix.common.util.formatToInt
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.view.indicator.UIUtil

class EditGuardTimeDialog : DialogFragment() {
    /**
     * show() assigns it; a recreated instance only gets the arguments back, not this lambda, so
     * its purchase replies are not reported.
     */
    lateinit var callback: (isSuccess: Boolean) -> Unit
    /**
     * These three ids are reloaded from the arguments in every onViewCreated, falling back to an
     * empty string when a key is missing.
     */
    var mAnchorUid = ""
    var mVid = ""
    var mGuardianId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoTitle_Dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attributes = window.attributes
            // Fixed 270 dp width with height following the content, set in onStart once the dialog
            // window exists.
            attributes.width = UIUtil.dip2px(window.context, 270.0)
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_edit_guard_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAnchorUid = arguments?.getString("anchorUid") ?: ""
        mVid = arguments?.getString("vid") ?: ""
        mGuardianId = arguments?.getString("guardianId") ?: ""
        // Puts the cursor after the initial text, and both step buttons repeat this after each
        // update.
        requireView().findViewById<EditText>(R.id.et_time).setSelection(requireView().findViewById<EditText>(R.id.et_time).text.length)
        requireView().findViewById<ImageView>(R.id.iv_cut_down_time).setOnClickListener {
            val time = requireView().findViewById<EditText>(R.id.et_time).text.toString().formatToInt()
            // The minus button stops at 1: from 2 it writes 1, and from 1 it does nothing.
            if (time <= 1) {
                return@setOnClickListener
            }
            requireView().findViewById<EditText>(R.id.et_time).setText((time - 1).toString())
            requireView().findViewById<EditText>(R.id.et_time).setSelection(requireView().findViewById<EditText>(R.id.et_time).text.length)
        }
        requireView().findViewById<ImageView>(R.id.iv_add_time).setOnClickListener {
            // The plus button has no upper bound.
            val time = requireView().findViewById<EditText>(R.id.et_time).text.toString().formatToInt() + 1
            requireView().findViewById<EditText>(R.id.et_time).setText(time.toString())
            requireView().findViewById<EditText>(R.id.et_time).setSelection(requireView().findViewById<EditText>(R.id.et_time).text.length)
        }
        requireView().findViewById<EditText>(R.id.et_time).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Setting "1" here fires this watcher again, but 1 passes isTargetMonth, so the
                // recursion stops after one round.
                if (!isTargetMonth()) {
                    requireView().findViewById<EditText>(R.id.et_time).setText("1")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<TextView>(R.id.tv_edit_time_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_edit_time_confirm).setOnClickListener {
            if (context == null) {
                return@setOnClickListener
            }
            if (this.isTargetMonth()) {
                // Sends the field's text as typed rather than the parsed number.
                buyGuardianAdvance(mAnchorUid, mGuardianId, requireView().findViewById<EditText>(R.id.et_time).text.toString(), mVid)
            }
        }
    }

    /**
     * Reads the view, so it may only be called while the view exists, since requireView throws
     * otherwise.
     */
    fun isTargetMonth(): Boolean {
        return requireView().findViewById<EditText>(R.id.et_time).text.toString().formatToInt() >= 1
    }

    private fun buyGuardianAdvance(anchorUid: String, guardianId: String, targetMonth: String, vid: String) {
        ApiHelper.buyGuardianAdvance(context, anchorUid, guardianId, targetMonth, vid, object : LotusCallback<Any>() {
            override fun onSuccess(response: Response<Any>) {
                if (this@EditGuardTimeDialog::callback.isInitialized) callback(true)
                dismiss()
            }

            override fun onErrorInfo(retval: String?, reterr: String?) {
                super.onErrorInfo(retval, reterr)
                // Errors arriving here only toast reterr, and the dialog stays open for another
                // attempt.
                if (reterr != null) {
                    SingleToast.show(YZBApplication.getApp(), reterr)
                }
            }

            override fun onLotusError(code: Int, message: String?) {
                super.onLotusError(code, message)
                // The message toast is shown for every code, including 19009.
                if (message != null) {
                    SingleToast.show(YZBApplication.getApp(), message)
                }
                // Only 19009 closes this dialog, reports false and opens
                // showMoneyNotEnoughDialog1. Other codes leave the dialog open.
                if (code == 19009) {
                    dismiss()
                    if (this@EditGuardTimeDialog::callback.isInitialized) callback(false)
                    DialogUtil.showMoneyNotEnoughDialog1(activity, false)
                }
            }

        })
    }

    /**
     * Closes the Dialog directly and falls back to the fragment's own dismiss only when that
     * throws. If there is no dialog yet, it does nothing.
     */
    override fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            super.dismiss()
        }
    }

    companion object {
        fun show(
                fragmentManager: FragmentManager,
                anchorUid: String,
                vid: String,
                guardianId: String,
                callback: (isSuccess: Boolean) -> Unit
        ) {
            // The argument keys must match the ones onViewCreated reads, and the class simple name
            // serves as the fragment tag.
            EditGuardTimeDialog().apply {
                val bundle = Bundle()
                bundle.putString("anchorUid", anchorUid)
                bundle.putString("vid", vid)
                bundle.putString("guardianId", guardianId)
                this.arguments = bundle
                this.callback = callback
            }.show(fragmentManager, EditGuardTimeDialog::class.java.simpleName)
        }
    }

}
