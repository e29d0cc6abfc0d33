/*
 * A plain stand-in for the QQ open SDK's QzoneShare, written for this app. There is no QQ app to
 * share through, so shareToQzone() ends as if the user backed out of QQ: the listener is kept in
 * TemporaryStorage under "shareToQzone" and then told onCancel(), posted on the main looper. If
 * the app removes that entry first (its release()), no callback is made. Nothing is shared.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;

public class QzoneShare {

    private static final String ACTION_SHARE_TO_QZONE = "shareToQzone";

    private final QQToken mQQToken;

    public QzoneShare(Context context, QQToken token) {
        mQQToken = token;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        TemporaryStorage.set(ACTION_SHARE_TO_QZONE, listener);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Object pending = TemporaryStorage.remove(ACTION_SHARE_TO_QZONE);
                if (pending instanceof IUiListener) {
                    ((IUiListener) pending).onCancel();
                }
            }
        });
    }
}
