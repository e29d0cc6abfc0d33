/*
 * Shows a bottom-sheet dialog holding a WebView, which loads a mall page for a given video. The
 * constructor sets up the WebView once through initView. Each showWeb call then shows the dialog,
 * adds the session and video ids to the URL, sizes the window for the current orientation and
 * loads the page. dismiss blanks the WebView before closing.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ccvideo.R;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.ViewUtil;

public class YuanBaoMallDialog extends Dialog {

    private WebView mWebView;
    private Context mContext;
    private String mWebUrl = "";

    public YuanBaoMallDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        initView();
    }

    /**
     * The query string is joined with "&" when the URL already has a "?", and with "?" otherwise.
     * For example, "a/b?x=1" gives "a/b?x=1&sessionid=S&vid=V", while "a/b" gives
     * "a/b?sessionid=S&vid=V". The vid value is appended as it is.
     */
    public void showWeb(String url, String vid) {
        // The dialog is shown first, and only then are the window's animation, width and gravity
        // set.
        super.show();
        mWebUrl = url;
        String realUrl;
        if (mWebUrl.contains("?")) {
            realUrl = mWebUrl + "&sessionid=" + Preferences.getInstance(mContext).getSessionId() + "&vid=" + vid;
        } else {
            realUrl = mWebUrl + "?sessionid=" + Preferences.getInstance(mContext).getSessionId() + "&vid=" + vid;
        }

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // In portrait the sheet spans the full width at the bottom. In landscape its width is
            // set to the screen height, so it takes a portrait-sized strip in the bottom end
            // corner instead of covering the whole landscape width.
            boolean portraitVideo = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (portraitVideo) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.BOTTOM;
            } else {
                layoutParams.width = (int) ViewUtil.getScreenHeight(mContext);
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            }
            window.setAttributes(layoutParams);
        }
        mWebView.loadUrl(realUrl);
    }

    @Override
    public void dismiss() {
        // Loading about:blank replaces the current page before the dialog hides. The next showWeb
        // then starts from an empty view rather than the previous page.
        mWebView.loadUrl("about:blank");
        super.dismiss();
    }

    /**
     * Runs from the constructor, so mWebView exists before showWeb or dismiss can use it.
     */
    private void initView() {
        setContentView(R.layout.dialog_yuanbao_mall);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
        mWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setUserAgentString(RequestUtil.getAppUA());
        // 开启 DOM storage
        mWebView.getSettings().setDomStorageEnabled(true);
        // 开启 Application Caches 功能
        mWebView.getSettings().setAppCacheEnabled(true);
        // 设置 Application Caches 缓存目录
        mWebView.getSettings().setAppCachePath(FileUtil.CACHE_WEBVIEW);
        // setMixedContentMode only exists from API 21, so older devices keep their default
        // behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

}
