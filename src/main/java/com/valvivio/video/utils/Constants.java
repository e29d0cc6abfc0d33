package com.valvivio.video.utils;

/**
 * 常量
 */
public class Constants {

    /**
     * 手机号前面的国家区号，形如 "86_"
     */
    public static String VALUE_COUNTRY_CODE = "86_";
}
