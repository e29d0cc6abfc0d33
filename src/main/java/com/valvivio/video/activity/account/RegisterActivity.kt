/*
 * Drives a phone-number sign-up and password-reset screen in three stages: request an SMS code,
 * verify the typed code, then check the chosen password and either call the reset API or pass the
 * registration data to the next screen. The intent action selects reset mode. Reset mode flips
 * which server "registered" answer lets the flow go on, and it changes the SMS type sent with each
 * request. The send step stores mSmsId, which the verify step needs, and the login button gets its
 * click listener only after verification succeeds, so the stages must run in that order. Text
 * watchers on the phone, code and password fields keep the login button's selected state matching
 * whether all three are filled.
 */
package com.valvivio.video.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ccvideo.R
import com.valvivio.video.abstract_impl.AbstractTextWatcher
import com.valvivio.video.activity.TextActivity
import com.valvivio.video.activity.UserInfoFirstActivity
import com.valvivio.video.activity.list.CountryCodeListActivity
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.user.InviteCodeEntity
import com.valvivio.video.dialog.ElovePrivateProtocalDialog
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.JsonParserUtil
import com.valvivio.video.net.MyRequestCallBack
import com.valvivio.video.net.RequestUtil
import com.valvivio.video.utils.Logger
import com.valvivio.video.utils.NetworkUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.StatisticsUtil
import com.valvivio.video.utils.Utils
import com.valvivio.video.utils.ValidateParam
import com.valvivio.video.view.TimeButton

/**
 * Handles clicks for each view that initView registers it on, dispatching by view id in onClick.
 */
class RegisterActivity : BaseActivity(), View.OnClickListener {

    private val TAG = RegisterActivity::class.java.simpleName
    /**
     * Used both to read the starting phone number in onCreate and to write the current one back
     * into the activity's intent in onStop, so later reads of that intent see the number as last
     * typed.
     */
    private val EXTRA_KEY_PHONE_NUMBER = "extra_key_phone_number"

    /**
     * onClick clears the phone field only when the icon carries this tag. The phone watcher sets
     * the tag when it shows the clear drawable.
     */
    private val EDIT_CLEAR_TAG = 1100 //edittext的标签1100：清除手机号
    private val EDIT_VERIFY_PASS_TAG = 1200
    private val STEP_GET_VERIFICATION_CODE = 1//获取验证码
    private val STEP_COMMIT_USER_INFO = 2//提交完善用户信息

    private val KEY_PHONE = "phone"
    private val KEY_COUNTRY = "country"

    private var mAuthType: String? = null
    private var mSnsUserBundle: Bundle? = null
    /**
     * 1 in reset-password mode and 0 otherwise; sent with every smsSend request.
     */
    private var mSmsType = 0
    private var mPhoneNumber: String? = null
    private var mSmsCode: String? = null
    /**
     * Filled from the "sms_id" field of the send response; verifySmsCode refuses to run while it
     * is empty.
     */
    private var mSmsId: String? = null

    private var mIsResetPasswordMode: Boolean = false

    private var mLoginBtn: Button? = null
    private var mRegisterBtn: TimeButton? = null
    private var mPhoneNumberEt: EditText? = null
    private var mSetPasswordEt: EditText? = null
    private var mVerificationCodeEt: EditText? = null
    private var mPhoneVerifyIv: ImageView? = null
    private var mSetPassword: ImageView? = null
    private var mPrivateNotice: TextView? = null

    private var mSelectCountryNameTv: TextView? = null
    private var mSelectCountryCodeTv: TextView? = null
    private var mIsPassWordVisible: Boolean = false

    private var mRegisterTv: TextView? = null

    private var mStep = STEP_GET_VERIFICATION_CODE
    private var mIsForgetTag = false

    /**
     * Holds the server's verdict from the last invite check. Registration with a non-empty invite
     * field is blocked until this is true.
     */
    private var mIsCheckInvite = false

