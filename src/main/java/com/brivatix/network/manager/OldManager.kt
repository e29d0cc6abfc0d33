/*
 * Sends the older captcha, account, live-list and profile requests through the IOldMethods
 * Retrofit interface. Each method packs its inputs into a string map and wraps it with
 * Observable.just. The map is built as soon as the method is called, so session ids are read from
 * LoginCache at that moment. The Retrofit service is created and the call is made inside flatMap,
 * so that work happens only on subscription and runs on the io scheduler. Results are then
 * delivered on the Android main thread.
 */
package com.brivatix.network.manager

import android.content.Context

import com.brivatix.common.util.StringUtils
import com.brivatix.network.BaseRetrofitManager
import com.brivatix.network.bean.CaptchaEntity
import com.brivatix.network.bean.CheckInitPasswordEntity
import com.brivatix.network.bean.PersonalListInfo
import com.brivatix.network.bean.VerifyCaptchaEntity
import com.brivatix.network.bean.VideoListInfo
import com.brivatix.network.cache.LoginCache
import com.brivatix.network.enum_.AuthType
import com.brivatix.network.enum_.CaptchaType
import com.brivatix.network.methods.IOldMethods
import com.brivatix.network.response.BaseResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Random

object OldManager : BaseRetrofitManager() {

    fun getCaptcha(context: Context, countryCode: String, phoneNumber: String, captchaType: CaptchaType): Observable<BaseResponse<CaptchaEntity>> {
        // Joins country code and number with an underscore, e.g. "86" and "13800000000" become
        // "86_13800000000". This joined form is both the "phone" field and part of the signed
        // string.
        val phone = String.format("%s_%s", countryCode, phoneNumber)

        val params = HashMap<String, String>().apply {
            // nextInt() can be negative, so the field may carry a minus sign. This one value feeds
            // both the signed string and the "random" field, so the two always match.
            val random = Random().nextInt()
            // sign = md5(secret + random + phone)
            val sign = StringUtils.md5("YOUR_APP_SECRET$random$phone")
            this["phone"] = phone
            this["appkey"] = "YOUR_APP_KEY"
            this["random"] = random.toString()
            this["sign"] = sign
            // The server-side captcha kind comes from the enum's type string.
            this["type"] = captchaType.type
        }

        return Observable
                .just(params)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // getInstance and getVersion come from BaseRetrofitManager. The version is
                    // passed ahead of the parameter map on every call in this object.
                    getInstance(context)
                            .create(IOldMethods::class.java)
                            .getCaptcha(getVersion(context), it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun verifyCaptcha(context: Context, smsId: String, smsCode: String, authType: AuthType): Observable<BaseResponse<VerifyCaptchaEntity>> {
        val params = HashMap<String, String>().apply {
            this["sms_id"] = smsId
            this["sms_code"] = smsCode
            // The auth type is sent as its enum string. sms_id and sms_code are passed through
            // unchanged.
            this["authtype"] = authType.type
        }

        return Observable
                .just(params)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    getInstance(context)
                            .create(IOldMethods::class.java)
                            .verifyCaptcha(getVersion(context), it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * start is an offset into the hot live list and the page size is fixed at 20, so successive
     * pages use start 0, 20, 40.
     */
    fun getHotLiveList(context: Context, start: Int = 0): Observable<BaseResponse<VideoListInfo>> {
        val params = HashMap<String, String>().apply {
            // orEmpty sends an empty session id when no one is logged in, rather than failing on
            // null.
            this["sessionid"] = LoginCache.getInstance(context).sessionId.orEmpty()
            this["start"] = start.toString()
            this["count"] = "20"
            this["live"] = "1"
        }
        return Observable
                .just(params)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    getInstance(context).create(IOldMethods::class.java)
                            .getHotLiveList(getVersion(context), it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPersonalList(context: Context): Observable<BaseResponse<PersonalListInfo>> {
        val params = HashMap<String, String>().apply {
            this["sessionid"] = LoginCache.getInstance(context).sessionId.orEmpty()
        }

        return Observable
                .just(params)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    getInstance(context)
                            .create(IOldMethods::class.java)
                            .getPersonalList(getVersion(context), it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun checkInitPassword(context: Context): Observable<BaseResponse<CheckInitPasswordEntity>> {
        val params = HashMap<String, String>().apply {
            this["sessionid"] = LoginCache.getInstance(context).sessionId.orEmpty()
        }

        return Observable
                .just(params)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    getInstance(context)
                            .create(IOldMethods::class.java)
                            .checkInitPassword(getVersion(context), it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The phone is sent as given here, not in the countryCode_number form that getCaptcha builds.
     */
    fun resetPassword(context: Context, phone: String, password: String): Observable<BaseResponse<Any>> {
        val params = HashMap<String, String>().apply {
            this["phone"] = phone
            this["password"] = password
        }

        return Observable
                .just(params)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    getInstance(context)
                            .create(IOldMethods::class.java)
                            .resetPassword(getVersion(context), it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
