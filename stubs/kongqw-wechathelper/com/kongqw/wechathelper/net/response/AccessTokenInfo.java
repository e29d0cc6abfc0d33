/*
 * A plain stand-in for kongqw's WeChatHelper AccessTokenInfo, written for this app: the access
 * token WeChat's server gives after a sign-in. Data only; the stand-in never signs anyone in.
 */
package com.kongqw.wechathelper.net.response;

public class AccessTokenInfo {

    private String access_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
