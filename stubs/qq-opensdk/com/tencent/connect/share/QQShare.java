/*
 * A plain stand-in for the QQ open SDK's QQShare, written for this app. There is no QQ app to
 * share through, so shareToQQ() ends as if the user backed out of QQ: the listener is kept in
 * TemporaryStorage under "shareToQQ" and then told onCancel(), posted on the main looper. If the
 * app removes that entry first (its release()), no callback is made. Nothing is shared.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;

public class QQShare {

    private static final String ACTION_SHARE_TO_QQ = "shareToQQ";

    private final QQToken mQQToken;

    public QQShare(Context context, QQToken token) {
        mQQToken = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        TemporaryStorage.set(ACTION_SHARE_TO_QQ, listener);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Object pending = TemporaryStorage.remove(ACTION_SHARE_TO_QQ);
                if (pending instanceof IUiListener) {
                    ((IUiListener) pending).onCancel();
                }
            }
        });
    }
}
