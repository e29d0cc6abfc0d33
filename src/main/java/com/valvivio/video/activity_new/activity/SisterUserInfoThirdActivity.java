package com.valvivio.video.activity_new.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册资料第三步：确认前两步填的昵称、性别、生日后完成注册并登录。
 */
public class SisterUserInfoThirdActivity extends BaseInjectActivity implements View.OnClickListener {

    private String mNickName;
    private String mSex;
    private String mBirthday;
    private Bundle mBundles;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sister_user_info_third;
    }

    @Override
    protected void initViews() {
        setStatusHeight(findViewById(R.id.v_status_space));
        mNickName = getIntent().getStringExtra(SisterUserInfoFirstActivity.PARAMS_NICK_NAME);
        mSex = getIntent().getStringExtra(SisterUserInfoFirstActivity.PARAMS_SEX);
        mBirthday = getIntent().getStringExtra(SisterUserInfoSecondActivity.BIRTHDAY);
        mBundles = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.user_info_second_title);
        ((TextView) findViewById(R.id.tv_sister_third_summary)).setText(getString(R.string.sister_user_info_summary,
                mNickName == null ? "" : mNickName,
                "female".equals(mSex) ? getString(R.string.center_user_info_female) : getString(R.string.center_user_info_male),
                mBirthday == null ? "" : mBirthday));
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.btn_sister_third_finish).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.btn_sister_third_finish) {
            register();
        }
    }

    private void register() {
        String authType = mBundles.getString("authtype");
        if (TextUtils.isEmpty(authType)) {
            authType = "PHONE";
        }
        Map<String, String> args = new HashMap<>();
        args.put("nickname", mNickName);
        args.put("gender", mSex);
        args.put("birthday", mBirthday);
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
                ApiHelper.userinfoFull(mActivity, loginEntity.getName(), new LotusCallback<UserFullEntity>() {
                    @Override
                    public void onSuccess(Response<UserFullEntity> userResponse) {
                        UserFullEntity fullEntity = userResponse.body();
                        if (fullEntity != null) {
                            UserUtil.handleAfterLogin(fullEntity.getUser(), "RegisterByAuth");
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                SingleToast.show(mActivity, 19305 == code ? getString(R.string.msg_phone_registered) : message);
                dismissLoadingDialog();
            }

            @Override
            public void onError(Response<LoginEntity> response) {
                super.onError(response);
                dismissLoadingDialog();
            }
        });
    }
}
