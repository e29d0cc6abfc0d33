/*
 * Rebuilds each outgoing request for the Lotus gateway from the builder the base class supplies.
 * It reads the original body, flattens it into a key=value string, cuts the version prefix off the
 * URL path, and passes path, session id and parameters to ZeusHelper.getSignResult. Each non-null
 * header field of the sign result becomes a Content-Type or EL-* header, and a non-null result
 * body replaces the request body as a text/plain POST to the original URL.
 */
package com.brivatix.network

import android.content.Context
import com.brivatix.network.cache.LoginCache
import com.brivatix.network.zeus.ZeusHelper
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

class LotusHeaderInterceptor(context: Context) :
    BaseHeaderInterceptor(context) {
    override fun onHeaderRequestBuilder(request: Request): Request.Builder {
        val builder = super.getBasicRequestBuilder(request)

        val oldBody = request.body

        // read old body
        val buffer = Buffer()
        // A null body writes nothing, so the parameter string is empty. Example of the flattening
        // below: {"a":"1","b":2} becomes a=1&b=2.
        oldBody?.writeTo(buffer)
        val charset = oldBody?.contentType()?.charset(Charset.forName("UTF-8"))
            ?: Charset.forName("UTF-8")
        // flatten the JSON body into a key=value&key=value string for signing
        val paramsStr = buffer.readString(charset)
            .replace("{", "")
            .replace("}", "")
            .replace("\"", "")
            .replace(":", "=")
            .replace(",", "&")

        var path = request.url.toUri().path ?: ""
        val version = if (NetworkConfig.isDebug(context)) {
            NetworkConfig.LOTUS_DEBUG_VERSION
        } else {
            NetworkConfig.LOTUS_RELEASE_VERSION
        }
        // Debug gives prefix "/gateway", so "/gateway/user/list" is cut to "/user/list"; the empty
        // release version leaves the path whole. The path must begin with the prefix, and one
        // shorter than it makes substring throw.
        val prefix = if (version.isNotEmpty()) {
            "/%s".format(version)
        } else {
            ""
        }
        // the signed path excludes the gateway version prefix
        path = path.substring(prefix.length)
        val sessionId = LoginCache.getInstance(context).sessionId

        // A null result adds no headers and sets no body here, leaving the request as the base
        // builder made it.
        val signResult = ZeusHelper.getSignResult(path, sessionId, paramsStr, 1, true)

        val body = signResult?.body?.let {
            val mediaType = "text/plain;charset=utf-8".toMediaTypeOrNull()
            return@let it.toRequestBody(mediaType)
        }

        // addHeader appends, so a same-named header already on the builder stays beside the new
        // one.
        signResult?.let {
            if (it.contentType != null) {
                builder.addHeader("Content-Type", it.contentType)
            }
            if (it.elauth != null) {
                builder.addHeader("EL-AUTH", it.elauth)
            }
            if (it.elect != null) {
                builder.addHeader("EL-ECT", it.elect)
            }
            if (it.elns != null) {
                builder.addHeader("EL-NS", it.elns)
            }
            if (it.elsign != null) {
                builder.addHeader("EL-SIGN", it.elsign)
            }
            if (it.elver != null) {
                builder.addHeader("EL-VER", it.elver)
            }
        }

        builder.url(request.url)

        // post also switches the method to POST, whatever the original method was.
        body?.let {
            builder.post(it)
        }

        return builder
    }
}
