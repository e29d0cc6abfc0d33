/*
 * A plain stand-in for the Weibo SDK's SsoHandler (single sign-on through the Weibo app), written
 * for this app. There is no Weibo app or server here, so nothing is ever authorised: the stand-in
 * starts no sign-in, and authorizeCallBack(), which hands on the result of the Weibo sign-in
 * screen, has no sign-in in progress to finish and does nothing.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {

    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
