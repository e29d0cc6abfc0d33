/*
 * Phone-and-password login screen, shown inside a BaseLoginActivity, that checks the form and
 * turns it into a parameter map for the base fragment's appendDataAndSubmit. One text watcher on
 * both input fields keeps the clear icon and the login button in step with the typed text. A click
 * on the login button runs the host activity's loginEnable gate and then dealData. The
 * country-code label starts from Utils.updateCountryCode and is refreshed from shared preferences
 * after the picker activity returns.
 */
package com.valvivio.video.fragment.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.view.View

import com.ccvideo.R
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.activity.list.CountryCodeListActivity
import com.valvivio.video.activity_new.BaseLoginActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.StringUtil
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.ValidateParam
import com.valvivio.video.utils.extension.changePasswordETInputType

import kotlinx.android.synthetic.main.fragment_layout_login_by_phone.*

class LoginByPhonePassword : BaseLoginFragment(), View.OnClickListener {
    companion object {
        /**
         * The getter builds a new fragment on every access, so callers never share one instance.
         */
        @JvmStatic
        val instance: LoginByPhonePassword
            get() = LoginByPhonePassword()

        /**
         * Passed to startActivityForResult and matched again in onActivityResult to recognise the
         * country picker's result.
         */
        const val REQUEST_COUNTRY_CODE = 0x11

    }


    // One watcher serves both the phone and password fields, so every change re-evaluates the
    // whole form; lazy creation means it is built on its first use in bindListener.
    private val textWatcher by lazy {
        object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)

                if (TextUtils.isEmpty(et_phone.text)) {
                    // Visibility is written only when it actually differs from the wanted state.
                    if (iv_clearNumber.visibility != View.INVISIBLE) {
                        iv_clearNumber.visibility = View.INVISIBLE
                    }
                } else {
                    if (iv_clearNumber.visibility != View.VISIBLE) {
                        iv_clearNumber.visibility = View.VISIBLE
                    }
                }

                // The button is enabled only when both fields hold text; the finer checks are left
                // to dealData.
                btn_login.isEnabled = !TextUtils.isEmpty(et_phone.text) && !TextUtils.isEmpty(et_password.text)
            }
        }

    }


    override val layoutInt: Int
        get() = R.layout.fragment_layout_login_by_phone

    override fun getLoginBtn(): View {
        return btn_login
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached before the saved number is filled in, so setText below fires the
        // watcher and shows the clear icon.
        bindListener()
        Utils.updateCountryCode(view.context, null, tv_countryCode)


        // The saved number is used only when parsing gives exactly two parts, and the second part
        // fills the field; any other result leaves the field empty.
        StringUtil.parseFullPhoneNumber(Preferences.getInstance().getString("login_phone_number", ""))?.let {
            if (it.size == 2) {
                et_phone.setText(it[1])
                et_phone.text.let {
                    // Moves the cursor to the end of the restored number.
                    Selection.setSelection(it, it.length)
                }
            }
        }

        // Forces the button off after the prefill, because the password is still empty at this
        // point.
        btn_login.isEnabled = false
    }

    private fun bindListener() {
        tv_countryCode.setOnClickListener(this)
        iv_clearNumber.setOnClickListener(this)
        iv_show_password.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        et_phone.addTextChangedListener(textWatcher)
        et_password.addTextChangedListener(textWatcher)
        tv_forgetPassword.setOnClickListener(this)
        tv_register.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == tv_countryCode) {
            v?.let {
                startActivityForResult(Intent(it.context, CountryCodeListActivity::class.java), REQUEST_COUNTRY_CODE)
            }
        } else if (v == iv_clearNumber) {
            et_phone.setText("")
        } else if (v == iv_show_password) {
            et_password.changePasswordETInputType(iv_show_password)
        } else if (v == btn_login) {
            (activity as? BaseLoginActivity)?.apply {
                // When the host is a BaseLoginActivity, its loginEnable can stop the attempt; with
                // any other host, dealData runs without that check.
                if (!loginEnable()) {
                    return
                }
            }
            dealData()
        } else if (v == tv_forgetPassword) {
            (activity as? BaseLoginActivity)?.onForgetPassword()
        } else if (v == tv_register) {
            (activity as? BaseLoginActivity)?.onRegister()
        }
    }

    // Checks run in order (empty phone, invalid phone, empty password), and each failure shows a
    // toast and stops before anything is sent.
    private fun dealData() {
        val userName = et_phone.text
        var context = et_phone.context
        if (TextUtils.isEmpty(userName)) {
            SingleToast.show(context, R.string.msg_phone_number_empty)
            return
        }
        if (!ValidateParam.validatePhone(userName.toString())) {
            SingleToast.show(context, R.string.msg_phone_number_invalid)
            return
        }

        val password = et_password.text
        if (TextUtils.isEmpty(password)) {
            SingleToast.show(context, R.string.msg_password_empty)
            return
        }

        val countryCode: String = tv_countryCode.text.toString()
        // Drops the first character of the label, so "+44" with 7700900 gives "44_7700900", which
        // is sent as both the phone and the token.
        val userId: String = countryCode.substring(1) + "_" + userName.toString()

        val paramsMap = mutableMapOf<String, String>()

        paramsMap["auth.authType"] = "PHONE"
        paramsMap["auth.phone"] = userId
        // Only the result of Utils.getMD5 goes into the map, never the typed password.
        val md5 = Utils.getMD5(password.toString())
        paramsMap["auth.password"] = md5
        paramsMap["auth.phoneAuthType"] = "PASSWORD"
        paramsMap["auth.token"] = userId

        appendDataAndSubmit(paramsMap)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_COUNTRY_CODE) {
            // The chosen code is read from YZBApplication.getSp() under "countryCode", not from
            // the result Intent, and falls back to "+86" when no value is stored.
            val countryCode: String = YZBApplication.getSp().getString("countryCode", "+86")

            tv_countryCode.text = countryCode
        }
    }
}
