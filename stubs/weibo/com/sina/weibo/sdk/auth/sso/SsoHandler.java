/*
 * A plain stand-in for the Weibo SDK's SsoHandler (single sign-on through the Weibo app), written
 * for this app. There is no Weibo app or server here, so nothing is ever authorised: authorize()
 * ends as if the user backed out of the Weibo sign-in screen (the listener's cancel(), posted on
 * the main looper), and authorizeCallBack(), which hands on the result of that screen, has no
 * sign-in in progress to finish and does nothing.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
