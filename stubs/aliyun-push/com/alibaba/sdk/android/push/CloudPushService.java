/*
 * A plain stand-in for the Aliyun mobile push SDK's CloudPushService, written for this app: the
 * push service the app registers with. The implementation is in PushServiceFactory.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void setLogLevel(int logLevel);

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void clearNotifications();
}
