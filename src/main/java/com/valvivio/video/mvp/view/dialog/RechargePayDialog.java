/*
 * Shows a bottom-anchored recharge dialog where the user picks a coin package and a payment
 * channel, then starts that payment. The constructor builds a three-column grid over one shared
 * option list and loads the Alipay options, and every onStart refreshes the balance text and
 * stores both balances in Preferences. Switching the radio button reloads the list for that
 * platform. The commit button pays for the option at the adapter's last position, routed by that
 * option's own platform to alipay, wxpay or paypal. These flows share one lazily created loading
 * dialog, and on success each broadcasts "action_e_coin_change", shows a toast and dismisses.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.share.model.PlatformActionListener;
import com.valvivio.share.wechat.WechatBaseManager;
import com.valvivio.share.wechat.WechatPayManager;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PaypalOrderResult;
import com.valvivio.video.bean.pay.WeixinOrderEntity;
import com.valvivio.video.bean.pay.WeixinPayControlEntity;
import com.valvivio.video.bean.pay.WeixinPayControlResult;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.HtmlUtils;
import com.valvivio.video.mvp.adapter.RechargePayAdapter;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.RechargeBean;
import com.valvivio.video.mvp.bean.RechargeOptionBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.pay.PayResult;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for both the pay button and the recharge agreement link through the single
 * onClick below.
 */
