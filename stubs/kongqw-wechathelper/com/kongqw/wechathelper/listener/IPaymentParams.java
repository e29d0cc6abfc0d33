/*
 * A plain stand-in for kongqw's WeChatHelper IPaymentParams, written for this app: the fields of a
 * WeChat Pay order, as the app's server gave them.
 */
package com.kongqw.wechathelper.listener;

public interface IPaymentParams {

    String onAppId();

    String onPartnerId();

    String onPrepayId();

    String onPackageValue();

    String onNonceStr();

    String onTimeStamp();

    String onSign();
}
