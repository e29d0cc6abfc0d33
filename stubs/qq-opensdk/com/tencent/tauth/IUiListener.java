/*
 * A plain stand-in for the QQ open SDK's IUiListener, written for this app: the result callback
 * of a QQ request (done, failed, cancelled).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
