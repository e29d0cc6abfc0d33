/*
 * Lets the user set an account password, either as a first-time prompt or when opened from
 * settings. initViews reads the IS_FROM_SETTING extra to choose which header controls are shown. A
 * single TextWatcher enables the confirm button only while both fields hold non-blank text.
 * Confirm runs checkPassWord, which validates the input and then calls setPassword to post the md5
 * digest; a non-null response closes the page and stores a preference flag. Two eye icons each
 * toggle masking on their own field, tracked by two booleans.
 */
package com.valvivio.video.activity_new.activity.password

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.legacy.widget.Space

import com.brivatix.common.util.StringUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.RetInfoCallback
import com.lzy.okgo.model.Response
import com.qzlemontea.R
import com.valvivio.video.activity_new.base.BaseInjectActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.chat_new.base.BaseEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.utils.SingleToast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseSetPasswordActivity : BaseInjectActivity(), View.OnClickListener {

    /**
     * Each of these properties calls findViewById on every access instead of caching, so a
     * property is null before the layout is set or when its id is absent; every use therefore goes
     * through ?.
     */
    val confirm_btn: Button? get() = findViewById(R.id.confirm_btn)
    val v_status_space: Space? get() = findViewById(com.ccvideo.R.id.v_status_space)
    val iv_common_back: AppCompatImageView? get() = findViewById(R.id.iv_common_back)
    val tv_title_fun: AppCompatTextView? get() = findViewById(R.id.tv_title_fun)//右上角顶部回退
    val show_confirm_password_iv: ImageView? get() = findViewById(R.id.show_confirm_password_iv)
    val show_password_iv: ImageView? get() = findViewById(R.id.show_password_iv)
    val first_set_psd_tv: TextView? get() = findViewById(com.ccvideo.R.id.first_set_psd_tv)
    val tv_common_title: AppCompatTextView? get() = findViewById(R.id.tv_common_title)
    val et_input_agagin: EditText? get() = findViewById(R.id.et_input_agagin)
    val et_input: EditText? get() = findViewById(R.id.et_input)


    companion object {
        private var TAG: String = BaseSetPasswordActivity::class.java.simpleName
        const val IS_FROM_SETTING = "IS_FROM_SETTING"
    }

    /**
     * These track whether each field currently shows plain text. onClick flips them together with
     * the icon and transformation method, and because they start false the first tap switches a
     * field to visible.
     */
    private var mIsPassWordShow = false
    private var mIsAgainPassWordShow = false
    override fun getLayoutRes(): Int = com.ccvideo.R.layout.activity_setting_password

    override fun loadData() {

    }

    /**
     * Set once in initViews from the intent and not read anywhere else in this class.
     */
    private var mIsFromManage = false
    override fun initViews() {
        confirm_btn?.setOnClickListener(this)
        tv_title_fun?.setOnClickListener(this)
        iv_common_back?.setOnClickListener(this)
        show_password_iv?.setOnClickListener(this)
        show_confirm_password_iv?.setOnClickListener(this)
        setStatusHeight(v_status_space)
        registerEventBus()
        tv_common_title?.setText(com.ccvideo.R.string.msg_login_set_password)

        tv_title_fun?.setText(com.ccvideo.R.string.splash_next_step)

        // A missing extra defaults to false, which gives the first-time layout: a skip action and
        // explanatory text instead of the title and back arrow.
        mIsFromManage = intent.getBooleanExtra(IS_FROM_SETTING, false)
        if (mIsFromManage) {
            tv_title_fun?.visibility = View.GONE
            tv_common_title?.visibility = View.VISIBLE
            iv_common_back?.visibility = View.VISIBLE
            first_set_psd_tv?.visibility = View.GONE
        } else {
            tv_title_fun?.visibility = View.VISIBLE
            tv_common_title?.visibility = View.GONE
            iv_common_back?.visibility = View.GONE
            first_set_psd_tv?.visibility = View.VISIBLE
        }

        // One watcher instance serves both fields and ignores which field changed, so every edit
        // re-checks both.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // For example, "abc" in the first field and "   " in the second leave the button
                // disabled, because the second field trims to empty.
                confirm_btn?.isEnabled = isNotEmpty()
            }
        }
        et_input?.addTextChangedListener(textWatcher)
        et_input_agagin?.addTextChangedListener(textWatcher)
    }

    private fun isNotEmpty(): Boolean {
        // trim { it <= ' ' } drops leading and trailing spaces and control characters, so
        // whitespace-only input counts as empty.
        return !TextUtils.isEmpty(et_input?.text.toString().trim { it <= ' ' }) &&
                !TextUtils.isEmpty(et_input_agagin?.text.toString().trim { it <= ' ' })
    }


    private fun setPassword(password: String) {
        // The request is tagged with this activity, which lets OkGo cancel it by that tag.
        val url = ApiConstant.getInitPassword()
        val request = OkGo.post<BaseEntity>(url).tag(this)
                .params("password", password)
        request.execute(object : RetInfoCallback<BaseEntity>() {

            override fun onSuccess(response: Response<BaseEntity>) {
                val result = response.body()
                Log.i("pwdtrace555444", "result = $result")
                // Any non-null body is treated as success. The close and the flag are skipped if
                // the activity is already finishing.
                if (result != null) {
                    if (!isFinishing) {
                        finish()
                        Preferences.getInstance(applicationContext).putBoolean("user_set_password", true)
                    }
                }
            }

            override fun onLotusError(code: Int, msg: String?) {
                super.onLotusError(code, msg)
                Log.i("pwdtrace555444", "onLotusError($code, $msg)")
                SingleToast.show(this@BaseSetPasswordActivity, msg)
            }

            override fun onError(response: Response<BaseEntity>) {
                super.onError(response)
                Log.i("pwdtrace555444", "onError($response)")
                if (!isFinishing) {
                    // This uses the application context, so the toast does not depend on this
                    // activity's window.
                    SingleToast.show(YZBApplication.getApp(), com.ccvideo.R.string.msg_network_bad_check_retry)
                }
            }

            override fun onErrorInfo(retval: String, reterr: String) {
                super.onErrorInfo(retval, reterr)
                Log.i("pwdtrace555444", "onErrorInfo($retval, $reterr)")
                if (!isFinishing) {
                    SingleToast.show(this@BaseSetPasswordActivity, reterr)
                }
            }
        })
    }


    /*修改或者设置密码*/
    private fun checkPassWord() {
        // Both values are trimmed the same way as in isNotEmpty, so surrounding spaces never reach
        // validation or the server.
        val password = et_input?.text.toString().trim { it <= ' ' }
        val passwordAgain = et_input_agagin?.text.toString().trim { it <= ' ' }

        // The checks run in order: match, then StringUtils.checkPassword, then a minimum length of
        // 6, and the first failure shows its toast and stops. For example, "abc123" against
        // "abc124" stops here with the mismatch message.
        if (passwordAgain != password) {
            SingleToast.show(applicationContext, com.ccvideo.R.string.msg_inconsistent_password)
            return
        }

        if (!StringUtils.checkPassword(password)) {
            SingleToast.show(applicationContext, com.ccvideo.R.string.msg_password_invalid)
            return
        }

        // At this point passwordAgain equals password, so both length tests give the same result.
        // For example, a five-character password that passes checkPassword is still rejected here.
        if (password.length < 6 || passwordAgain.length < 6) {
            SingleToast.show(applicationContext, com.ccvideo.R.string.msg_password_invalid)

        } else {
            // Only the digest returned by StringUtils.md5 is posted; the typed text is not sent.
            setPassword(StringUtils.md5(password))

        }
    }

    override fun onClick(v: View?) {
        // The skip action closes the page and stores false under user_show_set_password, as the
        // hardware back key does in onKeyDown. The top back arrow only finishes and leaves that
        // preference untouched.
        if (v == tv_title_fun) {
            finish()
            Preferences.getInstance(applicationContext).putBoolean("user_show_set_password", false)
        } else if (v == confirm_btn) {
            checkPassWord()
        } else if (v == iv_common_back) {
            finish()
        } else if (v == show_password_iv) {/*是否显示第一个密码*/
            if (!mIsPassWordShow) {
                show_password_iv?.setImageResource(com.ccvideo.R.drawable.icon_show_psd)
                mIsPassWordShow = true
                //设置EditText文本为可见的
                et_input?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // After the transformation method is swapped, setSelection puts the cursor back
                // after the last character.
                et_input?.setSelection(et_input?.text.toString().length)
            } else {
                show_password_iv?.setImageResource(com.ccvideo.R.drawable.icon_close_psd)
                mIsPassWordShow = false
                //设置EditText文本为密码形式
                et_input?.transformationMethod = PasswordTransformationMethod.getInstance()
                et_input?.setSelection(et_input?.text.toString().length)
            }
        } else if (v == show_confirm_password_iv) {/*是否显示第二个密码*/
            if (!mIsAgainPassWordShow) {
                show_confirm_password_iv?.setImageResource(com.ccvideo.R.drawable.icon_show_psd)
                mIsAgainPassWordShow = true
                //设置EditText文本为可见的
                et_input_agagin?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                et_input_agagin?.setSelection(et_input_agagin?.text.toString().length)
            } else {
                show_confirm_password_iv?.setImageResource(com.ccvideo.R.drawable.icon_close_psd)
                mIsAgainPassWordShow = false
                //设置EditText文本为密码形式
                et_input_agagin?.transformationMethod = PasswordTransformationMethod.getInstance()
                et_input_agagin?.setSelection(et_input_agagin?.text.toString().length)
            }
        }
    }

    /* 拦截返回键：不再提示设置密码并关闭页面 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the ACTION_DOWN of the back key is consumed; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            Preferences.getInstance(applicationContext).putBoolean("user_show_set_password", false)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /* 消息总线事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(msg: EventBusMessage?) {
        // Events arrive on the main thread through the bus registered in initViews; null messages
        // and any that arrive while the activity is finishing are dropped.
        if (isFinishing || msg == null) {
            return
        }
        when (msg.what) {
        }
    }

}
