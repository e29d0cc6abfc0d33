package com.valvivio.video.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.abstract_impl.AbstractTextWatcher;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.JsonParserUtil;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;
import com.valvivio.video.view.TimeButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录的账号还没有绑定手机号（登录返回 19300）时，从登录页进入：验证手机号后带着第三方授权信息再次登录。
 * 第三方授权信息是登录页放在 data0 里的 Bundle。
 */
public class BindingTelFromLoginActivity extends BaseInjectActivity {

    private static final int REQUEST_COUNTRY_CODE = 0x12;

    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.tv_common_title)
    TextView commonTitle;
    @BindView(R.id.tv_report)
    TextView tv_report;
    @BindView(R.id.country_code)
    AppCompatTextView countryCodeTv;
    @BindView(R.id.phoneedt)
    AppCompatEditText phoneTv;
    @BindView(R.id.verification_et)
    EditText verifyCode;
    @BindView(R.id.new_time_btn)
    TimeButton verifyBtn;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.btinfo)
    View btinfo;
    @BindView(R.id.clear_phone_number)
    AppCompatImageView clear_phone_number;

    private Bundle mAuthBundle;
    private int mSmsId;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mAuthBundle = intent.getBundleExtra("data0");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_binding_tel_from_login;
    }

    @Override
    protected void initViews() {
        if (mAuthBundle == null) {
            finish();
            return;
        }
        setStatusHeight(vStatusSpace);
        commonTitle.setText(R.string.title_bind_phone);
        tv_report.setVisibility(View.GONE);
        Utils.updateCountryCode(mActivity, null, countryCodeTv);
        countryCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, CountryCodeListActivity.class), REQUEST_COUNTRY_CODE);
            }
        });
        clear_phone_number.setVisibility(View.GONE);
        clear_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTv.setText("");
            }
        });
        phoneTv.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clear_phone_number.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.new_time_btn, R.id.confirm_btn, R.id.iv_common_back})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.new_time_btn:
                sendVerifyCode();
                break;
            case R.id.confirm_btn:
                verifyAndLogin();
                break;
            default:
                break;
        }
    }

    private String getPhone() {
        return phoneTv.getText() == null ? "" : phoneTv.getText().toString().trim();
    }

    private void sendVerifyCode() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            SingleToast.show(mActivity, R.string.msg_phone_number_empty);
            return;
        }
        if (!ValidateParam.validatePhone(phone)) {
            SingleToast.show(mActivity, R.string.msg_phone_number_invalid);
            return;
        }
        // 2：绑定手机号；服务端拒绝时 RequestHelper 提示它给的信息
        ApiHelper.getInstance(mActivity).smsSend(phone, 2, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isFinishing()) {
                    mSmsId = JsonParserUtil.getInt(result, "sms_id");
                    verifyBtn.startTime();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void verifyAndLogin() {
        final String phone = getPhone();
        final String smsCode = verifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SingleToast.show(mActivity, R.string.msg_phone_number_empty);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            SingleToast.show(mActivity, R.string.msg_verify_code_empty);
            return;
        }
        if (smsCode.length() < 4) {
            SingleToast.show(mActivity, R.string.msg_verify_code_invalid);
            return;
        }
        if (mSmsId == 0) {
            SingleToast.show(mActivity, R.string.msg_verify_failed);
            return;
        }
        confirmBtn.setEnabled(false);
        ApiHelper.getInstance(mActivity).smsVerify(String.valueOf(mSmsId), smsCode, "phone", new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isFinishing()) {
                    confirmBtn.setEnabled(true);
                    loginWithPhone(phone, smsCode);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                confirmBtn.setEnabled(true);
            }

            @Override
            public void onFailure(String message) {
                if (!isFinishing()) {
                    confirmBtn.setEnabled(true);
                    SingleToast.show(mActivity, R.string.msg_verify_failed);
                }
            }
        });
    }

    /**
     * 第三方授权类型：优先用 Bundle 里的 sns_type，没有时有 unionid 的为微信，否则为 QQ
     */
    private String getSnsType() {
        String type = mAuthBundle.getString("sns_type");
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return TextUtils.isEmpty(mAuthBundle.getString("unionid")) ? "QQ" : "WEIXIN";
    }

    private void loginWithPhone(String phone, String smsCode) {
        String refreshToken = mAuthBundle.getString("refreshtoken");
        Map<String, String> params = new HashMap<>();
        params.put("auth.authType", getSnsType());
        params.put("auth.token", mAuthBundle.getString("openid"));
        params.put("auth.accessToken", mAuthBundle.getString("accesstoken"));
        params.put("auth.refreshToken", refreshToken == null ? "" : refreshToken);
        params.put("auth.phone", ApiConstant.VALUE_COUNTRY_CODE + phone);
        params.put("auth.smsId", String.valueOf(mSmsId));
        params.put("auth.smsCode", smsCode);
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.userLoginNew(this, params, new LotusCallback<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                LoginEntity entity = response.body();
                if (isFinishing() || entity == null) {
                    dismissLoadingDialog();
                    return;
                }
                Preferences.getInstance(mActivity).setSessionId(entity.getSessionId());
                getUserInfo(entity.getName());
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                dismissLoadingDialog();
                SingleToast.show(mActivity, message);
            }

            @Override
            public void onError(Response<LoginEntity> response) {
                super.onError(response);
                dismissLoadingDialog();
            }
        });
    }

    private void getUserInfo(String name) {
        ApiHelper.userinfoFull(this, name, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity fullEntity = response.body();
                if (fullEntity == null) {
                    return;
                }
                // 登录成功后由登录页收到 LoginEvent 进入首页
                UserUtil.handleAfterLogin(fullEntity.getUser(), "LoginByAuth");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            Utils.updateCountryCode(mActivity, null, countryCodeTv);
        }
    }
}
