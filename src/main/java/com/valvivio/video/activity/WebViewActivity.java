package com.valvivio.video.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.mzule.activityrouter.router.Routers;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.Utils;

import java.io.File;

/**
 * 通用网页页：标题取 extra_title（为空时用网页标题），extra_key_show_share 为 true 时标题栏显示分享；
 * 登录态通过 sessionid cookie 带给网页。
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_KEY_URL = "extra_key_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    public static final String EXTRA_SPECIAL_TYPE = "extra_special_type";
    public static final String EXTRA_KEY_SHOW_SHARE = "extra_key_show_share";
    public static final String EXTRA_KEY_IS_FROM_LIVE_ROOM = "extra_key_is_from_live_room";
    public static final String EXTRA_KEY_SESSION_ID = "extra_key_session_id";
    public static final String EXTRA_IS_LANDSCAPE = "extra_is_landscape";

    protected static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;

    private WebView mWebView;
    private ProgressBar mTopProgressBar;
    private TextView mTvTitle;
    private String mUrl;
    private String mTitle;
    private BottomSheet mSharePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_IS_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_web_view);
        mUrl = intent.getStringExtra(EXTRA_KEY_URL);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        initViews(intent.getBooleanExtra(EXTRA_KEY_SHOW_SHARE, false));
        // the signed-in user's session when the opener names none (the certification page from AskForLiveActivity)
        String sessionId = intent.getStringExtra(EXTRA_KEY_SESSION_ID);
        initWebView(TextUtils.isEmpty(sessionId) ? YZBApplication.getSessionId() : sessionId);
    }

    private void initViews(boolean showShare) {
        setStatusHeight(findViewById(R.id.v_status_space));
        mTvTitle = findViewById(com.qzlemontea.R.id.tv_common_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle.trim());
        }
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView ivShare = findViewById(com.qzlemontea.R.id.iv_title_fun);
        if (showShare) {
            ivShare.setVisibility(View.VISIBLE);
            initSharePanel();
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharePanel.show();
                }
            });
        } else {
            ivShare.setVisibility(View.GONE);
        }
        mTopProgressBar = findViewById(R.id.top_progress_bar);
        mWebView = findViewById(R.id.web_view);
    }

    private void initWebView(String sessionId) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (!TextUtils.isEmpty(sessionId) && mUrl.startsWith("http")) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(mUrl, "sessionid=" + sessionId);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String currentUrl = view.getUrl();
                boolean fromLocalPage = currentUrl != null && currentUrl.startsWith("file");
                if (url.startsWith("http") || (url.startsWith("file") && fromLocalPage)) {
                    view.loadUrl(url);
                    return true;
                }
                if (url.startsWith("file")) {
                    return true;
                }
                // 应用内路由
                if (url.startsWith("oupai://")) {
                    Intent intent = Routers.resolve(WebViewActivity.this, url);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mTopProgressBar.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mTopProgressBar.setProgress(newProgress);
                mTopProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mTitle.trim())) {
                    mTvTitle.setText(title);
                }
            }
        });
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "easylive");
        mWebView.loadUrl(mUrl);
    }

    private void initSharePanel() {
        mSharePanel = ShareDialogUtils.getShareBuilder(mActivity).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = mWebView.getUrl() == null ? mUrl : mWebView.getUrl();
                        String title = TextUtils.isEmpty(mTvTitle.getText()) ? getString(R.string.share) : mTvTitle.getText().toString();
                        if (which == SHARE_TYPE_COPY) {
                            Utils.copyToClipboard(mActivity, title + url);
                        } else {
                            String logoPath = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                            Utils.shareContent(mActivity, which, new ShareContentWebpage(title, title, url, logoPath), "web");
                        }
                    }
                }).build();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("easylive");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void pushToRecharge() {
            startActivity(new Intent(WebViewActivity.this, CashInActivityEx.class));
        }

        @JavascriptInterface
        public void closeWindow() {
            finish();
        }
    }
}
