/*
 * Starts a WeChat payment through WeChatHelper. pay wraps the seven order strings in an
 * IPaymentParams whose getters return them unchanged, and stores the listener in a static field
 * that getPlatformActionListener reads. Results are mapped as follows: denial and errors go to
 * onError, cancel goes to onCancel, and success goes to onComplete.
 */
package com.valvivio.share.wechat;

import android.content.Context;
import android.os.Bundle;

import com.kongqw.wechathelper.WeChatHelper;
import com.kongqw.wechathelper.listener.IPaymentParams;
import com.kongqw.wechathelper.listener.OnWeChatPaymentListener;
import com.valvivio.share.model.PlatformActionListener;

public class WechatPayManager extends WechatBaseManager {
	private Context mContext;

	/**
	 * The field is static, so the most recent pay call on any instance decides what the getter
	 * returns.
	 */
	private static PlatformActionListener platformActionListener;

	public static PlatformActionListener getPlatformActionListener() {
		return platformActionListener;
	}

	public WechatPayManager(Context context) {
		super(context);
		mContext = context;
	}

	public WechatPayManager(Context context, NoInstallWeiXinListener listener) {
		super(context, listener);
		mContext = context;
	}

	public void pay(final String appId, final String partnerId, final String prepayId, final String packageValue,
					final String nonceStr, final String timeStamp,
					final String sign, final PlatformActionListener listener) {
		this.platformActionListener = listener;

		IPaymentParams paymentParams = new IPaymentParams() {
			@Override
			public String onAppId() {
				return appId;
			}

			@Override
			public String onPartnerId() {
				return partnerId;
			}

			@Override
			public String onPrepayId() {
				return prepayId;
			}

			@Override
			public String onPackageValue() {
				return packageValue;
			}

			@Override
			public String onNonceStr() {
				return nonceStr;
			}

			@Override
			public String onTimeStamp() {
				return timeStamp;
			}

			@Override
			public String onSign() {
				return sign;
			}
		};

		WeChatHelper.getInstance(mContext).payment(paymentParams, new OnWeChatPaymentListener() {
			@Override
			public void onWeChatPaymentAuthDenied() {
				// The callbacks use the listener argument directly with no null check, so pay
				// needs a non-null listener.
				listener.onError();
			}

			@Override
			public void onWeChatPaymentCancel() {
				listener.onCancel();
			}

			@Override
			public void onWeChatPaymentError(Integer integer, String s) {
				listener.onError();
			}

			@Override
			public void onWeChatPaymentStart() {

			}

			@Override
			public void onWeChatPaymentSuccess() {
				// Success carries no payment data; the Bundle is empty.
				listener.onComplete(new Bundle());
			}
		});
	}

}
