package com.brivatix.network.zeus

import com.google.gson.Gson

/**
 * Zeus 相关 JSON 的解析；解析失败时返回 null，不抛异常。
 */
object GsonUtil {
    private val mGson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            mGson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun toJson(any: Any?): String {
        return mGson.toJson(any)
    }
}
