/*
 * Drives a phone-number screen that either registers a new account or resets a forgotten password,
 * with the mode fixed at startup from the launching intent's action. The user types a number and
 * taps send code, which signs and sends an SMS request. The send-code step starts the countdown
 * and attaches the code watcher only when the server's registered flag fits the mode. Typing a
 * four-character code verifies it with the server and sets mIsVerifyOk. The next button is enabled
 * by JudgeCanNext, and tapping it runs validatePassword, which opens NewUserInfoFirstActivity with
 * hashed credentials when registering or posts a reset request otherwise. The boolean flags,
 * mSmsId and mPhoneNumber are shared state between these network callbacks and the button handler.
 */
package com.valvivio.video.activity_new.activity.password;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.bean.user.InviteCodeEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.ElovePrivateProtocalDialog;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.Constants;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound to fields through ButterKnife annotations, and clicks on the listed ids reach
 * onViewClick through the OnClick annotation.
 */
public class NewRegisterOrRestPasswordActivity extends BaseInjectActivity {

    /**
     * Countdown button; startTime is called only after the server accepts the number for the
     * current mode.
     */
    @BindView(R.id.sendCode)
    TimeButton sendSms;
    @BindView(R.id.register_rest_psd_new_footheels)
    View parentLayout;
    @BindView(R.id.btn_next)
    AppCompatButton btn_next;
    @BindView(R.id.iv_seePassword)
    AppCompatImageView ic_show_psd;
    @BindView(R.id.et_verify_code)
    AppCompatEditText et_verify_code;
    @BindView(R.id.layout_psd)
    View layoutPsd;
    @BindView(R.id.layout_phone)
    View layoutPhone;
    @BindView(R.id.layout_verify_code)
    View layoutVerifyCode;
    @BindView(R.id.common_title_layout)
    View commonLayout;
    @BindView(R.id.country_code_rl)
    RelativeLayout countryLayout;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;
    @BindView(R.id.leftTitle)
    AppCompatTextView tv_title;
    @BindView(R.id.code)
    AppCompatTextView verifyCode;
    @BindView(R.id.password)
    AppCompatTextView passwordLabel;
    @BindView(R.id.inviteCode)
    AppCompatTextView inviteCodeLabel;
    /**
     * Agreement checkbox; validatePassword refuses to continue until it is checked.
     */
    @BindView(R.id.check)
    AppCompatCheckBox mIsAgree;

    @BindView(R.id.et_registerPhone)
    AppCompatEditText et_registerPhone;
    @BindView(com.qzlemontea.R.id.et_password)
    AppCompatEditText et_password;
    @BindView(R.id.et_invite_code)
    AppCompatEditText et_invite_code;
    @BindView(com.qzlemontea.R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.tv_country_name)
    AppCompatTextView tv_country_name;
    @BindView(com.qzlemontea.R.id.tv_countryCode)
    AppCompatTextView tv_countryCode;

    /**
     * Shown only while the phone field holds text, and clears that field when tapped.
     */
    @BindView(com.qzlemontea.R.id.iv_clearNumber)
    AppCompatImageView iv_clearNumber;
    @BindView(R.id.register_rest_psd_new_line)
    View line;
    @BindView(R.id.register_rest_psd_new_line1)
    View line1;
    @BindView(R.id.register_rest_psd_new_line2)
    View line2;
    @BindView(R.id.register_rest_psd_new_line3)
    View line3;
    /**
     * Hidden until the first invite check answers, then shows a pass or fail icon.
     */
    @BindView(com.qzlemontea.R.id.iv_inviteTag)
    AppCompatImageView iv_inviteTag;
    @BindView(R.id.tv_country)
    AppCompatTextView tv_country;
    /**
     * Holds the agreement sentence whose two trailing phrases are made clickable in initViews.
     */
    @BindView(R.id.tv_bottomTip)
    AppCompatTextView mTvbottomTip;
    @BindView(R.id.v_status_space)
    View vStatusSpace;

    /**
     * True only when the intent action is "action_go_register". It chooses the title, invite row
     * visibility, the SMS type parameter and the final step.
     */
    private boolean mIsRegisterMode;
    /**
     * Trimmed phone text captured when send code is tapped. Later steps read this value rather
     * than the live field.
     */
    private String mPhoneNumber;
    /**
     * Trimmed password, read again each time validatePassword runs.
     */
    private String mPassword;
    /**
     * Id returned by the send-code call, 0 until one arrives; verifySms will not send while it is
     * 0.
     */
    private int mSmsId;
    /**
     * Set once the server accepts the number for this mode; nothing in this class sets it back to
     * false.
     */
    private boolean mIsPhoneOk;
    /**
     * Set when the server confirms the code; validatePassword does nothing unless this and
     * mIsPhoneOk are both true.
     */
    private boolean mIsVerifyOk;

