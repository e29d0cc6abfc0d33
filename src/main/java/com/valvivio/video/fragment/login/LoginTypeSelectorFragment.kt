/*
 * Entry screen that lets the user pick a login method and hands each choice to the host
 * BaseLoginActivity. Quick login reads the saved phone number and passes it to loginByAuth. The
 * phone and ID buttons swap in the matching password fragment. For the YouShou flavors, the phone
 * and ID buttons are hidden and the hint text changes.
 */
package com.valvivio.video.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ccvideo.R
import com.valvivio.video.activity_new.BaseLoginActivity
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.FlavorUtils
import com.valvivio.video.utils.StringUtil

import kotlinx.android.synthetic.main.fragment_layout_login_type_selector.*

class LoginTypeSelectorFragment : Fragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        val instance: LoginTypeSelectorFragment
            get() = LoginTypeSelectorFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_layout_login_type_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btn_login_type_quick.setOnClickListener(this)
        btn_login_type_phone.setOnClickListener(this)
        btn_login_type_id.setOnClickListener(this)

        if (FlavorUtils.isYouShou() || FlavorUtils.isYouShouChannel()) {
            // INVISIBLE hides the buttons but keeps their layout space, so the quick-login button
            // stays in place.
            btn_login_type_phone.visibility = View.INVISIBLE
            btn_login_type_id.visibility = View.INVISIBLE
            tv_login_by_auth_hint.setText(R.string.local_phone_login)
        }

        tv_forgetPassword.setOnClickListener(this)
        tv_register.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == btn_login_type_quick) {
            (activity as? BaseLoginActivity)?.apply {
                // A false result from loginEnable ends the click before any phone number is read.
                if (!loginEnable()) {
                    return
                }
            }

            // Gives the number part only when the saved value parses into exactly two parts; a
            // null parse or any other size gives an empty string.
            val mobilePhone = StringUtil.parseFullPhoneNumber(Preferences.getInstance().getString("login_phone_number", ""))?.let {
                if (it.size == 2)
                    return@let it[1]
                return@let ""
            } ?: ""
            if (activity is BaseLoginActivity) {
                (activity as BaseLoginActivity).loginByAuth(mobilePhone)
            } else {
                // Without a BaseLoginActivity host there is no loginByAuth to call, so this
                // simulates a tap on the phone button instead.
                btn_login_type_phone.performClick()
            }

        } else if (v == btn_login_type_phone) {
            if (activity is BaseLoginActivity) {
                (activity as BaseLoginActivity).showFragment(LoginByPhonePassword.instance)
            }
        } else if (v == btn_login_type_id) {
            // This branch builds LoginByIDPassword directly, while the phone branch uses
            // LoginByPhonePassword.instance; both produce a fresh fragment.
            if (activity is BaseLoginActivity) {
                (activity as BaseLoginActivity).showFragment(LoginByIDPassword())
            }
        } else if (v == tv_forgetPassword) {
            (activity as? BaseLoginActivity)?.onForgetPassword()
        } else if (v == tv_register) {
            (activity as? BaseLoginActivity)?.onRegister()
        }
    }
}
