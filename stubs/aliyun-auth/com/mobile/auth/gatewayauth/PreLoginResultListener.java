/*
 * A plain stand-in for the Aliyun phone-number auth SDK's PreLoginResultListener, written for this
 * app: the result of pre-fetching the carrier number.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
