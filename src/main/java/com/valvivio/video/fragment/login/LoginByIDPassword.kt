/*
 * Login screen for signing in with an ID and password, which also keeps a list of recent accounts
 * in Preferences under "key_id_account_list". submitData validates the fields, builds the auth
 * parameters and saves the typed password in token. When getUserInfoSuccess runs, it uses token to
 * update or add that user's entry and writes the whole list back. The arrow button opens that
 * list, and picking an account fills both fields.
 */
package com.valvivio.video.fragment.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.ccvideo.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.activity_new.BaseLoginActivity
import com.valvivio.video.bean.IDAccount
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.extension.changePasswordETInputType
import com.valvivio.video.view.popwindow.PopWindowUtils
import kotlinx.android.synthetic.main.fragment_layout_login_by_id.*

class LoginByIDPassword : BaseLoginFragment(), View.OnClickListener {

    // Stays null until submitData runs; while null, getUserInfoSuccess only refreshes an existing
    // entry's logoUrl and never adds a new one.
    private var token: String? = null

    // One watcher is shared by both fields, so either field changing re-checks both; ID "abc" with
    // an empty password keeps the button disabled.
    private val textWatcher by lazy {
        object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                val enable = !et_id.text.isNullOrEmpty() && !et_password.text.isNullOrEmpty()
                btn_login.isEnabled = enable
            }
        }
    }

    /**
     * 最近登录账号列表
     */
    private val lastAccountList: ArrayList<IDAccount> by lazy {
        // The "[]" default makes a missing key parse to an empty list; getUserInfoSuccess changes
        // this same instance and saves it back.
        val lastAccountList = Preferences.getInstance().getString("key_id_account_list", "[]")
        Gson().fromJson<ArrayList<IDAccount>>(lastAccountList, object : TypeToken<ArrayList<IDAccount>>() {}.type)
    }

    override fun getLoginBtn(): View = btn_login

    override val layoutInt: Int
        get() = R.layout.fragment_layout_login_by_id

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListener()
        // INVISIBLE rather than GONE, so the arrow's space in the layout is kept.
        if (lastAccountList.isNullOrEmpty()) {
            iv_union_account_arrow.visibility = View.INVISIBLE
        }
    }

    private fun bindListener() {
        iv_union_account_arrow.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        iv_change_input_type.setOnClickListener(this)
        et_id.addTextChangedListener(textWatcher)
        et_password.addTextChangedListener(textWatcher)
        // Starts disabled because the watcher only reacts to later text changes.
        btn_login.isEnabled = false
        tv_forgetPassword.setOnClickListener(this)
        tv_register.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v) {
            iv_union_account_arrow -> {
                showUnionAccountList()
            }
            iv_change_input_type -> {
                et_password.changePasswordETInputType(iv_change_input_type)
            }
            btn_login -> {
                // Only an explicit false blocks the login; if the activity is not a
                // BaseLoginActivity, the safe call gives null and submitData still runs.
                if ((activity as? BaseLoginActivity)?.loginEnable() == false) return
                submitData()
            }
            tv_forgetPassword -> {
                (activity as? BaseLoginActivity)?.onForgetPassword()
            }
            tv_register -> {
                (activity as? BaseLoginActivity)?.onRegister()
            }
        }

    }

    private fun showUnionAccountList() {
        PopWindowUtils.showLoginAccountList(rl_id_container, lastAccountList, object : PopWindowUtils.OnDataCallback {
            override fun onDataCallback(account: IDAccount) {
                et_id.setText(account.name)
                // The saved token came from Utils.convertMD5 of the typed password, and it goes
                // through Utils.encryptMD5 before it fills the field.
                et_password.setText(Utils.encryptMD5(account.token))
            }
        })
    }

    private fun submitData() {
        val context = et_id.context
        val id = et_id.text
        if (TextUtils.isEmpty(id)) {
            SingleToast.show(context, R.string.hint_id_can_not_be_null)
            return
        }

        val password = et_password.text
        if (TextUtils.isEmpty(password)) {
            SingleToast.show(context, R.string.msg_password_empty)
            return
        }
        val params = mutableMapOf<String, String>()
        val passwordString = password.toString()
        val idString = id.toString()
        // The ID is sent under "auth.token" and the MD5 of the password under "auth.password".
        params["auth.authType"] = "NAME"
        params["auth.password"] = Utils.getMD5(passwordString)
        params["auth.token"] = idString
        // The plain password is kept so that getUserInfoSuccess can store it for this account
        // after login.
        token = passwordString
        appendDataAndSubmit(params)
    }

    override fun getUserInfoSuccess(userFullEntity: UserFullEntity) {
        var exist = false//是否已经存在登录列表
        // Entries are matched by user name, and break stops at the first match, so any later
        // duplicates are left unchanged.
        for ((index, account) in lastAccountList.withIndex()) {
            if (account.name == userFullEntity.user.name) {
                account.logoUrl = userFullEntity.logoUrl
                token?.let { lastAccountList[index] = IDAccount(userFullEntity.user.name, Utils.convertMD5(it), userFullEntity.logoUrl) }
                exist = true
                break
            }
        }
        // A new entry is added only for a user not yet in the list and only when a password was
        // captured.
        if (token != null && !exist) {
            lastAccountList.add(IDAccount(userFullEntity.user.name, Utils.convertMD5(token!!), userFullEntity.logoUrl))
        }
        // The whole list is serialized and overwrites the stored value each time.
        Preferences.getInstance().putString("key_id_account_list", GsonUtil.toJson(lastAccountList))
    }

    companion object {
        @JvmStatic
        fun getInstance(): LoginByIDPassword {
            return LoginByIDPassword()
        }
    }

}
