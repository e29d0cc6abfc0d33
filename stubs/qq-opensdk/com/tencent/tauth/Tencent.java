/*
 * A plain stand-in for the QQ open SDK's Tencent entry class, written for this app: one instance
 * per app id, holding that app's QQToken. It talks to no QQ app or server.
 */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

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
}
