/*
 * Drives the Alipay cash-out screen: onCreate binds the views, wires one shared click listener and
 * requests the account and limit data, whose callback fills the masked account name, nickname,
 * total and today's limit. The submit branch of that listener checks the typed amount against
 * today's limit and the agreement tick, then calls cashOutAliPay. While that request runs, a
 * "cashing" label shows and the submit button is disabled until a callback turns it back on. The
 * options menu opens the cash-out record list, and the change-account label opens the
 * phone-binding screen.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.PayRecordActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.pay.AliPayPrepareEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;

/**
 * 支付宝提现
 */

public class AliPayCashOutActivity extends BaseActivity {

    private static final int MSG_BIND_ALIPAY_SUCCESS = 111;  /*绑定支付宝成功*/
    private static final int MSG_BIND_ALIPAY_FAIL = 112;

    private static final String ALIPAY_CASH_OUT_AGREEMENT_URL = "http://web.example/static/exchange.php"; // 兑换协议

    /**
     * Created in onCreate; it reaches the activity only through a soft reference.
     */
    private MyHandler mHandler;

    private EditText mEditAlipayCashOutNumber;   /*输入的提现金额*/

    private TextView mTodayCashOutTv;            /*今日可提现金额*/
    private TextView mAllCashOutTv;              /*所有可提现金额*/
    private TextView mChangeAccountTv;           /*更换账号*/
    private TextView mCashingTv;                 /*提现中*/
    private TextView mAliPayAccountsTv;          /*支付宝账号名称*/
    private TextView mAliPayNickNameTv;          /*支付宝账号昵称*/
    private TextView mFootTipsTv;                /*兑换协议文案*/

    private Button mSubmitBtn;                   /*提交按钮*/

