/*
 * flatMap step for FollowManager.getFuRongFollowList. It creates the IFollowMethods service from
 * FollowManager's Lotus Retrofit instance and sends the incoming body along with the Lotus
 * version.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.bean.FollowListInfo
import com.brivatix.network.body.GetFuRongFollowListBody
import com.brivatix.network.methods.IFollowMethods

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class FuRongFollowListFunction(private val context: Context) :
    Function<GetFuRongFollowListBody, Observable<FollowListInfo>> {
    override fun apply(it: GetFuRongFollowListBody): Observable<FollowListInfo> {
        // A new service proxy is created on every apply call.
        return FollowManager.getLotusInstance(context).create(IFollowMethods::class.java)
            .getFuRongFollowList(FollowManager.getLotusVersion(context), it)
    }
}
