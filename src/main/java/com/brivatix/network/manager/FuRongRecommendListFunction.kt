/*
 * flatMap step for FollowManager.getFuRongRecommendList. It creates the IFollowMethods service
 * from FollowManager's Lotus Retrofit instance and sends the incoming body along with the Lotus
 * version, yielding a list of recommended users.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.bean.RecommendUserEntity
import com.brivatix.network.body.GetFuRongRecommendListBody
import com.brivatix.network.methods.IFollowMethods

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class FuRongRecommendListFunction(private val context: Context) :
    Function<GetFuRongRecommendListBody, Observable<ArrayList<RecommendUserEntity>>> {
    override fun apply(it: GetFuRongRecommendListBody): Observable<ArrayList<RecommendUserEntity>> {
        // A new service proxy is created on every apply call.
        return FollowManager.getLotusInstance(context).create(IFollowMethods::class.java)
            .getFuRongRecommendList(FollowManager.getLotusVersion(context), it)
    }
}
