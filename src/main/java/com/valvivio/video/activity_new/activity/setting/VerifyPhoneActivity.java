/*
 * Lets the user confirm the phone number passed in by intent with an SMS code before moving on to
 * bind a new number. initViews reads the number, and finishes at once if it is empty. The
 * countdown button calls sendVerifyCode, which stores the server's sms id in mSmsId. The next-step
 * button calls verifySms, which sends that id with the typed code. On success, verifySms opens
 * BindNewPhoneActivity and closes this screen. Server error text arrives URL-encoded and is
 * decoded before it is shown as a toast.
 */
package com.valvivio.video.activity_new.activity.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qzlemontea.R;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.phone.SendCodeEntity;
import com.valvivio.video.bean.phone.VerifyCodeEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;
import com.valvivio.video.view.TimeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyPhoneActivity extends BaseInjectActivity{

    private final static String TAG = "VerifyPhoneActivity";

    /**
     * Intent extra key for the number to verify; initViews closes the activity if this extra is
     * missing or empty.
     */
    public final static String EXTRA_PHONE_NUMBER = "extra_phone_number";
    /**
     * Minimum gap in milliseconds between two accepted taps on the send-code button.
     */
    public final static int DELAY = 1000;
    /**
     * Static, so the throttle is shared by every instance of this activity and survives reopening
     * the screen within the same process.
     */
    private static long lastClickTime=0; // 上次点击时间
    /**
     * Id returned by the last successful sendVerifyCode; verifySms sends it so the server can pair
     * the typed code with that send. It stays 0 until a send succeeds.
     */
    private int mSmsId;
    private String mPhoneNumber;

    @BindView(R.id.tv_common_title)
    AppCompatTextView commonTitle;

    @BindView(com.ccvideo.R.id.phone_number_tv)
    TextView phoneNum;
    @BindView(R.id.verification_et)
    EditText verifyEt;
    @BindView(com.ccvideo.R.id.time_btn)
    TimeButton verifyBtn;
    @BindView(com.ccvideo.R.id.question_tips)
    TextView question;
    @BindView(com.ccvideo.R.id.next_step)
    Button nextBtn;
    @BindView(com.ccvideo.R.id.v_status_space)
    Space vStatusSpace;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        // Drops events that arrive while the activity is closing, and null events.
        if (isFinishing() || msg == null) {
            return;
        }
        switch (msg.getWhat()) {

        }
    }

    @Override
    protected void loadData() {
        phoneNum.setText(mPhoneNumber);
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        // Registration lets onEventBusMessage receive main-thread events.
        registerEventBus();
        commonTitle.setText(com.ccvideo.R.string.verify_phone);
        mPhoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        // Without a number there is nothing to verify or send a code to, so the screen closes
        // before the text watcher is attached.
        if (TextUtils.isEmpty(mPhoneNumber)) {
            finish();
            return;
        }

        verifyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so input of only spaces counts as
                // empty and keeps the button gray; any other text turns it red.
                String txt = verifyEt.getText().toString().trim();
                if (TextUtils.isEmpty(txt)) {
                    nextBtn.setBackground(getResources().getDrawable(com.ccvideo.R.drawable.shape_btn_gray_round_25));
                } else {
                    nextBtn.setBackground(getResources().getDrawable(com.ccvideo.R.drawable.shape_btn_red_round_25));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @OnClick({
            R.id.iv_common_back,
            com.ccvideo.R.id.time_btn, com.ccvideo.R.id.question_tips, com.ccvideo.R.id.next_step
    })
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.ccvideo.R.id.time_btn:
                long currentTimeMillis=System.currentTimeMillis();
                // Throttle example: with lastClickTime=4500, a tap at 5000 (gap 500) is ignored
                // and its time is not recorded; a tap at 5600 (gap 1100) is accepted and sets
                // lastClickTime to 5600.
                if(currentTimeMillis-lastClickTime> DELAY) {
                    lastClickTime = currentTimeMillis;
                    // A non-empty number that fails ValidateParam.validatePhone gets the
                    // invalid-number toast; an empty one gets the empty-number toast; only a valid
                    // one sends a code.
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
            case com.ccvideo.R.id.next_step:
                String code = verifyEt.getText().toString().trim();
                // Fewer than 4 characters after trimming only shows a prompt. The code sets no
                // upper limit, so 4 or more characters always go to the server when a phone number
                // is present.
                if (code.length() < 4) {
                    SingleToast.show(this, com.ccvideo.R.string.prompt_verification_input);
                    
                }
                if (code.length() >= 4) {
                    if (!TextUtils.isEmpty(mPhoneNumber)) {
                        verifySms();
                    }
                }
                break;
            case R.id.iv_common_back:
                finish();
                break;
            case com.ccvideo.R.id.question_tips:
                Intent intent = new Intent(VerifyPhoneActivity.this, TextActivity.class);
                // TextActivity reads these extras to choose which help text and title to show for
                // a wrong number.
                intent.putExtra("extra_type", 1);
                intent.putExtra("extra_title", getString(com.ccvideo.R.string.verify_appeals_phone_error));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return com.ccvideo.R.layout.activity_verify_phone;
    }

    /*验证手机验证码*/
    private void verifySms(){
        HttpParams params = new HttpParams();
        // 0 if no code has been sent successfully yet.
        params.put("sms_id", mSmsId);
        params.put("sms_code", verifyEt.getText().toString().trim());
        params.put("authtype", "phone");
        GetRequest getRequest = (GetRequest) OkGo.get(ApiConstant.getSmsVerify()).tag(this);
        ((GetRequest) getRequest.params(params)).execute(new RetInfoCallback<VerifyCodeEntity>() {
            @Override
            public void onSuccess(Response<VerifyCodeEntity> response) {
                VerifyCodeEntity verifyCodeEntity = response.body();
                // Needs both a parsed body and a live activity. The flag tells
                // BindNewPhoneActivity this is a change of bound number. finish() removes this
                // screen from the back stack.
                if (verifyCodeEntity != null && !isFinishing()) {
                    Intent intent = new Intent(getApplicationContext(), BindNewPhoneActivity.class);
                    intent.putExtra("extra_is_change_bind_phone", true);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Response<VerifyCodeEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_verify_failed);
                }
            }

            @Override
            public void onErrorInfo(String returnCode, String message) {
                super.onErrorInfo(returnCode, message);
                // Server messages arrive URL-encoded, so they are decoded as UTF-8 first; an empty
                // message shows nothing here.
                if (!isFinishing() && !TextUtils.isEmpty(message)) {
                    try {
                        SingleToast.show(getApplicationContext(), URLDecoder.decode(message, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 发送短信验证码
    private void sendVerifyCode() {
        HttpParams params = new HttpParams();
        // The random value goes into the MD5 signature and is also sent as a parameter, so the
        // server can rebuild the same string. The string is fixed prefix, random, country code and
        // phone, in that order.
        double random = Math.random();
        String sgin = Utils.getMD5("YOUR_SIGN_SECRET" + random + ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
        // The phone parameter uses the same country code plus number as the signed string; the two
        // must match for the signature to line up.
        params.put("phone", ApiConstant.VALUE_COUNTRY_CODE + mPhoneNumber);
        params.put("appkey", "YOUR_APP_KEY");
        params.put("random", random+"");
        params.put("sign", sgin);
        params.put("type", "5");
        GetRequest getRequest = (GetRequest) OkGo.get(ApiConstant.getSmsSend())
                .tag(this);
        ((GetRequest) getRequest.params(params)).execute(false,new RetInfoCallback<SendCodeEntity>() {
            @Override
            public void onSuccess(Response<SendCodeEntity> response) {
                SendCodeEntity sendCodeEntity = response.body();
                if (sendCodeEntity != null && !isFinishing()) {
                    // The countdown starts only after the server returns an sms id, so a failed
                    // send leaves the button ready to tap again.
                    mSmsId = sendCodeEntity.getSms_id();
                    verifyBtn.startTime();
                }
            }

            @Override
            public void onError(Response<SendCodeEntity> response) {
                super.onError(response);
                // 无法获取到验证码了清除View状态
                verifyBtn.clearTimer();
                verifyBtn.setText(com.ccvideo.R.string.get_verification);
            }

            @Override
            public void onErrorInfo(String returnCode, String message) {
                super.onErrorInfo(returnCode, message);
                if (!isFinishing()) {
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            SingleToast.show(getApplicationContext(), URLDecoder.decode(message, "UTF-8"));
                            // 无法获取到验证码了清除View状态
                            verifyBtn.clearTimer();
                            verifyBtn.setText(com.ccvideo.R.string.get_verification);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no server message, two known return codes map to local messages;
                        // any other code shows no toast and leaves the button state unchanged.
                        if(returnCode.equals("E_SMS_INTERVAL"))
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_get_sms_duration_too_short);
                        else if (returnCode.equals("E_SMS_SERVICE"))
                            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_server_exception_retry);
                    }
                }
            }
        });
    }

}
