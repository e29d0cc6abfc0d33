/*
 * Shows a user's third-party cash-out balance and routes them to certification, bank-card binding,
 * withdrawal confirmation or the withdrawal record. initViews registers for the "cash_out_sucess"
 * broadcast, then loadData posts one info request whose result code picks the screen state: a
 * certification prompt, a bank-binding screen started for result, or the balance panel with
 * amounts and availability. The fields filled by that response (bankEntity, mLimitCash,
 * isAvailable) are what the withdraw button later reads. The broadcast sets isBindBank and
 * refetches, and onActivityResult uses that flag to close the screen when no such broadcast
 * arrived before the binding screen returned.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.third_cash_out.BindBankInfoEntity;
import com.valvivio.video.bean.third_cash_out.CashOutEntity;
import com.valvivio.video.bean.third_cash_out.MyCashInfoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.gift.workers.SimpleAnimationListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTotalCashOutActivity extends BaseInjectActivity {
    private static final String TAG = MyTotalCashOutActivity.class.getSimpleName();

    @BindView(com.qzlemontea.R.id.tv_title_fun)
    TextView commonRightTv;
    @BindView(R.id.crash_tv)
    TextView mCrash;
    @BindView(R.id.today_rise_crash_tv)
    TextView todayCrash;
    @BindView(com.qzlemontea.R.id.tv_common_title)
    AppCompatTextView commonTitle;
    @BindView(R.id.rise_cash_btn)
    Button CrashBtn;
    @BindView(R.id.toast_tv)
    TextView toastTv;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.no_certification_layout)
    View noCertification;
    @BindView(R.id.certification_layout)
    View Certification;
    /**
     * Gate for the withdraw button; it stays false until a response with a bank card supplies
     * info.getAvailable(), so a tap before that only flashes toastTv.
     */
    private boolean isAvailable = false;

    public static final String AVAILABLE_AMOUNT = "available_amount";
    public static final String THIRD_CASH_OUT = "third_cash_out_record";
    public static final String THIRD_ACCOUNT_NAME = "third_account_name";
    /**
     * Request code for the bank-binding screen; it is compared only in onActivityResult.
     */
    private static final int FIRST_BIND_BANK = 1929;

    /**
     * Set only by the broadcast receiver, and read when the binding screen returns to decide
     * whether this screen stays open.
     */
    private boolean isBindBank = false;
    /**
     * Withdrawable amount as a long with two implied decimals (updateView shows it with scale 2);
     * it is passed on to the confirm screen unchanged.
     */
    private long mLimitCash;
    /**
     * Replaced by the response's bank card, with the account name copied in from the outer entity,
     * and sent to the confirm screen as "bank_info".
     */
    private BindBankInfoEntity bankEntity = new BindBankInfoEntity();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_tripartite_proposal;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        if (isFinishing() || message == null) {
            return;
        }
        message.getWhat();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the binding screen closes this activity unless the success broadcast has
        // already set isBindBank.
        if (requestCode == FIRST_BIND_BANK && !isBindBank) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        registerEventBus();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cash_out_sucess");
        registerReceiver(broadcastReceiver, intentFilter);

        commonTitle.setText(R.string.tripartite_cash_out);
        commonRightTv.setText(R.string.cash_out_record);
        // The record link stays hidden until a response shows a bound, verified account.
        commonRightTv.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        getUserLimitCrash();
    }

    /**
     * Posts the info request tagged with this activity; it runs on load and again after each
     * success broadcast. The loading dialog opens in onStart and is closed in onFinish, and also
     * in onLotusError whether or not the activity is finishing.
     */
    private void getUserLimitCrash() {
        OkGo.<MyCashInfoEntity>post(ApiConstant.getLotusCashInfo())
                .tag(this)
                .executeLotus(new LotusCallback<MyCashInfoEntity>() {
                    @Override
                    public void onStart(Request<MyCashInfoEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onSuccess(Response<MyCashInfoEntity> response) {
                        MyCashInfoEntity entity = response.body();
                        // A null body or a finishing activity skips every view update; the dialog
                        // still closes in onFinish.
                        if (entity == null || isFinishing()) {
                            return;
                        }
                        int code = entity.getCode();
                        if (code == 1) {//未认证
                            noCertification.setVisibility(View.VISIBLE);
                            Certification.setVisibility(View.GONE);
                            commonRightTv.setVisibility(View.GONE);
                        } else if (code == 2) {//未绑卡
                            // Opens binding with the account name; its result returns to
                            // onActivityResult under FIRST_BIND_BANK, and
                            // overridePendingTransition(0, 0) suppresses the transition animation.
                            startActivityForResult(new Intent(MyTotalCashOutActivity.this, SaveBlankActivity.class)
                                            .putExtra(THIRD_ACCOUNT_NAME, entity.getAccountName())
                                    , FIRST_BIND_BANK);
                            MyTotalCashOutActivity.this.overridePendingTransition(0, 0);
                        } else {//已绑卡 已经验证
                            Certification.setVisibility(View.VISIBLE);
                            commonRightTv.setVisibility(View.VISIBLE);
                            noCertification.setVisibility(View.GONE);
                            // Without a bank card the panel is shown, but the amounts, bankEntity
                            // and isAvailable keep their previous values.
                            if(entity.getBankCard() == null)
                                return;
                            bankEntity = entity.getBankCard();
                            bankEntity.setAccountName(entity.getAccountName());
                            CashOutEntity info = entity.getInfo();
                            // getInfo() is used without a null check, so the response must carry
                            // info whenever it carries a bank card.
                            mLimitCash = info.getAvailableAmount();
                            isAvailable = info.getAvailable();
                            updateView(info.getTotalAmount(), mLimitCash,
                                    info.getUnavailableReason());
                        }
                    }

                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        if (!isFinishing()) {
                            SingleToast.showGray(MyTotalCashOutActivity.this, msg);
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Response<MyCashInfoEntity> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            SingleToast.showGray(MyTotalCashOutActivity.this, R.string.msg_network_bad_check_retry);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Amounts arrive as longs with two implied decimals: BigDecimal.valueOf(12345, 2) is 123.45
     * and "#0.00" prints "123.45", 5 becomes "0.05" and 0 becomes "0.00". The reason text stored
     * in toastTv is what the withdraw button flashes when unavailable.
     */
    private void updateView(long totalAmount, long limitCash, String unavailableReason) {
        toastTv.setText(unavailableReason);
        DecimalFormat df = new DecimalFormat("#0.00");
        mCrash.setText("" + df.format(BigDecimal.valueOf(totalAmount, 2)));
        todayCrash.setText(getResources().getString(R.string.today_rise_limit_cash) + df.format(BigDecimal.valueOf(limitCash, 2))
                + getResources().getString(R.string.crash_tag));
    }


    @Override
    @OnClick({R.id.certifBtn, com.qzlemontea.R.id.tv_title_fun, R.id.rise_cash_btn, com.qzlemontea.R.id.iv_common_back})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            case com.qzlemontea.R.id.tv_title_fun:
                Intent intent = new Intent(this, ThirdPayRecordActivity.class);
                intent.putExtra("extra_activity_type", THIRD_CASH_OUT);
                startActivity(intent);
                break;
            case R.id.certifBtn:
                jumpCertification();
                break;
            case R.id.rise_cash_btn:
                // When withdrawal is unavailable, the reason text set by updateView is flashed
                // instead of navigating.
                if (!isAvailable) {
                    showThumbsupTreadAnimation(toastTv);
                    return;
                }
                Intent comfirmIntent = new Intent(this, ComfirmBlankActivity.class);
                comfirmIntent.putExtra("bank_info", bankEntity);
                comfirmIntent.putExtra(AVAILABLE_AMOUNT, mLimitCash);
                startActivity(comfirmIntent);
                break;
        }
    }


    private void jumpCertification() {
        // The certification page URL is read from stored preferences, not from the info response.
        String webUrl = Preferences.getInstance(getApplication()).getString("key_param_certifacation_url");
        WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                .withUrl(webUrl)
                .withType(14)
                .withTitle(getString(R.string.attestation_name)));

    }


    /**
     * Listens for "cash_out_sucess", the action registered in initViews; on receipt it marks the
     * bank as bound and refetches, so the panel reflects the new state.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("cash_out_sucess")) {
                if (!isFinishing()) {
                    isBindBank = true;
                    getUserLimitCrash();
                }
            }
        }
    };

    private void showThumbsupTreadAnimation(final View view) {
        view.setVisibility(View.VISIBLE);
        // No property holders are passed, so nothing is animated; the animator acts as a 5000 ms
        // timer whose end callback resets alpha to 1 and hides the view again.
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view);
        scaleAnim.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1);
                view.setVisibility(View.GONE);
            }
        });
        scaleAnim.setDuration(5000);
        scaleAnim.start();
    }


    @Override
    protected void onDestroy() {
        mIsCancelRequestAfterDestroy=false;
        if (broadcastReceiver != null) {
            MyTotalCashOutActivity.this.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
