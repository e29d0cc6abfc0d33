/*
 * Sends a follow request for a user name through ISocialMethods, using the lotus Retrofit instance
 * and version. The FollowBody is filled and then wrapped in an Observable. The network call runs
 * on the io scheduler and its FollowResponseEntity is delivered on the main thread.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.BaseRetrofitManager
import com.brivatix.network.bean.FollowResponseEntity
import com.brivatix.network.body.FollowBody
import com.brivatix.network.methods.ISocialMethods

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SocialManager : BaseRetrofitManager() {

    fun follow(context: Context, name: String?): Observable<FollowResponseEntity> {
        return FollowBody().apply {
            // The name may be null and is copied into the body as is, with no check here.
            this.name = name
        }.run {
            // Inside run, this is the filled FollowBody, so Observable.just emits that body to
            // flatMap.
            Observable
                    .just(this)
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        getLotusInstance(context)
                                .create(ISocialMethods::class.java)
                                .follow(getLotusVersion(context), it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
