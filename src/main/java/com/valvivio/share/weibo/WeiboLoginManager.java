package com.valvivio.share.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.share.model.ILoginManager;
import com.valvivio.share.model.PlatformActionListener;

/**
 * 微博登录。授权页的结果需在Activity的onActivityResult中交给getSsoHandler()
 */
public class WeiboLoginManager implements ILoginManager {

    private static SsoHandler sSsoHandler;

    private final Activity mActivity;
    private final SsoHandler mSsoHandler;
    private PlatformActionListener mPlatformActionListener;

    public WeiboLoginManager(Activity activity) {
        mActivity = activity;
        mSsoHandler = new SsoHandler(activity);
        sSsoHandler = mSsoHandler;
    }

    public static SsoHandler getSsoHandler() {
        return sSsoHandler;
    }

    @Override
    public void login(PlatformActionListener platformActionListener) {
        mPlatformActionListener = platformActionListener;
        mSsoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                if (mPlatformActionListener == null) {
                    return;
                }
                long expiresIn = token.getExpiresTime() - System.currentTimeMillis();
                AccessTokenKeeper.writeAccessToken(mActivity, token.getUid(), token.getToken(), expiresIn);
                Bundle bundle = new Bundle();
                bundle.putString("openid", token.getUid());
                bundle.putString("accesstoken", token.getToken());
                bundle.putString("refreshtoken", token.getRefreshToken());
                bundle.putLong("expiresin", expiresIn);
                bundle.putString("authtype", "SINA");
                mPlatformActionListener.onComplete(bundle);
            }

            @Override
            public void cancel() {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel();
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError();
                }
            }
        });
    }

    public void release() {
        mPlatformActionListener = null;
        if (sSsoHandler == mSsoHandler) {
            sSsoHandler = null;
        }
    }
}
