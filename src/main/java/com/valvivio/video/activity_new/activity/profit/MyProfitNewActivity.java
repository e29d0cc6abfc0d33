/*
 * Shows the user's withdrawable cash and today's cash-out limit, and sends button clicks to the
 * cash-out, coin-exchange, record and FAQ screens. Starting values come from intent extras in
 * loadData. When both the cash and the limit are zero, the asset endpoint is queried, and onStart
 * queries it again on every start. updateView stores the shown cash in mRiseCashAmount, which the
 * cash-out clicks check against a minimum. getAlipay sets mAliPayName when the server answers
 * "ok", and that value decides whether the Alipay click opens cash-out or account binding. Amounts
 * are integers in hundredths, shown with two decimals.
 */
package com.valvivio.video.activity_new.activity.profit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity.AliPayCashOutActivity;
import com.valvivio.video.activity.CashOutBindPhoneActivity;
import com.valvivio.video.activity.ExchangeCoinsActivity;
import com.valvivio.video.activity_new.activity.PayRecordActivity;
import com.valvivio.video.activity_new.activity.tripartite.MyTotalCashOutActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.JsonParserUtil;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyProfitNewActivity extends BaseInjectActivity {
    /**
     * Intent extra keys that callers use to pass initial state into this screen.
     */
    public static final String EXTRA_CASH_OUT_ENABLED = "extra_cash_out_enable";
    public static final String EXTRA_CASH_OUT_LIMIT = "extra_cash_out_limit";
    public static final String EXTRA_RISE_CASH = "extra_rise_cash";
    public static final String EXTRA_RICE_COUNT = "extra_rice_count";

    public static final String EXTRA_CASH_OUT_FEE_RATE = "extra_cash_out_fee_rate";
    private static final String TAG = "MyProfitNewActivity";
    @BindView(com.qzlemontea.R.id.tv_title_fun)
    TextView commonRightTv;
    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.rise_cash_btn)
    Button wxCrashBtn;
    @BindView(R.id.rise_ali_cash_btn)
    Button aliCrashBtn;
    @BindView(R.id.rise_bank_cash_btn)
    Button bankCrashBtn;
    @BindView(R.id.money_exchange_btn)
    Button exChangeBtn;
    @BindView(R.id.tv_service_qq)
    TextView mTvServiceQQ;

    @BindView(R.id.crash_tv)
    TextView mCrash;
    @BindView(R.id.today_rise_crash_tv)
    TextView todayCrash;

    /**
     * The last cash value passed to updateView, in hundredths. Both cash-out click handlers
     * compare it against 200.
     */
    private long mRiseCashAmount;
    /**
     * Null until getAlipay receives retval "ok", and after that it holds that string.
     */
    private String mAliPayName;
    private Preferences pref;
    private String exchangeSwitch;
    private String appWithDrawSwitch;
    /**
     * Sent to ExchangeCoinsActivity as a long under the EXTRA_CASH_OUT_LIMIT key.
     */
    private long mCashValue;
    private int mLimitCash;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_profit_new;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage eventBusMessage) {
        if (!isFinishing() && eventBusMessage != null) {
            eventBusMessage.getWhat();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getUserLimitCrash();
    }

    @Override
    protected void initViews() {
        //配合状态栏变色，动态设置导航栏高度
        setStatusHeight(vStatusSpace);
        // Registers for event bus delivery, which onEventBusMessage receives on the main thread.
        registerEventBus();
        commonTitle.setText(R.string.my_profit);
        commonRightTv.setText(R.string.cash_out_record);
        // loadData reads pref, so it depends on this assignment having happened first.
        pref = Preferences.getInstance(getApplicationContext());
        // The screen closes right away with a toast while a recording activity is live.
        if (YZBApplication.getApp().isRecordActivityLive()) {
            Toast.makeText(this, R.string.push_not_living_massage_advise, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void loadData() {
        boolean isCashOutEnabled = getIntent().getBooleanExtra(EXTRA_CASH_OUT_ENABLED, false);
        // Cash and limit are read as int extras in hundredths. A missing extra gives 0.
        mCashValue = getIntent().getIntExtra(EXTRA_RISE_CASH, 0);
        mLimitCash = getIntent().getIntExtra(EXTRA_CASH_OUT_LIMIT, 0);
        updateView(mCashValue, mLimitCash, isCashOutEnabled);
        // Both values at zero is treated as "no data passed in", so the server is queried instead.
        if (mCashValue == 0 && mLimitCash == 0) {
            getUserLimitCrash();
        }
        // The Alipay button is always hidden here, even though onViewClick still handles it.
        aliCrashBtn.setVisibility(View.GONE);
        appWithDrawSwitch = pref.getString("key_app_withdraw");
        // The bank cash-out button is shown only when the stored withdraw switch string is
        // non-empty. The exchange button below follows the same rule with its own key.
        if (!TextUtils.isEmpty(appWithDrawSwitch)) {
            bankCrashBtn.setVisibility(View.VISIBLE);
        } else {
            bankCrashBtn.setVisibility(View.GONE);
        }
        exchangeSwitch = pref.getString("key_exchange_coins");
        if (!TextUtils.isEmpty(exchangeSwitch)) {
            exChangeBtn.setVisibility(View.VISIBLE);
        } else {
            exChangeBtn.setVisibility(View.GONE);
        }
        getAlipay();
    }

    private void getUserLimitCrash() {
        // The request is tagged with this activity so OkGo can find and cancel it by tag.
        GetRequest<MyAssetEntity> request = OkGo.<MyAssetEntity>get(ApiConstant.getAsset()).tag(this);
        request.execute(new RetInfoCallback<MyAssetEntity>() {
            @Override
            public void onStart(Request<MyAssetEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                MyAssetEntity entity = response.body();
                if (!isFinishing()) {
                    // A null body or a finishing activity leaves the screen and the stored values
                    // unchanged.
                    if (entity != null) {
                        Preferences pf = Preferences.getInstance(getApplicationContext());
                        // Caches the barley and e-coin balances in preferences under fixed keys
                        // for other readers.
                        pf.putLong("key_param_asset_barley_account", entity.getBarley());
                        pf.putLong("key_param_asset_e_coin_account", entity.getEcoin());
                        // Any cashstatus other than 1 disables the exchange button.
                        boolean isCashOutEnabled = entity.getCashstatus() == 1;
                        mLimitCash = entity.getLimitcash();
                        mCashValue = entity.getCash();
                        updateView(mCashValue, mLimitCash, isCashOutEnabled);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is dismissed on both success and failure.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so the base class sees false during its own teardown.
        mIsCancelRequestAfterDestroy = false;
        super.onDestroy();
    }

    private void updateView(long cashValue, int limitCash, boolean isCashOutEnabled) {
        mRiseCashAmount = cashValue;
        DecimalFormat df = new DecimalFormat("#0.00");
        // BigDecimal.valueOf(value, 2) treats the value as hundredths, so 12345 becomes 123.45.
        // The "#0.00" pattern keeps a leading zero, so 5 shows as 0.05.
        mCrash.setText("" + df.format(BigDecimal.valueOf(cashValue, 2)));
        // The formatted limit is placed between two string resources. For example, a limit of
        // 50000 shows as "50000.00" between them.
        todayCrash.setText(getResources().getString(R.string.today_rise_limit_cash) + df.format(BigDecimal.valueOf(limitCash, 2)) + getResources().getString(R.string.crash_tag));
        // The exchange button follows the cash-out status flag, not the cash amount.
        exChangeBtn.setEnabled(isCashOutEnabled);
    }

    @Override
    @OnClick({R.id.rise_ali_cash_btn, R.id.rise_cash_btn, R.id.rise_bank_cash_btn,
            R.id.money_exchange_btn, com.qzlemontea.R.id.iv_common_back, com.qzlemontea.R.id.tv_title_fun, R.id.qaq})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rise_cash_btn://wx-cash out
                // 200 hundredths is 2.00. A balance of 199, shown as "1.99", gets the too-little
                // toast and goes no further.
                if (mRiseCashAmount < 200) {
                    SingleToast.show(getApplicationContext(), R.string.msg_cash_out_too_little);
                    return;
                }
                // WeChat cash-out is a web page whose URL comes from preferences. If the URL is
                // empty, the click does nothing.
                String url = Preferences.getInstance(MyProfitNewActivity.this).getString("key_param_user_cashout_info");
                if (!TextUtils.isEmpty(url)) {
                    WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                            .withTitle(getString(R.string.rise_cash)).withUrl(url));
                }
                break;
            case R.id.rise_ali_cash_btn://alipay cash out
                if (mRiseCashAmount < 200) {
                    SingleToast.show(getApplicationContext(), R.string.msg_cash_out_too_little);
                    return;
                }

                // mAliPayName is set only after getAlipay succeeds. Before that, or after a
                // failure, the user is sent to the binding screen instead.
                if (!TextUtils.isEmpty(mAliPayName)) {
                    //支付宝体现
                    Intent intent = new Intent(this, AliPayCashOutActivity.class);
                    intent.putExtra("extra_key_account_typE", "2");
                    startActivity(intent);
                } else {
                    //绑定支付宝
                    startActivity(new Intent(this, CashOutBindPhoneActivity.class));
                }
                break;
            case R.id.rise_bank_cash_btn:
                startActivity(new Intent(this, MyTotalCashOutActivity.class));
                break;
            case R.id.money_exchange_btn:
                Intent intent = new Intent(getApplicationContext(), ExchangeCoinsActivity.class);
                // Passes the current cash value, not the daily limit, even though it uses the
                // limit key.
                intent.putExtra(EXTRA_CASH_OUT_LIMIT, mCashValue);
                startActivity(intent);
                break;
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            case com.qzlemontea.R.id.tv_title_fun://提现记录
                Intent intent1 = new Intent(this, PayRecordActivity.class);
                intent1.putExtra("extra_activity_type", "cash_out_record");
                startActivity(intent1);
                break;
            case R.id.qaq:
                // This local pref shadows the field of the same name.
                Preferences pref = Preferences.getInstance(getApplicationContext());
                WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                        .withUrl(pref.getString("key_param_pay_faq_url")).withTitle(getString(R.string.faq)).
                                withSpecialType(5).withType(15));
                break;
        }
    }

    private void getAlipay() {
        // This request opens no dialog of its own, yet its onFinish dismisses the same loading
        // dialog that getUserLimitCrash shows.
        GetRequest<String> request = OkGo.<String>get(ApiConstant.getAlipayPrepare()).tag(this);
        request.execute(new RetInfoCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                // Logs the raw response body, which may be null, at error level.
                Logger.e(TAG, result + "==result");
                if (result != null && !isFinishing()) {
                    String retval = JsonParserUtil.getString(result, "retval");
                    // Any retval other than "ok" leaves mAliPayName as it was.
                    if ("ok".equals(retval)) {
                        mAliPayName = retval;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onErrorInfo(String errorCode, String errorInfo) {
                super.onErrorInfo(errorCode, errorInfo);
                // The server's error text goes to RequestUtil.handleRequestFailed.
                RequestUtil.handleRequestFailed(errorInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dismiss is skipped once the activity is finishing.
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
            }
        });
    }
}
