package com.valvivio.video.activity_new.activity.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.abstract_impl.AbstractTextWatcher;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.JsonParserUtil;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ValidateParam;
import com.valvivio.video.view.TimeButton;

import java.security.NoSuchAlgorithmException;

/**
 * 手机号注册 / 找回密码（action 为 action_go_register 时注册）：手机号、短信验证码、密码，注册时可填邀请码。
 * 注册时验证通过后进入完善资料页，找回密码时直接重置密码。
 */
public class RegisterOrRestPasswordActivity extends BaseInjectActivity {

    private static final int REQUEST_COUNTRY_CODE = 0x13;

    // 表单的控件为 public：子类 SisterRegisterOrRestPasswordActivity（另一个包）的 ViewBinding 也绑定它们
    @BindView(R.id.v_status_space)
    public View vStatusSpace;
    @BindView(com.qzlemontea.R.id.tv_countryCode)
    public AppCompatTextView tv_countryCode;
    @BindView(R.id.et_registerPhone)
    public AppCompatEditText et_registerPhone;
    @BindView(com.qzlemontea.R.id.iv_clearNumber)
    public AppCompatImageView iv_clearNumber;
    @BindView(R.id.et_verify_code)
    public AppCompatEditText et_verify_code;
    @BindView(R.id.btn_next)
    public AppCompatButton btn_next;
    @BindView(R.id.iv_seePassword)
    public AppCompatImageView ic_show_psd;
    @BindView(com.qzlemontea.R.id.et_password)
    public AppCompatEditText et_password;
    @BindView(R.id.sendCode)
    public TimeButton sendSms;
    @BindView(R.id.leftTitle)
    public AppCompatTextView tv_title;
    @BindView(R.id.invite_layout)
    public RelativeLayout inviteLayout;
    @BindView(R.id.et_invite_code)
    public AppCompatEditText et_invite_code;
    @BindView(com.qzlemontea.R.id.iv_inviteTag)
    public AppCompatImageView iv_inviteTag;
    @BindView(R.id.register_rest_psd_layout)
    View rootLayout;
    @BindView(R.id.common_title_layout)
    View commonTitleLayout;
    @BindView(com.qzlemontea.R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.register_rest_layout_1)
    View layout1;
    @BindView(R.id.register_rest_layout_2)
    View layout2;
    @BindView(R.id.register_rest_layout_3)
    View layout3;
    @BindView(R.id.register_rest_psd_line1)
    View line1;
    @BindView(R.id.register_rest_psd_line2)
    View line2;
    @BindView(R.id.register_rest_psd_line3)
    View line3;
    @BindView(R.id.register_rest_psd_line4)
    View line4;
    @BindView(R.id.code)
    AppCompatTextView verifyCodeLabel;
    @BindView(R.id.password)
    AppCompatTextView psdLabel;
    @BindView(R.id.inviteCode)
    AppCompatTextView inviteCodeLabel;

    private boolean mIsRegisterMode;
    private int mSmsId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_or_rest_password;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        mIsRegisterMode = "action_go_register".equals(getIntent().getAction());
        tv_title.setText(mIsRegisterMode ? R.string.register : R.string.reset_password);
        inviteLayout.setVisibility(mIsRegisterMode ? View.VISIBLE : View.GONE);
        showRegisterViews(mIsRegisterMode ? View.VISIBLE : View.GONE);
        iv_inviteTag.setVisibility(View.GONE);
        Utils.updateCountryCode(mActivity, null, tv_countryCode);
        iv_clearNumber.setVisibility(View.INVISIBLE);
        et_registerPhone.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                iv_clearNumber.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * 只在注册时显示的控件：邀请码标题与它的分隔线
     */
    protected void showRegisterViews(int visibility) {
        inviteCodeLabel.setVisibility(visibility);
        line4.setVisibility(visibility);
    }

    /**
     * 注册验证通过后进入的完善资料页
     */
    protected Class<? extends Activity> getUserInfoPage() {
        return NewUserInfoFirstActivity.class;
    }

    @Override
    protected void loadData() {
    }