public class RechargePayDialog extends Dialog implements View.OnClickListener {
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter in initData, so getData must clear and
     * refill it in place rather than assign a new list, or the adapter would keep showing the old
     * one.
     */
    List<RechargeOptionBean> optionlist;
    RadioGroup radioGroup;
    TextView payCommit;
    RechargePayAdapter adapter;
    /**
     * Created by whichever flow needs it first and then reused by every later one, so there is at
     * most one spinner per dialog.
     */
    Dialog loadingDialog;
    TextView moneyText;
    /**
     * Only setActivity assigns this; alipay, paypal, wechatWebPay and the agreement link all pass
     * it on, so it has to be set before those run.
     */
    Activity activity;
    /**
     * Platform codes are sent to getRechargeOption and compared with each option's getPlatform()
     * in onClick; the values come from the server protocol and must match it.
     */
    public static final int PLATFORM_WEIXIN = 1;
    public static final int PLATFORM_ALIPAY = 7;
    public static final int PLATFORM_PAYPAL = 17;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, not only once, so reopening the dialog after a payment displays the
        // updated balance.
        getAsset();
    }

    /**
     * Order matters: the layout must be set before initView looks up views, initView must run
     * before initData uses recyclerView, and getData needs the adapter and list that initData
     * creates.
     */
    public RechargePayDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.recharge_pay_dialog);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Slide);
        // Makes the sheet span the full screen width and only as tall as its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        initView();
        initData();
        getData(PLATFORM_ALIPAY);
    }


    /**
     * Loads the recharge options for one platform code and replaces the grid contents with them.
     */
    private void getData(int Platform) {
        IApi.INSTANCE.getRechargeOption(Platform)
                .subscribe(new Observer<JsonApi<RechargeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposes the request from an earlier radio switch so that a slow reply
                        // for the previous platform cannot refill the list after the user has
                        // moved on; the kept reference also lets dismiss cancel the latest
                        // request.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(JsonApi<RechargeBean> result) {
                        // A reply without retinfo leaves the current list and selection untouched.
                        if (result.getRetinfo() != null) {
                            optionlist.clear();
                            // Selection resets to the first item because the old index may not
                            // exist in the new list, e.g. position 5 when only 3 options come
                            // back.
                            adapter.setLastPosition(0);
                            optionlist.addAll(result.getRetinfo().getOptionlist());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Failures are ignored, so the grid keeps whatever it showed before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    Disposable disposable;

    @Override
    public void dismiss() {
        // Cancels any option request still running so its reply cannot update views of a closed
        // dialog.
        super.dismiss();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Fetches the account balances, shows the e-coin count in the money label and caches both
     * counts.
     */
    private void getAsset() {
        IApi.INSTANCE.getAssets()
                .subscribe(new Observer<MyAssetEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MyAssetEntity myAssetEntity) {
                        if (myAssetEntity != null) {
                            // Builds an HTML string that colours only the e-coin number and
                            // appends it to the localized balance label.
                            moneyText.setText(HtmlUtils.fromHtml(getContext().getString(R.string.overage) + " <font color='#FF3F81'>" + myAssetEntity.getEcoin() + "</font>"));
                            // Stores both balances under these keys so later reads of Preferences
                            // see the fresh values.
                            Preferences.getInstance().putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                            Preferences.getInstance().putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initData() {
        optionlist = new ArrayList<>();
        adapter = new RechargePayAdapter();
        // Three columns, so e.g. six options fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setList(optionlist);

    }

    /**
     * Web-based WeChat payment: asks the server for a payment control URL and opens it in a web
     * view titled with the weixin_cash string, with a spinner shown from request start to finish.
     */
    private void wechatWebPay() {
        OkGo.<WeixinPayControlResult>get(ApiConstant.getGetWeixinpayControl())
                .tag(this)
                .execute(new JsonCallBack<WeixinPayControlResult>() {

                    @Override
                    public void onStart(Request<WeixinPayControlResult, ? extends Request> request) {
                        super.onStart(request);
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtil.getProcessDialog(getContext(),
                                    getContext().getString(R.string.loading_data));
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(Response<WeixinPayControlResult> responses) {
                        WeixinPayControlResult result = responses.body();
                        if (result != null) {
                            WeixinPayControlEntity controlEntity = result.getRetinfo();
                            if (controlEntity != null) {
                                // When the URL is null or empty nothing opens, and the spinner is
                                // still dismissed in onFinish.
                                if (!TextUtils.isEmpty(controlEntity.getUrl())) {
                                    WebViewIntentUtils.startWebViewProcess(activity, WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(controlEntity.getUrl()).withTitle(activity.getString(R.string.weixin_cash)));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                });
    }

    private void initView() {
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        radioGroup = findViewById(R.id.radio_group);
        payCommit = findViewById(R.id.pay_commit);
        moneyText = findViewById(com.qzlemontea.R.id.money);

        payCommit.setOnClickListener(this);
        findViewById(R.id.recharge_pro).setOnClickListener(this);
        // Each radio button maps to one platform code; switching reloads the grid for that
        // platform.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.pay_radio1) {
                    getData(PLATFORM_ALIPAY);
                } else if (i == R.id.pay_radio2) {
                    getData(PLATFORM_WEIXIN);
                } else if (i == R.id.pay_radio3) {
                    getData(PLATFORM_PAYPAL);
                }
            }
        });
        RadioButton button = findViewById(R.id.pay_radio3);
        // In the isFuRong flavor the PayPal button is hidden, and tapping WeChat skips the option
        // grid: the Alipay radio is checked again, which through the listener above reloads the
        // Alipay options, then the web WeChat page opens and this dialog closes.
        if (FlavorUtils.isFuRong()) {
            RadioButton radioButton = findViewById(R.id.pay_radio1);
            RadioButton radioButton2 = findViewById(R.id.pay_radio2);
            radioButton2.setOnClickListener(view -> {
                radioButton.setChecked(true);
                wechatWebPay();
                dismiss();
            });
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Native WeChat payment: the server creates an order for the amount string and the returned
     * fields are passed unchanged to WechatPayManager.pay, whose listener reports the outcome.
     */
    private void wxpay(String rmb) {
        IApi.INSTANCE.wxpay(rmb)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonApi<WeixinOrderEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtil.getProcessDialog(getContext(),
                                    getContext().getString(R.string.loading_data));
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onNext(JsonApi<WeixinOrderEntity> result) {
                        // Without retinfo no payment starts; onComplete still removes the spinner.
                        if (result.getRetinfo() != null) {
                            WechatPayManager manager = new WechatPayManager(getContext(), new WechatBaseManager.NoInstallWeiXinListener() {
                                @Override
                                public void noInstall() {

                                }
                            });
                            WeixinOrderEntity entity = result.getRetinfo();
                            if (entity != null) {
                                manager.pay(entity.getAppid(), entity.getPartnerid(), entity.getPrepayid(),
                                        entity.getPackageX(), entity.getNoncestr(), entity.getTimestamp(),
                                        entity.getSign(), new PlatformActionListener() {
                                            @Override
                                            public void onComplete(Bundle bundle) {
                                                // On success other screens are told to refresh their
                                                // coin counts through the broadcast, then the dialog
                                                // closes.
                                                SingleToast.show(getContext(), R.string.msg_cash_in_success);
                                                getContext().sendBroadcast(new Intent("action_e_coin_change"));
                                                dismiss();
                                            }

                                            @Override
                                            public void onError() {
                                                SingleToast.show(getContext(), R.string.msg_pay_failed);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onNoPlatform() {

                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both terminal events remove the spinner so it never outlives the order
                        // request.
                        loadingDialog.dismiss();
                        SingleToast.show(getContext(), R.string.msg_pay_failed);
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pay_commit) {
            // The selected index must fall inside the list; with an empty list, e.g. after a
            // failed load, the tap does nothing.
            if (adapter.getLastPosition() >= 0 && optionlist.size() > adapter.getLastPosition()) {
                // The route comes from the chosen option's platform, not from the radio button, so
                // an option list the server returns for one platform can still carry another code.
                if (optionlist.get(adapter.getLastPosition()).getPlatform() == PLATFORM_ALIPAY) {
                    // The integer amount becomes a string by concatenation, e.g. 30 becomes "30".
                    alipay(optionlist.get(adapter.getLastPosition()).getRmb() + "");
                } else if (optionlist.get(adapter.getLastPosition()).getPlatform() == PLATFORM_WEIXIN) {
                    wxpay(optionlist.get(adapter.getLastPosition()).getRmb() + "");
                } else if (optionlist.get(adapter.getLastPosition()).getPlatform() == PLATFORM_PAYPAL) {
                    // PayPal takes the product id and the raw integer amount, which paypal
                    // converts to a decimal value.
                    paypal(optionlist.get(adapter.getLastPosition()).getProductid(),
                            optionlist.get(adapter.getLastPosition()).getRmb());
                }
            }
        } else if (view.getId() == R.id.recharge_pro) {
            // The agreement URL is read from the app preferences under key_recharge_pro and opened
            // in a web view.
            String agreementUrl = YZBApplication.getSp().getString("key_recharge_pro");
            WebViewIntentUtils.startWebViewProcess(activity,
                    WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(agreementUrl).withTitle(getContext().getString(R.string.recharge_pro_names)));
        }
    }

    /**
     * Alipay payment: the server order request and PayTask.pay run together in flatMap on the io
     * scheduler because the SDK call blocks until the user leaves the payment screen; the raw
     * result string is then handled on the main thread.
     */
    private void alipay(String rmb) {
        IApi.INSTANCE.alipay(PLATFORM_ALIPAY,
                Preferences.getInstance(null).getUserNumber(), rmb)
                .flatMap(new Function<JsonApi<AlipayOrderEntity>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(JsonApi<AlipayOrderEntity> data) throws Exception {
                        if (data.getRetinfo() != null) {
                            PayTask task = new PayTask(activity);
                            return Observable.just(task.pay(data.getRetinfo().getOrder(), true));
                        } else {
                            // A missing order becomes an error so that onError removes the spinner
                            // and shows the failure toast.
                            ApiException exception = new ApiException(0);
                            return Observable.error(exception);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtil.getProcessDialog(getContext(),
                                    getContext().getString(R.string.loading_data));
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onNext(String result) {
                        // Parses the SDK's raw result string so its status code can be compared
                        // below.
                        PayResult payResult = new PayResult(result);

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            getContext().sendBroadcast(new Intent("action_e_coin_change"));
                            SingleToast.show(getContext(), R.string.msg_cash_in_success);
                            dismiss();
                        } else {
                            // "8000"：支付结果等待确认；"6001"：不提示
                            if (TextUtils.equals(resultStatus, "8000")) {
                                SingleToast.show(getContext(), R.string.msg_cash_in_confirmation);
                            } else {
                                // Any status other than the three handled codes counts as a
                                // failure.
                                if (!TextUtils.equals(resultStatus, "6001")) {
                                    SingleToast.show(getContext(), R.string.msg_pay_failed);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is removed whether the chain fails or completes.
                        loadingDialog.dismiss();
                        SingleToast.show(getContext(), R.string.msg_pay_failed);
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }
                });

    }

    /**
     * PayPal payment through Braintree: the server returns a client token and order id for the
     * product, a one-time payment is requested, and the nonce from the SDK is posted back to the
     * server with the order id.
     */
    private void paypal(String productId, int rmb) {
        // A missing product id stops before any request; the toast fills "productId" into the
        // empty string resource.
        if (productId == null) {
            SingleToast.show(getContext(), getContext().getString(R.string.empty, "productId"));
            return;
        }
        IApi.INSTANCE.paypal(productId).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonApi<PaypalOrderResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtil.getProcessDialog(getContext(),
                                    getContext().getString(R.string.loading_data));
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onNext(JsonApi<PaypalOrderResult> paypalOrderResult) {
                        if (paypalOrderResult.getRetinfo() != null) {
                            BraintreeFragment fragment = null;
                            try {
                                // An InvalidArgumentException from the token only prints its stack
                                // trace, leaving the fragment null, and the flow then stops.
                                fragment = BraintreeFragment.newInstance(activity, paypalOrderResult.getRetinfo().getToken());
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                            if (fragment == null) {
                                return;
                            }
                            // After the user approves, the nonce and the server's order id are
                            // posted for completion; a successful reply broadcasts the coin
                            // change, shows success and closes both dialogs.
                            fragment.addListener(new PaymentMethodNonceCreatedListener() {
                                @Override
                                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                                    String nonce = paymentMethodNonce.getNonce();
                                    // Communicate the nonce to a server.
                                    OkGo.<String>post(ApiConstant.getLotusPaypalGetToken())
                                            .params("orderId", paypalOrderResult.getRetinfo().getOrderId())
                                            .params("nonce", nonce)
                                            .execute(new RetInfoCallback<String>() {
                                                @Override
                                                public void onStart(Request<String, ? extends Request> request) {
                                                    super.onStart(request);
                                                }

                                                @Override
                                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                                    getContext().sendBroadcast(new Intent("action_e_coin_change"));
                                                    SingleToast.show(getContext(), R.string.msg_cash_in_success);
                                                    dismiss();
                                                    loadingDialog.dismiss();
                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    // onFinish also dismisses the spinner after a failed
                                                    // post.
                                                    loadingDialog.dismiss();

                                                }
                                            });
                                }
                            });
                            // Cancelling inside PayPal shows a cancel toast and removes the
                            // spinner but keeps this dialog open.
                            fragment.addListener(new BraintreeCancelListener() {
                                @Override
                                public void onCancel(int requestCode) {
                                    SingleToast.show(getContext(), R.string.common_pay_cancel);
                                    loadingDialog.dismiss();
                                }
                            });
                            // SDK errors show a generic error toast and also leave this dialog
                            // open.
                            fragment.addListener(new BraintreeErrorListener() {
                                @Override
                                public void onError(Exception error) {
                                    SingleToast.show(getContext(), R.string.common_pay_error);
                                    loadingDialog.dismiss();
                                }
                            });
                            // The integer amount is treated as cents and given two decimals, e.g.
                            // 1999 becomes "19.99" and 250 becomes "2.50"; dividing an integer by
                            // 100 at scale 2 is exact, so the rounding mode never changes a value.
                            String FMatm = String.valueOf((new BigDecimal(rmb)).divide(new BigDecimal(100), 2, RoundingMode.DOWN));

                            // Requests a single USD sale charge for the converted amount.
                            PayPal.requestOneTimePayment(fragment, new PayPalRequest(FMatm)
                                    .currencyCode("USD")
                                    .intent("sale"));
                        }
                    }

                    // Order request failures and completion are not handled here.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
