/*
 * Stores one DynamicHostEntity per virtual host name as JSON in a private SharedPreferences file,
 * behind a lazily built singleton. putConfig serializes an entity and stores it under its virtual
 * name. getDynamicHostEntity parses the entity back, falling back to an empty one. When no spare
 * host is stored, it fills spareHost from ZeusHttpDns.SERVER_MAPPING.
 */
package com.brivatix.network.cache

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.brivatix.network.zeus.DynamicHostEntity
import com.brivatix.network.zeus.GsonUtil
import com.brivatix.network.zeus.ZeusHttpDns

class ZeusCache private constructor(context: Context) {
    companion object {
        @Volatile
        private var mInstance: ZeusCache? = null

        @JvmStatic
        fun getInstance(context: Context): ZeusCache {
            // Same double-checked locking as LoginCache: the check inside synchronized stops two
            // threads from each creating an instance.
            var instance = mInstance
            if (null == instance) {
                synchronized(this) {
                    instance = mInstance
                    if (null == instance) {
                        mInstance = ZeusCache(context)
                        instance = mInstance
                    }
                }
            }
            return instance!!
        }

        private const val ZEUS_CACHE = "ZEUS_CACHE"
    }

    private val mSharedPreferences: SharedPreferences =
            context.getSharedPreferences(ZEUS_CACHE, Context.MODE_PRIVATE)

    fun clear() {
        mSharedPreferences.edit().clear().apply()
    }

    fun putConfig(virtual: String, dynamicHostEntity: DynamicHostEntity) {
        val json = GsonUtil.toJson(dynamicHostEntity)
        Log.i("ZeusCache", "putConfig : $virtual >>>> $json")
        // The virtual name itself is the preference key, so a later putConfig for the same name
        // replaces the earlier entry.
        mSharedPreferences.edit().putString(virtual, json).apply()
    }

    fun getDynamicHostEntity(virtual: String): DynamicHostEntity {
        // sp 中没有缓存时使用 "{}"，保证能解析出 DynamicHostEntity 对象
        val spConfig = mSharedPreferences.getString(virtual, "{}") ?: "{}"
        Log.i("ZeusCache", "获取到sp中的缓存数据：$spConfig")
        var hostEntity =
                GsonUtil.fromJson(spConfig, DynamicHostEntity::class.java)
        // If parsing yields null, an empty entity is used so the caller always gets a non-null
        // result.
        if (hostEntity == null) {
            hostEntity = DynamicHostEntity()
        }
        // The default mapping is applied on each read and never written back. Stored JSON
        // therefore keeps an empty spareHost until putConfig saves one.
        if (hostEntity.spareHost.isNullOrEmpty()) {
            // 没有备用域名时使用默认映射
            hostEntity.spareHost = ZeusHttpDns.SERVER_MAPPING[virtual]
        }
        return hostEntity
    }

}
