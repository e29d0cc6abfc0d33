package com.brivatix.network.methods

import com.brivatix.network.bean.RecommendUserEntity
import com.brivatix.network.body.GetLiveRecommendBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lotus 网关的直播接口
 */
interface IVideoMethods {

    /** 推荐直播 */
    @POST("{version}live/recommend")
    fun getLiveRecommend(
        @Path(value = "version", encoded = true) version: String,
        @Body body: GetLiveRecommendBody
    ): Observable<ArrayList<RecommendUserEntity>>
}
