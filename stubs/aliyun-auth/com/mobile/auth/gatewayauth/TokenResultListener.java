/*
 * A plain stand-in for the Aliyun phone-number auth SDK's TokenResultListener, written for this
 * app: the result of asking for a login token (a JSON string either way).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