    @OnClick({com.qzlemontea.R.id.tv_countryCode, com.qzlemontea.R.id.iv_clearNumber, R.id.btn_next, R.id.iv_seePassword,
            R.id.sendCode, com.qzlemontea.R.id.iv_common_back})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        if (id == com.qzlemontea.R.id.tv_countryCode) {
            startActivityForResult(new Intent(mActivity, CountryCodeListActivity.class), REQUEST_COUNTRY_CODE);
        } else if (id == com.qzlemontea.R.id.iv_clearNumber) {
            et_registerPhone.setText("");
        } else if (id == R.id.iv_seePassword) {
            ic_show_psd.setSelected(!ic_show_psd.isSelected());
            et_password.setTransformationMethod(ic_show_psd.isSelected()
                    ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        } else if (id == R.id.sendCode) {
            sendVerifyCode();
        } else if (id == R.id.btn_next) {
            next();
        } else if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        }
    }

    private String getPhone() {
        return et_registerPhone.getText() == null ? "" : et_registerPhone.getText().toString().trim();
    }

    private void sendVerifyCode() {
        String phone = getPhone();
        if (!ValidateParam.validatePhone(phone)) {
            SingleToast.show(mActivity, R.string.msg_phone_number_invalid);
            return;
        }
        // 0 注册，1 找回密码；服务端拒绝时 RequestHelper 提示它给的信息
        ApiHelper.getInstance(mActivity).smsSend(phone, mIsRegisterMode ? 0 : 1, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing()) {
                    return;
                }
                mSmsId = JsonParserUtil.getInt(result, "sms_id");
                int registered = JsonParserUtil.getInt(result, "registered");
                if (mIsRegisterMode && registered == 1) {
                    SingleToast.show(mActivity, R.string.msg_phone_registered);
                } else if (!mIsRegisterMode && registered == 0) {
                    SingleToast.show(mActivity, R.string.msg_phone_not_registered);
                } else {
                    sendSms.startTime();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void next() {
        final String phone = getPhone();
        final String smsCode = et_verify_code.getText() == null ? "" : et_verify_code.getText().toString().trim();
        final String password = et_password.getText() == null ? "" : et_password.getText().toString().trim();
        if (!ValidateParam.validatePhone(phone)) {
            SingleToast.show(mActivity, R.string.msg_phone_number_invalid);
            return;
        }
        if (smsCode.length() < 4 || mSmsId == 0) {
            SingleToast.show(mActivity, R.string.msg_verify_code_invalid);
            return;
        }
        if (password.length() < 6) {
            SingleToast.show(mActivity, R.string.msg_password_length);
            return;
        }
        ApiHelper.getInstance(mActivity).smsVerify(String.valueOf(mSmsId), smsCode, "phone", new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing()) {
                    return;
                }
                if (mIsRegisterMode) {
                    toUserInfo(phone, password);
                } else {
                    resetPassword(phone, password);
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isFinishing()) {
                    SingleToast.show(mActivity, R.string.msg_verify_failed);
                }
            }
        });
    }

    /**
     * 注册：带着手机号、密码、邀请码进入完善资料页
     */
    protected void toUserInfo(String phone, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("authtype", "PHONE");
        bundle.putString("token", ApiConstant.VALUE_COUNTRY_CODE + phone);
        bundle.putString("password", Utils.getMD5(password));
        String inviteCode = et_invite_code.getText() == null ? "" : et_invite_code.getText().toString().trim();
        if (!TextUtils.isEmpty(inviteCode)) {
            bundle.putString("invite_code", inviteCode);
        }
        Intent intent = new Intent(mActivity, getUserInfoPage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void resetPassword(String phone, String password) {
        String pwd = "";
        try {
            pwd = Md5Utils.getMD5(password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        OkGo.<BaseEntity>post(ApiConstant.getUserResetPassword()).tag(this)
                .params("phone", ApiConstant.VALUE_COUNTRY_CODE + phone)
                .params("password", pwd)
                .execute(new RetInfoCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        if (isFinishing() || response.body() == null) {
                            return;
                        }
                        SingleToast.show(mActivity, R.string.msg_reset_password_success);
                        finish();
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        if (!isFinishing()) {
                            SingleToast.show(mActivity, R.string.msg_reset_password_failed);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            Utils.updateCountryCode(mActivity, null, tv_countryCode);
        }
    }
}
