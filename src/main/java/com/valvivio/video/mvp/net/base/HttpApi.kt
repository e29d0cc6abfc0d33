package com.valvivio.video.mvp.net.base

import com.brivatix.network.converter.CustomGsonConverterFactory
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.mvp.net.exception.HttpResultFunction
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.net.RequestHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Retrofit 接口的基类。
 * httpApi 走 Lotus 网关（请求由 RequestHelper 的 OkHttpClient 签名，成功时直接返回数据，失败时返回 HTTP 错误码和错误体）；
 * httpApiNoEncryption 走老接口网关（返回 JsonApi：retval/retinfo/reterr）。
 */
abstract class HttpApi<S> {

    abstract fun initService(): Class<S>

    val httpApi: S by lazy {
        createRetrofit(ApiConstant.getLotusHost()).create(initService())
    }

    val httpApiNoEncryption: S by lazy {
        createRetrofit(ApiConstant.getHost()).create(initService())
    }

    private fun createRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(RequestHelper.getInstance(YZBApplication.getApp()).okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(CustomGsonConverterFactory.create())
            .build()
    }

    /**
     * io 线程请求，主线程回调，错误统一转成 ApiException
     */
    fun <T> disposeOriginal(observable: Observable<T>): Observable<T> {
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(HttpResultFunction<T>())
    }

    /**
     * 不切换线程，只把错误转成 ApiException
     */
    fun <T> disposeOriginalNoThread(observable: Observable<T>): Observable<T> {
        return observable.onErrorResumeNext(HttpResultFunction<T>())
    }
}
