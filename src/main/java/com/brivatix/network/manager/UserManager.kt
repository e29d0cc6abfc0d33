/*
 * Wraps each IUserMethods call in an RxJava Observable, and all six methods follow the same steps.
 * Each seeds the stream with its request body, moves subscription onto the IO scheduler, and
 * inside flatMap builds the service from getLotusInstance and passes getLotusVersion along with
 * the body. Results are then delivered on the Android main thread. Because the service lookup and
 * version read sit inside flatMap, they run only on subscribe and on an IO thread, not when the
 * method is called.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.network.BaseRetrofitManager
import com.brivatix.network.bean.AwardListEntity
import com.brivatix.network.bean.LoginEntity
import com.brivatix.network.bean.UserInfoEntity
import com.brivatix.network.body.GetAwardListBody
import com.brivatix.network.body.GetUserInfoBody
import com.brivatix.network.body.LoginBody
import com.brivatix.network.body.RegisterBody
import com.brivatix.network.enum_.UserInformationType
import com.brivatix.network.methods.IUserMethods

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object UserManager : BaseRetrofitManager() {

    /**
     * 登录
     */
    fun login(context: Context, loginBody: LoginBody): Observable<LoginEntity> {
        // The body is captured when the method is called, but no request goes out until someone
        // subscribes.
        return Observable.just(loginBody)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // This runs on an IO thread because subscribeOn precedes it. An error from the
                // returned service Observable reaches the subscriber's onError on the main thread.
                getLotusInstance(context).create(IUserMethods::class.java)
                    .login(getLotusVersion(context), it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 快速登录
     */
    fun fastLogin(context: Context, loginBody: LoginBody): Observable<LoginEntity> {
        return Observable.just(loginBody)
            .subscribeOn(Schedulers.io())
            .flatMap {
                getLotusInstance(context).create(IUserMethods::class.java)
                    .fastLogin(getLotusVersion(context), it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 注册
     */
    fun register(context: Context, registerBody: RegisterBody): Observable<LoginEntity> {
        return Observable.just(registerBody)
            .subscribeOn(Schedulers.io())
            .flatMap {
                getLotusInstance(context).create(IUserMethods::class.java)
                    .register(getLotusVersion(context), it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(
        context: Context,
        name: String?,
        userInformationType: UserInformationType
    ): Observable<UserInfoEntity> {
        // The body is built at call time from name, which may be null, and from the enum's type
        // value.
        return Observable.just(GetUserInfoBody(name, userInformationType.type))
            .subscribeOn(Schedulers.io())
            .flatMap {
                getLotusInstance(context).create(IUserMethods::class.java)
                    .getUSerInfo(getLotusVersion(context), it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取奖品列表
     */
    @JvmStatic
    fun getAwardList(context: Context): Observable<ArrayList<AwardListEntity>> {
        // Java can call this as UserManager.getAwardList because of @JvmStatic, without going
        // through INSTANCE.
        return Observable.just(GetAwardListBody())
            .subscribeOn(Schedulers.io())
            .flatMap {
                getLotusInstance(context).create(IUserMethods::class.java)
                    .getAwardList(getLotusVersion(context), it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 领取奖励
     */
    @JvmStatic
    fun receiveAward(context: Context): Observable<Any> {
        // The body is built with no arguments, just as in getAwardList.
        return Observable.just(GetAwardListBody())
            .subscribeOn(Schedulers.io())
            .flatMap {
                getLotusInstance(context).create(IUserMethods::class.java)
                    .receiveAward(getLotusVersion(context), it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
