package com.brivatix.network.methods

import com.brivatix.network.bean.FollowResponseEntity
import com.brivatix.network.body.FollowBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lotus 网关的社交接口
 */
interface ISocialMethods {

    /** 关注 */
    @POST("{version}follow")
    fun follow(
        @Path(value = "version", encoded = true) version: String,
        @Body body: FollowBody
    ): Observable<FollowResponseEntity>
}
