package com.valvivio.video.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 完善资料第二步：选择生日后完成。注册时（extra_is_register）用第一步的昵称、性别和注册信息注册并登录；
 * 否则只修改资料。完成后通知第一步页面一起关闭。
 */
public class UserInfoSecondActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBirthday;
    private Bundle mBundles;
    private boolean mIsRegister;
    private String mAuthType;
    private String mNickName;
    private String mSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCancelRequestAfterDestroy = false;
        setContentView(R.layout.activity_user_info_second);
        Intent intent = getIntent();
        mBundles = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        mIsRegister = intent.getBooleanExtra("extra_is_register", false);
        mAuthType = intent.getStringExtra("extra_key_account_typE");
        mNickName = intent.getStringExtra(UserInfoFirstActivity.PARAMS_NICK_NAME);
        mSex = intent.getStringExtra(UserInfoFirstActivity.PARAMS_SEX);

        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.user_info_second_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        mTvBirthday = findViewById(R.id.tv_user_info_second_birthday);
        mTvBirthday.setOnClickListener(this);
        findViewById(R.id.btn_user_info_second_finish).setOnClickListener(this);
        String birthday = mBundles.getString("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            mTvBirthday.setText(birthday);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (id == R.id.tv_user_info_second_birthday) {
            chooseBirthday();
        } else if (id == R.id.btn_user_info_second_finish) {
            if (TextUtils.isEmpty(mTvBirthday.getText())) {
                SingleToast.show(mActivity, R.string.user_info_second_choose_birthday);
                return;
            }
            if (mIsRegister) {
                register();
            } else {
                editInfo();
            }
        }
    }

    private void chooseBirthday() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                mTvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void register() {
        String authType = TextUtils.isEmpty(mAuthType) ? mBundles.getString("authtype") : mAuthType;
        if (TextUtils.isEmpty(authType)) {
            authType = "PHONE";
        }
        Map<String, String> args = new HashMap<>();
        args.put("nickname", mNickName);
        args.put("gender", mSex);
        args.put("birthday", mTvBirthday.getText().toString());
        args.put("auth.authType", authType);
        if ("PHONE".equals(authType)) {
            args.put("auth.phoneAuthType", "PASSWORD");
            args.put("auth.phone", mBundles.getString("token"));
            args.put("auth.password", mBundles.getString("password"));
        } else {
            args.put("auth.token", mBundles.getString("openid"));
            args.put("auth.accessToken", mBundles.getString("accesstoken"));
            args.put("auth.refreshToken", mBundles.getString("refreshtoken"));
        }
        String inviteCode = mBundles.getString("invite_code");
        if (!TextUtils.isEmpty(inviteCode)) {
            args.put("inviteCode", inviteCode);
        }
        showLoadingDialog(R.string.submit_data, false, false);
        ApiHelper.userRegisterNew(this, args, new LotusCallback<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                LoginEntity loginEntity = response.body();
                if (isFinishing() || loginEntity == null) {
                    dismissLoadingDialog();
                    return;
                }
                SingleToast.show(mActivity, R.string.msg_registered_success);
                Preferences.getInstance(mActivity).setSessionId(loginEntity.getSessionId());
                Preferences.getInstance(mActivity).setUserNumber(loginEntity.getName());
                getUserInfo(loginEntity.getName());
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                if (19305 == code) {
                    SingleToast.show(mActivity, R.string.msg_phone_registered);
                } else {
                    SingleToast.show(mActivity, R.string.msg_registered_error);
                }
                dismissLoadingDialog();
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
                UserUtil.handleAfterLogin(fullEntity.getUser(), "RegisterByAuth");
                finishAll();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void editInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", mNickName);
        params.put("gender", mSex);
        params.put("birthday", mTvBirthday.getText().toString());
        showLoadingDialog(R.string.submit_data, false, false);
        ApiHelper.editUserInfoNew(this, params, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!isFinishing()) {
                    SingleToast.show(mActivity, R.string.center_user_info_saved);
                    finishAll();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 第一步页面收到广播后关闭
     */
    private void finishAll() {
        sendBroadcast(new Intent("action_finish_userinfofirst"));
        finish();
    }
}
