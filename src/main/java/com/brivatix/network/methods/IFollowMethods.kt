package com.brivatix.network.methods

import com.brivatix.network.bean.FollowListInfo
import com.brivatix.network.bean.RecommendUserEntity
import com.brivatix.network.body.GetFuRongFollowListBody
import com.brivatix.network.body.GetFuRongRecommendListBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lotus 网关的关注接口
 */
interface IFollowMethods {

    /** 关注人列表 */
    @POST("{version}furong/follow/list")
    fun getFuRongFollowList(
        @Path(value = "version", encoded = true) version: String,
        @Body body: GetFuRongFollowListBody
    ): Observable<FollowListInfo>

    /** 推荐用户列表 */
    @POST("{version}furong/recommend/list")
    fun getFuRongRecommendList(
        @Path(value = "version", encoded = true) version: String,
        @Body body: GetFuRongRecommendListBody
    ): Observable<ArrayList<RecommendUserEntity>>
}
