package com.valvivio.video.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class StringUtil {

    /**
     * 解析整数，为空或不是数字时返回 defaultValue
     */
    public static int pareseToInt(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 为空或者为 "0" 时返回 true
     */
    public static boolean isEmptyZero(String str) {
        return TextUtils.isEmpty(str) || "0".equals(str.trim());
    }

    /**
     * 数量简写：一万以下原样显示，一万以上显示为 x.x万
     */
    public static String getShortCount(Context context, long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String s = String.format(Locale.getDefault(), "%.1f", count / 10000.0);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + "万";
    }

    /**
     * 距离简写（单位：米）：一千米以下显示 xm，一千米以上显示 x.xkm
     */
    public static String getShortDistance(Context context, long distance) {
        if (distance < 0) {
            distance = 0;
        }
        if (distance < 1000) {
            return distance + "m";
        }
        String s = String.format(Locale.getDefault(), "%.1f", distance / 1000.0);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + "km";
    }

    /**
     * 完整手机号 "区号_号码" 拆成 [区号, 号码]；没有区号时返回只有号码的一项
     */
    public static String[] parseFullPhoneNumber(String fullPhone) {
        if (TextUtils.isEmpty(fullPhone)) {
            return new String[0];
        }
        int index = fullPhone.indexOf('_');
        if (index < 0) {
            return new String[]{fullPhone};
        }
        return new String[]{fullPhone.substring(0, index), fullPhone.substring(index + 1)};
    }

    /**
     * 去掉手机号的区号部分 "区号_号码" -> "号码"
     */
    public static String splitString(String fullPhone) {
        String[] parts = parseFullPhoneNumber(fullPhone);
        if (parts.length == 0) {
            return "";
        }
        return parts[parts.length - 1];
    }
}
