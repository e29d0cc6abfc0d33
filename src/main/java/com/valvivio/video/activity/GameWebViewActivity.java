/*
 * Runs a web game full-screen from the address in the "extra_key_url" intent extra, with
 * JavaScript, DOM storage and file access turned on. Page scripts can call the "easylive" object
 * to open CashInActivityEx or to close the activity. Back never leaves directly: it shows a
 * confirmation dialog whose exit button finishes the activity. onDestroy releases the WebView.
 */
package com.valvivio.video.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Description: 播放网页游戏页面
 */
public class GameWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private String mUrl;
    /**
     * Built on the first back press and reused after that.
     */
    private Dialog mConfirmStopDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Immersive mode keeps the navigation bar hidden until the user swipes in from the edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE);

        setContentView(R.layout.activity_game_web_view);
        init();
    }


    @Override
    protected void onDestroy() {
        // The field stays null when init finished early for a missing address, hence the check.
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void showConfirmStopDialog() {
        // Showing the existing dialog again avoids building a new one on every back press.
        if (mConfirmStopDialog != null ) {
            mConfirmStopDialog.show();
            return;
        }
        // The dialog is not cancelable, so only its two buttons dismiss it. The cancel button has
        // a null listener and just closes the dialog.
        mConfirmStopDialog = new AlertDialog.Builder(this).setTitle(R.string.comfire_exit_current_game)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false).create();
        mConfirmStopDialog.show();
    }

    @Override
    public void onBackPressed() {
        showConfirmStopDialog();
    }

    private void init() {
        showActionBar(false);
        mUrl = getIntent().getStringExtra("extra_key_url");
        if (TextUtils.isEmpty(mUrl)){
            // Returning after finish keeps the WebView from being set up with no address.
            finish();
            return;
        }
        mWebView = (WebView)findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缩放设置
        mWebView.getSettings().setBuiltInZoomControls(false);//无缩放图表
        mWebView.getSettings().setUseWideViewPort(true);
        //网络图片
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A remote page may not open local files.
                String currentUrl = view.getUrl();
                // Returning true blocks the navigation. A file link from an https page is refused,
                // and so is a file link when there is no current URL yet. A file page may open
                // another file page, and every non-file link loads in this WebView.
                return url.startsWith("file") && (currentUrl == null || !currentUrl.startsWith("file"));
            }
        });
        mWebView.loadUrl(mUrl);
        // Pages reach JavaScriptInterface under the name easylive; only its @JavascriptInterface
        // methods can be called.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "easylive");
    }

    /**
     * Page scripts call these methods. closeWindow finishes the activity without the back-key
     * confirmation dialog, and pushToRecharge opens the recharge screen on top of the game.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void pushToRecharge() {
            Intent cashInIntent = new Intent(GameWebViewActivity.this, CashInActivityEx.class);
            startActivity(cashInIntent);
        }

        @JavascriptInterface
        public void closeWindow() {
            finish();
        }
    }
}
