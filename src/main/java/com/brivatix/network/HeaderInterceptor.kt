/*
 * Concrete interceptor for the main Retrofit client that adds only the base headers.
 */
package com.brivatix.network

import android.content.Context

import okhttp3.Request

class HeaderInterceptor(context: Context) : BaseHeaderInterceptor(context) {

    override fun onHeaderRequestBuilder(request: Request): Request.Builder {
        return getBasicRequestBuilder(request)
    }

}
