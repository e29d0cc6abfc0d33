package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valvivio.video.db.Preferences;

/**
 * 直播间抽奖：在底部弹出的网页面板中打开当前直播间的抽奖页（地址来自服务器下发的配置，附带 sessionid 与 vid）。
 */
public class LotteryDrawView extends FrameLayout {

    private WebView mWebView;

    public LotteryDrawView(Context context) {
        this(context, null);
    }

    public LotteryDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    private void ensureWebView() {
        if (mWebView != null) {
            return;
        }
        mWebView = new WebView(getContext());
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        addView(mWebView, createPortraitParams());
    }

    private LayoutParams createPortraitParams() {
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.55f);
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
    }

    private String buildUrl(String vid) {
        String url = Preferences.getInstance(getContext()).getString("key_cj_pic_path");
        if (TextUtils.isEmpty(url) || url.contains("sessionid=")
                || !"https".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "sessionid=" + Preferences.getInstance().getSessionId() + "&vid=" + vid;
    }

    /**
     * 打开直播间 vid 的抽奖页
     */
    public void show(String vid) {
        ensureWebView();
        mWebView.setLayoutParams(createPortraitParams());
        String url = buildUrl(vid);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        setVisibility(VISIBLE);
    }

    /**
     * 横屏时面板靠右，宽度为屏幕高度
     */
    public void showLandsacape() {
        if (mWebView == null) {
            return;
        }
        int side = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        mWebView.setLayoutParams(new LayoutParams(side, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWebView != null) {
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDetachedFromWindow();
    }
}
