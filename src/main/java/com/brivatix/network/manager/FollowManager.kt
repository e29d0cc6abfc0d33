/*
 * Entry points for the follow list and the recommended user list. Each one emits an empty request
 * body on the io scheduler and flatMaps it through the matching Function, which makes the Retrofit
 * call. Results are delivered on the Android main thread.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.BaseRetrofitManager
import com.brivatix.network.bean.FollowListInfo
import com.brivatix.network.bean.RecommendUserEntity
import com.brivatix.network.body.GetFuRongFollowListBody
import com.brivatix.network.body.GetFuRongRecommendListBody

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object FollowManager : BaseRetrofitManager() {

    /** 获取关注人列表 */
    fun getFuRongFollowList(context: Context): Observable<FollowListInfo> {
        // Because subscribeOn comes first, the Retrofit Observable is built and subscribed on io.
        // observeOn moves only the emissions to the main thread.
        return Observable.just(GetFuRongFollowListBody())
            .subscribeOn(Schedulers.io())
            .flatMap(FuRongFollowListFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** 获取推荐用户列表 */
    fun getFuRongRecommendList(context: Context): Observable<ArrayList<RecommendUserEntity>> {
        return Observable.just(GetFuRongRecommendListBody())
            .subscribeOn(Schedulers.io())
            .flatMap(FuRongRecommendListFunction(context))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