    /**
     * Several send responses can call initInputVerificationCode, so this flag makes sure the code
     * watcher is attached only once.
     */
    private var mIsCodeWatcherAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register)
        initBottomTips(findViewById<TextView>(R.id.login_bottom_tips_tv))
        initView()
        val intent = intent
        // When absent, the auth type falls back to "phone" just below. Any other value switches to
        // the bind-phone layout, and verificationPassWord then skips registration.
        mAuthType = intent.getStringExtra("extra_key_account_typE")

        mPhoneNumber = intent.getStringExtra(EXTRA_KEY_PHONE_NUMBER)

        if (TextUtils.isEmpty(mAuthType)) {
            mAuthType = "phone"
        }

        //设置手机号
        if (TextUtils.isEmpty(mPhoneNumber)) {
            mPhoneNumber = ""
        } else {
            // setText here fires the phone watcher, which copies the number into mPhoneNumber
            // again and updates the verify icon.
            mPhoneNumberEt!!.setText(mPhoneNumber)
        }


        // Reset mode depends only on the intent action. It also hides the invite row, so the
        // invite checks in verificationPassWord never run in this mode.
        mIsResetPasswordMode = "action_reset_password" == intent.action

        if (mIsResetPasswordMode) {
            setupResetPasswordView()
            mSmsType = 1
            (findViewById<View>(R.id.line_invite) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.rl_invite) as RelativeLayout).visibility = View.GONE
        } else {
            mSmsType = 0
        }

        if (!TextUtils.equals("phone", mAuthType)) {
            setupBindPhoneView()
        }

    }

    override fun onStart() {
        // Runs on every start, including the return from the country list opened from
        // country_code_rl, so the shown country name and code are refreshed.
        Utils.updateCountryCode(this, mSelectCountryNameTv!!, mSelectCountryCodeTv!!)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        val intent = intent
        intent.putExtra(EXTRA_KEY_PHONE_NUMBER, mPhoneNumber)

    }


    override fun onClick(v: View) {
        // Reads the view tag as an int, or -1 when there is none. A tag that does not parse as an
        // integer throws NumberFormatException.
        val tag = if (v.tag == null) -1 else Integer.parseInt(v.tag.toString())
        when (v.id) {
            R.id.close_iv -> {
                com.keyboard.utils.Utils.closeSoftKeyboard(this)
                finish()
            }
            R.id.register_btn -> {
                StatisticsUtil.statisticApiEvent("register_finish")
                // register_btn is the countdown button that asks the server for an SMS code; it
                // does not register the account itself.
                checkPhoneNumberAndSendSms()
                mSetPassword!!.setImageResource(R.drawable.login_show)
            }
            R.id.clear_phone_number_iv -> {
                if (tag == EDIT_CLEAR_TAG)
                    mPhoneNumberEt!!.setText("")
            }
            // Toggles the password between plain and masked display. The icon and
            // mIsPassWordVisible switch together, and the selection is placed at the end of the
            // text after each swap.
            R.id.clear_set_password_iv -> if (!mIsPassWordVisible) {
                mSetPassword!!.setImageResource(R.drawable.login_show)
                mIsPassWordVisible = true
                mSetPasswordEt!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mSetPasswordEt!!.setSelection(mSetPasswordEt!!.text.toString().length)
            } else {
                mSetPassword!!.setImageResource(R.drawable.login_display)
                mIsPassWordVisible = false
                mSetPasswordEt!!.transformationMethod = PasswordTransformationMethod.getInstance()
                mSetPasswordEt!!.setSelection(mSetPasswordEt!!.text.toString().length)
            }

            com.qzlemontea.R.id.private_notice1 -> ElovePrivateProtocalDialog.showInstance(mActivity, false)

            R.id.country_code_rl -> {
                mIsForgetTag = true
                // Opens the country picker; onStart reads the result when this screen becomes
                // visible again.
                startActivity(Intent(this@RegisterActivity, CountryCodeListActivity::class.java))
            }
        }

    }


    /**
     * 初始化view
     */
    private fun initView() {
        mSelectCountryNameTv = findViewById<TextView>(R.id.select_country_tv)
        mSelectCountryCodeTv = findViewById<TextView>(R.id.select_code_txv)
        findViewById<View>(R.id.close_iv).setOnClickListener(this)

        mRegisterTv = findViewById<TextView>(R.id.common_custom_title_tv)

        //选择国家

        /**
         * 选择完国家，对应国家的code对应改变
         */
        findViewById<View>(R.id.country_code_rl).setOnClickListener(this)

        mPhoneNumberEt = findViewById<EditText>(R.id.register_phone_et)
        mVerificationCodeEt = findViewById<EditText>(R.id.verification_code_et)
        mSetPasswordEt = findViewById<EditText>(R.id.set_password_et)
        mLoginBtn = findViewById<Button>(R.id.login_btn)
        findViewById<TextView>(R.id.private_notice1).visibility
        mLoginBtn!!.isSelected = false
        mRegisterTv!!.text = getString(R.string.register)

        /**
         * 手机，验证码，设置密码输入框的处理
         */
        mPhoneNumberEt!!.setOnEditorActionListener { v, actionId, event ->
            //拦截“下一步”动作
            actionId == 5
        }

        //手机号码处理
        mPhoneNumberEt!!.addTextChangedListener(object : TextWatcher {
            // Three cases: empty text clears the icon; exactly 11 characters with country code
            // "86_" show a pass or fail icon from ValidateParam; any other non-empty length shows
            // the clear icon tagged 1100. For example, 11 digits under another country code get
            // the clear icon. The login button is deselected on every change and then recomputed
            // in afterTextChanged.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mPhoneNumber = s.toString()
                Logger.i(TAG, "Phone Number: $mPhoneNumber")
                if (mPhoneNumber!!.length == 0) {
                    mPhoneVerifyIv!!.setImageDrawable(null)
                    mStep = STEP_GET_VERIFICATION_CODE

                } else if (mPhoneNumber!!.length == 11 && ApiConstant.VALUE_COUNTRY_CODE == "86_") {
                    mPhoneVerifyIv!!.visibility = View.VISIBLE
                    if (ValidateParam.validatePhone(mPhoneNumber)) {
                        mPhoneVerifyIv!!.setImageResource(R.drawable.login_icon_test_pass)
                    } else {
                        mPhoneVerifyIv!!.setImageResource(R.drawable.login_icon_test_fail)
                    }
                } else if (mPhoneNumber!!.length > 0) {
                    mPhoneVerifyIv!!.visibility = View.VISIBLE
                    mPhoneVerifyIv!!.setImageResource(R.drawable.home_icon_lise_close)
                    mPhoneVerifyIv!!.tag = EDIT_CLEAR_TAG
                    mStep = STEP_GET_VERIFICATION_CODE
                }
                mLoginBtn!!.isSelected = false
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Runs after onTextChanged has deselected the button, so the button ends up
                // selected again only if all three fields hold text.
                judgeIfCanInput()
            }
        })
        mPhoneNumberEt!!.requestFocus()

        //密码输入处理
        mSetPasswordEt!!.addTextChangedListener(object : AbstractTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                judgeIfCanInput()
            }
        })
        val inviteEt = findViewById<EditText>(R.id.et_invite)
        //邀请码处理;
        inviteEt?.addTextChangedListener(object : AbstractTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inviteStr = s!!.toString()
                // The server check fires only at exactly 8 characters. Other lengths leave
                // mIsCheckInvite as it was, and verificationPassWord rejects any invite whose
                // length is not 8.
                if (inviteStr.length == 8) {
                    checkInviteCode(inviteStr)
                }
            }
        })

        // Assigned before onCreate calls setText with the incoming number, which is the first
        // point where the phone watcher can use mPhoneVerifyIv.
        mPhoneVerifyIv = findViewById<ImageView>(R.id.clear_phone_number_iv)
        mSetPassword = findViewById<ImageView>(R.id.clear_set_password_iv)
        mPhoneVerifyIv!!.setOnClickListener(this)
        mSetPassword!!.setOnClickListener(this)

        mRegisterBtn = findViewById<TimeButton>(R.id.register_btn)
        mRegisterBtn!!.setOnClickListener(this)
    }

    /**
     * Reset mode reuses the register layout, changing only the title and the password hint.
     */
    private fun setupResetPasswordView() {
        mRegisterTv!!.text = getString(R.string.recovery_title)
        mSetPasswordEt!!.hint = getString(R.string.msg_login_set_new_password)
    }

    /**
     * Bind mode changes the title and hides the invite row, like reset mode.
     */
    private fun setupBindPhoneView() {
        (findViewById<View>(R.id.common_title_tv) as TextView).setText(R.string.title_bind_phone)
        (findViewById<View>(R.id.line_invite) as ImageView).visibility = View.GONE
        (findViewById<View>(R.id.rl_invite) as RelativeLayout).visibility = View.GONE
    }

    /**
     * 输入验证码
     */
    private fun initInputVerificationCode() {
        if (mIsCodeWatcherAdded) return
        mIsCodeWatcherAdded = true
        mVerificationCodeEt!!.addTextChangedListener(object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // A 4-character code triggers verification at once, and any later edit that brings
                // the length back to 4 verifies again. Clearing the field after an error gives
                // length 0, so it does not verify again.
                if (mVerificationCodeEt!!.text.length == 4) {
                    closeKeyboard(mVerificationCodeEt!!, this@RegisterActivity)
                    verifySmsCode()
                }
                judgeIfCanInput()
            }
        })
    }

    private fun checkInviteCode(code: String) {
        // Returns early without touching mIsCheckInvite or the tag icon when the network check
        // fails.
        if (!NetworkUtil.isNetworkAvailable(this@RegisterActivity, true)) {

            return
        }
        val inviteEt = findViewById<EditText>(R.id.et_invite)
        closeKeyboard(inviteEt, this@RegisterActivity)
        ApiHelper.getInstance(this@RegisterActivity).checkInviteCode(code, object : MyRequestCallBack<InviteCodeEntity>() {
            override fun onSuccess(result: InviteCodeEntity?) {
                // After a reply, the tag icon is made visible and shows the pass or fail drawable
                // to match the server's verdict.
                findViewById<ImageView>(R.id.iv_inviteTag).visibility = View.VISIBLE
                mIsCheckInvite = result?.isCheck!!
                if (mIsCheckInvite) {
                    findViewById<ImageView>(R.id.iv_inviteTag).setImageResource(R.drawable.login_icon_test_pass)
                } else {
                    findViewById<ImageView>(R.id.iv_inviteTag).setImageResource(R.drawable.login_icon_test_fail)
                }
            }

            // A failed request leaves the icon and mIsCheckInvite unchanged.
            override fun onFailure(msg: String) {

            }
        })
    }

    /**
     * Hides the soft keyboard through the field's window token; flag 0 means no extra hide
     * conditions.
     */
    fun closeKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * 判断能不能输入
     */
    private fun judgeIfCanInput() {
        // The login button is selected only when the code, phone and password fields are all
        // non-empty; for example, a phone number and password with an empty code give false. The
        // selection is visual only; the click action is attached separately in
        // initInputPasswordAction.
        val inputVerificationCode = mVerificationCodeEt!!.text.toString()
        val inputPhoneNumber = mPhoneNumberEt!!.text.toString()
        val inputSetPassword = mSetPasswordEt!!.text.toString()

        val canInput = inputVerificationCode.length > 0 && inputPhoneNumber.length > 0 && inputSetPassword.length > 0
        mLoginBtn!!.isSelected = canInput
    }

    /**
     * 检测手机号码
     */
    private fun checkPhoneNumberAndSendSms() {
        // mPhoneNumber mirrors the phone field through its watcher, so these checks see the
        // current text.
        if (TextUtils.isEmpty(mPhoneNumber)) {
            SingleToast.show(this, getString(R.string.msg_phone_number_empty))
            return
        }
        if (!ValidateParam.validatePhone(mPhoneNumber)) {
            SingleToast.show(this@RegisterActivity, getString(R.string.msg_phone_number_invalid))
            return
        }

        // The send callbacks dismiss this dialog in onSuccess, onError and onFailure.
        showLoadingDialog("", false, true)

        ApiHelper.getInstance(this@RegisterActivity).smsSend(mPhoneNumber, mSmsType, object : MyRequestCallBack<String>() {
            override fun onSuccess(result: String?) {
                if (!TextUtils.isEmpty(result)) {
                    mSmsId = JsonParserUtil.getString(result, "sms_id")

                    //该号码是否已注册.(1=已注册，0=未注册)
                    if (1 == JsonParserUtil.getInt(result,
                                    "registered")) {
                        if (mIsResetPasswordMode) {
                            initInputVerificationCode()
                            mRegisterBtn!!.startTime()
                        } else {
                            SingleToast.show(this@RegisterActivity,
                                    R.string.msg_phone_registered)
                        }
                    } else if (JsonParserUtil.getInt(result, "registered") == 0) {
                        if (mIsResetPasswordMode) {
                            SingleToast.show(this@RegisterActivity,
                                    R.string.msg_phone_not_registered)
                        } else {
                            mRegisterBtn!!.startTime()
                            initInputVerificationCode()
                        }
                    }
                }
                dismissLoadingDialog()
            }

            override fun onError(errorInfo: String) {
                super.onError(errorInfo)
                dismissLoadingDialog()
                // Server error codes map to toasts. E_USER_EXISTS is silent in reset mode and
                // E_USER_NOT_EXISTS is silent in register mode, matching the success branches.
                // Other codes get no toast here.
                if (errorInfo == "E_SMS_INTERVAL") {
                    SingleToast.show(this@RegisterActivity,
                            R.string.msg_get_sms_duration_too_short)
                } else if (errorInfo == "E_SMS_SERVICE") {
                    SingleToast.show(this@RegisterActivity,
                            R.string.msg_server_exception_retry)
                } else if (errorInfo == "E_USER_EXISTS") {
                    if (!mIsResetPasswordMode) {
                        SingleToast.show(this@RegisterActivity, R.string.msg_phone_registered)
                    }
                } else if (errorInfo == "E_USER_NOT_EXISTS") {
                    if (mIsResetPasswordMode) {
                        SingleToast.show(this@RegisterActivity,
                                R.string.msg_phone_not_registered)
                    }
                }

            }

            override fun onFailure(msg: String) {
                RequestUtil.handleRequestFailed(msg)
                dismissLoadingDialog()
                // On a transport failure the button's timer is cleared and its label is set back,
                // so the user can request a code again.
                mRegisterBtn!!.clearTimer()
                mRegisterBtn!!.setText(R.string.get_verification)
            }
        })
    }

    /**
     * Disables the phone field and its icon so the verified number cannot be edited, greys the
     * text, and only now gives the login button a click action.
     */
    private fun initInputPasswordAction() {
        mPhoneVerifyIv?.setEnabled(false)
        mPhoneNumberEt?.setEnabled(false)
        mPhoneNumberEt?.setTextColor(resources.getColor(R.color.color_9))
        mLoginBtn!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                verificationPassWord()
            }
        })
    }

    /**
     * 校验验证码
     */
    private fun verifySmsCode() {

        if (!NetworkUtil.isNetworkAvailable(this@RegisterActivity, true))
            return
        closeKeyboard(mVerificationCodeEt!!, this@RegisterActivity)
        mSmsCode = mVerificationCodeEt!!.text.toString()
        // Empty codes and codes of 1 to 3 characters are rejected with separate messages. Longer
        // codes pass, and an auto-triggered call always has exactly 4.
        if (mSmsCode!!.length == 0) {
            SingleToast.show(this@RegisterActivity,
                    R.string.msg_verify_code_empty)
            return
        }

        if (mSmsCode!!.length > 0) {
            if (mSmsCode!!.length < 4) {
                SingleToast.show(this@RegisterActivity,
                        R.string.msg_verify_code_invalid)
                return
            }
        }
        // Without the sms_id from a successful send there is nothing to verify against.
        if (TextUtils.isEmpty(mSmsId)) {
            SingleToast.show(this@RegisterActivity, R.string.msg_verify_failed)
            return
        }

        // registered=1 unlocks the password step only in reset mode, while registered=0 unlocks it
        // in both modes. The "conflicted" flag is checked on its own, so its toast can appear
        // alongside either outcome.
        ApiHelper.getInstance(this@RegisterActivity).smsVerify(mSmsId, mSmsCode, mAuthType, object : MyRequestCallBack<String>() {
            override fun onSuccess(result: String) {
                if (!TextUtils.isEmpty(result)) {
                    if (1 == JsonParserUtil.getInt(result,
                                    "registered")) {
                        if (mIsResetPasswordMode) {
                            initInputPasswordAction()
                        } else {
                            SingleToast.show(this@RegisterActivity, R.string.msg_phone_registered)
                        }

                    } else if (JsonParserUtil.getInt(result, "registered") == 0) {
                        initInputPasswordAction()
                    }

                    if (1 == JsonParserUtil.getInt(result, "conflicted")) {
                        SingleToast.show(this@RegisterActivity, R.string.msg_sns_account_have_bind)

                    } else if (0 == JsonParserUtil.getInt(result, "conflicted")) {
                    }

                } else {
                    SingleToast.show(this@RegisterActivity, R.string.msg_verify_failed)
                }
            }

            override fun onError(errorInfo: String) {
                super.onError(errorInfo)
                // On error, the code field is cleared and refocused; clearing it runs the watcher
                // with length 0, so no new verify starts.
                SingleToast.show(this@RegisterActivity, R.string.msg_verify_failed)
                mVerificationCodeEt!!.setText("")
                mVerificationCodeEt!!.requestFocus()
            }

            override fun onFailure(msg: String) {
                RequestUtil.handleRequestFailed(msg)
            }
        })
    }

    /**
     * Strips leading and trailing characters at or below ' ', then validates. For "  ab1234 ",
     * start moves to 2, end moves from 8 to 7, and the result is "ab1234", which passes the
     * 6-character minimum. An all-blank or empty input ends with start past end and yields "".
     */
    private fun verificationPassWord() {
        var inputPassword = mSetPasswordEt!!.text.toString()

        var start = 0
        var end = inputPassword.length - 1
        var copyFrom = true

        for (i in 0..end) {
            val isWhiteChar = inputPassword[if (copyFrom) start else end].toChar() <= ' '
            if (copyFrom) {
                if (!isWhiteChar)
                    copyFrom = false
                else
                    start++
            } else {
                if (isWhiteChar)
                    end--
                else
                    break
            }
        }

        inputPassword = inputPassword.subSequence(start, end + 1).toString()

        // validateUserPasswords returns codes 1, 2 and 3, which map to the space, Chinese and
        // asterisk messages. Emptiness is reported first, even though validation has already run.
        val checkResult = ValidateParam.validateUserPasswords(inputPassword)
        if (TextUtils.isEmpty(inputPassword)) {
            SingleToast.show(this@RegisterActivity, R.string.msg_password_empty)
            return
        } else if (1 == checkResult) {
            SingleToast.show(this@RegisterActivity, R.string.msg_password_space)
            return
        } else if (2 == checkResult) {
            SingleToast.show(this@RegisterActivity, R.string.msg_password_chinese)
            return
        } else if (3 == checkResult) {
            SingleToast.show(this@RegisterActivity, R.string.msg_password_asterisk)
            return
        } else if (inputPassword.length < 6) {
            SingleToast.show(this@RegisterActivity, R.string.msg_password_length)
            return

        } else {

            if (mIsResetPasswordMode) {
                StatisticsUtil.statisticEvent("reset_password")
                // Reset sends the bare number without the country prefix and passes the trimmed
                // password as is. The registration branch instead hashes it with MD5 and prefixes
                // the number.
                ApiHelper.getInstance(this@RegisterActivity).userResetPassword(mPhoneNumber, inputPassword, object : MyRequestCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        SingleToast.show(this@RegisterActivity, R.string.msg_reset_password_success)
                        mVerificationCodeEt!!.setText("")
                        mPhoneNumberEt!!.setText("")
                        mSetPasswordEt!!.setText("")
                        finish()
                    }

                    // On failure the screen stays open with its fields intact, so the user can
                    // retry.
                    override fun onFailure(msg: String) {
                        RequestUtil.handleRequestFailed(msg)
                        SingleToast.show(this@RegisterActivity,
                                R.string.msg_reset_password_failed)
                    }
                })
            } else {
                if ("phone" == mAuthType) {

                    StatisticsUtil.statisticEvent("register")

                    val bundle = Bundle()
                    bundle.putString("authtype", "PHONE")
                    // The invite code is optional. When present, it must both have been approved
                    // by the server and be exactly 8 characters.
                    if ((findViewById<View>(R.id.et_invite) as EditText).text.toString().length != 0) {
                        if (!mIsCheckInvite) {
                            SingleToast.show(this@RegisterActivity, R.string.enter_correct_invite_code)
                            return
                        }
                        if ((findViewById<View>(R.id.et_invite) as EditText).text.toString().length != 8) {
                            SingleToast.show(this@RegisterActivity, R.string.enter_correct_invite_code)
                            return
                        }
                        bundle.putString("invite_code", (findViewById<View>(R.id.et_invite) as EditText).text.toString())
                    }
                    // The token joins the country code value and the number; with "86_" and
                    // "13800000000" it becomes "86_13800000000".
                    bundle.putString("token", ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber!!)
                    if (inputPassword.length != 0) {
                        try {
                            // If hashing throws, the error is logged and the bundle goes on
                            // without a "password" entry.
                            bundle.putString("password", Utils.getMD5(inputPassword))
                        } catch (e: Exception) {
                            Logger.e(TAG, "getMD5 string failed !", e)
                        }

                    }
                    // Re-enables the fields locked by initInputPasswordAction before they are
                    // cleared for a possible return to this screen.
                    mPhoneVerifyIv?.setEnabled(true)
                    mPhoneNumberEt?.setEnabled(true)
                    mPhoneNumberEt?.setTextColor(resources.getColor(R.color.live_topic_item_text_color))
                    // No API call is made here. The bundle with authtype, token, any invite code
                    // and the hashed password goes to UserInfoFirstActivity, and this activity is
                    // not finished.
                    val intent = Intent(this@RegisterActivity, UserInfoFirstActivity::class.java)
                    intent.putExtra("extra_is_register", true)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    mVerificationCodeEt!!.setText("")
                    mPhoneNumberEt!!.setText("")
                    mSetPasswordEt!!.setText("")

                } else {

                    // Auth types other than "phone" only record a statistics error; nothing is
                    // shown to the user.
                    StatisticsUtil.statisticError(TAG,
                            "User register failed ! Cause auth type is empty!")
                }
            }
        }
    }

    private fun initBottomTips(v: TextView) {
        try {
            // Any exception while building the tips is printed and the TextView keeps its layout
            // text.
            setEllite(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun setEllite(v: TextView) {
        try {

            val agreement = getString(R.string.msg_login_user_agreement)
            val privacy = getString(R.string.private_notice)
            val conjunction = getString(R.string.and)

            // The text is intro + agreement + conjunction + privacy, and every span offset is
            // counted back from the end. With lengths 10, 4, 1 and 4 the total is 19, the
            // agreement span is [10,14) and the privacy span is [15,19).
            val string = getString(R.string.msg_login_agreement) + agreement + conjunction + getString(R.string.private_notice)

            val spanString = SpannableString(string)
            // This fixed color covers the agreement range. The privacy range gets its color from
            // its clickable span's updateDrawState.
            spanString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.hot_subject_praise_text_color)),
                    string.length - privacy.length - conjunction.length - agreement.length,
                    string.length - privacy.length - conjunction.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Tapping the privacy range opens the protocol dialog.
            spanString.setSpan(object : NoRefCopySpan() {
                override fun onClick(widget: View) {
                    ElovePrivateProtocalDialog.showInstance(this@RegisterActivity, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.hot_subject_praise_text_color)
                    ds.isUnderlineText = false
                }
            }, string.length - privacy.length, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Tapping the agreement range opens TextActivity in agreement mode with the agreement
            // title.
            spanString.setSpan(object : NoRefCopySpan() {
                override fun onClick(widget: View) {
                    val agreementIntent = Intent(this@RegisterActivity, TextActivity::class.java)
                    agreementIntent.putExtra("extra_type", TextActivity.TYPE_AGREEMENT)
                    agreementIntent.putExtra("extra_title", getString(R.string.msg_login_user_agreement))
                    startActivity(agreementIntent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.hot_subject_praise_text_color)
                    ds.isUnderlineText = false
                }
            }, string.length - privacy.length - conjunction.length - agreement.length, string.length - privacy.length - conjunction.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // A transparent highlight hides the press background. LinkMovementMethod is what makes
            // ClickableSpan taps reach onClick.
            v.highlightColor = resources.getColor(android.R.color.transparent)
            v.movementMethod = LinkMovementMethod.getInstance()
            v.text = spanString
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A ClickableSpan that also carries the NoCopySpan marker, so Android leaves it out when the
     * spanned text is copied or sliced into a new Spanned. The anonymous subclasses in setEllite
     * override both methods.
     */
    open class NoRefCopySpan : ClickableSpan(), NoCopySpan {
        override fun onClick(widget: View) {

        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
        }
    }

}
