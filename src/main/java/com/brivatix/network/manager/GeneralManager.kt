/*
 * Fetches carousel banners. It puts the stored session id into a parameter map, runs
 * CarouselsFunction on the io scheduler, and delivers results on the main thread.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.BaseRetrofitManager
import com.brivatix.network.bean.BannerEntity
import com.brivatix.network.cache.LoginCache

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object GeneralManager : BaseRetrofitManager() {

    /** 获取轮播图 */
    fun getCarousels(context: Context): Observable<ArrayList<BannerEntity>> {
        // The map is built on the calling thread, before subscribeOn applies. With no stored
        // session id it stays empty and the request has no sessionid entry.
        val map = HashMap<String, String>().apply {
            LoginCache.getInstance(context).sessionId?.let {
                put("sessionid", it)
            }
        }
        return Observable.just(map)
            .subscribeOn(Schedulers.io())
            .flatMap(CarouselsFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
