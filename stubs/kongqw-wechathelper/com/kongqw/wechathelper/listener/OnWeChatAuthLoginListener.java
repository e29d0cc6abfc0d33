/*
 * A plain stand-in for kongqw's WeChatHelper OnWeChatAuthLoginListener, written for this app: the
 * steps and result of a WeChat sign-in.
 */
package com.kongqw.wechathelper.listener;

import com.kongqw.wechathelper.net.response.AccessTokenInfo;
import com.kongqw.wechathelper.net.response.WeChatUserInfo;

public interface OnWeChatAuthLoginListener {

    void onWeChatAuthLoginStart();

    void onWeChatAuthLoginSuccess(AccessTokenInfo accessTokenInfo, WeChatUserInfo weChatUserInfo);

    void onWeChatAuthLoginCancel();

    void onWeChatAuthLoginAuthDenied();

    void onWeChatAuthLoginError(Integer errorCode, String errorMessage);
}
