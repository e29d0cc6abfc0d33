package com.brivatix.network.methods

import com.brivatix.network.bean.RankListInfo
import com.brivatix.network.body.GetRankListBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lotus 网关的排行榜接口
 */
interface IRankMethods {

    /** 排行榜 */
    @POST("{version}rank")
    fun getRankList(
        @Path(value = "version", encoded = true) version: String,
        @Body body: GetRankListBody
    ): Observable<RankListInfo>
}
