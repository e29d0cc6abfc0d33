package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.ValidateParam;

/**
 * 绑定（或更换）提现用的支付宝账号：支付宝账号、真实姓名、手机号。
 * extra_key_account_typE 为账号类型，没有时按支付宝（2）处理。
 */
public class CashOutBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TYPE_ALIPAY = "2";

    private EditText mEtAccount;
    private EditText mEtRealName;
    private EditText mEtPhone;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_bind_phone);
        mType = getIntent().getStringExtra("extra_key_account_typE");
        if (TextUtils.isEmpty(mType)) {
            mType = TYPE_ALIPAY;
        }
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.cash_out_bind_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.btn_cash_out_bind).setOnClickListener(this);
        mEtAccount = findViewById(R.id.et_cash_out_bind_account);
        mEtRealName = findViewById(R.id.et_cash_out_bind_name);
        mEtPhone = findViewById(R.id.et_cash_out_bind_phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.btn_cash_out_bind) {
            bind();
        }
    }

    private void bind() {
        String account = mEtAccount.getText().toString().trim();
        String realName = mEtRealName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            SingleToast.show(mActivity, R.string.cash_out_bind_account_hint);
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            SingleToast.show(mActivity, R.string.cash_out_bind_name_hint);
            return;
        }
        if (!ValidateParam.validatePhone(phone)) {
            SingleToast.show(mActivity, R.string.msg_phone_number_invalid);
            return;
        }
        showLoadingDialog(R.string.loading_data, false, true);
        ApiHelper.getInstance(mActivity).bindAliPay(mType, account, realName, phone, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                SingleToast.show(mActivity, R.string.cash_out_bind_success);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                if (!isFinishing()) {
                    SingleToast.show(mActivity, TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message);
                }
            }
        });
    }
}
