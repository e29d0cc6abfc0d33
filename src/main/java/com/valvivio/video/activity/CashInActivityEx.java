package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.PlatformActionListener;
import com.valvivio.share.wechat.WechatBaseManager;
import com.valvivio.share.wechat.WechatPayManager;
import com.valvivio.video.activity_new.activity.PayRecordActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.CashInOptionsRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.CashInOptionEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PaypalOrderResult;
import com.valvivio.video.bean.pay.WeixinOrderEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.RechargeBean;
import com.valvivio.video.mvp.bean.RechargeOptionBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.pay.PayResult;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.FeelScrollView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 充值页：余额、按支付方式（支付宝 / 微信 / PayPal）加载的充值档位、充值协议，提交后走对应支付。
 */
public class CashInActivityEx extends BaseInjectActivity {

    public static final int PLATFORM_WEIXIN = 1;
    public static final int PLATFORM_ALIPAY = 7;
    public static final int PLATFORM_PAYPAL = 17;
    /**
     * pinned 为 4 的档位为自定义金额
     */
    private static final int PINNED_CUSTOM = 4;

    @BindView(R.id.cash_in_left_ecoin)
    TextView mTvEcoinCount;
    @BindView(R.id.rv_cash_in_options_list)
    RecyclerView mRvCashOptionList;
    @BindView(R.id.cash_in_input_layout)
    View mLLCashInputLayout;
    @BindView(R.id.edit_cash_in_number)
    EditText mEtCashInput;
    @BindView(R.id.tv_cash_in_hint)
    TextView mTvCashHint;
    @BindView(R.id.ctv_ali_pay)
    CheckedTextView mCtvAlipay;
    @BindView(R.id.ctv_weixin_pay)
    CheckedTextView mCtvWeiXinPay;
    @BindView(R.id.cash_in_explain_tv_weixin)
    TextView mTvCashExplainWeixin;
    @BindView(R.id.cash_in_explain_tv)
    TextView mTvCashExplain;
    @BindView(R.id.fl_title)
    FrameLayout mFlTitle;
    @BindView(R.id.scroll_view)
    FeelScrollView mScrollView;
    @BindView(R.id.view_cash_title_shader)
    View mViewShader;
    @BindView(R.id.other_pay_list)
    RecyclerView mRvOtherList;
    @BindView(R.id.cash_title)
    TextView cash_title;
    @BindView(R.id.ll_paypal_way)
    LinearLayout mLlPaypalWay;
    @BindView(R.id.ctv_paypal_pay)
    CheckedTextView mCtvPaypalWay;
    @BindView(R.id.ll_ali_way)
    View llAliWay;
    @BindView(R.id.ll_weixin_way)
    View llWeixinWay;
    @BindView(R.id.ll_oppo_way)
    View llOppoWay;
    @BindView(R.id.ctv_recharge_pro)
    CheckedTextView mCtvRecharge;
    @BindView(R.id.tv_recharge_pro)
    TextView mTvRecharge;
    @BindView(R.id.ll_pro)
    LinearLayout mLlPro;
    @BindView(R.id.cash_in_tip_tv)
    AppCompatTextView cashInTip;

