/*
 * A plain stand-in for the Weibo SDK's WbConnectErrorMessage, written for this app: why a Weibo
 * sign-in failed. Data only.
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {

    private String mErrorCode;
    private String mErrorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
