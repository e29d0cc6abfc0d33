package com.valvivio.video.activity_new.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity_new.activity.password.RegisterOrRestPasswordActivity;

/**
 * 手机号注册 / 找回密码（同 RegisterOrRestPasswordActivity）：注册时验证通过后进入完善资料页，找回密码时直接重置密码；
 * 注册时底部可看用户协议，已有账号可回到登录。
 */
public class SisterRegisterOrRestPasswordActivity extends RegisterOrRestPasswordActivity {

    @BindView(R.id.login_bottom_ll)
    LinearLayout loginLayout;
    @BindView(R.id.icon_back)
    AppCompatImageView ic_back;
    @BindView(R.id.login_bottom_tips_ll)
    LinearLayout bottomLayout;
    @BindView(R.id.tv_bottomTip)
    AppCompatTextView tv_registerTips;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sister_register_or_rest_password;
    }

    @Override
    protected void showRegisterViews(int visibility) {
        loginLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    @Override
    protected Class<? extends Activity> getUserInfoPage() {
        return SisterUserInfoFirstActivity.class;
    }

    @OnClick({com.qzlemontea.R.id.tv_countryCode, com.qzlemontea.R.id.iv_clearNumber, R.id.btn_next, R.id.iv_seePassword,
            R.id.sendCode, R.id.icon_back, R.id.tv_bottomTip, R.id.tv_login})
    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_back || id == R.id.tv_login) {
            // 已有账号：回到登录页
            finish();
        } else if (id == R.id.tv_bottomTip) {
            Intent intent = new Intent(mActivity, TextActivity.class);
            intent.putExtra("extra_type", 0);
            intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
            startActivity(intent);
        } else {
            super.onViewClick(v);
        }
    }
}
