/*
 * A plain stand-in for the QQ open SDK's Tencent entry class, written for this app: one instance
 * per app id, holding that app's QQToken. It talks to no QQ app or server, so login() ends as if
 * the user backed out of QQ: the listener is kept in TemporaryStorage under "action_login" and
 * then told onCancel(), posted on the main looper; logout() drops a login still in progress.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.open.utils.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    private static final String ACTION_LOGIN = "action_login";

    private static final Map<String, Tencent> sInstances = new HashMap<>();

    private final QQToken mQQToken;

    private Tencent(String appId) {
        mQQToken = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = sInstances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            sInstances.put(appId, tencent);
        }
        return tencent;
    }

    public QQToken getQQToken() {
        return mQQToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        TemporaryStorage.set(ACTION_LOGIN, listener);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Object pending = TemporaryStorage.remove(ACTION_LOGIN);
                if (pending instanceof IUiListener) {
                    ((IUiListener) pending).onCancel();
                }
            }
        });
        return 0;
    }

    public void logout(Context context) {
        TemporaryStorage.remove(ACTION_LOGIN);
    }
}
