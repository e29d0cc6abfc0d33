/*
 * Binds a phone number to the current user, or replaces the bound one when launched with
 * EXTRA_IS_CHANGE_BIND_PHONE. Tapping the timer button captures the trimmed number into
 * mPhoneNumber, sends an SMS request whose reply stores mSmsId, and starts the countdown. Typing
 * four or more code characters then calls verifySms, which enables submit when the number is
 * unregistered. Submit takes the change path directly; the bind path first checks the password and
 * asks the server about the number, and only then binds. After a successful bind or change the
 * cached user's auth list and the stored login number are updated before finish.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.JsonParserUtil;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;
import com.valvivio.video.view.TimeButton;

import java.util.List;

/**
 * className BindPhoneActivity : 手机绑定页面
 *
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public so callers can open the screen in change-number mode.
     */
    public static final String EXTRA_IS_CHANGE_BIND_PHONE = "extra_is_change_bind_phone";
    private static final String TAG = BindPhoneActivity.class.getSimpleName();
    /**
     * When true the password area is hidden, validatePassword is skipped and submit calls
     * changeBindPhone instead of bindingPhone.
     */
    private boolean mIsChangeBindPhone;

    private EditText mPhoneNumberEt;
    private EditText mVerificationEt;
    private TimeButton mTimeButton;
    private EditText mPasswordEt;
    private Button mSubmitBtn;
    private TextView mCountryCodeTv;
    private TextView mCountryNameTv;
    private String mPhoneNumber;
    private String mSmsCode;
    private String mSmsId;
    private String mPassword;
    /**
     * A value of 111 makes a successful bind open the certification web page; when the extra is
     * absent the value is 0.
     */
    private int certificationCode;
    private String certificationCodeUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_auth);

        mIsChangeBindPhone = getIntent().getBooleanExtra(EXTRA_IS_CHANGE_BIND_PHONE, false);
         certificationCode = getIntent().getIntExtra("extra_is_certification", 0);
         certificationCodeUrl = getIntent().getStringExtra("extra_is_certification_url");
        // Falls back to the URL stored in Preferences when the intent carries none.
        if(TextUtils.isEmpty(certificationCodeUrl)){
            certificationCodeUrl=Preferences.getInstance(this).getString("key_param_certifacation_url");
        }
        mPhoneNumberEt = (EditText) findViewById(R.id.edit_phones);
        mVerificationEt = (EditText) findViewById(R.id.bp_verification_et);
        mPasswordEt = (EditText) findViewById(R.id.bp_password_et);
        mSubmitBtn = (Button) findViewById(R.id.bp_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mTimeButton = (TimeButton) findViewById(R.id.bp_time_btn);
        mTimeButton.setOnClickListener(this);

        mCountryNameTv = (TextView) findViewById(R.id.select_country_tv);
        mCountryCodeTv = (TextView) findViewById(R.id.null_tv);

        TextView tipTextView = (TextView) findViewById(R.id.select_code_msg_tv);
        tipTextView.setTextColor(getResources().getColor(R.color.text_gray));
        mCountryNameTv.setTextColor(getResources().getColor(R.color.text_gray));
        findViewById(R.id.country_code_rl).setOnClickListener(this);

        mVerificationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so once four characters are typed each further character
                // sends another verify request; typing a six-digit code sends three.
                mSmsCode = s.toString();
                // mPhoneNumber is set only by the timer button, so no verification starts before a
                // code has been requested.
                if (mSmsCode.length() >= 4 && !TextUtils.isEmpty(mPhoneNumber)) {
                    verifySms();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (mIsChangeBindPhone) {
            setTitle(R.string.title_change_phone_number);
            mPhoneNumberEt.setHint(R.string.prompt_new_phone_hint);
            findViewById(R.id.password_area_ll).setVisibility(View.GONE);
        } else {
            setTitle(R.string.bind_phone);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so a country picked in
        // CountryCodeListActivity appears on return.
        Utils.updateCountryCode(this, mCountryNameTv, mCountryCodeTv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bp_submit_btn:
                if (TextUtils.isEmpty(mVerificationEt.getText())) {
                    SingleToast.show(this, R.string.msg_verify_code_empty);
                    return;
                }
                // Checks the captured number, not the field: if the field is edited after the code
                // was requested, the earlier number is still the one submitted.
                if (TextUtils.isEmpty(mPhoneNumber)) {
                    SingleToast.show(this, getString(R.string.msg_phone_number_empty));
                    return;
                }

                if (mIsChangeBindPhone) {
                    changeBindPhone();
                } else if (validatePassword()) {
                    // bindingPhone runs only on success; errors go to the base callback handling,
                    // and failures to RequestUtil.
                    ApiHelper.getInstance(this).checkUserPhoneBind(mPhoneNumber, new MyRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            bindingPhone();
                        }

                        @Override
                        public void onError(String error) {
                            super.onError(error);
                        }

                        @Override
                        public void onFailure(String error) {
                            RequestUtil.handleRequestFailed(error);
                        }
                    });
                }
                break;
            case R.id.bp_time_btn:
                // Every later request uses this captured, trimmed value.
                mPhoneNumber = mPhoneNumberEt.getText().toString().trim();
                if (!TextUtils.isEmpty(mPhoneNumber)) {
                    if (ValidateParam.validatePhone(mPhoneNumber)) {
                        requestSms();
                        // The countdown starts at once, without waiting for the server reply;
                        // requestSms resets it on some errors.
                        mTimeButton.startTime();
                    } else {
                        SingleToast.show(this, R.string.msg_phone_number_invalid);
                    }
                } else {
                    SingleToast.show(this, R.string.msg_phone_number_empty);
                }
                break;
            case R.id.country_code_rl:
                startActivity(new Intent(this, CountryCodeListActivity.class));
                break;
            default:
                break;
        }
    }

    private void changeBindPhone() {
        StatisticsUtil.statisticEvent("user_bind_change_phone");
        // No password is sent in change mode; the request carries only the number captured from
        // the timer tap.
        ApiHelper.getInstance(this).changeBindPhone(mPhoneNumber, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SingleToast.show(getApplicationContext(), R.string.msg_account_bind_change_phone_success);
                //update phone
                // Updates only the first "phone" entry in the cached user; when there is none,
                // only the stored login number changes.
                List<User.AuthEntity> authEntityList = YZBApplication.getUser_2().getAuth();
                for (User.AuthEntity entity : authEntityList) {
                    if ("phone".equals(entity.getType())) {
                        // The token is the country-code constant followed by the number, the same
                        // format saved as the login number just below.
                        entity.setToken(ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
                        break;
                    }
                }
                Preferences.getInstance(getApplicationContext()).putString("login_phone_number", ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
                finish();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // This conflict code has its own message; other error codes get only the base
                // handling.
                if ("E_AUTH_MERGE_CONFLICTS".equals(error)) {
                    SingleToast.show(getApplicationContext(), R.string.msg_phone_have_bound);
                }
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.handleRequestFailed(error);
                Logger.w(TAG, "bind phone failed: " + error);
                // Logs the error and shows the generic bind-failed toast after RequestUtil has
                // handled it.
                SingleToast.show(getApplicationContext(), R.string.msg_account_bind_failed);
            }
        });
    }

    private void bindingPhone() {
        StatisticsUtil.statisticEvent("user_bind_phone");
        ApiHelper.getInstance(this).bindPhone(mPhoneNumber, mPassword, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Re-reads server parameters after a bind, then marks the phone as bound in
                // Preferences.
                ApiUtil.checkServerParam(BindPhoneActivity.this);

                Preferences.getInstance(getApplicationContext()).putString("key_param_phone_bind", "1");

                SingleToast.show(getApplicationContext(), R.string.msg_account_bind_success);
                // A new phone entry with login 0 is appended rather than replacing an existing
                // one.
                User.AuthEntity authEntity = new User.AuthEntity();
                authEntity.setToken(ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
                authEntity.setLogin(0);
                authEntity.setType("phone");
                List<User.AuthEntity> authEntityList = YZBApplication.getUser_2().getAuth();
                authEntityList.add(authEntity);
                Preferences.getInstance(getApplicationContext()).putString("login_phone_number", authEntity.getToken());
                // 外层使用
                Intent intent = new Intent();
                // The caller receives the number without the country-code prefix, unlike the
                // stored token.
                intent.putExtra("extra_user_phone", mPhoneNumber);
                setResult(RESULT_OK, intent);
                // Launched before finish, so the certification page opens as this screen closes.
                if(certificationCode==111){
                    Intent certificationIntent=new Intent(BindPhoneActivity.this,WebViewActivity.class);
                    certificationIntent.putExtra("extra_title",getString(R.string.attestation_name));
                    certificationIntent.putExtra("extra_key_url",certificationCodeUrl);
                    startActivity(certificationIntent);
                }
                finish();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if ("E_AUTH_MERGE_CONFLICTS".equals(error)) {
                    SingleToast.show(getApplicationContext(), R.string.msg_phone_have_bound);
                }
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.handleRequestFailed(error);
                Logger.w(TAG, "bind phone failed: " + error);
                SingleToast.show(getApplicationContext(), R.string.msg_account_bind_failed);
            }
        });
    }

    private void verifySms() {
        // Sends whatever mSmsId holds; the field stays null until a requestSms reply supplies an
        // id.
        ApiHelper.getInstance(this).smsVerify(mSmsId, mSmsCode, "phone", new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // registered 1 shows the bound message and 0 enables submit, which this class
                    // does nowhere else; other values do neither.
                    if (1 == JsonParserUtil.getInt(result, "registered")) {
                        //有人用了，不能搞
                        SingleToast.show(getApplicationContext(), R.string.msg_sns_account_have_bind);
                    } else if (JsonParserUtil.getInt(result, "registered") == 0) {
                        mSubmitBtn.setEnabled(true);
                    }
                    // 已经被使用
                    if (1 == JsonParserUtil.getInt(result, "conflicted")) {
                        SingleToast.show(getApplicationContext(), R.string.msg_sns_account_have_bind);
                    } else if (JsonParserUtil.getInt(result, "conflicted") == 0) {
                        // 验证码正确，并且还没有人使用过
                    }
                } else {
                    SingleToast.show(getApplicationContext(), R.string.msg_verify_failed);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Error and failure both show the verify-failed toast, and submit stays as it was.
                SingleToast.show(getApplicationContext(), R.string.msg_verify_failed);
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.handleRequestFailed(error);
                SingleToast.show(getApplicationContext(), R.string.msg_verify_failed);
            }
        });
    }

    private boolean validatePassword() {
        // Stored in mPassword, which bindingPhone later sends with the number.
        mPassword = mPasswordEt.getText().toString().trim();

        int validate = ValidateParam.validateUserPasswords(mPassword);
        // Emptiness is checked before the validator codes even though the code is computed first;
        // with validator code 0, "abc12" passes those checks and fails the six-character length
        // rule.
        if (TextUtils.isEmpty(mPassword)) {
            SingleToast.show(this, R.string.msg_password_empty);
        } else if (1 == validate) {
            SingleToast.show(this, R.string.msg_password_space);
        } else if (2 == validate) {
            SingleToast.show(this, R.string.msg_password_chinese);
        } else if (3 == validate) {
            SingleToast.show(this, R.string.msg_password_asterisk);
        } else if (mPassword.length() < 6) {
            SingleToast.show(this, R.string.msg_password_length);
        } else {
            return true;
        }
        return false;
    }

    private void requestSms() {
        // The reply's sms_id is what verifySms later pairs with the typed code.
        ApiHelper.getInstance(this).smsSend(mPhoneNumber, 0, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // An empty reply leaves any earlier id in place.
                    mSmsId = JsonParserUtil.getString(result, "sms_id");
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On the interval error the countdown keeps running; on "E_USER_EXISTS" it is
                // cleared and the button label restored so another number can be tried.
                if ("E_SMS_INTERVAL".equals(error)) {
                    SingleToast.show(getApplicationContext(), R.string.msg_get_sms_duration_too_short);
                } else if ("E_USER_EXISTS".equals(error)) {
                    SingleToast.show(getApplicationContext(), R.string.msg_phone_have_bound);
                    mTimeButton.clearTimer();
                    mTimeButton.setText(R.string.get_verification);
                }
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.handleRequestFailed(error);
                // Failure also resets the timer so the user can ask for a code again.
                mTimeButton.clearTimer();
                mTimeButton.setText(R.string.get_verification);
            }
        });
    }

}