    /**
     * These stay empty strings until getCashOutPrepareData succeeds, and the submit checks read
     * the limit from here.
     */
    private String mAliPayName = "";
    private String mYourName = "";
    private String mType = "";
    private String mPhoneNumber = "";
    /**
     * Today's limit as a decimal string from the server: matched exactly against "0" and parsed as
     * a BigDecimal on submit.
     */
    private String mTodayCashOutAmounts = "";
    private String mAllCashOutAmounts = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_alipay);
        setTitle(R.string.my_profit);

        mHandler = new MyHandler(this);

        // mType is passed on unchanged to CashOutBindPhoneActivity when the account is changed.
        mPhoneNumber = getIntent().getStringExtra("extra_user_phone");
        mType = getIntent().getStringExtra("extra_key_account_typE");

        initView();
        initListener();
        // Runs after initView because its success callback writes into the views that initView
        // looks up.
        getCashOutPrepareData();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {   /*控件点击事件监听*/

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bp_submit_btn:

                    // An empty amount returns silently, with no toast.
                    if (TextUtils.isEmpty(mEditAlipayCashOutNumber.getText().toString()))
                        return;

                    // Checks run in order: empty input, zero daily limit, input above the daily
                    // limit, agreement not ticked. Amounts compare as decimal numbers, so with a
                    // limit of "500" an entry of "501" is rejected.
                    if (mTodayCashOutAmounts.equals("0")) {
                        SingleToast.show(AliPayCashOutActivity.this, "今日可提现金额不足，无法提现。");
                        return;
                    }

                    // Before the prepare data arrives the limit is still "", so new BigDecimal("")
                    // throws and lands in the catch with the same toast; an entry such as "." does
                    // the same.
                    try {
                        if (new BigDecimal(mEditAlipayCashOutNumber.getText().toString()).compareTo(new BigDecimal(mTodayCashOutAmounts)) > 0) {
                            SingleToast.show(AliPayCashOutActivity.this, "今日可提现金额不足，无法提现。");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        SingleToast.show(AliPayCashOutActivity.this, "今日可提现金额不足，无法提现。");
                        return;
                    }

                    if (!mFootTipsTv.isSelected()) {
                        SingleToast.show(AliPayCashOutActivity.this, "您未同意用户兑换协议，无法提现。");
                        return;
                    }

                    // The button is disabled right after the request is sent, so another tap
                    // cannot send a second request until a callback enables it again.
                    cashOutAliPay();
                    mCashingTv.setVisibility(View.VISIBLE);
                    mCashingTv.setText("提现中(元)" + mEditAlipayCashOutNumber.getText().toString());
                    mSubmitBtn.setEnabled(false);

                    break;
                case R.id.change_account_tv:
                    Intent intent = new Intent(AliPayCashOutActivity.this, CashOutBindPhoneActivity.class);
                    intent.putExtra("extra_key_account_typE", mType);
                    startActivity(intent);
                    break;

                case R.id.foot_tips_tv:
                    // The selected state of this label is the agreement flag that submit checks;
                    // each tap flips it and swaps the left-hand check icon to match.
                    Drawable drawableChecked = getResources()
                            .getDrawable(R.drawable.home_icon_contractcheck_selected);
                    Drawable drawableNoChecked = getResources()
                            .getDrawable(R.drawable.home_icon_contractcheck_selected_not);
                    if (mFootTipsTv.isSelected()) {
                        mFootTipsTv.setSelected(false);
                        mFootTipsTv.setCompoundDrawablesWithIntrinsicBounds(drawableNoChecked,
                                null, null, null);
                    } else {
                        mFootTipsTv.setSelected(true);
                        mFootTipsTv.setCompoundDrawablesWithIntrinsicBounds(drawableChecked,
                                null, null, null);
                    }
                    // The agreement page opens on every tap, whether the tap ticks or unticks the
                    // box.
                    WebViewIntentUtils.startWebViewProcess(mActivity,
                            WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                    .withTitle(getString(R.string.cash_agreement))
                                    .withUrl(ALIPAY_CASH_OUT_AGREEMENT_URL));
                    break;
            }

        }
    };

    /**
     * Must run before initListener, which sets listeners on these views.
     */
    private void initView() {
        mEditAlipayCashOutNumber = (EditText) findViewById(R.id.edit_alipay_cash_out_num);
        mAllCashOutTv = (TextView) findViewById(R.id.rise_cash_tv);
        mChangeAccountTv = (TextView) findViewById(R.id.change_account_tv);
        mTodayCashOutTv = (TextView) findViewById(R.id.today_rise_crash_tv);
        mAliPayAccountsTv = (TextView) findViewById(R.id.alipay_name_tv);
        mAliPayNickNameTv = (TextView) findViewById(R.id.alipay_nickname_tv);
        mCashingTv = (TextView) findViewById(R.id.cashing_tv);
        mFootTipsTv = (TextView) findViewById(R.id.foot_tips_tv);
        mSubmitBtn = (Button) findViewById(R.id.bp_submit_btn);
    }

    private void initListener() {
        mSubmitBtn.setOnClickListener(mOnClickListener);
        mFootTipsTv.setOnClickListener(mOnClickListener);
        mChangeAccountTv.setOnClickListener(mOnClickListener);
    }

    /**
     * 提现操作*
     */

    private void cashOutAliPay() {
        // Sends the raw field text, which is the same text validated in the submit branch.
        ApiHelper.getInstance(this).cashOutAliPay(mEditAlipayCashOutNumber.getText().toString(),
                new MyRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only these three result codes hide the cashing label; any other string
                        // leaves it visible, while the button is still re-enabled below.
                        if (result.equals("ok")) {
                            SingleToast.show(AliPayCashOutActivity.this, "提现成功");
                            DialogUtil.AliPayCashOutSuccessDialog(AliPayCashOutActivity.this);
                            mCashingTv.setVisibility(View.GONE);
                        } else if (result.equals("E_CASH_ENOUGH")) {
                            SingleToast.show(AliPayCashOutActivity.this, "可提现金额不足");
                            mCashingTv.setVisibility(View.GONE);
                        } else if (result.equals("E_CASH")) {
                            SingleToast.show(AliPayCashOutActivity.this, "提现失败");
                            DialogUtil.AliPayCashOutFailDialog(AliPayCashOutActivity.this);
                            mCashingTv.setVisibility(View.GONE);
                        }
                        // Runs for every success result, so a new attempt is possible whatever the
                        // server answered.
                        mSubmitBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A transport failure gets the same toast and dialog as the "E_CASH" code
                        // and restores the button.
                        SingleToast.show(AliPayCashOutActivity.this, "提现失败");
                        DialogUtil.AliPayCashOutFailDialog(AliPayCashOutActivity.this);
                        mCashingTv.setVisibility(View.GONE);
                        mSubmitBtn.setEnabled(true);
                    }
                });
    }

    /**
     * 获取信息的准备数据（账号名称、昵称、提现金额等)*
     */

    private void getCashOutPrepareData() {
        ApiHelper.getInstance(this).getAlipayPrepareData(new MyRequestCallBack<AliPayPrepareEntity>() {
            @Override
            public void onSuccess(AliPayPrepareEntity result) {
                if (result != null) {
                    // Masks the account: for "abcdefgh", substring(2, 6) is "cdef", which gives
                    // "ab****gh". replace swaps every occurrence of that four-character run, and
                    // the string needs at least six characters for substring to succeed.
                    mAliPayName = result.getAli_user().replace(result.getAli_user().substring(2, 6), "****");
                    // The nickname shown comes from the cached application user, not from this
                    // response.
                    mYourName = YZBApplication.getUser_2().getName();
                    mAllCashOutAmounts = result.getTotal_cashout();
                    mTodayCashOutAmounts = result.getCashout_today_enable();

                    mAliPayAccountsTv.setText(mAliPayName);
                    mAliPayNickNameTv.setText(mYourName);
                    mAllCashOutTv.setText(mAllCashOutAmounts);
                    mTodayCashOutTv.setText(mTodayCashOutAmounts);
                }
            }

            @Override
            public void onFailure(String error) {
                SingleToast.show(AliPayCashOutActivity.this, "获取数据失败");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the generic "complete" menu and renames its single item to the cash-out record
        // title.
        getMenuInflater().inflate(R.menu.complete, menu);
        menu.findItem(R.id.menu_complete).setTitle(R.string.cash_out_record);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_complete:
                // The "cash_out_record" type flag tells PayRecordActivity which list to show.
                Intent intent = new Intent(this, PayRecordActivity.class);
                intent.putExtra("extra_activity_type", "cash_out_record");
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the activity through a SoftReference so that queued messages do not keep it strongly
     * reachable; handleMessage reads it back and returns early once the activity is finishing.
     */
    private static class MyHandler extends Handler {
        private SoftReference<AliPayCashOutActivity> softReference;

        public MyHandler(AliPayCashOutActivity activity) {
            softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AliPayCashOutActivity activity = softReference.get();
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }
            }
        }
    }

}
