/*
 * Adds shared headers to each outgoing OkHttp request. A subclass supplies the builder through
 * onHeaderRequestBuilder, usually starting from getBasicRequestBuilder. intercept builds the
 * request, prints every header when NetworkConfig reports debug, and passes the result down the
 * chain.
 */
package com.brivatix.network

import android.content.Context
import android.util.Log

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * BaseHeaderInterceptor
 */
abstract class BaseHeaderInterceptor(val context: Context) : Interceptor {

    companion object {
        private val TAG = BaseHeaderInterceptor::class.java.simpleName
    }

    /**
     * Read once when the interceptor is constructed. A null value means the User-Agent header is
     * skipped on every request.
     */
    private val mUserAgent: String? = NetworkConfig.getUserAgent(context)

    /**
     * OkHttp's addHeader appends rather than replaces, so a header the request already carries
     * stays and a second value is added beside it.
     */
    protected fun getBasicRequestBuilder(request: Request): Request.Builder {
        val builder = request.newBuilder()
        mUserAgent?.let {
            builder.addHeader("User-Agent", it)
        }
        builder.addHeader("Charset", "utf-8")
        builder.addHeader("app_device_type", "android")
        return builder
    }

    @Throws(IOException::class)
    abstract fun onHeaderRequestBuilder(request: Request): Request.Builder

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = onHeaderRequestBuilder(request)
        val originRequest = builder.build()
        // Headers are printed after the subclass has added its own, so the log shows exactly what
        // is sent.
        if (NetworkConfig.isDebug(context)) {
            for (header in originRequest.headers) {
                Log.i(TAG, header.first + " : " + header.second)
            }
        }
        return chain.proceed(originRequest)
    }

}
