package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.recharge.RechargeAward;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.AwardGiftIdInstance;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.rxjava.RxView;
import com.valvivio.video.view.ViewRechargeAwardUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 首充领奖弹窗
 */
public class YZBFirstRechargeGetLotteryDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned only by initView, so it stays null in flag mode; setVid returns early in that mode
     * before using it.
     */
    WebView mWebView;
    ImageView iv_reward_dialog_close, iv_reward_dialog_close1;
    private ProgressBar mProgressBar;
    private String vid;

    boolean isReward;//是否充值成功
    private Context context;
    private String mUrl;

    public YZBFirstRechargeGetLotteryDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.context = context;
        if (ViewRechargeAwardUtil.isSupportRechargeAward) {
            setContentView(R.layout.first_recharge_get_lottery_dialog_furong);
            initFurongLogic();
        } else {
            setContentView(R.layout.first_recharge_get_lottery_dialog);
            initView();
            initData();
        }
        // Width is integer math on the screen width, multiplied before dividing: 1080 px gives
        // 1080 * 3 / 4 = 810 px in flag mode, otherwise full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (ViewRechargeAwardUtil.isSupportRechargeAward) {
            params.width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        // Both layouts must contain both close icons, since they are looked up and given listeners
        // whatever the mode; setVertical and setHorizontal then choose which one shows.
        iv_reward_dialog_close = (ImageView) findViewById(R.id.iv_reward_dialog_close);
        iv_reward_dialog_close1 = (ImageView) findViewById(R.id.iv_reward_dialog_close1);
        iv_reward_dialog_close1.setOnClickListener(this);
        iv_reward_dialog_close.setOnClickListener(this);
    }

    /**
     * Loads the page for the web mode and does nothing in flag mode.
     */
    public void setVid(String vid) {
        if (ViewRechargeAwardUtil.isSupportRechargeAward) return;
        this.vid = vid;
        mUrl = Preferences.getInstance(getContext()).getString("key_cj_pic_path");
        if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("sessionid=")
                && "https".equalsIgnoreCase(Uri.parse(mUrl).getScheme())) {
            if (mUrl.contains("?")) {
                mUrl = mUrl + "&sessionid=" + Preferences.getInstance().getSessionId() + "&vid=" + vid;
            } else {
                mUrl = mUrl + "?sessionid=" + Preferences.getInstance().getSessionId() + "&vid=" + vid;
            }
        }
        mWebView.loadUrl(mUrl);
    }

    public void setVertical() {
        iv_reward_dialog_close.setVisibility(View.VISIBLE);
        iv_reward_dialog_close1.setVisibility(View.GONE);
    }

    public void setHorizontal() {
        iv_reward_dialog_close.setVisibility(View.GONE);
        iv_reward_dialog_close1.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // The dialog is closed before the side effects, and these run for every close path: close
        // icons, the confirm button and any other dismiss call.
        super.dismiss();
        if (ViewRechargeAwardUtil.isSupportRechargeAward) {//如果是芙蓉国
            int giftId = AwardGiftIdInstance.getInstance().getGiftId();
            // A gift id of 0 or below sends no request. The observer overrides nothing, so the
            // request's result is not acted on here.
            if (giftId > 0) {//领取礼物的网络请求
                Map<String, String> params = new ArrayMap<>();
                params.put("optionId", String.valueOf(giftId));
                IApi.INSTANCE.receiveRechargeAward(params).subscribe(new AbstractRxJavaObserver<Object>() {
                });
            }
            ViewRechargeAwardUtil.setIsAwardVisible(false);
            //清空缓存
            Preferences.getInstance().putString("first_recharge_award_list", "[]");
            if (context instanceof PlayerActivity) {
                ((PlayerActivity) context).setAwardIconVisibilityGone();
            }
        }
    }

    /**
     * Builds the flag-mode content. A negative gift id, an unparsable list or no option with that
     * id returns early, leaving the gift list empty and the confirm button without a listener.
     */
    private void initFurongLogic() {
        int selectedGiftId = AwardGiftIdInstance.getInstance().getGiftId();//芙蓉国的礼物id
        Log.i("Chosen", "选中的giftId" + selectedGiftId);
        if (selectedGiftId < 0) {
            return;
        }
        String listRawData = YZBApplication.getSp().getString("first_recharge_award_list", "[]");
        Log.i("Chosen", "缓存的礼物列表" + listRawData);
        List<RechargeAward> awards = (List<RechargeAward>) GsonUtil.fromJson(listRawData, new TypeToken<List<RechargeAward>>() {
        }.getType());
        if (awards == null) return;
        List<RechargeAward.Award> list = null;
        // Takes the first option whose optionId equals the selected id; later duplicates are
        // ignored.
        for (RechargeAward award : awards) {
            if (award.getOptionId() == selectedGiftId) {
                list = award.getDetailList();
                break;
            }
        }
        if (list == null) {
            Log.i("Chosen", "列表为空");
            return;
        }
        RecyclerView gift = findViewById(R.id.recyclerView);
        gift.setHasFixedSize(true);
        gift.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Reuses the gift adapter from YZBFirstRechargeSendLotteryDialog so both dialogs render
        // gift rows the same way.
        gift.setAdapter(new YZBFirstRechargeSendLotteryDialog.AwardGiftAdapter(list));
        View confirm = findViewById(com.qzlemontea.R.id.commit);
        // throttleFirst lets one click through and ignores the rest within the following second,
        // so a double tap cannot run dismiss twice.
        RxView.clicks(confirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new AbstractRxJavaObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                YZBFirstRechargeGetLotteryDialog.this.dismiss();
            }
        });
    }

    private void initView() {
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // progress colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.header_tab_color)));
        }
    }

    /**
     * Returns true when the URL was consumed so the WebView does not navigate to it; null or any
     * other URL returns false and loads normally.
     */
    public boolean shouldOverrideUrlLoad(String path) {
        String scheme = "oupai://recharge";
        if (path != null && path.startsWith(scheme)) {
            StatisticsUtil.statisticEvent("nav_left_cach_in");
            EventBus.getDefault().post(new OpenRecharge());
            return true;
        }
        return false;
    }

    /**
     * Configures the WebView for web mode: no caching, JavaScript on, the app's user agent, and a
     * transparent background drawn with a software layer.
     */
    private void initData() {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setBlockNetworkImage(false);// 解决图片不显示

        mWebView.getSettings().setUserAgentString(RequestUtil.getAppUA());// 客户端标识

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http sub-resources such as images.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setVerticalFadingEdgeEnabled(false);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden when loading reaches 100 and is not shown again for later
                // loads in this WebView.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This overload passes the whole URL, like the String overload below.
                if (shouldOverrideUrlLoad(request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (shouldOverrideUrlLoad(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_reward_dialog_close || v.getId() == R.id.iv_reward_dialog_close1) {
            dismiss();
        }
    }

    /**
     * Hides only iv_reward_dialog_close; iv_reward_dialog_close1 keeps its current visibility.
     */
    public void setRechargeSuccess() {//充值成功
        iv_reward_dialog_close.setVisibility(View.GONE);
        isReward = true;
    }
}
