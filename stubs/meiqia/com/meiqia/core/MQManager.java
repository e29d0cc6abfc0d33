/*
 * A plain stand-in for the Meiqia customer-service SDK's MQManager, written for this app. There is
 * no Meiqia service here, so getUnreadMessages() fails (onFailure with the stand-in's
 * service-unavailable code, posted on the main looper); no message is ever fetched.
 */
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnGetMessageListCallback;

public class MQManager {

    /** The stand-in's error: the Meiqia service cannot be reached (the same in MQConfig). */
    private static final int ERROR_CODE_SERVICE_UNAVAILABLE = 20001;
    private static final String ERROR_MESSAGE_SERVICE_UNAVAILABLE = "美洽服务不可用";

    private static MQManager sInstance;
    private static boolean sDebugMode;

    private final Context mContext;

    private MQManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static synchronized MQManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MQManager(context);
        }
        return sInstance;
    }

    public void getUnreadMessages(final OnGetMessageListCallback callback) {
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
}
