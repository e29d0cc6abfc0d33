/*
 * Keeps one lazily created ZeusApp for the process and sets it up with server parameters, the
 * system user agent, a config file and a logger. getSignResult asks that same instance for a
 * signature as JSON and turns it into a SignResult. Any empty reply or thrown exception becomes
 * null.
 */
package com.brivatix.network.zeus

import android.text.TextUtils

import zeus.Zeus
import zeus.ZeusApp

object ZeusHelper {
    @Volatile
    private var singleTon: ZeusApp? = null

    @JvmStatic
    fun init() {
        val serverParams = ZeusHttpDns.initServerParams()
        // The http.agent property can be missing, in which case null is passed to initialize.
        val userAgent = System.getProperty("http.agent")
        val configFile = ZeusConfigFile()
        val logger = ZeusLogger()
        // getZeus creates the app if no call has done so yet, so init works even when it runs
        // first.
        getZeus()?.initialize(
                serverParams,
                userAgent,
                logger,
                configFile
        )
    }

    @JvmStatic
    fun getZeus(): ZeusApp? {
        if (singleTon == null) {
            synchronized(ZeusHelper::class.java) {
                if (singleTon == null) {
                    singleTon = Zeus.newZeusApp()
                }
            }
        }
        return singleTon
    }

    @JvmStatic
    fun getSignResult(path: String?, sid: String?, params: String?, paramType: Int, encrypt: Boolean): SignResult? {
        return try {
            val zeus = getZeus()
            val signJson = zeus?.getSign(path, sid, params, paramType, encrypt)
            // A null or empty JSON reply, or a null app, gives null without trying to parse.
            if (!TextUtils.isEmpty(signJson)) {
                return GsonUtil.fromJson(signJson, SignResult::class.java)
            } else null
        } catch (ignore: Exception) {
            null
        }
    }
}
