package com.valvivio.video.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出，tag 可以是字符串或者 Class（取其简单类名）。
 * LOG_ON 关闭时不输出任何日志。
 */
public class Logger {

    public static final boolean LOG_ON = true;

    private static final String DEFAULT_TAG = "valvivio";

    private static String tag(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        String s = String.valueOf(tag);
        return TextUtils.isEmpty(s) ? DEFAULT_TAG : s;
    }

    private static String msg(Object msg) {
        return String.valueOf(msg);
    }

    public static void v(Object tag, Object msg) {
        if (LOG_ON) {
            Log.v(tag(tag), msg(msg));
        }
    }

    public static void d(Object tag, Object msg) {
        if (LOG_ON) {
            Log.d(tag(tag), msg(msg));
        }
    }

    public static void i(Object msg) {
        if (LOG_ON) {
            Log.i(DEFAULT_TAG, msg(msg));
        }
    }

    public static void i(Object tag, Object msg) {
        if (LOG_ON) {
            Log.i(tag(tag), msg(msg));
        }
    }

    public static void w(Object tag, Object msg) {
        if (LOG_ON) {
            Log.w(tag(tag), msg(msg));
        }
    }

    public static void w(Object tag, Object msg, Throwable tr) {
        if (LOG_ON) {
            Log.w(tag(tag), msg(msg), tr);
        }
    }

    public static void e(Object tag, Object msg) {
        if (LOG_ON) {
            Log.e(tag(tag), msg(msg));
        }
    }

    public static void e(Object tag, Object msg, Throwable tr) {
        if (LOG_ON) {
            Log.e(tag(tag), msg(msg), tr);
        }
    }
}
