package com.valvivio.video.mvp.net.base

import com.brivatix.network.converter.CustomGsonConverterFactory
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.mvp.net.exception.HttpResultFunction
import com.valvivio.video.net.RequestHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 直播间聊天服务器的 Retrofit 接口基类，服务器地址取 ChatUrl.CHAT_HOSTS，地址变化时重新创建
 */
abstract class ChatHttpApi<S> {

    abstract fun initService(): Class<S>

    private var mHost: String? = null
    private var mService: S? = null

    val chatHttp: S
        @Synchronized get() {
            val host = ChatUrl.CHAT_HOSTS
            val service = mService
            if (service != null && host == mHost) {
                return service
            }
            val created = Retrofit.Builder()
                .baseUrl(host)
                .client(RequestHelper.getInstance(YZBApplication.getApp()).okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build()
                .create(initService())
            mHost = host
            mService = created
            return created
        }

    fun <T> disposeOriginal(observable: Observable<T>): Observable<T> {
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(HttpResultFunction<T>())
    }
}
