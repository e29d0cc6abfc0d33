package com.brivatix.network.methods

import com.brivatix.network.bean.AwardListEntity
import com.brivatix.network.bean.LoginEntity
import com.brivatix.network.bean.UserInfoEntity
import com.brivatix.network.body.GetAwardListBody
import com.brivatix.network.body.GetUserInfoBody
import com.brivatix.network.body.LoginBody
import com.brivatix.network.body.RegisterBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lotus 网关的用户接口
 */
interface IUserMethods {

    /** 登录 */
    @POST("{version}login")
    fun login(
        @Path(value = "version", encoded = true) version: String,
        @Body body: LoginBody
    ): Observable<LoginEntity>

    /** 快速登录 */
    @POST("{version}fast/login")
    fun fastLogin(
        @Path(value = "version", encoded = true) version: String,
        @Body body: LoginBody
    ): Observable<LoginEntity>

    /** 注册 */
    @POST("{version}register")
    fun register(
        @Path(value = "version", encoded = true) version: String,
        @Body body: RegisterBody
    ): Observable<LoginEntity>

    /** 用户信息 */
    @POST("{version}user/info")
    fun getUSerInfo(
        @Path(value = "version", encoded = true) version: String,
        @Body body: GetUserInfoBody
    ): Observable<UserInfoEntity>

    /** 奖品列表 */
    @POST("{version}award/list")
    fun getAwardList(
        @Path(value = "version", encoded = true) version: String,
        @Body body: GetAwardListBody
    ): Observable<ArrayList<AwardListEntity>>

    /** 领取奖励 */
    @POST("{version}receive/award")
    fun receiveAward(
        @Path(value = "version", encoded = true) version: String,
        @Body body: GetAwardListBody
    ): Observable<Any>
}
