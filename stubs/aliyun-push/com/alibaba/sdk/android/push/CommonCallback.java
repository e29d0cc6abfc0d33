/*
 * A plain stand-in for the Aliyun mobile push SDK's CommonCallback, written for this app: the
 * result of a push service call.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
