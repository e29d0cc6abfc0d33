/*
 * Lets a signed-in user change their account password by entering the old password once and the
 * new one twice, then sends both as MD5 digests to the server. onCreate inflates the layout, wires
 * every clickable view to this activity's onClick, and attaches one shared text watcher to all
 * three fields. The watcher keeps the confirm button enabled only while all three fields have
 * text. onClick routes by matching the clicked view, and submitData runs the field checks in a
 * fixed order before calling ApiHelper.modifyUnionIDPassword. A loading dialog covers the request,
 * and the screen closes on success.
 */
package com.valvivio.video.activity_new.activity.password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.ValidateParam
import com.valvivio.video.utils.extension.changePasswordETInputType

class ModifyIDPasswordActivity : BaseActivity(), View.OnClickListener {
	/**
	 * One watcher instance serves all three fields. It is created lazily on its first use in
	 * bindTextWatcher, and it looks the views up again on each change rather than holding
	 * references to them.
	 */
	private val textWatcher by lazy {
		object : AbstractTextWatcher() {
			override fun afterTextChanged(s: Editable?) {
				super.afterTextChanged(s)
				val editOldPassword = findViewById<EditText>(R.id.et_input_old)
				val editNewPassword = findViewById<EditText>(R.id.et_input_new)
				val editRegainPassword = findViewById<EditText>(R.id.et_input_agagin)
				val confirmBtn = findViewById<Button>(R.id.confirm_btn)
				// The button's state depends only on emptiness. For example, old "a", new "b" and
				// an empty repeat field leave it disabled. Content and matching rules are checked
				// later in submitData. Until the first edit, the button keeps whatever state the
				// layout gives it.
				confirmBtn.isEnabled = !TextUtils.isEmpty(editOldPassword.text) && !TextUtils.isEmpty(editNewPassword.text)
						&& !TextUtils.isEmpty(editRegainPassword.text)
			}
		}
	}

	private fun bindListener() {
		findViewById<AppCompatImageView>(R.id.iv_common_back).setOnClickListener(this)
		findViewById<ImageView>(R.id.iv_show_old_password).setOnClickListener(this)
		findViewById<ImageView>(R.id.show_new_password_iv).setOnClickListener(this)
		findViewById<ImageView>(R.id.show_confirm_password_iv).setOnClickListener(this)
		findViewById<TextView>(R.id.tv_forgetPassword).setOnClickListener(this)
		findViewById<Button>(R.id.confirm_btn).setOnClickListener(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_reset_id_password_actvitiy)
		setWhiteBarColor()
		setFullLightStatusBar()
		findViewById<AppCompatTextView>(R.id.tv_common_title).setText(R.string.update_password)
		bindListener()
		bindTextWatcher()
	}

	override fun onClick(v: View?) {
		// Each branch compares v with a freshly found view. A null v, or any view not listed here,
		// falls through to the empty else.
		when (v) {
			findViewById<AppCompatImageView>(R.id.iv_common_back) -> finish()
			findViewById<ImageView>(R.id.iv_show_old_password) ->
				findViewById<EditText>(R.id.et_input_old).changePasswordETInputType(findViewById(R.id.iv_show_old_password))
			findViewById<ImageView>(R.id.show_new_password_iv) ->
				findViewById<EditText>(R.id.et_input_new).changePasswordETInputType(findViewById(R.id.show_new_password_iv))
			findViewById<ImageView>(R.id.show_confirm_password_iv) ->
				findViewById<EditText>(R.id.et_input_agagin).changePasswordETInputType(findViewById(R.id.show_confirm_password_iv))
			// The current screen is not finished here, so pressing back from the forgot-password
			// screen returns to this one.
			findViewById<TextView>(R.id.tv_forgetPassword) -> startActivity(Intent(this, UnionIDWithPasswordActivity::class.java))
			findViewById<Button>(R.id.confirm_btn) -> submitData()
			else -> {
			}
		}
	}

	private fun submitData() {
		val editOldPassword = findViewById<EditText>(R.id.et_input_old)
		val editNewPassword = findViewById<EditText>(R.id.et_input_new)
		val editRegainPassword = findViewById<EditText>(R.id.et_input_agagin)
		val oldPassword = editOldPassword.text
		// The checks stop at the first failure, in this order: old password empty, new password
		// invalid, repeat invalid, new and repeat different. Each failure shows its own message
		// and sends no request.
		if (TextUtils.isEmpty(oldPassword)) {
			SingleToast.show(this, R.string.msg_old_password_empty)
			return
		}
		val newPassword = editNewPassword.text
		if (!ValidateParam.isValidatePassword(this, newPassword.toString(), R.string.msg_new_password_empty)) {
			return
		}
		val regainNewPassword = editRegainPassword.text
		if (!ValidateParam.isValidatePassword(this, regainNewPassword.toString(), R.string.msg_new_password_again_empty)) {
			return
		}
		// TextUtils.equals compares the characters of both texts. For example, "abc1" and "abc1"
		// pass, while "abc1" and "abc2" show the mismatch message.
		if (!TextUtils.equals(newPassword, regainNewPassword)) {
			SingleToast.show(this, R.string.msg_inconsistent_password)
			return
		}
		val params = hashMapOf<String, String>()
		// The auth type is fixed to "NAME". Both the old and new passwords are sent only as
		// Utils.getMD5 digests of their text, never as the typed text itself.
		params["auth.authType"] = "NAME"
		val md5Old = Utils.getMD5(oldPassword.toString())
		params["auth.password"] = md5Old
		val md5New = Utils.getMD5(newPassword.toString())
		params["passwordNew"] = md5New
		ApiHelper.modifyUnionIDPassword(params, object : LotusCallback<Any>() {
			// No error handling is added here beyond the LotusCallback base class, so a failed
			// request leaves the screen open with the fields unchanged.
			override fun enableErrorToast(): Boolean = true

			override fun onStart(request: Request<Any, out Request<Any, Request<*, *>>>) {
				super.onStart(request)
				// The dialog opened here is closed in onFinish, which OkGo calls after either
				// success or error, so it does not stay on screen.
				showLoadingDialog(null, false, true)
			}

			override fun onSuccess(response: Response<Any>) {
				// The toast uses the application context because the activity finishes on the very
				// next line.
				SingleToast.show(YZBApplication.getApp(), R.string.msg_update_password_success)
				finish()
			}

			override fun onFinish() {
				super.onFinish()
				dismissLoadingDialog()
			}
		})
	}

	private fun bindTextWatcher() {
		val editOldPassword = findViewById<EditText>(R.id.et_input_old)
		val editNewPassword = findViewById<EditText>(R.id.et_input_new)
		val editRegainPassword = findViewById<EditText>(R.id.et_input_agagin)
		editOldPassword.addTextChangedListener(textWatcher)
		editNewPassword.addTextChangedListener(textWatcher)
		editRegainPassword.addTextChangedListener(textWatcher)
	}

}
