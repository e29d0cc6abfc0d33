/*
 * A plain stand-in for the Aliyun mobile push SDK's PushServiceFactory, written for this app.
 * What it does: init() gives this device its push device id, derived from the app's package name
 * and the device's ANDROID_ID (an MD5 hex string); the CloudPushService it hands out reports that
 * id, and register() reports success with it on the main looper (or failure when init() was not
 * called). What it does not do: it connects to no server, never delivers a message and shows no
 * notification, so clearNotifications() has nothing to clear.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushServiceFactory {

    private static final Service sService = new Service();

    public static void init(Context context) {
        sService.mDeviceId = deviceId(context);
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    private static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Service implements CloudPushService {

        private volatile String mDeviceId;
        private int mLogLevel;

        @Override
        public void setLogLevel(int logLevel) {
            mLogLevel = logLevel;
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            final String deviceId = mDeviceId;
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (deviceId == null) {
                        callback.onFailed("-1", "PushServiceFactory.init() was not called");
                    } else {
                        callback.onSuccess(deviceId);
                    }
                }
            });
        }

        @Override
        public String getDeviceId() {
            return mDeviceId;
        }

        @Override
        public void clearNotifications() {
        }
    }
}
