/*
 * Builds and caches two process-wide Retrofit instances, one for the Lotus host and one for the
 * main app gateway. Each has body logging in debug, a header interceptor, connection retry,
 * NetworkConfig timeouts, an RxJava2 call adapter and the custom Gson converter. The instances
 * live in companion fields, so all subclasses and callers share them. The first call's context
 * therefore fixes the debug level and the test or production host for the rest of the process.
 * getLotusVersion and getVersion return path prefixes that depend on the debug flag.
 */
package com.brivatix.network

import android.content.Context
import android.util.Log

import com.brivatix.network.converter.CustomGsonConverterFactory
import com.brivatix.network.util.FuRongHostUtils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class BaseRetrofitManager {

    companion object {
        /**
         * Volatile together with the double-checked lock ensures that other threads see a fully
         * built instance.
         */
        @Volatile
        private var mLotusRetrofit: Retrofit? = null
        @Volatile
        private var mRetrofit: Retrofit? = null
    }

    fun getLotusInstance(context: Context): Retrofit {
        if (mLotusRetrofit == null) {
            // Both getters lock on the same class object, so building one client blocks building
            // the other.
            synchronized(BaseRetrofitManager::class.java) {
                if (mLotusRetrofit == null) {
                    mLotusRetrofit = getLotusRetrofit(context)
                }
            }
        }
        return mLotusRetrofit!!
    }

    fun getInstance(context: Context): Retrofit {
        if (mRetrofit == null) {
            synchronized(BaseRetrofitManager::class.java) {
                if (mRetrofit == null) {
                    mRetrofit = getRetrofit(context)
                }
            }
        }
        return mRetrofit!!
    }

    /**
     * Reads the boolean "server_type" from the private preferences file "dvs_info_db". A missing
     * key or any exception yields false, which selects the production host.
     */
    private fun isTestServer(context: Context): Boolean {
        var isTestServer = false
        try {
            isTestServer = context.applicationContext.getSharedPreferences("dvs_info_db", Context.MODE_PRIVATE).getBoolean("server_type", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTestServer
    }

    /**
     * 获取Retrofit
     * @param context
     * @return
     */
    private fun getLotusRetrofit(context: Context): Retrofit? {
        val httpClient = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()//log打印拦截器
        // BODY logs headers and full bodies, and NONE logs nothing.
        loggingInterceptor.level = if (NetworkConfig.isDebug(context)) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE//设置log打印等级
        httpClient.addInterceptor(loggingInterceptor)
        // Application interceptors run in the order they are added. The logger therefore sees the
        // request before LotusHeaderInterceptor adds its headers.
        httpClient.addInterceptor(LotusHeaderInterceptor(context))//添加通用Header
        httpClient.retryOnConnectionFailure(true)//失败重试机制
        httpClient.connectTimeout(NetworkConfig.TIME_OUT_CONNECT, TimeUnit.SECONDS)
        httpClient.writeTimeout(NetworkConfig.TIME_OUT_WRITE, TimeUnit.SECONDS)
        httpClient.readTimeout(NetworkConfig.TIME_OUT_READ, TimeUnit.SECONDS)
        val retrofitBuilder = Retrofit.Builder()
        // The host is chosen only when the cached instance is first built. Changing "server_type"
        // later has no effect while this process keeps the instance.
        if (isTestServer(context)) {
            val zeus = FuRongHostUtils.getLotusTestHost()
            Log.i("BaseRetrofitManager", "baseUrl = https://dev.service.example/  zeus = $zeus")
            // The host from FuRongHostUtils is used as the base URL, and the URL in the log text
            // is only a label. Retrofit rejects a base URL whose path does not end in a slash.
            retrofitBuilder.baseUrl(zeus)
        } else {
            val zeus = FuRongHostUtils.getLotusHost()
            Log.i("BaseRetrofitManager", "baseUrl = https://gw.service.example/  zeus = $zeus")
            retrofitBuilder.baseUrl(zeus)
        }
        retrofitBuilder.client(httpClient.build())
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(CustomGsonConverterFactory.create()) //数据转换器
        return retrofitBuilder.build()
    }

    /**
     * 获取Retrofit
     * @param context
     * @return
     */
    private fun getRetrofit(context: Context): Retrofit? {
        val httpClient = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()//log打印拦截器
        loggingInterceptor.level = if (NetworkConfig.isDebug(context)) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE//设置log打印等级
        httpClient.addInterceptor(loggingInterceptor)
        httpClient.addInterceptor(HeaderInterceptor(context))//添加通用Header
        httpClient.retryOnConnectionFailure(true)//失败重试机制
        httpClient.connectTimeout(NetworkConfig.TIME_OUT_CONNECT, TimeUnit.SECONDS)
        httpClient.writeTimeout(NetworkConfig.TIME_OUT_WRITE, TimeUnit.SECONDS)
        httpClient.readTimeout(NetworkConfig.TIME_OUT_READ, TimeUnit.SECONDS)
        val retrofitBuilder = Retrofit.Builder()
        if (isTestServer(context)) {
            // Here the FuRongHostUtils host is only logged, and the base URL is the fixed literal
            // passed below.
            val zeus = FuRongHostUtils.getTestHost()
            Log.i("BaseRetrofitManager", "baseUrl = https://dev.service.example/  zeus = $zeus")
            retrofitBuilder.baseUrl("https://dev.service.example/")
        } else {
            val zeus = FuRongHostUtils.getHost()
            Log.i("BaseRetrofitManager", "baseUrl = https://appgw-el.service.example/  zeus = $zeus")
            retrofitBuilder.baseUrl("https://appgw-el.service.example/")
        }
        retrofitBuilder.client(httpClient.build())
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(CustomGsonConverterFactory.create()) //数据转换器
        return retrofitBuilder.build()
    }

    /**
     * 获取洛特斯服务器版本
     * @param context
     * @return
     */
    fun getLotusVersion(context: Context): String {
        // Debug returns "gateway/" and release returns an empty string, so callers can prepend the
        // result directly to a path.
        var version = if (NetworkConfig.isDebug(context)) {
            "gateway"
        } else {
            ""
        }
        if (version.isNotEmpty()) {
            version = String.format("%s/", version)
        }
        return version
    }
    /**
     * 获取服务器版本
     * @param context
     * @return
     */
    fun getVersion(context: Context): String {
        // Debug returns "appgw/" and release returns "v2/". Both are non-empty, so the slash is
        // always appended.
        var version = if (NetworkConfig.isDebug(context)) {
            "appgw"
        } else {
            "v2"
        }
        if (version.isNotEmpty()) {
            version = String.format("%s/", version)
        }
        return version
    }


}
