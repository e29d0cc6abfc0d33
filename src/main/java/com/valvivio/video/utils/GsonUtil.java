package com.valvivio.video.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 全局共用一个 Gson 实例。解析失败时返回 null。
 */
public class GsonUtil {

    private static final String TAG = "GsonUtil";
    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.e(TAG, "parse " + clazz + " failed", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return sGson.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.e(TAG, "parse " + type + " failed", e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
