/*
 * Forgot-password screen that chooses which fragment to place in its container. If the current
 * user has an auth entry of type "phone", that entry's token goes to the reset fragment. Otherwise
 * the bind-phone fragment is shown first. When that fragment reports success through
 * onBindPhoneSuccess, the stored phone number is passed to the reset fragment instead. Each time
 * the reset fragment is shown, the title also switches to the reset-password text.
 */
package com.valvivio.video.activity_new.activity.password

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.valvivio.video.activity_new.fragment.FragmentNotUnionIDWithPhone
import com.valvivio.video.activity_new.fragment.FragmentUnionIDWithPhone
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.db.Preferences

class UnionIDWithPasswordActivity : BaseActivity(), View.OnClickListener, FragmentNotUnionIDWithPhone.BtnClickCallback {

	override fun onBindPhoneSuccess() {
		// After binding, the value passed on is the number stored under "login_phone_number", not
		// an auth token as on the direct path.
		val phoneNumber = Preferences.getInstance().getString("login_phone_number")
		showResetFragment(phoneNumber)
	}

	override fun onClick(v: View?) {
		when (v) {
			findViewById<AppCompatImageView>(R.id.iv_common_back) -> finish()
			else -> {
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_union_id_with_password)
		setWhiteBarColor()
		setFullLightStatusBar()
		findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener(this)
		findViewById<AppCompatTextView>(R.id.tv_common_title).setText(R.string.forget_password)
		val user = YZBApplication.getUser_2()
		var phoneToken = ""
		var hasBoundPhone = false
		// A null user or a null auth list counts as not bound. Otherwise the first entry with type
		// "phone" wins, and any later entries are ignored.
		if (null != user && user.auth != null) {
			for (auth in user.auth) {
				if ("phone" == auth.type) {
					hasBoundPhone = true
					phoneToken = auth.token
					break
				}
			}
		}
		if (hasBoundPhone) {
			showResetFragment(phoneToken)
		} else {
			// 尚未绑定手机号，先绑定
			changeFragment(FragmentNotUnionIDWithPhone.getFragment())
		}

	}

	private fun changeFragment(fragment: Fragment) {
		// replace removes whatever fragment is already in the container, so moving from the bind
		// fragment to the reset fragment leaves only the reset fragment.
		supportFragmentManager.beginTransaction().replace(com.qzlemontea.R.id.container, fragment).commit()
	}

	/**
	 * 展示重置密码的入口
	 */
	private fun showResetFragment(phoneToken: String) {
		findViewById<AppCompatTextView>(R.id.tv_common_title).setText(R.string.reset_password)
		changeFragment(FragmentUnionIDWithPhone.getFragment(phoneToken))
	}

}
