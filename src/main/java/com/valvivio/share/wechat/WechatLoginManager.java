/*
 * Runs WeChat login through WeChatHelper and reports the outcome to a PlatformActionListener.
 * login stores the listener in a static field. The auth callbacks then turn a successful result
 * into a Bundle for onComplete, send denial and cancel to onCancel, and send errors to onError.
 * Because the field is static, a later login on any instance replaces the earlier listener, and
 * release clears it for every instance, so callbacks that arrive afterwards are dropped.
 */
package com.valvivio.share.wechat;

import android.content.Context;
import android.os.Bundle;

import com.kongqw.wechathelper.WeChatHelper;
import com.kongqw.wechathelper.listener.OnWeChatAuthLoginListener;
import com.kongqw.wechathelper.net.response.AccessTokenInfo;
import com.kongqw.wechathelper.net.response.WeChatUserInfo;
import com.valvivio.share.model.ILoginManager;
import com.valvivio.share.model.PlatformActionListener;

public class WechatLoginManager implements ILoginManager {
    private Context mContext;
    private static PlatformActionListener mPlatformActionListener;

    public WechatLoginManager(Context context) {
        this.mContext = context;
    }

    @Override
    public void login(PlatformActionListener platformActionListener) {
        this.mPlatformActionListener = platformActionListener;

        WeChatHelper.getInstance(mContext).authLogin(new OnWeChatAuthLoginListener() {
            @Override
            public void onWeChatAuthLoginSuccess(AccessTokenInfo accessTokenInfo, WeChatUserInfo weChatUserInfo) {
                // If either object is null, the success is dropped and the listener is not called.
                if (weChatUserInfo != null && accessTokenInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", weChatUserInfo.getNickname());
                    // Only "1" maps to male; any other value, null included, becomes female.
                    bundle.putString("sex", "1".equals(weChatUserInfo.getSex()) ? "male" : "female");
                    bundle.putString("headimgurl", weChatUserInfo.getHeadimgurl());
                    bundle.putString("openid", weChatUserInfo.getOpenid());
                    bundle.putString("unionid", weChatUserInfo.getUnionid());
                    bundle.putString("accesstoken", accessTokenInfo.getAccess_token());
                    // No refresh token is passed on; this key always holds an empty string.
                    bundle.putString("refreshtoken", "");
                    bundle.putLong("expiresin", accessTokenInfo.getExpires_in());
                    bundle.putString("authtype", "WEIXIN");

                    if (mPlatformActionListener != null) {
                        mPlatformActionListener.onComplete(bundle);
                    }
                }
            }

            // Auth start is not forwarded; a denied login is reported as a cancel.
            @Override
            public void onWeChatAuthLoginAuthDenied() {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel();
                }
            }

            @Override
            public void onWeChatAuthLoginCancel() {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel();
                }
            }

            @Override
            public void onWeChatAuthLoginError(Integer integer, String s) {
                // The error code and message are discarded, since onError takes no details.
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError();
                }
            }

            @Override
            public void onWeChatAuthLoginStart() {

            }
        });
    }

    public void release() {
        this.mPlatformActionListener = null;
    }
}
