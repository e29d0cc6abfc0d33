/*
 * A plain stand-in for the QQ open SDK's QQToken, written for this app: the app id a Tencent
 * instance was made for. No sign-in ever fills in an access token here.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String mAppId;

    public QQToken(String appId) {
        mAppId = appId;
    }
}
