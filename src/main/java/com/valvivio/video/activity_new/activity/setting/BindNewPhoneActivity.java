/*
 * Runs the screen that attaches a phone number to the signed-in account, or in change mode
 * replaces the number already attached. Tapping the send button builds the full number from the
 * stored country code and the typed digits, then requests an SMS code whose returned id is kept
 * for the submit step. Submitting checks the code with that id, then either calls the
 * number-change request, or checks the number and then calls the bind request. On success the
 * shared user's auth list and the stored login phone are updated before the screen finishes. With
 * the force extra set, leaving by the back key or the back icon logs the user out instead of
 * simply closing.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivatix.network.cache.LoginCache;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qzlemontea.R;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.AppManager;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindNewPhoneActivity extends BaseInjectActivity {

    private static final String TAG = BindNewPhoneActivity.class.getSimpleName();
    /**
     * Boolean extra, default false; when true both the back key and the title back icon go through
     * logout() instead of closing this screen.
     */
    public static final String EXTRA_IS_FORCE = "EXTRA_IS_FORCE";
    /**
     * Request code for the country list screen; onActivityResult only refreshes the country label
     * when this code comes back.
     */
    private static final int SELECT_COUNTRY_CODE = 104;
    /**
     * Boolean extra selecting change mode: the password row is hidden, the submit rule drops the
     * password, and a verified code leads to changeBindPhone() rather than checkUserBind().
     */
    public final static String EXTRA_IS_CHANGE_BIND_PHONE = "extra_is_change_bind_phone";
    @BindView(com.ccvideo.R.id.clear_content_iv)
    ImageView ic_clear;
    @BindView(R.id.show_password_iv)
    ImageView ic_show_psd;
    @BindView(R.id.new_time_btn)
    TimeButton sendSms;
    @BindView(R.id.verification_et)
    EditText verifyEt;
    @BindView(R.id.password_et)
    EditText psdEt;
    @BindView(com.ccvideo.R.id.password_area_ll)
    View psdLayout;
    @BindView(com.ccvideo.R.id.psd_line)
    ImageView psdLine;
    @BindView(com.ccvideo.R.id.country_code)
    TextView countryCodeTv;
    @BindView(com.ccvideo.R.id.edit_phones)
    EditText phoneEt;
    @BindView(R.id.submit_btn)
    Button finishBt;
    @BindView(R.id.iv_common_back)
    AppCompatImageView backBtn;
    @BindView(R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;
    /**
     * Id returned by the send-code request and sent back with the typed code in verifySms(); it
     * keeps the int default 0 until a send succeeds.
     */
    private int mSmsId;
    private boolean mIsPassWordShow = false;
    private boolean mIsChangeBindPhone;
    /**
     * Read from an extra with default 0; only the value 111 makes a successful bind open
     * certificationCodeUrl in a web view.
     */
    private int certificationCode;
    private String certificationCodeUrl;
    /**
     * Static, so one value is shared by every instance of this screen; holds the time in
     * milliseconds of the last send tap that passed the DELAY check.
     */
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds between two accepted taps on the send-code button.
     */
    public static final int DELAY = 1000;
    /**
     * Set only when a send tap passes the DELAY check, in the form country code without its first
     * character, underscore, number. The same value is the phone for sendVerifyCode() and the
     * token for checkUserBind(), bindPhone() and changeBindPhone(). Editing the field after
     * sending does not change it until the next send tap.
     */
    private String CountryPhone;
    private String mPhoneNumber;
    private String mPassword;
    /**
     * True when the stored preference says the user already has a password. Together with
     * mIsChangeBindPhone it decides whether the password row is shown, required and sent.
     */
    private boolean isSetPsd;
    /**
     * Copied from EXTRA_IS_FORCE in initViews; it is read by onBackPressed and by the back-icon
     * branch of onViewClick.
     */
    private boolean isForce = false;

    /**
     * Runs on the main thread once registerEventBus() in initViews has run. Messages arriving
     * after finish starts, or null, are dropped. Every other value falls to the default branch, so
     * no message changes any state here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {

        if (isFinishing()) {
            return;
        }

        if (message == null) {
            return;
        }

        int what = message.getWhat();

        switch (what) {
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_bind_new_phone;
    }

    @Override
    public void onBackPressed() {
        // In forced mode the back key never pops this screen on its own; logout() replaces the
        // whole task with the login screen.
        if (!isForce) {
            super.onBackPressed();
        }else {
            logout();
        }
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        // Registers onEventBusMessage; it must run before any message can reach this screen.
        registerEventBus();
        // Read once per screen creation, so a password set elsewhere while this screen is open
        // does not change which fields are required.
        isSetPsd = Preferences.getInstance(getApplicationContext()).getBoolean("user_set_password", false);
        mIsChangeBindPhone = getIntent().getBooleanExtra(EXTRA_IS_CHANGE_BIND_PHONE, false);
        isForce = getIntent().getBooleanExtra(EXTRA_IS_FORCE, false);
        certificationCode = getIntent().getIntExtra("extra_is_certification", 0);
        certificationCodeUrl = getIntent().getStringExtra("extra_is_certification_url");
        // An empty or absent extra falls back to the URL kept in preferences, so a later bind with
        // code 111 still has a page to open.
        if (TextUtils.isEmpty(certificationCodeUrl)) {
            certificationCodeUrl = Preferences.getInstance(this).getString("key_param_certifacation_url");
        }

        // This key is written by the success paths of bindPhone() and changeBindPhone(), in the
        // CountryPhone form, so a number bound earlier prefills the form here.
        String phone = Preferences.getInstance(this).getString("login_phone_number", "");
        String[] phoneArr = StringUtil.parseFullPhoneNumber(phone);
        // When the stored number splits into two parts, the first becomes the label with a plus
        // sign and the second fills the phone field. Otherwise only the label is set, from the
        // country code preference or the default string.
        if (phoneArr.length == 2) {
            countryCodeTv.setText("+" + phoneArr[0]);
            phoneEt.setText(phoneArr[1]);
        } else {
            String countryCode = Preferences.getInstance(getApplicationContext())
                    .getString("countryCode",
                            getString(com.ccvideo.R.string.default_country_code_number));
            countryCodeTv.setText(countryCode);
        }
        // The number was set above, before any watcher is attached, so no listener has run yet;
        // the clear icon is shown by hand for a prefilled field.
        if (!TextUtils.isEmpty(phoneEt.getText().toString())) {
            ic_clear.setVisibility(View.VISIBLE);
        }
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Length is never negative, so the else branch covers the empty field and hides
                // the clear icon.
                if (charSequence.length() > 0) {
                    ic_clear.setVisibility(View.VISIBLE);
                } else if (charSequence.length() == 0) {
                    ic_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submit rule: the code must have at least 4 characters and the trimmed phone must
                // not be empty. The untrimmed password must have at least 6 characters, but only
                // when it is required, which is neither change mode nor a password already set.
                // For example, a code of 1234, a phone of 13812345678 and a password of abc12
                // leave the button disabled until a sixth password character is typed.
                if (!mIsChangeBindPhone && !isSetPsd) {
                    if (verifyEt.getText().toString().length() >= 4
                            && !TextUtils.isEmpty(phoneEt.getText().toString().trim())
                            && psdEt.getText().toString().length() >= 6) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                } else {
                    if (verifyEt.getText().toString().length() >= 4
                            && !TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                }
            }
        });

        // Carries the same rule as the phone watcher and is attached to both the password and code
        // fields, so a change in any of the three fields recomputes whether submit is enabled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!mIsChangeBindPhone && !isSetPsd) {
                    if (verifyEt.getText().toString().length() >= 4
                            && !TextUtils.isEmpty(phoneEt.getText().toString().trim())
                            && psdEt.getText().toString().length() >= 6) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                } else {
                    if (verifyEt.getText().toString().length() >= 4
                            && !TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
                        finishBt.setEnabled(true);
                    } else {
                        finishBt.setEnabled(false);
                    }
                }

            }
        };
        psdEt.addTextChangedListener(watcher);
        verifyEt.addTextChangedListener(watcher);

        // Change mode always hides the password row. Bind mode hides it only when a password
        // already exists, which matches the submit rule and the password parameter in bindPhone().
        if (mIsChangeBindPhone) {
            commonTitle.setText(com.ccvideo.R.string.change_phone_number);
            psdLayout.setVisibility(View.GONE);
            psdLine.setVisibility(View.GONE);
            phoneEt.setHint(com.ccvideo.R.string.edit_new_phone);
        } else {
            commonTitle.setText(com.ccvideo.R.string.bind_phone_number);
            if (isSetPsd) {
                psdLayout.setVisibility(View.GONE);
                psdLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Clears the two playback keys, sets the show-set-password flag and clears the login cache,
     * then sends the logout request. It does not wait for a reply: onSuccess does nothing and an
     * error only reports the message, while the steps below run at once.
     */
    private void logout() {
        Preferences.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
        Preferences.getInstance(getApplicationContext()).remove("last_watch_playback_position");
        Preferences.getInstance(getApplicationContext()).putBoolean("user_show_set_password", true);
        LoginCache.getInstance(getApplicationContext()).clear();
        ApiHelper.userLogout(this, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                RequestUtil.handleRequestFailed(msg);
            }
        });
        // Runs right after the logout request is queued, so local preferences are cleared whether
        // or not the server call succeeds.
        Preferences.getInstance(YZBApplication.getApp()).logout(true);
        // NEW_TASK with CLEAR_TASK starts the login screen as the root of a fresh task, so back
        // from it cannot return here.
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        sendBroadcast(new Intent("action_go_login_home"));
        sendBroadcast(new Intent("action_go_login_out"));
        // Posts event 21 to every EventBus subscriber after the two broadcasts and before
        // finishAllActivityExa() closes the remaining activities.
        EventBus.getDefault().post(new EventBusMessage(21));
        AppManager.getAppManager().finishAllActivityExa();
    }

    /**
     * Sends mSmsId with the trimmed typed code. A non-null body on a screen that is not finishing
     * decides the next request, so the whole submit chain starts here.
     */
    private void verifySms() {

        HttpParams params = new HttpParams();
        params.put("sms_id", mSmsId);
        params.put("sms_code", verifyEt.getText().toString().trim());
        params.put("authtype", "phone");

        OkGo.<VerifyCodeEntity>get(ApiConstant.getSmsVerify())
                .tag(this)
                .params(params)
                .execute(new RetInfoCallback<VerifyCodeEntity>() {
                    @Override
                    public void onSuccess(Response<VerifyCodeEntity> data) {
                        VerifyCodeEntity smsVerify = data.body();
                        if (smsVerify != null && !isFinishing()) {
                            // In change mode a registered value of 1 only shows a toast and a
                            // value of 0 calls changeBindPhone(); any other value does nothing.
                            if (mIsChangeBindPhone) {
                                int registered = smsVerify.getRegistered();
                                if (1 == registered) {
                                    SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_sns_account_have_bind);
                                } else if (0 == registered) {
                                    changeBindPhone();
                                }
                            } else {
                                // In bind mode a missing password must pass validatePassword(),
                                // which also fills mPassword for bindPhone(), before
                                // checkUserBind() is called. An existing password skips that step.
                                if (isSetPsd) {
                                    checkUserBind();
                                } else {
                                    if (validatePassword()) {
                                        checkUserBind();
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Response<VerifyCodeEntity> data) {
                        super.onError(data);

                        if (!isFinishing()) {
                            SingleToast.show(getApplicationContext(),
                                    com.ccvideo.R.string.msg_verify_failed);
                        }
                    }

                    @Override
                    public void onErrorInfo(String resultCode, String msg) {
                        super.onErrorInfo(resultCode, msg);

                        if (!isFinishing()) {
                            // The merge-conflict code has its own message. Any other server
                            // message is URL-decoded as UTF-8 and shown, and a decoding failure
                            // only prints the stack trace without a toast.
                            if ("E_AUTH_MERGE_CONFLICTS".equals(resultCode)) {
                                SingleToast.show(getApplicationContext(),
                                        com.ccvideo.R.string.msg_error_auth_conflicts);
                            } else {
                                try {
                                    SingleToast.show(getApplicationContext(), URLDecoder.decode(msg, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Signs the request with the MD5 of the key, secret, a random double and CountryPhone. The
     * random value is sent as a string so the server can rebuild the same sign input. CountryPhone
     * must already be set by the send tap in onViewClick.
     */
    private void sendVerifyCode() {

        HttpParams params = new HttpParams();
        double random = Math.random();
        // The request is signed with the app key and secret, the random value and the phone
        String md5 = Utils.getMD5("YOUR_APP_KEY" + "YOUR_APP_SECRET" + random + CountryPhone);
        params.put("phone", CountryPhone);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("random", random + "");
        params.put("sign", md5);
        params.put("type", "2");
        OkGo.<SendCodeEntity>get(ApiConstant.getSmsSend())
                .tag(this)
                .params(params)
                .execute(false, new RetInfoCallback<SendCodeEntity>() {
                    @Override
                    public void onSuccess(Response<SendCodeEntity> data) {
                        SendCodeEntity smsSend = data.body();
                        if (smsSend != null && !isFinishing()) {
                            // The id is stored even when the number is already registered, so a
                            // later submit can still verify against it.
                            mSmsId = smsSend.getSms_id();
                            int registered = smsSend.getRegistered();
                            // A registered value of 1 shows a long centered toast and does not
                            // start the countdown, so the button can be tapped again at once.
                            if (1 == registered) {
                                SingleToast.showCenterToast(mActivity, getString(com.ccvideo.R.string.login_bindtel_info), Toast.LENGTH_LONG);
                            } else {
                                // Masks the typed number for the toast: 13812345678 becomes
                                // 138****5678, and exactly 7 digits such as 1234567 become
                                // 123****. A number shorter than 7 is shown unmasked, and the
                                // countdown then starts on the send button.
                                SingleToast.show(getApplicationContext(), getResources()
                                        .getString(com.ccvideo.R.string.verify_code_send) + (mPhoneNumber.length() >= 7 ? mPhoneNumber.substring(0, 3) + "****" + mPhoneNumber.substring(7) : mPhoneNumber));
                                sendSms.startTime();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SendCodeEntity> data) {
                        super.onError(data);

                        if (!isFinishing()) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onErrorInfo(String resultCode, String msg) {
                        super.onErrorInfo(resultCode, msg);
                        if (!isFinishing()) {
                            // A non-empty server message always wins and is shown decoded. The two
                            // SMS codes are checked only when the message is empty, and any other
                            // code with no message shows nothing.
                            if (!TextUtils.isEmpty(msg)) {
                                try {
                                    SingleToast.show(getApplicationContext(), URLDecoder.decode(msg, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (resultCode.equals("E_SMS_INTERVAL")) {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_get_sms_duration_too_short);
                            } else if (resultCode.equals("E_SMS_SERVICE")) {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_server_exception_retry);
                            }
                        }
                    }
                });
    }

    /**
     * Last step of the bind chain, reached only from a successful checkUserBind(). It posts the
     * phone as the token with type phone, and a loading dialog covers the request from onStart to
     * onFinish.
     */
    private void bindPhone() {
        StatisticsUtil.statisticEvent("user_bind_phone");
        HttpParams params = new HttpParams();
        params.put("token", CountryPhone);
        params.put("type", "phone");
        // Blank values are sent for the three third-party fields, as checkUserBind() sends them.
        params.put("unionid", "");
        params.put("access_token", "");
        params.put("refresh_token", "");
        // Only a user without a password sends one, as the MD5 of mPassword. That value was filled
        // by validatePassword() on this same path.
        if (!isSetPsd) {
            params.put("password", Utils.getMD5(mPassword));
        }

        OkGo.<BaseEntity>post(ApiConstant.getUserAuthBind())
                .tag(this)
                .params(params)
                .execute(new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(com.ccvideo.R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> data) {
                        BaseEntity randomCode = data.body();
                        if (randomCode != null && !isFinishing()) {
                            ApiUtil.checkServerParam(BindNewPhoneActivity.this);
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_account_bind_success);
                            // Adds a phone auth entry to the shared user object with login 0, so
                            // the screens that follow see the new binding without reloading the
                            // user.
                            User.AuthEntity authEntity = new User.AuthEntity();
                            authEntity.setToken(CountryPhone);
                            authEntity.setLogin(0);
                            authEntity.setType("phone");
                            YZBApplication.getUser_2().getAuth().add(authEntity);

                            // Saves the full number so initViews can prefill it next time. The
                            // result is set before the optional web view starts and before
                            // finish().
                            Preferences.getInstance(getApplicationContext()).putString("login_phone_number", authEntity.getToken());
                            setResult(RESULT_OK);
                            // Only this exact code opens the certification page. Any other value,
                            // including the default 0, just finishes.
                            if (certificationCode == 111) {
                                WebViewIntentUtils.startWebViewProcess(mActivity,
                                        WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                                .withTitle(getString(com.ccvideo.R.string.attestation_name))
                                                .withUrl(certificationCodeUrl)
                                );
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> data) {
                        super.onError(data);

                        if (!isFinishing()) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onErrorInfo(String resultCode, String msg) {
                        super.onErrorInfo(resultCode, msg);

                        if (!isFinishing()) {
                            if ("E_AUTH_MERGE_CONFLICTS".equals(resultCode)) {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_phone_have_bound);
                            } else if ("E_USER_EXISTS".equals(resultCode)) {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_phone_registered);
                            } else {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_account_bind_failed);
                            }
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

    /**
     * Reached only from verifySms() in change mode with registered 0. It sends the new full number
     * as the token, and on success updates the local copy and the stored login phone before
     * finishing.
     */
    private void changeBindPhone() {
        StatisticsUtil.statisticEvent("user_bind_change_phone");
        HttpParams params = new HttpParams();
        params.put("token", CountryPhone);

        OkGo.<BaseEntity>get(ApiConstant.getAuthPhoneChange())
                .tag(this)
                .params(params)
                .execute(new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(com.ccvideo.R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> data) {
                        BaseEntity isSuccess = data.body();
                        if (isSuccess != null && !isFinishing()) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_account_bind_change_phone_success);

                            List<User.AuthEntity> auth = YZBApplication.getUser_2().getAuth();
                            // Replaces the token of the first phone-type auth entry only, and
                            // break stops the loop there. With no phone entry the list is left
                            // unchanged, though the preference below is still written.
                            for (User.AuthEntity authEntity : auth) {
                                if ("phone".equals(authEntity.getType())) {
                                    authEntity.setToken(CountryPhone);
                                    break;
                                }
                            }
                            Preferences.getInstance(getApplicationContext()).putString("login_phone_number", CountryPhone);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> data) {
                        super.onError(data);
                        // This branch shows its toast without the isFinishing check used by the
                        // other callbacks.
                        SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_account_bind_failed);
                    }

                    @Override
                    public void onErrorInfo(String resultCode, String msg) {
                        super.onErrorInfo(resultCode, msg);

                        if (!isFinishing()) {
                            if ("E_AUTH_MERGE_CONFLICTS".equals(resultCode)) {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_phone_have_bound);
                            } else if ("E_AUTH_EXISTS".equals(resultCode)) {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_phone_registered);
                            } else {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_account_bind_change_phone_fail);
                            }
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

    /**
     * Sends the same fields as bindPhone() but without a password, to the auth check endpoint, and
     * continues to bindPhone() only when it succeeds.
     */
    private void checkUserBind() {

        HttpParams params = new HttpParams();
        params.put("token", CountryPhone);
        params.put("type", "phone");
        params.put("unionid", "");
        params.put("access_token", "");
        params.put("refresh_token", "");

        OkGo.<BaseEntity>get(ApiConstant.getUserAuthCheck())
                .tag(this)
                .params(params)
                .execute(new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(com.ccvideo.R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> data) {
                        BaseEntity checkBind = data.body();

                        // Any non-null body counts as a pass. Rejections are expected to arrive
                        // through onErrorInfo, which does not go on to bindPhone().
                        if (checkBind != null && !isFinishing()) {
                            bindPhone();
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> data) {
                        super.onError(data);

                        if (!isFinishing()) {
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onErrorInfo(String resultCode, String msg) {
                        super.onErrorInfo(resultCode, msg);

                        if (!isFinishing()) {
                            if ("E_AUTH_MERGE_CONFLICTS".equals(resultCode)) {
                                SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_error_auth_conflicts);
                            } else {
                                // Unlike verifySms(), the server message is shown as given,
                                // without URL decoding.
                                SingleToast.show(getApplicationContext(), msg);
                            }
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

    /**
     * Trims and stores the password in mPassword, then returns true only when no check fails. Each
     * failure shows one toast and returns false.
     */
    private boolean validatePassword() {
        mPassword = psdEt.getText().toString().trim();
        int validateResult = ValidateParam.validateUserPasswords(mPassword);
        // The checks run in a fixed order: empty, then validator results 1, 2 and 3, then length.
        // For example, a trimmed value of abc with no result code reaches the length check, since
        // 3 is under 6, and is rejected.
        if (TextUtils.isEmpty(mPassword)) {
            SingleToast.show(this, com.ccvideo.R.string.msg_password_empty);
        } else if (1 == validateResult) {
            SingleToast.show(this, com.ccvideo.R.string.msg_password_space);
        } else if (2 == validateResult) {
            SingleToast.show(this, com.ccvideo.R.string.msg_password_chinese);
        } else if (3 == validateResult) {
            SingleToast.show(this, com.ccvideo.R.string.msg_password_asterisk);
        } else if (mPassword.length() < 6) {
            SingleToast.show(this, com.ccvideo.R.string.msg_password_length);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_COUNTRY_CODE) {
            String countryCode = Preferences.getInstance(getApplicationContext())
                    .getString("countryCode",
                            getString(com.ccvideo.R.string.default_country_code_number));
            countryCodeTv.setText(countryCode);
        }
    }

    @Override
    @OnClick({R.id.iv_common_back, R.id.show_password_iv, R.id.new_time_btn, com.ccvideo.R.id.country_code, com.ccvideo.R.id.clear_content_iv, R.id.submit_btn})
    public void onViewClick(View view){
        // Handles every click bound by the annotation above. Ids not in the case list fall through
        // to default and do nothing.
        switch (view.getId()){
            case com.ccvideo.R.id.clear_content_iv:
                // Clearing the text fires the phone watcher, which hides this icon and recomputes
                // the submit state.
                phoneEt.setText("");
                phoneEt.requestFocus();
                break;
            case com.ccvideo.R.id.country_code:
                startActivityForResult(new Intent(BindNewPhoneActivity.this, CountryCodeListActivity.class), SELECT_COUNTRY_CODE);
                break;
            case R.id.iv_common_back:
                // The back icon follows the same forced rule as onBackPressed.
                if (isForce) {
                    logout();
                } else {
                    finish();
                }
                break;
            case R.id.new_time_btn:
                long currentTimeMillis = System.currentTimeMillis();
                // Debounce on the shared lastClickTime: a tap at 5000 ms followed by one at 5800
                // ms is ignored, because 800 is not over 1000. A tap at 6100 ms passes and becomes
                // the new reference. An ignored tap shows nothing.
                if (currentTimeMillis - lastClickTime > DELAY) {
                    lastClickTime = currentTimeMillis;

                    mPhoneNumber = phoneEt.getText().toString().trim();
                    String countryCode = Preferences.getInstance(getApplicationContext())
                            .getString("countryCode",
                                    getString(com.ccvideo.R.string.default_country_code_number));
                    // Built from the country code preference, not from the label, with its first
                    // character cut off. For example, +86 and 13812345678 give 86_13812345678. It
                    // is built before the checks below, so even an empty or invalid number
                    // overwrites CountryPhone.
                    CountryPhone = new StringBuilder(countryCode.substring(1)).append("_").append(mPhoneNumber).toString();
                    // Only a non-empty number that passes validatePhone starts sendVerifyCode().
                    // Otherwise a toast names the empty or invalid case.
                    if (!TextUtils.isEmpty(mPhoneNumber)) {
                        if (ValidateParam.validatePhone(mPhoneNumber)) {
                            sendVerifyCode();
                        } else {
                            SingleToast.show(this, com.ccvideo.R.string.msg_phone_number_invalid);
                        }
                    } else {
                        SingleToast.show(this, com.ccvideo.R.string.msg_phone_number_empty);
                    }
                }

                break;
            case R.id.show_password_iv:
                // Flips between plain and masked display and swaps the eye icon to match. The
                // cursor is then placed at the end of the current text.
                if (!mIsPassWordShow) {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_show_psd);
                    mIsPassWordShow = true;
                    psdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    psdEt.setSelection(psdEt.getText().toString().length());
                } else {
                    ic_show_psd.setImageResource(com.ccvideo.R.drawable.icon_close_psd);
                    mIsPassWordShow = false;
                    psdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    psdEt.setSelection(psdEt.getText().toString().length());
                }
                break;
            case R.id.submit_btn:
                // Starts the submit chain. The button can only be tapped once the watchers have
                // enabled it.
                verifySms();
                break;
            default:
                break;

        }

    }

}