    private CashInOptionsRvAdapter mOptionsAdapter;
    /**
     * 与 mOptionsAdapter 中的档位一一对应，PayPal 下单需要其中的 productid
     */
    private final List<RechargeOptionBean> mOptionBeans = new ArrayList<>();
    private int mPlatform = PLATFORM_ALIPAY;
    private Disposable mOptionDisposable;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cash_in_ex;
    }

    @Override
    protected void initViews() {
        mOptionsAdapter = new CashInOptionsRvAdapter(mActivity);
        mRvCashOptionList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvCashOptionList.setAdapter(mOptionsAdapter);
        mOptionsAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<CashInOptionEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, CashInOptionEntity data, int position) {
                mOptionsAdapter.setSelected(position);
                boolean custom = data != null && data.getPinned() == PINNED_CUSTOM;
                mLLCashInputLayout.setVisibility(custom ? View.VISIBLE : View.GONE);
            }
        });
        mRvOtherList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvOtherList.setVisibility(View.GONE);

        mLLCashInputLayout.setVisibility(View.GONE);
        mEtCashInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                long yuan = parseInput();
                mTvCashHint.setText(getString(R.string.cash_in_custom_hint, yuan * getScale()));
            }
        });
        mScrollView.setOnScrollChangedListener(new FeelScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                mViewShader.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mViewShader.setVisibility(View.GONE);

        llOppoWay.setVisibility(View.GONE);
        mLlPaypalWay.setVisibility(YZBApplication.getApp().isPaypalEnable() ? View.VISIBLE : View.GONE);
        mCtvRecharge.setChecked(true);
        selectPlatform(PLATFORM_ALIPAY);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAsset();
    }

    private int mScale = 0;

    private int getScale() {
        return mScale;
    }

    private long parseInput() {
        try {
            return Long.parseLong(mEtCashInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @OnClick({R.id.ctv_ali_pay, R.id.ctv_weixin_pay, R.id.ctv_paypal_pay, R.id.ctv_recharge_pro, R.id.tv_recharge_pro,
            R.id.cash_in_tip_tv, R.id.tv_cash_in_record, R.id.icon_back, R.id.btn_cash_submit})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.ctv_ali_pay:
                selectPlatform(PLATFORM_ALIPAY);
                break;
            case R.id.ctv_weixin_pay:
                selectPlatform(PLATFORM_WEIXIN);
                break;
            case R.id.ctv_paypal_pay:
                selectPlatform(PLATFORM_PAYPAL);
                break;
            case R.id.ctv_recharge_pro:
                mCtvRecharge.setChecked(!mCtvRecharge.isChecked());
                break;
            case R.id.tv_recharge_pro:
                String pro = Preferences.getInstance(mActivity).getString(Preferences.KEY_RECHARGE_PROTOCOL);
                if (!TextUtils.isEmpty(pro)) {
                    WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                            .withUrl(pro).withTitle(getString(R.string.recharge_pro_names)));
                }
                break;
            case R.id.tv_cash_in_record:
            case R.id.cash_in_tip_tv:
                Intent intent = new Intent(mActivity, PayRecordActivity.class);
                intent.putExtra(PayRecordActivity.EXTRA_ACTIVITY_TYPE, PayRecordActivity.TYPE_CASH_IN);
                startActivity(intent);
                break;
            case R.id.btn_cash_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void selectPlatform(int platform) {
        mPlatform = platform;
        mCtvAlipay.setChecked(platform == PLATFORM_ALIPAY);
        mCtvWeiXinPay.setChecked(platform == PLATFORM_WEIXIN);
        mCtvPaypalWay.setChecked(platform == PLATFORM_PAYPAL);
        mTvCashExplainWeixin.setVisibility(platform == PLATFORM_WEIXIN ? View.VISIBLE : View.GONE);
        mLLCashInputLayout.setVisibility(View.GONE);
        loadOptions(platform);
    }

    /**
     * 按支付方式加载充值档位
     */
    private void loadOptions(int platform) {
        IApi.INSTANCE.getRechargeOption(platform)
                .subscribe(new Observer<JsonApi<RechargeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 只保留最后一次请求，切换支付方式后旧的结果不再覆盖列表
                        if (mOptionDisposable != null && !mOptionDisposable.isDisposed()) {
                            mOptionDisposable.dispose();
                        }
                        mOptionDisposable = d;
                    }

                    @Override
                    public void onNext(JsonApi<RechargeBean> result) {
                        if (isFinishing() || result.getRetinfo() == null) {
                            return;
                        }
                        mScale = result.getRetinfo().getScale();
                        mOptionBeans.clear();
                        if (result.getRetinfo().getOptionlist() != null) {
                            mOptionBeans.addAll(result.getRetinfo().getOptionlist());
                        }
                        // 档位字段（ecoin / rmb / platform）与 CashInOptionEntity 同名
                        List<CashInOptionEntity> options = GsonUtil.fromJson(GsonUtil.toJson(mOptionBeans),
                                new TypeToken<List<CashInOptionEntity>>() {
                                }.getType());
                        mOptionsAdapter.setList(options == null ? new ArrayList<>() : options);
                        if (!mOptionBeans.isEmpty()) {
                            mOptionsAdapter.setSelected(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        mOptionBeans.clear();
                        mOptionsAdapter.setList(new ArrayList<>());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getAsset() {
        IApi.INSTANCE.getAssets()
                .subscribe(new Observer<MyAssetEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MyAssetEntity myAssetEntity) {
                        if (myAssetEntity == null || isFinishing()) {
                            return;
                        }
                        mTvEcoinCount.setText(String.valueOf(myAssetEntity.getEcoin()));
                        Preferences.getInstance().putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                        Preferences.getInstance().putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void submit() {
        if (!mCtvRecharge.isChecked()) {
            SingleToast.show(mActivity, R.string.cash_in_agree_protocol);
            return;
        }
        CashInOptionEntity option = mOptionsAdapter.getSelectItem();
        int index = mOptionsAdapter.getList().indexOf(option);
        if (option == null || index < 0 || index >= mOptionBeans.size()) {
            SingleToast.show(mActivity, R.string.cash_in_select_option);
            return;
        }
        String rmb;
        if (option.getPinned() == PINNED_CUSTOM) {
            long yuan = parseInput();
            if (yuan <= 0) {
                SingleToast.show(mActivity, R.string.cash_in_input_amount);
                return;
            }
            rmb = String.valueOf(yuan * 100);
        } else {
            rmb = String.valueOf(mOptionBeans.get(index).getRmb());
        }
        int platform = option.getPlatform() == 0 ? mPlatform : option.getPlatform();
        if (platform == PLATFORM_WEIXIN) {
            wxpay(rmb);
        } else if (platform == PLATFORM_PAYPAL) {
            paypal(mOptionBeans.get(index).getProductid(), mOptionBeans.get(index).getRmb());
        } else {
            alipay(rmb);
        }
    }

    private void onPaySuccess() {
        sendBroadcast(new Intent("action_e_coin_change"));
        SingleToast.show(mActivity, R.string.msg_cash_in_success);
        getAsset();
    }

    private void alipay(String rmb) {
        IApi.INSTANCE.alipay(PLATFORM_ALIPAY, Preferences.getInstance(null).getUserNumber(), rmb)
                .flatMap(data -> {
                    if (data.getRetinfo() != null) {
                        PayTask task = new PayTask(CashInActivityEx.this);
                        return Observable.just(task.pay(data.getRetinfo().getOrder(), true));
                    }
                    return Observable.<String>error(new ApiException(0));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onNext(String result) {
                        String resultStatus = new PayResult(result).getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            onPaySuccess();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            SingleToast.show(mActivity, R.string.msg_cash_in_confirmation);
                        } else if (!TextUtils.equals(resultStatus, "6001")) {
                            SingleToast.show(mActivity, R.string.msg_pay_failed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        SingleToast.show(mActivity, R.string.msg_pay_failed);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void wxpay(String rmb) {
        IApi.INSTANCE.wxpay(rmb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonApi<WeixinOrderEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onNext(JsonApi<WeixinOrderEntity> result) {
                        WeixinOrderEntity entity = result.getRetinfo();
                        if (entity == null) {
                            return;
                        }
                        WechatPayManager manager = new WechatPayManager(mActivity, new WechatBaseManager.NoInstallWeiXinListener() {
                            @Override
                            public void noInstall() {
                                SingleToast.show(mActivity, R.string.msg_pay_failed);
                            }
                        });
                        manager.pay(entity.getAppid(), entity.getPartnerid(), entity.getPrepayid(),
                                entity.getPackageX(), entity.getNoncestr(), entity.getTimestamp(),
                                entity.getSign(), new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Bundle bundle) {
                                        onPaySuccess();
                                    }

                                    @Override
                                    public void onError() {
                                        SingleToast.show(mActivity, R.string.msg_pay_failed);
                                    }

                                    @Override
                                    public void onCancel() {
                                        SingleToast.show(mActivity, R.string.common_pay_cancel);
                                    }

                                    @Override
                                    public void onNoPlatform() {
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        SingleToast.show(mActivity, R.string.msg_pay_failed);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void paypal(String productId, int rmb) {
        if (productId == null) {
            SingleToast.show(mActivity, getString(R.string.empty, "productId"));
            return;
        }
        IApi.INSTANCE.paypal(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonApi<PaypalOrderResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog(R.string.loading_data, false, true);
                    }

                    @Override
                    public void onNext(JsonApi<PaypalOrderResult> result) {
                        final PaypalOrderResult order = result.getRetinfo();
                        if (order == null) {
                            dismissLoadingDialog();
                            return;
                        }
                        BraintreeFragment fragment;
                        try {
                            fragment = BraintreeFragment.newInstance(CashInActivityEx.this, order.getToken());
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            return;
                        }
                        fragment.addListener(new PaymentMethodNonceCreatedListener() {
                            @Override
                            public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                                OkGo.<String>post(ApiConstant.getLotusPaypalGetToken())
                                        .params("orderId", order.getOrderId())
                                        .params("nonce", paymentMethodNonce.getNonce())
                                        .execute(new RetInfoCallback<String>() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                onPaySuccess();
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                dismissLoadingDialog();
                                            }
                                        });
                            }
                        });
                        fragment.addListener(new BraintreeCancelListener() {
                            @Override
                            public void onCancel(int requestCode) {
                                SingleToast.show(mActivity, R.string.common_pay_cancel);
                                dismissLoadingDialog();
                            }
                        });
                        fragment.addListener(new BraintreeErrorListener() {
                            @Override
                            public void onError(Exception error) {
                                SingleToast.show(mActivity, R.string.common_pay_error);
                                dismissLoadingDialog();
                            }
                        });
                        String amount = String.valueOf(new BigDecimal(rmb).divide(new BigDecimal(100), 2, RoundingMode.DOWN));
                        PayPal.requestOneTimePayment(fragment, new PayPalRequest(amount).currencyCode("USD").intent("sale"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mOptionDisposable != null && !mOptionDisposable.isDisposed()) {
            mOptionDisposable.dispose();
        }
        super.onDestroy();
    }
}
