/*
 * Requests a ranking list for a RankType through IRankMethods. Unlike OldManager, it uses the
 * lotus Retrofit instance and lotus version, sends a GetRankListBody object instead of a string
 * map, and emits RankListInfo without a BaseResponse wrapper.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.BaseRetrofitManager
import com.brivatix.network.bean.RankListInfo
import com.brivatix.network.body.GetRankListBody
import com.brivatix.network.enum_.RankType
import com.brivatix.network.methods.IRankMethods

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RankManager : BaseRetrofitManager() {

    fun getRankList(context: Context, rankType: RankType): Observable<RankListInfo> {
        val params = GetRankListBody().apply {
            this.type = rankType.type
        }

        return Observable
                .just(params)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Service creation and the request happen only on subscription, on the io
                    // scheduler. The result is then observed on the main thread.
                    getLotusInstance(context).create(IRankMethods::class.java)
                            .getRankList(getLotusVersion(context), it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
