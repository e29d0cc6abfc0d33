/*
 * A plain stand-in for the Aliyun phone-number auth SDK's PhoneNumberAuthHelper (carrier one-tap
 * login), written for this app. There is no carrier gateway here, so no token is ever issued.
 * What it does: checkAuthEnvEnable() reports whether this device could try (a SIM card in the
 * ready state); preLogin() and getLoginToken() then fail, reporting onTokenFailed() with a JSON
 * result ({"code":"600011",...}) on the main looper. It keeps the page settings it is given, but
 * opens no login page, so quitAuthActivity() has nothing to close.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.model.InitResult;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    private static final String VENDOR = "";
    private static final String TOKEN_FAILED =
            "{\"code\":\"600011\",\"msg\":\"获取token失败\"}";

    private static PhoneNumberAuthHelper sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener mTokenResultListener;
    private boolean mDebugMode;
    private AuthUIConfig mAuthUIConfig;
    private final Map<String, AuthRegisterViewConfig> mRegisterViews = new HashMap<>();

    private PhoneNumberAuthHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PhoneNumberAuthHelper(context);
        }
        sInstance.mTokenResultListener = listener;
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public InitResult checkAuthEnvEnable() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = telephonyManager != null
                && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        return new InitResult(simReady);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mAuthUIConfig = config;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        mRegisterViews.put(viewId, config);
    }

    public void preLogin(int timeout, final PreLoginResultListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(VENDOR, TOKEN_FAILED);
            }
        });
    }

    public void getLoginToken(int timeout) {
        final TokenResultListener listener = mTokenResultListener;
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(TOKEN_FAILED);
            }
        });
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
        mTokenResultListener = null;
        mRegisterViews.clear();
        mAuthUIConfig = null;
    }
}
