package com.valvivio.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvivio.share.ShareBlock;
import com.valvivio.share.model.PlatformActionListener;

import org.json.JSONObject;

/**
 * QQ登录
 */
public class QQLoginManager {

    private final Context mContext;
    private final Tencent mTencent;
    private PlatformActionListener mPlatformActionListener;

    private final IUiListener mLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (mPlatformActionListener == null) {
                return;
            }
            if (!(o instanceof JSONObject)) {
                mPlatformActionListener.onError();
                return;
            }
            JSONObject result = (JSONObject) o;
            String openid = result.optString("openid");
            String accessToken = result.optString("access_token");
            if (openid.isEmpty() || accessToken.isEmpty()) {
                mPlatformActionListener.onError();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("openid", openid);
            bundle.putString("accesstoken", accessToken);
            bundle.putString("refreshtoken", "");
            bundle.putLong("expiresin", result.optLong("expires_in"));
            bundle.putString("authtype", "QQ");
            mPlatformActionListener.onComplete(bundle);
        }

        @Override
        public void onError(UiError uiError) {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError();
            }
        }

        @Override
        public void onCancel() {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onCancel();
            }
        }
    };

    public QQLoginManager(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance(ShareBlock.getInstance().getQQAppId(), context);
    }

    public void login(Activity activity, PlatformActionListener platformActionListener) {
        mPlatformActionListener = platformActionListener;
        mTencent.login(activity, "all", mLoginListener);
    }

    public void release() {
        mPlatformActionListener = null;
        mTencent.logout(mContext);
    }
}
