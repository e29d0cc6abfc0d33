package com.brivatix.network.methods

import com.brivatix.network.bean.CaptchaEntity
import com.brivatix.network.bean.CheckInitPasswordEntity
import com.brivatix.network.bean.PersonalListInfo
import com.brivatix.network.bean.VerifyCaptchaEntity
import com.brivatix.network.bean.VideoListInfo
import com.brivatix.network.response.BaseResponse

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 老接口（appgw）。version 为 BaseRetrofitManager.getVersion 的值（"v2/" 或 "appgw/"），
 * 路径与 ApiConstant 中同一接口的路径相同。
 */
interface IOldMethods {

    /** 发送短信验证码 */
    @FormUrlEncoded
    @POST("{version}sms/send")
    fun getCaptcha(
        @Path(value = "version", encoded = true) version: String,
        @FieldMap params: Map<String, String>
    ): Observable<BaseResponse<CaptchaEntity>>

    /** 校验短信验证码 */
    @FormUrlEncoded
    @POST("{version}sms/verify")
    fun verifyCaptcha(
        @Path(value = "version", encoded = true) version: String,
        @FieldMap params: Map<String, String>
    ): Observable<BaseResponse<VerifyCaptchaEntity>>

    /** 热门直播 */
    @FormUrlEncoded
    @POST("{version}hot/live/list")
    fun getHotLiveList(
        @Path(value = "version", encoded = true) version: String,
        @FieldMap params: Map<String, String>
    ): Observable<BaseResponse<VideoListInfo>>

    /** 个人中心列表 */
    @FormUrlEncoded
    @POST("{version}get/param/personal/list")
    fun getPersonalList(
        @Path(value = "version", encoded = true) version: String,
        @FieldMap params: Map<String, String>
    ): Observable<BaseResponse<PersonalListInfo>>

    /** 是否设置过密码 */
    @FormUrlEncoded
    @POST("{version}check/user/set/password")
    fun checkInitPassword(
        @Path(value = "version", encoded = true) version: String,
        @FieldMap params: Map<String, String>
    ): Observable<BaseResponse<CheckInitPasswordEntity>>

    /** 重置密码 */
    @FormUrlEncoded
    @POST("{version}user/reset/password")
    fun resetPassword(
        @Path(value = "version", encoded = true) version: String,
        @FieldMap params: Map<String, String>
    ): Observable<BaseResponse<Any>>
}
