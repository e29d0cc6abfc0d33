/*
 * A plain stand-in for the Aliyun mobile push SDK's MiPushRegister (the Xiaomi push channel),
 * written for this app. There is no Xiaomi push service here, so register() opens no channel.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
    }
}
