/*
 * A plain stand-in for the Meiqia customer-service SDK's OnInitCallback, written for this app: the
 * result of starting the SDK (a client id, or an error code and message).
 */
package com.meiqia.core.callback;

public interface OnInitCallback {

    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
