/*
 * Turns any Throwable into an ApiException. HTTP errors are parsed from the JSON error body, and
 * every other failure becomes a generic exception with code -1.
 */
package com.valvivio.video.mvp.net.exception

import android.util.Log

import com.valvivio.video.utils.GsonUtil

import retrofit2.HttpException

object ExceptionEngine {

    fun handleException(e: Throwable): ApiException {
        val ex: ApiException
        if (e is HttpException) {
            val httpException = e as HttpException?
            val response = httpException!!.response()
            val bodyString = response?.errorBody()?.string()
            // When fromJson returns null, the fallback below with code -100 is used instead.
            val apiException = GsonUtil.fromJson(bodyString, ApiException::class.java)
            ex = apiException
                    ?: ApiException(-100, "返回错误解析失败", e)
        } else {
            e.printStackTrace()
            Log.e("ssss",Unit.toString()+"   "+e.message)
            ex = ApiException()
            ex.message="网络不太给力"
            ex.code=-1
        }
        return ex
    }
}
