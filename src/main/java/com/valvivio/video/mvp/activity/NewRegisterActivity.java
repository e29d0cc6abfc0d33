/*
 * Runs one phone-number form for both registration and password recovery, with the mode taken from
 * the launching intent's action. The user can change the shown country code through
 * CountryCodeListActivity, asks for an SMS code, and typing four or more code characters sends
 * that code to the server for checking; each accepted check stores the phone-to-code pair in
 * arrayMap. The next button goes on only when the current phone and code match a stored pair. It
 * then either hands the hashed password and invite code to ReplenishRegisterActivity or posts a
 * password reset. EventBus registration spans onCreate to onDestroy, and any LoginEvent closes the
 * screen.
 */
package com.valvivio.video.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.base.mvp.EmptyActivity;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.bean.user.InviteCodeEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.event.LoginEvent;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;
import com.valvivio.video.view.TimeButton;
import com.valvivio.video.view_new.CheckableImageButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRegisterActivity extends EmptyActivity {

    /**
     * Request code for the country-code picker. onActivityResult reads the picked code only when
     * the result carries this value together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 100;

    private AppCompatEditText phoneNumberView;
    private AppCompatImageView clearPhoneNumberView;
    private TimeButton sendSms;//获取验证码
    private AppCompatTextView nationalCodeView;//国际区号
    private AppCompatEditText verifyCodeView;//验证码
    private AppCompatEditText pwdView;//密码
    private CheckableImageButton pwdButtonView;
    private AppCompatEditText inviteCodeView;//邀请码

    /**
     * Set once in initUI and never changed after. It picks the title and button labels, whether
     * the invite field shows, the "type" sent with the SMS request, and whether next() registers
     * or resets.
     */
    private boolean mIsRegisterMode;//true:注册模式；false：找回密码
    /**
     * Overwritten by each verifySmsCode call with the code text at that moment, before that text
     * has been checked.
     */
    private String mSmsCode;//验证码
    /**
     * Id returned by a successful send-code request. It stays 0 until then, and verifySmsCode will
     * not contact the server while it is 0.
     */
    private int mSmsId;
    /**
     * Maps a phone string to the SMS code the server accepted for it. New code requests clear it,
     * next() and ResetPassword() read it, and onDestroy drops it.
     */
    private ArrayMap<String, String> arrayMap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its code in the "national_code" extra. A cancelled pick or a null
        // intent leaves the shown code as it was.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    String code = data.getStringExtra("national_code");
                    nationalCodeView.setText(code);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        // Registered here so that onEventMessage can finish this screen; onDestroy undoes this.
        EventBus.getDefault().register(this);

        //状态栏文字变为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(Color.WHITE);// 设置状态栏颜色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        initUI();
    }

    private void initUI() {

        // Any other action, including a null one, gives password-recovery mode; calling equals on
        // the literal avoids a null check.
        mIsRegisterMode = "action_go_register".equals(getIntent().getAction());

        // Created before any listener is attached, so verifySmsCode and the send button always
        // find a map.
        arrayMap = new ArrayMap<>();

        findViewById(R.id.new_register_close).setOnClickListener(v -> finish());

        nationalCodeView = (AppCompatTextView) findViewById(R.id.new_register_national_code);
        // Reads the stored "countryCode" preference and shows "+86" when none is stored.
        nationalCodeView.setText(Preferences.getInstance().getString("countryCode", "+86"));

        phoneNumberView = (AppCompatEditText) findViewById(R.id.new_register_phone);
        clearPhoneNumberView = (AppCompatImageView) findViewById(R.id.new_register_clear_phone_number);
        AppCompatTextView titleView = (AppCompatTextView) findViewById(R.id.new_register_title);
        View inviteCodeLayoutView = findViewById(R.id.new_register_invite_code_layout);


        // Clearing the phone field also fires its watcher, which wipes the code field again and
        // hides this button.
        clearPhoneNumberView.setOnClickListener(v -> {
            verifyCodeView.setText("");
            phoneNumberView.setText("");
        });
        sendSms = (TimeButton) findViewById(R.id.new_register_get_verify_code);
        verifyCodeView = (AppCompatEditText) findViewById(R.id.new_register_verify_code);
        pwdView = (AppCompatEditText) findViewById(R.id.new_register_pwd);
        pwdButtonView = (CheckableImageButton) findViewById(R.id.new_register_pwd_btn);
        inviteCodeView = (AppCompatEditText) findViewById(R.id.new_register_invite_code);
        AppCompatCheckedTextView nextView = (AppCompatCheckedTextView) findViewById(R.id.new_register_next);
        if (FlavorUtils.isSupportYouShouFunction()) {
            nextView.setBackgroundResource(R.drawable.btn_selector_enable_bg_gradient_round_26);
        }
        nationalCodeView.setOnClickListener(v -> {
            // 设置国际区号
            startActivityForResult(new Intent(NewRegisterActivity.this, CountryCodeListActivity.class), REQUEST_CODE);
        });

        // A new code request empties the code field and forgets every verified pair. An earlier
        // verification can therefore no longer pass next().
        sendSms.setOnClickListener(v -> {
            StatisticsUtil.statisticApiEvent("register_finish");
            //发送验证码
            verifyCodeView.setText("");
            arrayMap.clear();
            sendVerifyCode();
        });
        // Flips the checked state by hand and then matches it: checked shows the password as plain
        // text, unchecked masks it.
        pwdButtonView.setOnClickListener(v -> {
            //显示密码
            pwdButtonView.setChecked(!pwdButtonView.isChecked());
            if (pwdButtonView.isChecked()) {
                pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (verifyCodeView.getText() == null) {
                    return;
                }
                // Every edit that leaves four or more characters sends a verification request, so
                // typing a fifth digit sends a second one. Emptying the field sends nothing.
                if (verifyCodeView.getText().length() >= 4) {
                    verifySmsCode();
                }
            }
        });

        inviteCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inviteCodeView.getText() == null) {
                    return;
                }
                // Only exactly eight characters start a server check. next() also rejects any
                // non-empty invite code of another length.
                if (inviteCodeView.getText().length() == 8) {
                    checkInviteCode(inviteCodeView.getText().toString());
                }
            }
        });

        phoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone empties the code field. Together with the phone/code
                // match in next(), this forces the user to enter a code again for the new number.
                verifyCodeView.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneNumberView.getText() == null) {
                    return;
                }
                String str = phoneNumberView.getText().toString().trim();
                // Whitespace-only input counts as empty because of the trim, so the clear button
                // stays hidden.
                if (!TextUtils.isEmpty(str) && str.length() > 0) {
                    clearPhoneNumberView.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneNumberView.setVisibility(View.GONE);
                }
            }
        });

        nextView.setOnClickListener(v -> next());

        // Register mode shows the invite field and a "next" label; recovery hides the invite field
        // and shows a "confirm" label.
        if (mIsRegisterMode) {
            titleView.setText("注册");
            inviteCodeLayoutView.setVisibility(View.VISIBLE);
            nextView.setText("下一步");
        } else {
            titleView.setText("忘记密码");
            inviteCodeLayoutView.setVisibility(View.GONE);
            nextView.setText("确定");
        }

    }

    /*============ 校验短信验证码 ============*/
    private void verifySmsCode() {
        // Stops quietly when the network check fails; nothing is stored and no request is made.
        if (!NetworkUtil.isNetworkAvailable(this, true)) {
            return;
        }
        if (verifyCodeView.getText() == null) {
            return;
        }
        mSmsCode = verifyCodeView.getText().toString();
        final String phoneNumber = phoneNumberView.getText().toString();
        // Phone and code are captured as final locals. The callback then records the pair as it
        // was sent, even if the fields have changed by the time the answer arrives.
        final String verifiedCode = mSmsCode;
        // Example: "123" is not empty but is shorter than four characters, so it gets the
        // invalid-code toast.
        if (TextUtils.isEmpty(mSmsCode)) {
            SingleToast.show(this, R.string.msg_verify_code_empty);
            return;
        } else if (!TextUtils.isEmpty(mSmsCode) && mSmsCode.length() < 4) {
            SingleToast.show(this, R.string.msg_verify_code_invalid);
            return;
        }
        // An id of 0 means no send request has succeeded yet, so there is nothing for the server
        // to check against.
        if (mSmsId == 0) {
            SingleToast.show(this, R.string.msg_verify_failed);
            return;
        }

        HttpParams params = new HttpParams();
        // 这里要注意：保证key正确的情况下，value一定要相应的填”Int“或“String"，不能错
        params.put("sms_id", mSmsId);
        params.put("sms_code", mSmsCode);
        params.put("authtype", "phone");
        // The request is tagged with this activity so that it is grouped with the screen's other
        // OkGo requests.
        GetRequest<VerifyCodeEntity> request = OkGo.<VerifyCodeEntity>get(ApiConstant.getSmsVerify())
                .tag(this);
        request.params(params).execute(new RetInfoCallback<VerifyCodeEntity>() {
            @Override
            public void onSuccess(Response<VerifyCodeEntity> response) {
                VerifyCodeEntity info = response.body();
                // A null body or a finishing activity leaves all state unchanged.
                if (info == null || isFinishing()) {
                    return;
                }
                // The pair is stored for any non-null body. The registered flag only adds a toast
                // in register mode and does not stop the store.
                arrayMap.put(phoneNumber, verifiedCode);
                if (1 == info.getRegistered() && mIsRegisterMode) {//该手机号已被注册
                    SingleToast.show(getApplicationContext(), R.string.msg_phone_registered);
                }
            }

            @Override
            public void onError(Response<VerifyCodeEntity> response) {
                super.onError(response);
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(getApplicationContext(), R.string.msg_verify_failed);
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                if (isFinishing()) {
                    return;
                }
                // The server's message arrives URL-encoded and is decoded as UTF-8 before it is
                // shown. The encoding exception is only logged.
                try {
                    SingleToast.show(getApplicationContext(), URLDecoder.decode(errorMsg, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*============ 发送注册或找回密码验证码 ============*/
    private void sendVerifyCode() {
        // An invalid number returns with no request and no change to mSmsId.
        if (phoneNumberView.getText() == null) {
            return;
        }
        String phoneNumber = phoneNumberView.getText().toString();
        if (!ValidateParam.validatePhone(phoneNumber)) {
            return;
        }

        HttpParams params = new HttpParams();
        // A value in [0,1) is sent as text and also mixed into the signature, so each request
        // carries a fresh sign.
        double random = Math.random();
        String sign = null;
        try {
            // The sign is MD5 over the secret, the random value, the country prefix and the phone,
            // in that order. If MD5 is unavailable, sign stays null and is still added to the
            // params.
            sign = Md5Utils.getMD5("YOUR_SMS_SIGN_SECRET" + random + ApiConstant.VALUE_COUNTRY_CODE + phoneNumber);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 这里要注意：保证key正确的情况下，value一定要相应的填”Int“或“String"，不能错
        params.put("phone", ApiConstant.VALUE_COUNTRY_CODE + phoneNumber);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("random", random + "");
        params.put("sign", sign);
        if (mIsRegisterMode) {
            params.put("type", "0");//注册
        } else {
            params.put("type", "1");//找回密码
        }
        GetRequest<SendCodeEntity> request = OkGo.<SendCodeEntity>get(ApiConstant.getSmsSend())
                .tag(this);
        // The callback is the same kind used for verification; only its success branch changes
        // mSmsId.
        request.params(params).execute(false, new RetInfoCallback<SendCodeEntity>() {
            @Override
            public void onSuccess(Response<SendCodeEntity> response) {
                SendCodeEntity info = response.body();
                if (info == null || isFinishing()) {
                    return;
                }
                // The id is stored before the registered check, so verification becomes possible
                // even when no countdown starts.
                mSmsId = info.getSms_id();
                // Outcomes: registered 1 in register mode gives a toast and no countdown, and in
                // recovery mode starts the countdown. Registered 0 starts the countdown in
                // register mode and gives a toast in recovery mode. Any other value only stores
                // the id.
                if (1 == info.getRegistered()) {//该手机号已被注册
                    if (mIsRegisterMode) {//注册
                        // 提示用户该手机号码已经注册，不需要再注册了
                        SingleToast.show(NewRegisterActivity.this, R.string.msg_phone_registered);
                    } else {//找回密码
                        sendSms.startTime();
                    }
                } else if (0 == info.getRegistered()) {
                    if (mIsRegisterMode) {//注册
                        sendSms.startTime();//短信发送后倒计时
                    } else {//找回密码
                        SingleToast.show(NewRegisterActivity.this, R.string.msg_phone_not_registered);
                    }
                }
            }

            @Override
            public void onError(Response<SendCodeEntity> response) {
                super.onError(response);
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                if (isFinishing()) {
                    return;
                }
                // With no message, known error codes map to local strings; an unknown code shows
                // nothing. E_USER_EXISTS toasts only in register mode, and E_USER_NOT_EXISTS only
                // in recovery mode.
                if (TextUtils.isEmpty(errorMsg)) {
                    if ("E_USER_EXISTS".equals(errorCode)) {
                        if (mIsRegisterMode) {//注册
                            // 提示用户该手机号码已经注册，不需要再注册了
                            Toast.makeText(NewRegisterActivity.this, R.string.msg_phone_registered, Toast.LENGTH_SHORT).show();
                        }
                    } else if ("E_USER_NOT_EXISTS".equals(errorCode)) {
                        if (!mIsRegisterMode) {
                            Toast.makeText(NewRegisterActivity.this, R.string.msg_phone_not_registered, Toast.LENGTH_SHORT).show();
                        }
                    } else if (errorCode.equals("E_SMS_INTERVAL")) {
                        SingleToast.show(getApplicationContext(), R.string.msg_get_sms_duration_too_short);
                    } else if (errorCode.equals("E_SMS_SERVICE")) {
                        SingleToast.show(getApplicationContext(), R.string.msg_server_exception_retry);
                    }
                } else {
                    // A non-empty message is URL-decoded and shown in place of the mapped strings.
                    try {
                        SingleToast.show(getApplicationContext(), URLDecoder.decode(errorMsg, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void next() {
        // A null Editable on any of the three fields ends the action with no toast.
        if (pwdView.getText() == null) {
            return;
        }
        if (phoneNumberView.getText() == null) {
            return;
        }
        if (verifyCodeView.getText() == null) {
            return;
        }

        String phone = phoneNumberView.getText().toString().trim();// 获取手机号
        String smsCode = verifyCodeView.getText().toString().trim();// 获取验证码

        if (TextUtils.isEmpty(phone)) {
            SingleToast.show(this, "手机号码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            SingleToast.show(this, "验证码不能为空！");
            return;
        }
        // This is the main gate. The typed code must equal the code stored for this trimmed phone
        // by a successful check. With no stored entry, get returns null, which never equals a
        // non-empty code.
        if (!TextUtils.equals(smsCode, arrayMap.get(phone))) {
            SingleToast.show(this, "当前手机号与验证码不匹配！");
            return;
        }

        String password = pwdView.getText().toString().trim();
        // Checks run in order: empty, then status 1 to 3, then length under 6. So "ab c" reports
        // the space before its short length.
        int status = ValidateParam.validateUserPasswords(password);

        if (TextUtils.isEmpty(password)) {//密码为空
            SingleToast.show(this, R.string.msg_password_empty);
            return;
        }
        if (1 == status) {//密码不能包含空格
            SingleToast.show(this, R.string.msg_password_space);
            return;
        }
        if (2 == status) {//密码不能包含中文字符
            SingleToast.show(this, R.string.msg_password_chinese);
            return;
        }
        if (3 == status) {//密码不能包含*号
            SingleToast.show(this, R.string.msg_password_asterisk);
            return;
        }
        if (password.length() < 6) {
            SingleToast.show(this, R.string.msg_password_length);
            return;
        }

        // The register path sends nothing to the server here. It gathers fields into a bundle for
        // ReplenishRegisterActivity.
        if (mIsRegisterMode) {//注册
            StatisticsUtil.statisticEvent("register");
            Bundle bundle = new Bundle();
            bundle.putString("authtype", "PHONE");// 注册方式
            if (inviteCodeView.getText() != null) {
                String inviteCode = inviteCodeView.getText().toString().trim();
                if (!TextUtils.isEmpty(inviteCode)) {
                    // A non-empty invite code must be exactly eight characters. An empty one is
                    // simply left out of the bundle.
                    if (inviteCode.length() != 8) {
                        SingleToast.show(this, R.string.enter_correct_invite_code);//请输入正确的邀请码
                        return;
                    }
                    bundle.putString("invite_code", inviteCode);// 邀请码
                }
            }
            if (phoneNumberView.getText() == null) {
                return;
            }
            String phoneNumber = phoneNumberView.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                SingleToast.show(this, "电话号码不能为空！");
                return;
            }
            // The token is ApiConstant's country prefix followed by the trimmed phone, matching
            // the phone sent with the SMS request.
            bundle.putString("token", ApiConstant.VALUE_COUNTRY_CODE + phoneNumber);

            // 对密码进行加密，使用MD5进行加密
            try {
                // If hashing throws, the bundle has no "password" key, and the next activity is
                // still started.
                password = Utils.getMD5(password);
                bundle.putString("password", password);
            } catch (Exception e) {
                Log.e("密码加密异常", "getMD5 string failed !", e);
            }

            // The intent carries extra_is_register=true plus the bundle: authtype, token, password
            // when hashed, and invite_code when entered.
            Intent intent = new Intent(this, ReplenishRegisterActivity.class);
            intent.putExtra("extra_is_register", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ResetPassword();
        }
    }

    // 校验邀请码是否有效
    private void checkInviteCode(String inviteCode) {
        // Without network the check is skipped silently.
        if (!NetworkUtil.isNetworkAvailable(this, true)) {
            return;
        }

        // The result is only shown as a toast; it does not block or change next().
        ApiHelper.getInstance(this).checkInviteCode(inviteCode, new MyRequestCallBack<InviteCodeEntity>() {
            @Override
            public void onSuccess(InviteCodeEntity info) {
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(NewRegisterActivity.this, "邀请码校验成功!");
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(NewRegisterActivity.this, errorMsg);
            }
        });
    }

    //重置密码
    private void ResetPassword() {
        // Repeats the phone and code checks of next(), so a direct call still needs a verified
        // pair.
        if (pwdView.getText() == null) {
            return;
        }
        if (phoneNumberView.getText() == null) {
            return;
        }
        if (verifyCodeView.getText() == null) {
            return;
        }

        String phone = phoneNumberView.getText().toString().trim();// 获取手机号
        String smsCode = verifyCodeView.getText().toString().trim();// 获取验证码

        if (TextUtils.isEmpty(phone)) {
            SingleToast.show(this, "手机号码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            SingleToast.show(this, "验证码不能为空！");
            return;
        }

        if (!TextUtils.equals(smsCode, arrayMap.get(phone))) {
            SingleToast.show(this, "当前手机号与验证码不匹配！");
            return;
        }
        // The password is hashed with Md5Utils. If hashing fails, the empty string is posted.
        // Unlike next(), no password rules are checked on this path.
        String password = "";
        try {
            password = Md5Utils.getMD5(pwdView.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 调用重置密码接口
        PostRequest<BaseEntity> postRequest = OkGo.<BaseEntity>post(ApiConstant.getUserResetPassword())
                .params("phone", ApiConstant.VALUE_COUNTRY_CODE + phone)
                .params("password", password);
        // Posts the prefixed phone and the hashed password; the request is not tagged.
        postRequest.execute(new RetInfoCallback<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity info = response.body();
                if (info == null || isFinishing()) {
                    return;
                }
                // Only a non-null body counts as success: it shows a toast and closes the screen.
                SingleToast.show(NewRegisterActivity.this, R.string.msg_reset_password_success);
                finish();
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                if (isFinishing()) {
                    return;
                }
                // Server-reported errors get the reset-failed message, while onError below reports
                // a network problem.
                SingleToast.show(getApplicationContext(), R.string.msg_reset_password_failed);
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate; the map is then emptied and
        // released.
        EventBus.getDefault().unregister(this);
        if (null != arrayMap) {
            arrayMap.clear();
            arrayMap = null;
        }
    }

    /**
     * Delivered on the main thread, so finish() is called there whenever any LoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LoginEvent event) {
        finish();
    }

}
