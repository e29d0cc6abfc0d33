/*
 * Opens WebViewActivity with an explicit Intent built from a WebParamsHolder filled through
 * chained with* setters. At launch it adds the current session id, a value stored in Preferences
 * and the caller's orientation as extras. A holder can only come from createWebParamsHolder.
 * Fields never set keep Java defaults (null, 0, false) and are passed as those values.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.Preferences;

public class WebViewIntentUtils {
    /**
     * Does nothing when context or params is null. Each extra key must match what WebViewActivity
     * reads. FLAG_ACTIVITY_NEW_TASK lets callers without an Activity (a push receiver, the
     * application) start the page too.
     */
    public static void startWebViewProcess(Context context, WebParamsHolder params) {
        if (context == null || params == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_key_url", params.url);
        intent.putExtra("extra_special_type", params.specialType);
        intent.putExtra("extra_title", params.title);
        intent.putExtra("extra_key_type", params.type);
        intent.putExtra("extra_key_show_share", params.isShowShare);
        intent.putExtra("extra_key_is_from_live_room", params.isFromLiveRoom);
        intent.putExtra("extra_is_push", params.isFromPush);
        // The session id is read from the application at launch time rather than stored in the
        // holder, so it is current when the page opens.
        intent.putExtra("extra_key_session_id", YZBApplication.getSessionId());
        intent.putExtra("", Preferences.getInstance(context).getString("key_param_certifacation_url"));
        // Orientation is taken from the passed context's configuration at call time, so the page
        // can open matching the caller's current layout.
        boolean isLandScape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        intent.putExtra("extra_is_landscape", isLandScape);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 跳webview的参数对象，支持链式赋值
     */
    public static class WebParamsHolder {
        private String url;
        private int specialType;
        private String title;
        private int type;
        private boolean isShowShare;
        private boolean isFromPush;
        private boolean isFromLiveRoom;

        private WebParamsHolder() {
        }

        /**
         * The only way to get a holder, since the constructor is private.
         */
        public static WebParamsHolder createWebParamsHolder() {
            return new WebParamsHolder();
        }

        /**
         * Each setter returns this for chaining; setting a field twice keeps the last value.
         */
        public WebParamsHolder withUrl(String url) {
            this.url = url;
            return this;
        }

        public WebParamsHolder withTitle(String title) {
            this.title = title;
            return this;
        }

        public WebParamsHolder withType(int type) {
            this.type = type;
            return this;
        }

        public WebParamsHolder withSpecialType(int specialType) {
            this.specialType = specialType;
            return this;
        }

        public WebParamsHolder withShowShare(boolean isShowShare) {
            this.isShowShare = isShowShare;
            return this;
        }

        public WebParamsHolder withFromPush(boolean isFromPush) {
            this.isFromPush = isFromPush;
            return this;
        }

        public WebParamsHolder withFromLiveRoom(boolean isFromLiveRoom) {
            this.isFromLiveRoom = isFromLiveRoom;
            return this;
        }
    }
}
