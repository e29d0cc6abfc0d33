/*
 * Runs a screen where the user enters an identifier and a password and binds them to an account
 * through ApiHelper.bindAccount. The confirm button is enabled only while both fields hold text.
 * Tapping it validates the input, hashes the password with MD5 and sends a request with auth type
 * "NAME". On success the screen shows a toast, returns RESULT_OK to its caller and closes. A
 * single click handler serves all four buttons by comparing the clicked view.
 */
package com.valvivio.video.activity_new.activity.setting

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.KeyboardUtils
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.ValidateParam
import com.valvivio.video.utils.extension.changePasswordETInputType
import kotlinx.android.synthetic.main.activity_bind_identify.*

import java.util.HashMap

class BindIdentifyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Both fields share one watcher instance, so every edit rechecks both texts, not only the
     * field that changed.
     */
    private val textWatcher by lazy {
        object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Only emptiness is checked here. Password rules are applied later, in submitData.
                confirm_btn.isEnabled = !TextUtils.isEmpty(et_input_id.text) && !TextUtils.isEmpty(et_input_password.text)
            }
        }
    }

    private fun bindListener() {
        confirm_btn.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        show_confirm_password_iv.setOnClickListener(this)
        iv_common_back.setOnClickListener(this)
        et_input_id.addTextChangedListener(textWatcher)
        et_input_password.addTextChangedListener(textWatcher)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_identify)

        setWhiteBarColor()
        setFullLightStatusBar()
        tv_common_title.setText(R.string.bind_account_hint)
        // Listeners are attached after setContentView because the synthetic view references
        // resolve against the inflated layout.
        bindListener()
    }

    private fun submitData() {
        val strId = et_input_id.text

        if (TextUtils.isEmpty(strId)) {
            SingleToast.show(this, R.string.hint_id_can_not_be_null)
            return
        }

        val password = et_input_password.text
        // A password that fails ValidateParam ends the submit before the keyboard is hidden or any
        // request is sent.
        if (!ValidateParam.isValidatePassword(this, password.toString())) {
            return
        }

        KeyboardUtils.hideSoftInput(et_input_id)
        val params = HashMap<String, String>()
        params["auth.authType"] = "NAME"
        params["auth.token"] = strId.toString()
        // The raw password never goes into params. Only its MD5 digest is sent, under
        // auth.password.
        val md5 = Utils.getMD5(password.toString())
        params["auth.password"] = md5
        ApiHelper.bindAccount(
            params,
            object : LotusCallback<Any>() {
                // Returning true lets the callback show error toasts, so failures need no handler
                // here.
                override fun enableErrorToast(): Boolean = true

                override fun onSuccess(response: Response<Any>) {
                    SingleToast.show(this@BindIdentifyActivity.mActivity, R.string.msg_account_bind_success)
                    // Leaving through the back button finishes without setting a result, so the
                    // caller sees RESULT_CANCELED.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            confirm_btn -> submitData()
            // Clearing the field fires the watcher, which then disables the confirm button.
            iv_delete -> et_input_id.setText("")
            show_confirm_password_iv -> et_input_password.changePasswordETInputType(show_confirm_password_iv)
            iv_common_back -> finish()
        }
    }
}
