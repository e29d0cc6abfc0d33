/*
 * A plain stand-in for the JPush (Jiguang) Android client's JPushInterface, written for this app.
 * What it does: init() registers this device at once, with a registration id derived from the
 * app's package name and the device's ANDROID_ID (an MD5 hex string), which
 * getRegistrationID() reports ("" before init()). stopPush()/resumePush() switch push off and on;
 * setAlias() reports to its callback on the main looper: 0 (alias set), or 6012 while push is
 * stopped. What it does not do: it connects to no server and never delivers a message.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JPushInterface {

    private static final int RESULT_OK = 0;
    private static final int RESULT_PUSH_STOPPED = 6012;

    private static volatile String sRegistrationId;
    private static volatile boolean sStopped;
    private static volatile boolean sDebugMode;

    public static void init(Context context) {
        sRegistrationId = deviceId(context);
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static String getRegistrationID(Context context) {
        String id = sRegistrationId;
        return id == null ? "" : id;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    /** Page statistics in the SDK; nothing is counted here. */
    public static void onPause(Context context) {
    }

    /** Page statistics in the SDK; nothing is counted here. */
    public static void onResume(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        final int result = sStopped ? RESULT_PUSH_STOPPED : RESULT_OK;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(result, alias, null);
            }
        });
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
}
