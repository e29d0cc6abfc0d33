package com.valvivio.flavor.activity

import android.content.Intent

import com.ccvideo.R
import com.valvivio.video.activity_new.BaseLoginActivity
import com.valvivio.video.mvp.activity.NewRegisterActivity

/**
 * This flavor's login screen: the base class does the logging in; here are the layout and the
 * register / forgotten-password entries (both on NewRegisterActivity, register mode by action).
 */
class LoginActivity : BaseLoginActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun onForgetPassword() {
        startActivity(Intent(this, NewRegisterActivity::class.java))
    }

    override fun onRegister() {
        val intent = Intent(this, NewRegisterActivity::class.java)
        intent.action = "action_go_register"
        startActivity(intent)
    }
}
