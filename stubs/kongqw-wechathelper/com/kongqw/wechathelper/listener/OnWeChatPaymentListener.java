/*
 * A plain stand-in for kongqw's WeChatHelper OnWeChatPaymentListener, written for this app: the
 * steps and result of a WeChat Pay payment.
 */
package com.kongqw.wechathelper.listener;

public interface OnWeChatPaymentListener {

    void onWeChatPaymentStart();

    void onWeChatPaymentSuccess();

    void onWeChatPaymentCancel();

    void onWeChatPaymentAuthDenied();

    void onWeChatPaymentError(Integer errorCode, String errorMessage);
}
