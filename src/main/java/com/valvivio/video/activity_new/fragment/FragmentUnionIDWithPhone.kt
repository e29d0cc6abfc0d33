/*
 * Lets a user whose phone number arrives as a fragment argument request an SMS code, verify it and
 * set a new password in one form. sendVerifyCode runs first and stores the returned sms_id in
 * mSmsId. On submit, verifySms sends that id with the trimmed code, and on success calls
 * submitData, which posts the hashed new password with the phone number. Both verifySms and
 * submitData check the two password fields again, and a successful reset sends the user to
 * SettingActivity. All views are looked up by id through requireView(), so every handler must run
 * while the fragment's view exists.
 */
package com.valvivio.video.activity_new.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.callback.RetInfoCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.activity.SettingActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.phone.SendCodeEntity
import com.valvivio.video.bean.phone.VerifyCodeEntity
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.ValidateParam
import com.valvivio.video.utils.extension.changePasswordETInputType
import com.valvivio.video.view.TimeButton
import java.net.URLDecoder
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import kotlin.properties.Delegates

class FragmentUnionIDWithPhone : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Argument key for the phone number; getFragment writes it and onViewCreated reads it
         * back.
         */
        const val BIND_PHONE_NUMBER = "bind_phone_number"

        @JvmStatic
        fun getFragment(phoneNumber: String): Fragment {
            val fragment = FragmentUnionIDWithPhone()
            val bundle = Bundle().apply {
                putString(BIND_PHONE_NUMBER, phoneNumber)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Id returned by the send-code request and sent back with the verify request; it stays 0 until
     * a send succeeds.
     */
    private var mSmsId = 0

    /**
     * One watcher shared by all three inputs: after any of them changes, submit is enabled only
     * while the code, password and repeated-password fields are all non-empty.
     */
    private val textWatcher by lazy {
        object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                requireView().findViewById<Button>(R.id.submit_btn).isEnabled =
                    !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.verification_et).text)
                            && !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.password_et).text)
                            && !TextUtils.isEmpty(
                        requireView().findViewById<EditText>(R.id.et_input_agagin).text
                    )
            }

        }
    }


    /**
     * Set in onViewCreated; reading it earlier throws, because of the notNull delegate.
     */
    private var mPhoneNumber: String by Delegates.notNull()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_layout_union_id_with_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPhoneNumber = arguments?.getString(BIND_PHONE_NUMBER).toString()
        requireView().findViewById<TextView>(R.id.tv_phone).text = mPhoneNumber
        requireView().findViewById<TimeButton>(R.id.new_time_btn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.show_password_iv).setOnClickListener(this@FragmentUnionIDWithPhone)
        requireView().findViewById<ImageView>(R.id.show_confirm_password_iv).setOnClickListener(this@FragmentUnionIDWithPhone)
        requireView().findViewById<Button>(R.id.submit_btn).setOnClickListener(this@FragmentUnionIDWithPhone)
        requireView().findViewById<EditText>(R.id.verification_et).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.password_et).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.et_input_agagin).addTextChangedListener(textWatcher)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality against each view found by id; clicks from any
        // other view fall through with no action.
        when (v) {
            requireView().findViewById<TimeButton>(R.id.new_time_btn) -> sendVerifyCode()
            requireView().findViewById<ImageView>(R.id.show_password_iv) -> requireView().findViewById<EditText>(R.id.password_et).changePasswordETInputType(
                requireView().findViewById(R.id.show_password_iv)
            )
            requireView().findViewById<ImageView>(R.id.show_confirm_password_iv) -> requireView().findViewById<EditText>(R.id.et_input_agagin).changePasswordETInputType(
                requireView().findViewById(R.id.show_confirm_password_iv)
            )
            requireView().findViewById<Button>(R.id.submit_btn) -> verifySms()
        }
    }


    /**
     * 发送短信验证码
     */
    private fun sendVerifyCode() {
        // The request is signed with an MD5 of the app key, a fixed key string, a fresh random
        // number and the phone, so each send carries a different random and sign. If MD5 is
        // unavailable, the exception is only printed and sign stays null.
        val params = HttpParams()
        val random = Math.random()
        var sign: String? = null
        val phone = mPhoneNumber
        try {
            sign = Utils.getMD5("valvivio" + "YOUR_APP_SECRET" + random + phone)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        params.put("phone", phone)
        params.put("appkey", "valvivio")
        params.put("random", "$random")
        params.put("sign", sign)
        params.put("type", "1")
        OkGo.get<SendCodeEntity>(
            ApiConstant.getSmsSend()
        )
            .tag(this)
            .params(params)
            .execute(false, object : RetInfoCallback<SendCodeEntity>() {
                override fun onSuccess(response: Response<SendCodeEntity>) {
                    val body = response.body()
                    // The response arrives asynchronously and the fragment may already be removed;
                    // the button timer, mSmsId and the toast are touched only while it is added.
                    if (isAdded) {
                        requireView().findViewById<TimeButton>(R.id.new_time_btn).startTime()
                        mSmsId = body.sms_id
                        // Masks the middle of the number, e.g. 13812345678 becomes 138****5678;
                        // this needs a number of at least 7 characters.
                        SingleToast.show(
                            YZBApplication.getApp(),resources.getString(R.string.verify_code_send).toString() +
                                    mPhoneNumber.substring(0, 3) + "****" +
                                    mPhoneNumber.substring(7)
                        )
                    }
                }


                override fun onErrorInfo(retval: String?, reterr: String?) {
                    super.onErrorInfo(retval, reterr)
                    // A non-empty reterr is URL-decoded and shown as is. Only when it is empty do
                    // the two known retval codes get their own messages, and any other code shows
                    // nothing.
                    if (!TextUtils.isEmpty(reterr)) {
                        SingleToast.show(YZBApplication.getApp(), URLDecoder.decode(reterr, "UTF-8"))
                    } else if (retval == "E_SMS_INTERVAL") {
                        SingleToast.show(
                            YZBApplication.getApp(), R.string.msg_get_sms_duration_too_short
                        )
                    } else if (retval == "E_SMS_SERVICE") {
                        SingleToast.show(YZBApplication.getApp(), R.string.msg_server_exception_retry)
                    }
                }
            })
    }


    /**
     * 验证短信验证码
     */
    private fun verifySms() {
        val context = requireView().findViewById<EditText>(R.id.password_et).context
        var password =
            requireView().findViewById<EditText>(R.id.password_et).text

        var reInputPassword =
            requireView().findViewById<EditText>(R.id.et_input_agagin).text
        // Uses the non-short-circuit or, so both fields are validated even when the first one
        // fails.
        if (!ValidateParam.isValidatePassword(context, password.toString(), R.string.msg_new_password_empty) or
                !ValidateParam.isValidatePassword(
                    context, reInputPassword.toString(), R.string.msg_new_password_again_empty
                )) {
            return
        } else {
            // Both passwords must match before anything is sent; otherwise only the mismatch toast
            // is shown.
            if (TextUtils.equals(password, reInputPassword)) {
                val params = HttpParams()
                params.put("sms_id", "" + mSmsId)
                //去掉短信验证码首尾的空白字符
                var value = requireView().findViewById<EditText>(R.id.verification_et).text.toString()
                // Trims characters at or below space from both ends: st skips leading ones, then
                // len walks back over trailing ones. For "  12 34 ", st ends at 2 and len at 6,
                // giving "12 34". An empty or all-blank input gives an empty code.
                var len = value.length - 1
                var st = 0
                var startFound = false

                while (st <= len) {
                    val c = if (!startFound) (value[st]) else (value[len])
                    if (!startFound) {
                        if (c <= ' ') {
                            st++
                        } else {
                            startFound = true
                        }
                    } else {
                        if (c <= ' ') {
                            len--
                        } else {
                            break
                        }
                    }
                }
                params.put("sms_code", value.subSequence(st, len + 1).toString())
                params.put("authtype", "phone")
                OkGo.get<VerifyCodeEntity>(ApiConstant.getSmsVerify())
                    .tag(this)
                    .params(params)
                    .execute(object : RetInfoCallback<VerifyCodeEntity>() {
                        override fun onSuccess(response: Response<VerifyCodeEntity>) {
                            // Only a successful verification triggers the reset, and only if the
                            // fragment still has its view, since submitData reads the fields
                            // through requireView().
                            if (view != null) submitData()
                        }

                        override fun onError(response: Response<VerifyCodeEntity>) {
                            super.onError(response)
                            SingleToast.show(YZBApplication.getApp(), R.string.msg_verify_failed)
                        }

                        override fun onErrorInfo(retval: String, reterr: String) {
                            super.onErrorInfo(retval, reterr)
                            // An auth-merge conflict gets its own message. Any other error shows
                            // the decoded server text, and a decoding failure is swallowed, so no
                            // toast appears.
                            if ("E_AUTH_MERGE_CONFLICTS" == retval) {
                                SingleToast.show(
                                    YZBApplication.getApp(), R.string.msg_error_auth_conflicts
                                )
                            } else {
                                try {
                                    SingleToast.show(
                                        YZBApplication.getApp(), URLDecoder.decode(reterr, "UTF-8")
                                    )
                                } catch (e: Exception) {

                                }
                            }
                        }
                    })

            } else {
                SingleToast.show(context, R.string.msg_inconsistent_password)
            }
        }

    }


    /**
     * 提交数据
     */
    private fun submitData() {
        //发送重置密码请求
        val context = requireView().findViewById<EditText>(R.id.password_et).context
        var password =
            requireView().findViewById<EditText>(R.id.password_et).text
        var reInputPassword =
            requireView().findViewById<EditText>(R.id.et_input_agagin).text
        // Reads and checks the fields again rather than reusing the values from verifySms, so the
        // checks run on the text as it is when verification succeeds.
        if (!ValidateParam.isValidatePassword(context, password.toString(), R.string.msg_new_password_empty) or
                !ValidateParam.isValidatePassword(
                    context, reInputPassword.toString(), R.string.msg_new_password_again_empty
                )) {
            return
        } else {
            if (TextUtils.equals(password, reInputPassword)) {
                val params = HashMap<String, String>()
                params["auth.authType"] = "NAME"
                params["auth.nameAuthType"] = "PASSWORD"
                // Only the MD5 hash of the new password is sent, together with the phone number
                // and the fixed auth type values.
                params["passwordNew"] = Utils.getMD5(password.toString())
                params["phone"] = mPhoneNumber


                ApiHelper.resetUnionAccountIDPassword(params,object : LotusCallback<Any>() {
                    // Returns true from enableErrorToast; this callback defines no error handler
                    // of its own.
                    override fun enableErrorToast(): Boolean {
                        return true
                    }

                    override fun onSuccess(response: Response<Any>) {
                        SingleToast.show(YZBApplication.getApp(), R.string.msg_reset_password_success)
                        // activity is null once the fragment is detached, so navigation is skipped
                        // then, while the success toast is still shown.
                        if (activity != null) {
                            val intent = Intent(activity, SettingActivity::class.java)
                            // NEW_TASK combined with CLEAR_TOP brings SettingActivity forward and
                            // removes activities above it in its task.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        }
                    }
                })

            } else {
                SingleToast.show(context, R.string.msg_inconsistent_password)
            }
        }

    }


}
