package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.third_cash_out.BindBankInfoEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import java.util.Locale;

/**
 * 银行卡提现确认：显示提现到的银行卡，输入金额（元，不超过可提现金额）后申请提现，成功后进入提现成功页。
 */
public class ComfirmBlankActivity extends BaseInjectActivity implements View.OnClickListener {

    private BindBankInfoEntity mBankInfo;
    /**
     * 可提现金额，单位分
     */
    private long mAvailableAmount;
    private EditText mEtAmount;
    private boolean mCashingOut;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mBankInfo = (BindBankInfoEntity) intent.getSerializableExtra("bank_info");
        mAvailableAmount = intent.getLongExtra(MyTotalCashOutActivity.AVAILABLE_AMOUNT, 0);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comfirm_blank;
    }

    @Override
    protected void initViews() {
        if (mBankInfo == null) {
            finish();
            return;
        }
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.comfirm_blank_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.btn_comfirm_blank).setOnClickListener(this);
        mEtAmount = findViewById(R.id.et_comfirm_blank_amount);
        String accountNo = mBankInfo.getAccountNo() == null ? "" : mBankInfo.getAccountNo();
        String tail = accountNo.length() > 4 ? accountNo.substring(accountNo.length() - 4) : accountNo;
        ((TextView) findViewById(R.id.tv_comfirm_blank_card)).setText(
                getString(R.string.comfirm_blank_card, mBankInfo.getOpenBankName(), tail));
        ((TextView) findViewById(R.id.tv_comfirm_blank_name)).setText(mBankInfo.getAccountName());
        ((TextView) findViewById(R.id.tv_comfirm_blank_available)).setText(
                getString(R.string.comfirm_blank_available, String.format(Locale.US, "%.2f", mAvailableAmount / 100d)));
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (v.getId() == R.id.btn_comfirm_blank) {
            cashOut();
        }
    }

    private void cashOut() {
        String text = mEtAmount.getText().toString().trim();
        long amount;
        try {
            amount = TextUtils.isEmpty(text) ? 0 : Math.round(Double.parseDouble(text) * 100);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            SingleToast.show(mActivity, R.string.comfirm_blank_input_amount);
            return;
        }
        if (amount > mAvailableAmount) {
            SingleToast.show(mActivity, R.string.comfirm_blank_over_limit);
            return;
        }
        if (mCashingOut) {
            return;
        }
        mCashingOut = true;
        OkGo.<String>post(ApiConstant.getCashOut())
                .tag(this)
                .params("rmb", String.valueOf(amount))
                .params("cardId", String.valueOf(mBankInfo.getId()))
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (isFinishing()) {
                            return;
                        }
                        startActivity(new Intent(mActivity, SucCashOutActivity.class));
                        finish();
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorInfo) {
                        super.onErrorInfo(errorCode, errorInfo);
                        if (!isFinishing()) {
                            SingleToast.show(mActivity, errorInfo);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mCashingOut = false;
                    }
                });
    }
}