    /**
     * Result of the most recent invite-code check; a later edit that is not 8 characters long
     * leaves it unchanged.
     */
    private boolean mIsCheckInvite;
    /**
     * Ensures the verification-code watcher is attached once, so that sending a code again does
     * not add a second watcher that would call verifySms twice per entry.
     */
    private boolean mIsCodeWatcherAdded;
    public static final String IS_REGISTE_MODEL = "is_registe_model";

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_registe_rest_psd_new;
    }

    /**
     * Runs on the main thread for EventBus posts. The switch has only a default branch, so no
     * event changes any state after the null and finishing checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(final EventBusMessage event) {
        if (this.isFinishing() || event == null) {
            return;
        }
        switch (event.getWhat()) {
            default:
                break;
        }
    }

    /**
     * Sets up the mode-dependent labels, the three input watchers and the clickable agreement
     * text.
     */
    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        // Any other action, including a null action, selects reset-password mode.
        mIsRegisterMode = "action_go_register".equals(getIntent().getAction());
        if (mIsRegisterMode) {
            tv_title.setText(R.string.register);
            inviteLayout.setVisibility(View.VISIBLE);
            btn_next.setText(R.string.next_step);
        } else {
            tv_title.setText(R.string.forget_password);
            // INVISIBLE hides the invite row but keeps its space in the layout, so the rows below
            // it do not move.
            inviteLayout.setVisibility(View.INVISIBLE);
            btn_next.setText(R.string.confirm);
        }

        et_registerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (s.length() > 0) {
                    iv_clearNumber.setVisibility(View.VISIBLE);
                } else {
                    iv_clearNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every phone edit re-checks whether the next button may be enabled.
                JudgeCanNext();
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                JudgeCanNext();

            }
        });

        et_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                String inviteCode = s.toString();
                // A check is sent each time the text is exactly 8 characters. Any other length
                // sends nothing and leaves the previous result and icon as they were.
                if (inviteCode.length() == 8) {
                    checkInviteCode(inviteCode);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        String protocol = getString(R.string.msg_login_user_agreement);
        String privateText = getString(R.string.private_notice);
        String and = getString(R.string.and);
        // The sentence is the prefix, then the agreement, then the joining word, then the privacy
        // notice. Both span ranges are counted back from the end. For example, with a total of 20,
        // a privacy length of 4, a joining word of 1 and an agreement of 6, the privacy span is
        // [16,20) and the agreement span is [9,15).
        String tips = getString(R.string.msg_login_agreement) + protocol + and + getString(R.string.private_notice);
        SpannableString spannableString = new SpannableString(tips);
        try {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the privacy phrase opens the protocol dialog.
                    ElovePrivateProtocalDialog.showInstance(mActivity, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.hot_subject_praise_text_color));
                    ds.setUnderlineText(true);
                }
            }, tips.length() - privateText.length(), tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the agreement phrase opens TextActivity with type 0 and the
                    // agreement title.
                    Intent intent = new Intent(mActivity, TextActivity.class);
                    intent.putExtra("extra_type", 0);
                    intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.hot_subject_praise_text_color));
                    ds.setUnderlineText(true);
                }
            }, tips.length() - privateText.length() - and.length() - protocol.length(), tips.length() - privateText.length() - and.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight avoids a coloured box on tap, and LinkMovementMethod is what
            // lets the TextView deliver clicks to the ClickableSpans.
            mTvbottomTip.setHighlightColor(Color.TRANSPARENT);
            mTvbottomTip.setText(spannableString);
            mTvbottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called after the server accepts the number. It marks the phone as accepted and attaches the
     * code watcher only on the first call.
     */
    private void inputVericationCode() {
        mIsPhoneOk = true;
        if (mIsCodeWatcherAdded) {
            return;
        }
        mIsCodeWatcherAdded = true;
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Auto-verification fires whenever the text reaches exactly four characters, so
                // pasting five characters at once skips it. Deleting and retyping the fourth
                // character sends it again.
                if (s.length() == 4) {
                    closeKeyBoard(et_verify_code, NewRegisterOrRestPasswordActivity.this);
                    verifySms();
                }
                JudgeCanNext();
            }
        });
    }

    /**
     * Enables next when the code has at least 4 characters, the trimmed phone is non-empty and the
     * untrimmed password has at least 6 characters. For example, "  abcd  " (8 characters) enables
     * the button, but validatePassword trims it to "abcd" and rejects it on length.
     */
    private void JudgeCanNext() {
        if (et_verify_code.getText().toString().length() >= 4 && !TextUtils.isEmpty(et_registerPhone.getText().toString().trim()) && et_password.getText().toString().length() >= 6) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
    }

    /**
     * Signs the request with an MD5 of a key, a random double and CountryPhone. The same random
     * value is sent as text beside the sign. If MD5 is unavailable, sign stays null and the
     * request is still sent.
     */
    private void sendVerifyCode() {
        Log.e("app-log", "==2=");
        HttpParams params = new HttpParams();
        double random = Math.random();
        String signSource = "YOUR_SMS_SIGN_KEY" + random + CountryPhone;
        String sign = null;
        try {
            sign = Md5Utils.getMD5(signSource);
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        params.put("phone", CountryPhone);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("random", random + "");
        params.put("sign", sign);
        // The type tells the server which flow the code is for: 0 for registering, 1 for
        // resetting.
        if (mIsRegisterMode) { // 注册
            params.put("type", "0");
        } else { // 重置密码
            params.put("type", "1");
        }
        GetRequest request = OkGo.get(ApiConstant.getSmsSend()).tag(this).params(params);
        request.execute(false, new RetInfoCallback<SendCodeEntity>() {
            @Override
            public void onSuccess(final Response<SendCodeEntity> response) {
                final SendCodeEntity body = response.body();
                if (body == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // The SMS id is stored before the registered check, so even a response rejected
                // for this mode replaces it.
                mSmsId = body.getSms_id();
                // The flow continues only when the flag fits the mode: registering needs 0 and
                // resetting needs 1. A mismatch shows a toast, and any other value does nothing.
                if (1 == body.getRegistered()) { // 号以注册
                    if (mIsRegisterMode) {
                        SingleToast.show(NewRegisterOrRestPasswordActivity.this, R.string.msg_phone_registered);
                    } else {
                        sendSms.startTime();
                        inputVericationCode();
                    }
                } else if (0 == body.getRegistered()) { // 未注册
                    if (mIsRegisterMode) {
                        sendSms.startTime();
                        inputVericationCode();
                    } else {
                        SingleToast.show(NewRegisterOrRestPasswordActivity.this, R.string.msg_phone_not_registered);
                    }
                }
            }

            @Override
            public void onError(final Response<SendCodeEntity> response) {
                super.onError(response);
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onErrorInfo(final String code, final String msg) {
                super.onErrorInfo(code, msg);
                if (isFinishing()) {
                    return;
                }
                // A non-empty server message is URL-decoded and shown first. The error code is
                // consulted only when the message is empty.
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        SingleToast.show(getApplicationContext(), URLDecoder.decode(msg, "UTF-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                } else if ("E_USER_EXISTS".equals(code)) {
                    if (mIsRegisterMode) {
                        SingleToast.show(getApplicationContext(), R.string.msg_phone_registered);
                    }
                } else if ("E_USER_NOT_EXISTS".equals(code)) {
                    if (!mIsRegisterMode) {
                        SingleToast.show(getApplicationContext(), R.string.msg_phone_not_registered);
                    }
                } else if (code.equals("E_SMS_INTERVAL")) {
                    SingleToast.show(getApplicationContext(), R.string.msg_get_sms_duration_too_short);
                } else if (code.equals("E_SMS_SERVICE")) {
                    SingleToast.show(getApplicationContext(), R.string.msg_server_exception_retry);
                }
            }
        });
    }


    /**
     * Asks the server whether the 8-character code is valid. Only the success callback is
     * overridden here, updating the tag icon and mIsCheckInvite.
     */
    private void checkInviteCode(String code) {
        OkGo.<InviteCodeEntity>get(ApiConstant.getGetInviteCode()).params("code", code).execute(new RetInfoCallback<InviteCodeEntity>() {
            @Override
            public void onSuccess(Response<InviteCodeEntity> response) {
                InviteCodeEntity entity = response.body();
                if (entity == null) {
                    return;
                }
                if (isFinishing()) {
                    return;

                }
                iv_inviteTag.setVisibility(View.VISIBLE);
                mIsCheckInvite = entity.isCheck();
                if (entity.isCheck()) {
                    iv_inviteTag.setImageResource(R.drawable.login_icon_test_pass);
                } else {
                    iv_inviteTag.setImageResource(R.drawable.ic_register_code_fail);

                }
            }


        });
    }

    /**
     * Checks the network, then that the code is non-empty, then that it is at least 4 characters
     * long, then that an SMS id exists, before sending the id and trimmed code for verification.
     */
    private void verifySms() {
        if (!NetworkUtil.isNetworkAvailable(NewRegisterOrRestPasswordActivity.this, true)) {
            return;
        }
        String smsCode = et_verify_code.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            SingleToast.show(this, R.string.msg_verify_code_empty);
            return;
        } else if (smsCode.length() < 4) {
            SingleToast.show(this, R.string.msg_verify_code_invalid);
            return;
        } else if (mSmsId == 0) {
            SingleToast.show(this, R.string.msg_verify_failed);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("sms_id", mSmsId);
        params.put("sms_code", et_verify_code.getText().toString().trim());
        params.put("authtype", "phone");
        GetRequest request = OkGo.get(ApiConstant.getSmsVerify()).tag(this).params(params);
        request.execute(new RetInfoCallback<VerifyCodeEntity>() {
            @Override
            public void onSuccess(final Response<VerifyCodeEntity> response) {
                VerifyCodeEntity body = response.body();
                if (body == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                // When registering, an already-registered number leaves mIsVerifyOk false with a
                // toast. A flag of 0 sets it in both modes, and a flag of 1 sets it only when
                // resetting.
                int registered = body.getRegistered();
                if (1 == registered) { // 号以注册
                    if (mIsRegisterMode) {
                        SingleToast.show(getApplicationContext(), R.string.msg_phone_registered);
                    } else {
                        mIsVerifyOk = true;
                    }
                } else if (0 == registered) { // 未注册
                    mIsVerifyOk = true;
                }
            }

            @Override
            public void onError(final Response<VerifyCodeEntity> response) {
                super.onError(response);
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(getApplicationContext(), R.string.msg_verify_failed);
            }

            @Override
            public void onErrorInfo(final String code, final String msg) {
                super.onErrorInfo(code, msg);
                if (isFinishing()) {
                    return;
                }
                // Clearing the field re-runs its watcher with length 0, which does not re-verify
                // and disables the next button before the decoded server message is shown.
                et_verify_code.setText("");
                et_verify_code.requestFocus();
                try {
                    SingleToast.show(getApplicationContext(), URLDecoder.decode(msg, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the given field.
     */
    private void closeKeyBoard(AppCompatEditText et, Context mContext) {
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Sends the MD5 of the trimmed password with the phone prefixed by
     * Constants.VALUE_COUNTRY_CODE, not the underscore form used for SMS. If MD5 fails, the
     * password stays empty and the request is still sent.
     */
    private void ResetPassword() {
        String pwd = "";
        try {
            pwd = Md5Utils.getMD5(et_password.getText().toString().trim());
        } catch (NoSuchAlgorithmException e) {
        }

        PostRequest request =
                OkGo.post(ApiConstant.getUserResetPassword()).params("phone", Constants.VALUE_COUNTRY_CODE + mPhoneNumber).params("password", pwd);
        request.execute(new RetInfoCallback<BaseEntity>() {
            @Override
            public void onSuccess(final Response<BaseEntity> response) {
                BaseEntity body = response.body();
                if (body == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                // On success, every field is cleared before the screen closes.
                SingleToast.show(NewRegisterOrRestPasswordActivity.this, R.string.msg_reset_password_success);
                et_registerPhone.setText("");
                et_password.setText("");
                et_verify_code.setText("");
                et_invite_code.setText("");
                finish();
            }

            @Override
            public void onErrorInfo(final String code, final String msg) {
                super.onErrorInfo(code, msg);
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(getApplicationContext(), R.string.msg_reset_password_failed);
            }

            @Override
            public void onError(final Response<BaseEntity> response) {
                super.onError(response);
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
            }
        });
    }

    /**
     * Runs only once both the phone and the code are accepted. It checks emptiness, then the three
     * validator result codes (each with its own message), then a minimum length of 6, then
     * agreement, and stops at the first failure.
     */
    private void validatePassword() {
        mPassword = et_password.getText().toString().trim();
        if (mIsPhoneOk && mIsVerifyOk) {
            Bundle b;
            int passwordValidResult = ValidateParam.validateUserPasswords(mPassword);
            if (TextUtils.isEmpty(mPassword)) {
                SingleToast.show(this, R.string.msg_password_empty);
            } else if (1 == passwordValidResult) {
                SingleToast.show(this, R.string.msg_password_space);
            } else if (2 == passwordValidResult) {
                SingleToast.show(this, R.string.msg_password_chinese);
            } else if (3 == passwordValidResult) {
                SingleToast.show(this, R.string.msg_password_asterisk);
            } else if (mPassword.length() < 6) {
                SingleToast.show(this, R.string.msg_password_length);
            } else if (!mIsAgree.isChecked()) {
                SingleToast.show(this, R.string.please_agree);
            } else {
                if (mIsRegisterMode) { // 注册
                    b = new Bundle();
                    b.putString("authtype", "PHONE");
                    // The invite code is optional, but if one is entered it must have passed the
                    // server check and be exactly 8 characters; otherwise the step stops with a
                    // toast.
                    if (!TextUtils.isEmpty(et_invite_code.getText().toString())) {
                        if (mIsCheckInvite && et_invite_code.getText().length() == 8) {
                            b.putString("invite_code", et_invite_code.getText().toString());
                        } else {
                            SingleToast.show(this, R.string.enter_correct_invite_code);
                            return;
                        }
                    }
                    // The token is the phone with the constant country prefix, and the password is
                    // passed on already hashed.
                    b.putString("token", Constants.VALUE_COUNTRY_CODE + mPhoneNumber);
                    if (!TextUtils.isEmpty(mPassword)) {
                        b.putString("password", Utils.getMD5(mPassword));
                    }
                    Intent intent = new Intent(this, NewUserInfoFirstActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);

                    // The fields are cleared after the next screen is started; the accepted and
                    // verified flags stay true.
                    et_registerPhone.setText("");
                    et_password.setText("");
                    et_verify_code.setText("");
                    et_invite_code.setText("");
                } else { // 重置密码
                    ResetPassword();
                }
            }
        }

    }

    /**
     * Refreshes the country labels each time the screen becomes visible, so a choice made in
     * CountryCodeListActivity appears on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Utils.updateCountryCode(this, tv_country_name, tv_countryCode);
    }

    @OnClick({com.qzlemontea.R.id.iv_common_back,
            R.id.btn_next,
            R.id.sendCode, com.qzlemontea.R.id.tv_countryCode, com.qzlemontea.R.id.iv_clearNumber, R.id.iv_seePassword, R.id.country_code_rl})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                validatePassword();
                break;
            case R.id.country_code_rl:
            case com.qzlemontea.R.id.tv_countryCode:
                Intent intent = new Intent(NewRegisterOrRestPasswordActivity.this, CountryCodeListActivity.class);
                startActivity(intent);
                break;
            case R.id.sendCode:
                // Debounces send-code taps by DELAY. With taps at t, t+800 ms and t+1200 ms, the
                // second is ignored and the third is accepted.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > DELAY) {
                    lastClickTime = currentTime;
                    mPhoneNumber = et_registerPhone.getText().toString().trim();
                    Preferences preferences = Preferences.getInstance(getApplicationContext());
                    String code = preferences.getString("countryCode", getString(R.string.default_country_code_number));
                    // Drops the first character of the stored code and joins the rest to the
                    // number with "_". For example, "+44" and "7700900123" give "44_7700900123".
                    // This is built before the number is checked.
                    CountryPhone = code.substring(1) + "_" + mPhoneNumber;
                    if (!TextUtils.isEmpty(mPhoneNumber)) {
                        if (ValidateParam.validatePhone(mPhoneNumber)) {
                            sendVerifyCode();
                        } else {
                            SingleToast.show(this, R.string.msg_phone_number_invalid);
                        }
                    } else {
                        SingleToast.show(this, R.string.msg_phone_number_empty);
                    }
                }
                break;
            case R.id.iv_seePassword:
                // Toggles between plain and masked password text and swaps the icon tinted white.
                // The cursor is then put back at the end of the text.
                if (!mIsPassWordShow) {
                    ic_show_psd.setImageResource(R.drawable.icon_show_psd);
                    Drawable drawable = ic_show_psd.getDrawable();
                    ic_show_psd.setImageDrawable(Utils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
                    mIsPassWordShow = !mIsPassWordShow;
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());


                } else {
                    ic_show_psd.setImageResource(R.drawable.icon_close_psd);
                    Drawable drawable = ic_show_psd.getDrawable();
                    ic_show_psd.setImageDrawable(Utils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
                    mIsPassWordShow = !mIsPassWordShow;
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());

                }
                break;
            case com.qzlemontea.R.id.iv_clearNumber:
                et_registerPhone.setText("");
                et_registerPhone.requestFocus();
                break;

            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts false, so the first tap on the eye icon reveals the password.
     */
    private boolean mIsPassWordShow;

    /**
     * Minimum gap in milliseconds between accepted send-code taps.
     */
    public static final int DELAY = 1000;
    /**
     * Static, so the debounce time is shared by every instance of this screen in the process.
     */
    private static long lastClickTime;

    /**
     * The country code without its first character, then "_", then the number; it is used both in
     * the signature and as the phone parameter.
     */
    private String CountryPhone;
}
