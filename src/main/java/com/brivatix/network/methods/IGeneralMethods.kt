package com.brivatix.network.methods

import com.brivatix.network.bean.BannerEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lotus 网关的通用接口。version 为 BaseRetrofitManager.getLotusVersion 的值（"" 或 "gateway/"）。
 */
interface IGeneralMethods {

    /** 轮播图 */
    @POST("{version}carousels")
    fun getCarousels(
        @Path(value = "version", encoded = true) version: String,
        @Body params: Map<String, String>
    ): Observable<ArrayList<BannerEntity>>
}
