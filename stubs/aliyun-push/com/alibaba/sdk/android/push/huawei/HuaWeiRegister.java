/*
 * A plain stand-in for the Aliyun mobile push SDK's HuaWeiRegister (the Huawei push channel),
 * written for this app. There is no Huawei push service here, so register() opens no channel and
 * returns false.
 */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static boolean register(Application application) {
        return false;
    }
}
