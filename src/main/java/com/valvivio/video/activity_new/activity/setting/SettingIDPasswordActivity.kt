/*
 * Lets the user set a login password by typing it twice, then sends it to the server and refreshes
 * the account. On confirm, submitData checks both fields and sends the result of Utils.getMD5 on
 * the text through ApiHelper.setUnionAccountIDPassword. On success, getUserInfo fetches the full
 * user record for name and hands it on, then cacheAccountList stores the account in a JSON list in
 * Preferences. When started from login, the screen registers on EventBus and closes on a
 * LoginEvent. Its title button skips the password step by calling getUserInfo with a null token.
 */
package com.valvivio.video.activity_new.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.ccvideo.R
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.IDAccount
import com.valvivio.video.bean.user.User
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.event.LoginEvent
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.UserUtil
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.ValidateParam
import com.valvivio.video.utils.extension.changePasswordETInputType
import kotlinx.android.synthetic.main.activity_setting_id_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * desc   :  设置、修改登录密码
 */

class SettingIDPasswordActivity : BaseActivity(), View.OnClickListener {

    /**
     * Unregistering only under intentFromLogin matches the conditional register in onCreate, so
     * the two calls stay paired.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (intentFromLogin) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Both fields share this watcher. Confirm is enabled only while both fields are non-empty, so
     * "abc" and "" keeps it disabled. It is built lazily, on its first read in bindListener.
     */
    private val textWatcher by lazy {
        object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                findViewById<Button>(R.id.confirm_btn).isEnabled =
                    et_input.text.isNotEmpty() && et_input_again.text.isNotEmpty()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting_id_password)

        setWhiteBarColor()
        setFullLightStatusBar()

        tv_common_title.setText(R.string.msg_login_set_password)

        bindListener()

