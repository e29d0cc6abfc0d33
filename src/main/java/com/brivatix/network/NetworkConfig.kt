/*
 * Holds the hosts and path versions for several backends in release, debug and virtual forms, plus
 * timeouts and page size. It also persists two settings in SharedPreferences: the debug/release
 * switch ("server_type" in "dvs_info_db") and the user agent ("user_agent" in "network_config").
 * Each setter has a matching getter on the same file and key. Until a setter runs, the getters
 * return false and null.
 */
package com.brivatix.network

import android.content.Context
import android.util.Log
import kotlin.jvm.JvmStatic

object NetworkConfig {
    const val PK_RELEASE_HOST = "https://appgw.videohub.example/"
    const val PK_RELEASE_VERSION = "mgs"

    const val PK_DEBUG_HOST = "https://dev.videohub.example/"
    const val PK_DEBUG_VERSION = "appgw"

    const val PK_VIRTUAL_RELEASE_HOST = "https://appgw.videohub.example/"
    const val PK_VIRTUAL_DEBUG_HOST = "https://dev.videohub.example/"


    const val OLD_RELEASE_HOST = "https://appgw.videohub.example/"
    const val OLD_RELEASE_VERSION = "v2"

    const val OLD_TEST_HOST = "https://dev.videohub.example/"
    const val OLD_TEST_VERSION = "appgw"

    const val OLD_VIRTUAL_RELEASE_HOST = "https://appgw.videohub.example/"
    const val OLD_VIRTUAL_TEST_HOST = "https://dev.videohub.example/"


    const val APP_STAT_HOST = "https://log.videohub.example/app?"
    const val APP_VIRTUAL_STAT_HOST = "https://log.videohub.example/app?"


    const val LOTUS_RELEASE_HOST = "https://gw.videohub.example/"
    /**
     * Being empty, this makes LotusHeaderInterceptor strip no prefix from the signed path in
     * release.
     */
    const val LOTUS_RELEASE_VERSION = ""

    const val LOTUS_DEBUG_HOST = "https://dev.videohub.example/"
    /**
     * Gives the "/gateway" prefix that LotusHeaderInterceptor removes from the path before
     * signing.
     */
    const val LOTUS_DEBUG_VERSION = "gateway"

    const val LOTUS_VIRTUAL_RELEASE_HOST = "https://gw.videohub.example/"
    const val LOTUS_VIRTUAL_DEBUG_HOST = LOTUS_DEBUG_HOST


    const val IM_RELEASE_HOST = "https://msg.videohub.example/"
    const val IM_RELEASE_VERSION = ""

    const val IM_DEBUG_HOST = "https://dev.videohub.example/"
    const val IM_DEBUG_VERSION = "appgw/msg"

    const val IM_VIRTUAL_RELEASE_HOST = "https://msg.videohub.example/"
    const val IM_VIRTUAL_DEBUG_HOST = "https://dev.videohub.example/"

    const val TIME_OUT_CONNECT = 15L
    const val TIME_OUT_WRITE = 15L
    const val TIME_OUT_READ = 15L

    const val PAGE_ROWS = 10

    /**
     * @param isDebug 是否是test模式
     */
    @JvmStatic
    fun isDebug(context: Context, isDebug: Boolean) {
        // apply saves to disk in the background, but a later isDebug(context) in the same process
        // already sees the new value.
        context.getSharedPreferences("dvs_info_db", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("server_type", isDebug)
            .apply()
    }

    @JvmStatic
    fun isDebug(context: Context): Boolean {
        // Defaults to false, so release hosts and versions apply until the switch has been stored
        // as true.
        val isDebug = context.getSharedPreferences("dvs_info_db", Context.MODE_PRIVATE)
            .getBoolean("server_type", false)
        // Logs on every read, and LotusHeaderInterceptor reads this for every request.
        Log.i("NetworkConfig", "isDebug = $isDebug")
        return isDebug
    }

    @JvmStatic
    fun setUserAgent(context: Context, userAgent: String) {
        context.getSharedPreferences("network_config", Context.MODE_PRIVATE)
            .edit()
            .putString("user_agent", userAgent)
            .apply()
    }

    @JvmStatic
    fun getUserAgent(context: Context): String? {
        // Stays null until setUserAgent has stored a value.
        val ua = context.getSharedPreferences("network_config", Context.MODE_PRIVATE)
            .getString("user_agent", null)
        Log.i("NetworkConfig", "userAgent = $ua")
        return ua
    }
}
