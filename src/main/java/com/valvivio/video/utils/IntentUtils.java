package com.valvivio.video.utils;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    /**
     * 读取整型 extra；从 scheme 进入时 extra 为字符串，也按整数解析。没有或解析失败时返回 defaultValue
     */
    public static int getIntgerFormIntentExtra(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(key)) {
            return defaultValue;
        }
        Object value = extras.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
