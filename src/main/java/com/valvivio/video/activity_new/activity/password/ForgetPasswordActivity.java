/*
 * Lets a signed-in user reset their password with an SMS code sent to the phone number bound to
 * their account. On each start, the current user's auth entries are scanned, and a "phone" entry
 * fills the country code view, the number view and mPhoneNumber. Tapping the timer button requests
 * a code and stores the returned sms_id in mSmsId. The confirm button is enabled only while all
 * three inputs hold non-blank text; it validates the passwords and then calls verifySms, whose
 * success triggers SetPassword. A successful reset records a preference flag, returns RESULT_OK
 * and finishes, so a code must be sent first because verification sends whatever mSmsId holds,
 * which is 0 until then.
 */
package com.valvivio.video.activity_new.activity.password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qzlemontea.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseInjectActivity {
    private static final String TAG = "ForgetPasswordActivity";
    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.tv_common_title)
    TextView commonTitle;
    @BindView(com.ccvideo.R.id.country_code)
    TextView countryCodeTv;
    @BindView(com.ccvideo.R.id.phone_contacts_tv)
    TextView phoneTv;
    @BindView(R.id.verification_et)
    EditText verifyCode;
    @BindView(R.id.et_input_new)
    EditText inputET;
    @BindView(R.id.show_password_iv)
    ImageView ic_show_psd;
    @BindView(R.id.et_input_agagin)
    EditText inputETAgain;
    @BindView(R.id.show_confirm_password_iv)
    ImageView ic_show_psd_agagin;
    @BindView(R.id.new_time_btn)
    TimeButton verifyBtn;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;

    /**
     * Number without its country code. It is set from the bound auth entry and overwritten from
     * the phone view each time a code is requested, and both the send and reset requests use it.
     */
    private String mPhoneNumber;
    /**
     * Whether the new password is currently shown as plain text; the eye icon next to it flips
     * this.
     */
    private boolean mIsPassWordShow;
    /**
     * Same as above for the confirmation field.
     */
    private boolean mIsAgainPassWordShow;
    /**
     * Id returned by the send-code request; verifySms sends it so the server can pair the typed
     * code with that send.
     */
    private int mSmsId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage event) {
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        event.getWhat();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart rather than initViews, so the bound phone is loaded again each time the
        // screen returns to the foreground.
        User user = YZBApplication.getUser_2();
        initBindState(user);
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        registerEventBus();
        commonTitle.setText(com.ccvideo.R.string.reset_password);
        // One watcher is shared by the three inputs and re-evaluates after any edit. It checks
        // only that code, new password and confirmation are non-blank; format and matching are
        // left to checkPassWord.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isNotEmpty()) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        };
        verifyCode.addTextChangedListener(textWatcher);
        inputET.addTextChangedListener(textWatcher);
        inputETAgain.addTextChangedListener(textWatcher);

    }

    @Override
    protected void loadData() {

    }

    /**
     * Only "phone" entries with a non-empty token are used. When parseFullPhoneNumber yields at
     * least two parts, part 0 is shown after a "+" as the country code and part 1 becomes the
     * number. With a single part, the whole token becomes mPhoneNumber and the views are left
     * unchanged.
     */
    private void checkBindPhone(String authtype, String authId) {
        if ("phone".equals(authtype)) {
            if (!TextUtils.isEmpty(authId)) {
                String[] strings = StringUtil.parseFullPhoneNumber(authId);
                if (strings.length > 1) {
                    authId = strings[1];
                }
                mPhoneNumber = authId;
                if (!TextUtils.isEmpty(authId) && strings.length >= 2) {
                    countryCodeTv.setText("+" + strings[0]);
                    phoneTv.setText(strings[1]);
                }
            }
        }
    }

    private void initBindState(User user) {
        if (user != null) {
            // Each later phone entry with a token overwrites mPhoneNumber and the views, so the
            // last such entry wins.
            for (User.AuthEntity entity : user.getAuth()) {
                checkBindPhone(entity.getType(), entity.getToken());

            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_forget_password;
    }




    /**
     * Text is trimmed first, so whitespace-only input counts as empty.
     */
    private boolean isNotEmpty() {
        return !TextUtils.isEmpty(verifyCode.getText().toString().trim())
                && !TextUtils.isEmpty(inputET.getText().toString().trim())
                && !TextUtils.isEmpty(inputETAgain.getText().toString().trim());
    }

    /**
     * Sends the stored sms_id with the trimmed code. Only a non-null body with the activity still
     * open moves on to SetPassword; a server-reported error shows a verification-failed toast
     * instead.
     */
    private void verifySms() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("sms_id", mSmsId);
        httpParams.put("sms_code", verifyCode.getText().toString().trim());
        httpParams.put("authtype", "phone");

        OkGo.<VerifyCodeEntity>get(ApiConstant.getSmsVerify())
                .tag(this)
                .params(httpParams)
                .execute(new RetInfoCallback<VerifyCodeEntity>() {
                    @Override
                    public void onSuccess(Response<VerifyCodeEntity> response) {
                        VerifyCodeEntity entity = response.body();
                        if (entity == null || isFinishing()) {
                            return;
                        }

                        SetPassword();
                        //verify code success
                    }

                    @Override
                    public void onError(Response<VerifyCodeEntity> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onErrorInfo(String error_code, String error_info) {
                        super.onErrorInfo(error_code, error_info);
                        if (!isFinishing()) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_verify_failed);
                        }
                    }
                });
    }

    private void sendVerifyCode() {
        String countryCode = countryCodeTv.getText().toString();
        // Phone is the country code minus its first character, then "_", then the number: "+86"
        // and "13812345678" give "86_13812345678". The country code text is expected to start with
        // the "+" that checkBindPhone adds.
        String phoneNumber = new StringBuilder(countryCode.substring(1)).append("_").append(mPhoneNumber).toString();
        HttpParams httpParams = new HttpParams();
        // A fresh random value per request goes into the params and into the MD5 sign. The sign is
        // computed over a fixed prefix, the random value's string form and the phone value, so it
        // covers the exact values sent.
        double random = Math.random();
        String sign = Utils.getMD5("YOUR_SMS_SIGN_SECRET" + random + phoneNumber);
        httpParams.put("phone", phoneNumber);
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("random", random + "");
        httpParams.put("sign", sign);
        httpParams.put("type", "1");

        OkGo.<SendCodeEntity>get(ApiConstant.getSmsSend())
                .tag(this)
                .params(httpParams)
                .execute(false, new RetInfoCallback<SendCodeEntity>() {
                    @Override
                    public void onSuccess(Response<SendCodeEntity> response) {
                        SendCodeEntity entity = response.body();
                        if (entity == null || isFinishing()) {
                            return;
                        }
                        // Keeps sms_id for verifySms. The toast masks the number: "13812345678"
                        // shows as "138****5678", a 7-digit number shows its first three digits
                        // plus "****", and shorter numbers are shown unmasked.
                        mSmsId = entity.getSms_id();
                        SingleToast.show(getApplicationContext(), getResources().getString(com.ccvideo.R.string.verify_code_send) + (mPhoneNumber.length() >= 7 ? mPhoneNumber.substring(0, 3) + "****" + mPhoneNumber.substring(7) : mPhoneNumber));
                        // The countdown starts only once the server has accepted the send.
                        verifyBtn.startTime();
                    }

                    @Override
                    public void onError(Response<SendCodeEntity> response) {
                        // On a transport failure, the countdown is cleared and the button gets its
                        // original label back so the user can ask again.
                        super.onError(response);
                        if (!isFinishing()) {
                            verifyBtn.clearTimer();
                            verifyBtn.setText(com.ccvideo.R.string.get_verification);
                        }
                    }

                    @Override
                    public void onErrorInfo(String error_code, String error_info) {
                        super.onErrorInfo(error_code, error_info);
                        if (!isFinishing()) {
                            // A non-empty error_info takes precedence and is shown URL-decoded as
                            // UTF-8. Otherwise, three known error codes map to their own messages,
                            // and any other code shows nothing.
                            if (!TextUtils.isEmpty(error_info)) {
                                try {
                                    Toast.makeText(getApplicationContext(), URLDecoder.decode(error_info, "UTF-8"), Toast.LENGTH_SHORT).show();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if ("E_USER_NOT_EXISTS".equals(error_code)) {
                                Toast.makeText(getApplicationContext(), com.ccvideo.R.string.msg_phone_not_registered, Toast.LENGTH_SHORT).show();
                            } else if (error_code.equals("E_SMS_INTERVAL")) {
                                Toast.makeText(getApplicationContext(), com.ccvideo.R.string.msg_get_sms_duration_too_short, Toast.LENGTH_SHORT).show();
                            } else if (error_code.equals("E_SMS_SERVICE")) {
                                Toast.makeText(getApplicationContext(), com.ccvideo.R.string.msg_server_exception_retry, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Checks run in order (match, then format, then length), and the first failure shows a toast
     * and stops. Passing all of them only starts code verification; the reset itself happens
     * later, in verifySms's success path.
     */
    private void checkPassWord() {
        String newPassword = inputET.getText().toString().trim();
        String confirmPassword = inputETAgain.getText().toString().trim();
        if (!confirmPassword.equals(newPassword)) {
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_inconsistent_password);
            return;
        }
        if (!verifyPasswordFormat(newPassword)) {
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
            return;
        }
        if (newPassword.length() < 6 || confirmPassword.length() < 6) {
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_password_invalid);
            return;
        }
        verifySms();

    }

    private void SetPassword() {
        // The password is sent as the MD5 hash of the trimmed input. The phone uses the same
        // "code_number" form as sendVerifyCode.
        String pwd = Utils.getMD5(inputET.getText().toString().trim());
        OkGo.<BaseEntity>post(ApiConstant.getUserResetPassword())
                .tag(this)
                .params("phone", countryCodeTv.getText().toString().substring(1) + "_" + mPhoneNumber)
                .params("password", pwd)
                .execute(false, new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(com.ccvideo.R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity body = response.body();
                        if (body == null || isFinishing()) {
                            return;
                        }
                        // Records locally that the user now has a password, then reports RESULT_OK
                        // to the caller before closing.
                        Preferences
                                .getInstance(getApplicationContext())
                                .putBoolean("user_set_password", true);

                        setResult(RESULT_OK);

                        finish();
                    }

                    @Override
                    public void onErrorInfo(String error_code, String error_info) {
                        super.onErrorInfo(error_code, error_info);
                        if (!isFinishing()) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_verify_failed);
                            //set failed
                        }
                    }

                    // onErrorInfo handles server-reported errors and onError handles transport
                    // failures, each with its own toast.
                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            SingleToast.show(ForgetPasswordActivity.this, com.ccvideo.R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    @OnClick({R.id.iv_common_back, R.id.confirm_btn, R.id.show_confirm_password_iv, R.id.new_time_btn, R.id.show_password_iv})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.confirm_btn:
                checkPassWord();
                break;
            case R.id.new_time_btn:
                // Reads the number from the view just before sending, so the request uses what is
                // displayed.
                mPhoneNumber = phoneTv.getText().toString().trim();
                sendVerifyCode();
                break;
            // Each eye icon flips its flag, swaps its icon and switches the field between plain
            // and masked text. The cursor is then put back at the end of the text.
            case R.id.show_password_iv:
                if (!mIsPassWordShow) {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    mIsPassWordShow = true;
                    inputET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputET.setSelection(inputET.getText().toString().length());
                } else {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    mIsPassWordShow = false;
                    inputET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputET.setSelection(inputET.getText().toString().length());
                }
                break;
            case R.id.show_confirm_password_iv:
                if (!mIsAgainPassWordShow) {
                    ic_show_psd_agagin.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    mIsAgainPassWordShow = true;
                    inputETAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputETAgain.setSelection(inputETAgain.getText().toString().length());
                } else {
                    ic_show_psd_agagin.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    mIsAgainPassWordShow = false;
                    inputETAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputETAgain.setSelection(inputETAgain.getText().toString().length());
                }
                break;
            default:
                break;
        }
    }

    public boolean verifyPasswordFormat(String inputedPassword) {
        // Pattern.matches must match the whole string: 6 to 20 ASCII letters or digits. "abc123"
        // passes, while "abc12!" or a 21-character string fails.
        return Pattern.matches("[a-zA-Z\\d]{6," + 20 + "}", inputedPassword);
    }

}
