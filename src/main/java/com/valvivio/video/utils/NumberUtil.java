package com.valvivio.video.utils;

import android.text.TextUtils;

/**
 * 字符串转数字，为空或不是数字时为 0
 */
public class NumberUtil {

    public static int parseNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        try {
            return Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