        // Coming from login, the back arrow is hidden, so the screen is left through the next-step
        // button, a successful confirm or a LoginEvent.
        if (intentFromLogin) {
            EventBus.getDefault().register(this)
            iv_common_back.visibility = View.INVISIBLE
            tv_title_fun.visibility = View.VISIBLE
            tv_title_fun.setText(R.string.splash_next_step)
        }
    }

    private fun bindListener() {

        iv_common_back.setOnClickListener(this)

        show_confirm_password_iv.setOnClickListener(this)

        show_confirm_password_iv_again.setOnClickListener(this)

        confirm_btn.setOnClickListener(this)

        tv_title_fun.setOnClickListener(this)

        et_input.addTextChangedListener(textWatcher)
        et_input_again.addTextChangedListener(textWatcher)

    }

    /**
     * Defaults to false when the extra is absent, so any other launcher gets the plain
     * set-password flow.
     */
    private val intentFromLogin by lazy {
        //是否来自登录界面
        intent.getBooleanExtra(INTENT_FROM_LOGIN_ACTIVITY, false)
    }

    /**
     * This is null unless the extra was supplied, as startIntentFromLoginActivity does, and it is
     * passed to userinfoFull as is.
     */
    private val name by lazy {
        intent.getStringExtra(KEY_USER_NAME)
    }

    /**
     * Loaded once per activity from "key_id_account_list" with "[]" as the default. It falls back
     * to an empty list if parsing returns null. cacheAccountList changes this list and writes it
     * back.
     */
    private val lastAccountList by lazy {
        GsonUtil.fromJson<ArrayList<IDAccount>>(Preferences.getInstance().getString("key_id_account_list", "[]"),
            object : TypeToken<ArrayList<IDAccount>>() {}.type) ?: ArrayList()
    }

    /**
     * This handler is only reachable when intentFromLogin registered the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventMessage(message: LoginEvent) {
        finish()
    }



    private fun submitData() {

        val password = et_input.text
        val idPassword = et_input_again.text

        // Either field failing ValidateParam ends the submit without sending a request.
        if (!ValidateParam.isValidatePassword(this, password.toString())
            || !ValidateParam.isValidatePassword(this, idPassword.toString())
        ) {
            return
        }

        // TextUtils.equals compares the two Editables character by character, so equal text
        // matches even though the objects differ.
        if (!TextUtils.equals(password, idPassword)) {
            SingleToast.show(this, R.string.msg_inconsistent_password)
            return
        }


        val params = LinkedHashMap<String, String>()

        params["auth.authType"] = "NAME"

        // The plain password text, it, is captured here. The server receives the getMD5 result,
        // while the plain text goes on to getUserInfo as token.
        password.toString().also {
            params["passwordNew"] = Utils.getMD5(it)
            ApiHelper.setUnionAccountIDPassword(
                params,
                object : LotusCallback<Any>() {
                    override fun onStart(request: Request<Any, out Request<Any, Request<*, *>>>?) {
                        super.onStart(request)
                        // On the error paths this dialog is dismissed here. On success it stays
                        // open until getUserInfo's onFinish.
                        showLoadingDialog(R.string.loading_data, false, true)
                    }

                    override fun onSuccess(response: Response<Any>) {
                        getUserInfo(it)
                    }

                    override fun onError(response: Response<Any>?) {
                        super.onError(response)
                        dismissLoadingDialog()
                    }

                    override fun onLotusError(code: Int, message: String?) {
                        super.onLotusError(code, message)
                        dismissLoadingDialog()
                    }

                    override fun enableErrorToast(): Boolean = true

                })
        }

    }

    private fun getUserInfo(token: String?) {
        ApiHelper.userinfoFull(this@SettingIDPasswordActivity, name, object :
            LotusCallback<UserFullEntity>() {
            override fun onStart(request: Request<UserFullEntity, out Request<Any, Request<*, *>>>) {
                super.onStart(request)
                // Only the skip path, with an empty token, opens a dialog here, because the submit
                // path already shows one.
                if (TextUtils.isEmpty(token)) {
                    showLoadingDialog(R.string.loading_data, false, true)
                }
            }

            override fun onSuccess(response: Response<UserFullEntity>?) {
                if (response != null) {
                    val body = response.body()
                    if (body != null) {

                        // From login, UserUtil.handleAfterLogin receives the user with
                        // "LoginByPhone". Otherwise the application user is replaced, a toast is
                        // shown and the screen closes.
                        if (intentFromLogin) {
                            UserUtil.handleAfterLogin(body.user, "LoginByPhone")
                        } else {
                            YZBApplication.setUser(body.user)
                            SingleToast.show(mActivity, R.string.operate_success)
                            finish()
                        }

                        // This runs in both branches. The finish call above does not stop the rest
                        // of this method.
                        cacheAccountList(body.user, token) //我们认为，设置了密码的用户才是我们的有效缓存用户
                    }
                }
            }

            override fun enableErrorToast(): Boolean = true

            // Runs after every outcome, so the loading dialog is closed whichever callback fired.
            override fun onFinish() {
                super.onFinish()
                dismissLoadingDialog()
            }

        })
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_common_back -> finish()

            show_confirm_password_iv -> et_input.changePasswordETInputType(
                show_confirm_password_iv
            )
            show_confirm_password_iv_again -> et_input_again.changePasswordETInputType(
                show_confirm_password_iv_again
            )

            confirm_btn -> {
                submitData()

            }

            // With a null token, cacheAccountList returns early, so skipping saves no account.
            tv_title_fun -> {
                getUserInfo(null)
            }
        }
    }

    /**
     * An existing entry with the same name only gets its logoUrl refreshed; otherwise a new
     * IDAccount is appended. For example, with a list holding A, user A leaves the size at 1,
     * while user B makes it 2. The whole list is then saved again.
     */
    private fun cacheAccountList(usr: User, token: String?) {
        if (TextUtils.isEmpty(token)) {
            return
        }

        var isExist = false
        if (lastAccountList.isNotEmpty()) {
            for (account in lastAccountList) {
                if (TextUtils.equals(account.name, usr.name)) {
                    account.logoUrl = usr.logourl
                    isExist = true
                    break
                }
            }
        }

        if (!isExist) {
            // The isEmpty check above returns for a null token, so the !! cannot throw here.
            lastAccountList.add(IDAccount(usr.name, Utils.convertMD5(token!!), usr.logourl))
        }

        Preferences.getInstance()
            .putString("key_id_account_list", GsonUtil.toJson(lastAccountList))
    }

    companion object {
        const val INTENT_FROM_LOGIN_ACTIVITY = "intent_from_login_activity"
        const val KEY_USER_NAME = "key_user_name"

        /**
         * Sets the from-login flag to true and supplies the user name, which onCreate and
         * getUserInfo depend on.
         */
        @JvmStatic
        fun startIntentFromLoginActivity(context: Context, name: String) {
            context.startActivity(
                Intent(
                    context,
                    SettingIDPasswordActivity::class.java
                ).putExtra(INTENT_FROM_LOGIN_ACTIVITY, true).putExtra(
                    KEY_USER_NAME, name
                )
            )
        }
    }
}
