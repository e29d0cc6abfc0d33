/*
 * A plain stand-in for kongqw's WeChatHelper (a wrapper of the WeChat open SDK), written for this
 * app. There is no WeChat app here to hand a request to, so every request ends as if the user
 * backed out of WeChat: the listener is told it started and then that it was cancelled, posted on
 * the main looper (a share's cancel carries a SendMessageToWX.Resp with ERR_USER_CANCEL). No one
 * is signed in, nothing is paid and nothing is shared.
 */
package com.kongqw.wechathelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.kongqw.wechathelper.enums.Scene;
import com.kongqw.wechathelper.listener.IPaymentParams;
import com.kongqw.wechathelper.listener.OnWeChatAuthLoginListener;
import com.kongqw.wechathelper.listener.OnWeChatPaymentListener;
import com.kongqw.wechathelper.listener.OnWeChatShareListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatHelper {

    private static WeChatHelper sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebug;

    private WeChatHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized WeChatHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeChatHelper(context);
        }
        return sInstance;
    }

    public void init(boolean debug) {
        mDebug = debug;
    }

    public void authLogin(final OnWeChatAuthLoginListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeChatAuthLoginStart();
                listener.onWeChatAuthLoginCancel();
            }
        });
    }

    public void payment(IPaymentParams params, final OnWeChatPaymentListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeChatPaymentStart();
                listener.onWeChatPaymentCancel();
            }
        });
    }

    public void shareText(String text, Scene scene, OnWeChatShareListener listener) {
        cancelShare(listener);
    }

    public void shareImage(Bitmap bitmap, Scene scene, OnWeChatShareListener listener,
                           int thumbWidth, int thumbHeight) {
        cancelShare(listener);
    }

    public void shareWebPage(Bitmap thumb, Scene scene, String webpageUrl, String title,
                             String description, OnWeChatShareListener listener,
                             int thumbWidth, int thumbHeight) {
        cancelShare(listener);
    }

    public void shareMusic(Bitmap thumb, Scene scene, String musicUrl, String title,
                           String description, OnWeChatShareListener listener,
                           int thumbWidth, int thumbHeight) {
        cancelShare(listener);
    }

    private void cancelShare(final OnWeChatShareListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                listener.onWeChatShareStart();
                listener.onWeChatShareCancel(resp);
            }
        });
    }
}
