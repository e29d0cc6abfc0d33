/*
 * Retrofit converter factory that pairs a Gson type adapter with custom request and response body
 * converters. For each type Retrofit asks about, it looks up the Gson adapter and wraps it
 * together with the shared Gson instance. create() with no arguments uses a default Gson.
 */
package com.brivatix.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import okhttp3.RequestBody

import retrofit2.Converter
import retrofit2.Retrofit

class CustomGsonConverterFactory private constructor(private val gson: Gson?) : Converter.Factory() {

    /**
     * A null Gson is rejected here, so the later gson!! calls cannot throw.
     */
    init {
        if (null == gson) {
            throw NullPointerException("gson == null")
        }
    }

    companion object {

        fun create(): CustomGsonConverterFactory {
            return create(Gson())
        }

        fun create(gson: Gson): CustomGsonConverterFactory {
            return CustomGsonConverterFactory(gson)
        }
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?,
                                       retrofit: Retrofit?): CustomGsonResponseBodyConverter<*> {
        // type!! throws if Retrofit passes a null type. The adapter is cast to a star-projected
        // TypeAdapter so one converter class serves every type.
        val adapter = gson!!.getAdapter(TypeToken.get(type!!))
        return CustomGsonResponseBodyConverter(
            gson, adapter as TypeAdapter<*>
        )
    }

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?,
                                      methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody>? {
        // A converter is returned for every type, never null, so this factory handles all request
        // bodies it is asked about.
        val adapter = gson!!.getAdapter(TypeToken.get(type!!))
        return CustomGsonRequestBodyConverter(
            gson, adapter as TypeAdapter<*>
        )
    }
}
