/*
 * A plain stand-in for the Weibo SDK's WbAuthListener, written for this app: the result of a
 * Weibo sign-in. Interface only.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
