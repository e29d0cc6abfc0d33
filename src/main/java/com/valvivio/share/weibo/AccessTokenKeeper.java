package com.valvivio.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存微博授权：用户id、token与过期时间
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * @param expiresIn 剩余有效时长(毫秒)
     */
    public static void writeAccessToken(Context context, String uid, String token, long expiresIn) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit()
                .putString(KEY_UID, uid)
                .putString(KEY_ACCESS_TOKEN, token)
                .putLong(KEY_EXPIRES_TIME, System.currentTimeMillis() + expiresIn)
                .apply();
    }
}
