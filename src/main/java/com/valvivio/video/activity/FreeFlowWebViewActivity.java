/*
 * Shows a web page whose address comes from the launching intent, appends a fixed set of query
 * parameters to it, and passes values read from the page's cookies back to the caller. onCreate
 * builds the address with dealWithUrl, and initViews has to run before initWebView, which uses the
 * view fields it sets. Once the page history is used up, the back key goes through closePage, and
 * so does the home action. If cookies exist for the built address, closePage parses their phonenum
 * and state values and sets them as the result with RESULT_FREE_FLOW_CODE. It then destroys the
 * WebView and finishes.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FreeFlowWebViewActivity extends BaseActivity {

    /**
     * Intent extra key for the base address; onCreate finishes at once when it is missing or
     * empty.
     */
    public static final String EXTRA_FREE_FLOW_URL = "extra_free_flow_url";
    /**
     * Result code set by closePage only when cookies exist for the page address; the result intent
     * carries the "phoneNum" and "state" extras.
     */
    public static final int RESULT_FREE_FLOW_CODE = 7021;

    private ProgressBar mTopProgressBar;
    private WebView mWebView;
    /**
     * Holds the full address after dealWithUrl has appended the query; closePage also looks
     * cookies up under this exact address.
     */
    private String mFreeFlowUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_flow_webview);
        setTitle(getString(R.string.free_flow));
        mFreeFlowUrl = getIntent().getStringExtra(EXTRA_FREE_FLOW_URL);
        // Always empty here, so the phonenum parameter is sent with no value.
        String phoneNum = "";
        if (TextUtils.isEmpty(mFreeFlowUrl)) {
            Toast.makeText(this, "url 不能为空", Toast.LENGTH_SHORT).show();
            // finish alone does not end onCreate, so the return keeps the views from being set up
            // with no address.
            finish();
            return;
        }
         mFreeFlowUrl = dealWithUrl(mFreeFlowUrl, phoneNum);
        initViews();
        initWebView();

    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式

        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(mFreeFlowUrl);
    }

    private void initViews() {
        mWebView = (WebView) this.findViewById(R.id.web_view);
        mTopProgressBar = (ProgressBar) this.findViewById(R.id.top_progress_bar);
    }

    /**
     * Appends "/?" and the parameter list to url. Every entry except the last carries its own
     * trailing "&". Joined in order, they read
     * AppID=&networkType=2&sdkVersion=1.0.2.A&version=…&deviceType=1&phonenum=&channelId=&imsi=…&ip=.
     */
    private String dealWithUrl(String url, String phoneNum) {
        final String version = Utils.initAppVersion(this);
        // Concatenating with "" turns the device id into a string; a null id becomes the text
        // "null".
        final String imsi = ((PhoneUtils.getDeviceId(this)) + "");
        List<String> buffer = new ArrayList<String>();
        buffer.clear();
        buffer.add("AppID=" + "" + "&");
        buffer.add("networkType=" + 2 + "&");

        buffer.add("sdkVersion=" + "1.0.2.A" + "&");//SDK版本
        buffer.add("version=" + version + "&");;
        buffer.add("deviceType=" + "1" + "&");//设备类型：0是iphone，1是android.
        buffer.add("phonenum=" + phoneNum + "&");
        buffer.add("channelId=" + "" + "&");//渠道号
        buffer.add("imsi=" + imsi + "&");
        buffer.add("ip=" + "");
        // onCreate stores this return value back into the field, so later cookie lookups use the
        // address with the query.
        url += "/?" + Utils.asString(buffer);
        return url;
    }

    /**
     * Keeps navigation inside this WebView: it loads each new address itself and returns true. The
     * other callbacks only defer to the base class.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reaching 100 hides the bar until a later load reports progress again.
            if (newProgress == 100) {
                mTopProgressBar.setVisibility(View.GONE);
            } else if (!mTopProgressBar.isShown()) {
                mTopProgressBar.setVisibility(View.VISIBLE);
            } else {
                mTopProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * With no cookies for the page, the activity closes without calling setResult, so the caller
     * gets the default canceled result.
     */
    private void closePage() {
        String cookieStr = CookieManager.getInstance().getCookie(mFreeFlowUrl);
        if (TextUtils.isEmpty(cookieStr)) {
            if (mWebView != null){
                mWebView.destroy();
            }
            finish();
            return;
        }
        String phoneNum = getPhoneFormCookieStr(cookieStr);
        String state = getStateCookieStr(cookieStr);
        Intent intent = new Intent();
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("state", state);
        setResult(RESULT_FREE_FLOW_CODE, intent);
        if (mWebView != null){
            mWebView.destroy();
        }
        finish();
    }

    /**
     * Returns the text after the first "state=" up to the next ";" or the end of the string. When
     * the name is absent it returns empty; e.g. "a=1; state=ok; b=2" gives "ok".
     */
    public String getStateCookieStr(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        String prefix = "state=";
        String end = ";";
        int index = str.indexOf(prefix);
        String value = "";
        if (index >= 0) {
            // Cutting at index first makes the ";" search start at this cookie rather than at
            // earlier ones.
            value = str.substring(index);
            try{
                int endIndex = value.indexOf(end);
                // 最后一个 cookie 后面没有分号
                if (endIndex < 0) {
                    endIndex = value.length();
                }
                value = value.substring(prefix.length(),endIndex);
            }catch (Exception e){

            }
        }
        return value;
    }

    /**
     * Parses the same way as getStateCookieStr, but for "phonenum="; e.g. "state=ok; phonenum=123"
     * gives "123", because there is no ";" after it and the end of the string is used.
     */
    public String getPhoneFormCookieStr(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        String prefix = "phonenum=";
        String end = ";";
        int index = str.indexOf(prefix);
        String value = "";
        if (index >= 0) {
            value = str.substring(index);
            try{
                int endIndex = value.indexOf(end);
                // 最后一个 cookie 后面没有分号
                if (endIndex < 0) {
                    endIndex = value.length();
                }
                value = value.substring(prefix.length(),endIndex);
            }catch (Exception e){

            }

        }
        return value;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; closePage runs only when there is nothing
        // left to go back to.
        if (mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            closePage();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up action closes the page the same way back does, so the cookie values
            // are still returned.
            case android.R.id.home:
                closePage();
                return true;
            default:
                return false;
        }
    }
}
