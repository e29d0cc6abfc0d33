/*
 * A plain stand-in for the Weibo SDK's Oauth2AccessToken, written for this app: the token a
 * Weibo sign-in returns. Data only.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String mUid = "";
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private long mExpiresTime;

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
