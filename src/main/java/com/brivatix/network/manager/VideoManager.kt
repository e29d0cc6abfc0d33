/*
 * Requests live recommendations through IVideoMethods with the same Rx steps as the user calls.
 * The body is built at call time, the request runs on an IO thread once subscribed, and the result
 * arrives on the main thread.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.BaseRetrofitManager
import com.brivatix.network.bean.RecommendUserEntity
import com.brivatix.network.body.GetLiveRecommendBody
import com.brivatix.network.methods.IVideoMethods

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object VideoManager: BaseRetrofitManager() {
    /**
     * Lets Java callers use VideoManager.getLiveRecommend directly.
     */
    @JvmStatic
    fun getLiveRecommend(context: Context, name: String?): Observable<ArrayList<RecommendUserEntity>> {
        // name is copied onto the body as given, including null.
        return Observable.just(GetLiveRecommendBody().apply { this.name = name })
            .subscribeOn(Schedulers.io())
            .flatMap {
                getLotusInstance(context).create(IVideoMethods::class.java).getLiveRecommend(getLotusVersion(context), it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
