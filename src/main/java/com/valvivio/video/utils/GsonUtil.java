package com.valvivio.video.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 全局共用一个 Gson 实例。解析失败时抛出 Gson 的异常，由调用方处理。
 */
public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
