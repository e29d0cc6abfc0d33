/*
 * A plain stand-in for the Meiqia customer-service SDK's MQConfig, written for this app. It keeps
 * the settings the app makes (client avatar shown, title gravity, back arrow icon). There is no
 * Meiqia service here, so init() fails: onFailure with the stand-in's service-unavailable code
 * (the same as in MQManager), posted on the main looper.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {

    private static final int ERROR_CODE_SERVICE_UNAVAILABLE = 20001;
    private static final String ERROR_MESSAGE_SERVICE_UNAVAILABLE = "美洽服务不可用";

    public static boolean isShowClientAvatar;

    public static void init(Context context, String appKey, final OnInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_CODE_SERVICE_UNAVAILABLE, ERROR_MESSAGE_SERVICE_UNAVAILABLE);
            }
        });
    }

    public static class ui {

        public enum MQTitleGravity {
            LEFT
        }

        public static MQTitleGravity titleGravity;
        public static int backArrowIconResId;
    }
}
