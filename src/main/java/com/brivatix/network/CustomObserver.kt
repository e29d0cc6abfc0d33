/*
 * Same observer flow as BaseResponseObserver, but for any emitted type T1. Each item goes straight
 * to onSuccess without a success check or an empty-view failure report. Errors follow the same
 * path: a JSON HTTP error body is parsed into FailResponse<T2>, code "-10" posts a LogoutEvent,
 * and other codes go to onFail. An unknown host shows a toast on the main thread, other errors
 * reach onOtherError, and every terminal path ends in onFinish.
 */
package com.brivatix.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.brivatix.common.util.FastToast
import com.brivatix.common.util.StringUtils
import com.brivatix.network.event.LogoutEvent
import com.brivatix.network.interfaces.IEmptyViewStatus
import com.brivatix.network.interfaces.ILoading
import com.brivatix.network.response.FailResponse
import com.google.gson.Gson

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.UnknownHostException

import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

/**
 * 自定义Observer
 */
abstract class CustomObserver<T1, T2>(private val context: Context) : Observer<T1> {

    companion object {
        private val TAG = CustomObserver::class.java.simpleName
    }

    private val mHandler = Handler(Looper.getMainLooper())
    private val mGson = Gson()

    private var mILoading: ILoading? = null
    private var mIEmptyViewStatus: IEmptyViewStatus? = null

    /**
     * Only one of the two status listeners is set per constructor, and the primary constructor
     * sets neither.
     */
    constructor(context: Context, iLoading: ILoading?) : this(context) {
        this.mILoading = iLoading
    }

    constructor(context: Context, iEmptyViewStatus: IEmptyViewStatus?) : this(context) {
        this.mIEmptyViewStatus = iEmptyViewStatus
    }

    override fun onSubscribe(d: Disposable) {
        mILoading?.onLoadingShow()
        mIEmptyViewStatus?.onLoadingShow()
    }

    override fun onNext(t: T1) {
        onSuccess(t)
    }

    /**
     * onFinish runs before loading is dismissed here, but after dismissal on the error path.
     */
    override fun onComplete() {
        onFinish()
        mILoading?.onLoadingDismiss()
        mIEmptyViewStatus?.onLoadingDismiss()
    }

    override fun onError(e: Throwable) {
        mILoading?.onLoadingDismiss()
        mIEmptyViewStatus?.onLoadingDismiss()
        mIEmptyViewStatus?.onError(e)
        when (e) {
            is HttpException -> {
                // A missing response or error body skips parsing and falls through to
                // onOtherError.
                e.response()?.errorBody()?.byteStream()?.let {
                    val json = StringUtils.convertStreamToString(it)
                    Log.i(TAG, "json = $json")
                    if (StringUtils.checkJson(json)) {
                        var errorResponse: FailResponse<T2>? = null
                        try {
                            // The unchecked cast cannot give the data field the type T2. A parse
                            // failure leaves null, which leads to onFail(null).
                            errorResponse = mGson.fromJson(json, FailResponse::class.java) as FailResponse<T2>
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if ("-10" == errorResponse?.code) {
                            EventBus.getDefault().post(LogoutEvent())
                        } else {
                            onFail(errorResponse)
                        }
                        onFinish()
                        // The early return prevents onOtherError and a second onFinish for handled
                        // HTTP errors.
                        return
                    }
                }
            }
            is UnknownHostException -> {
                // The toast is posted to the main looper because errors may be delivered off the
                // main thread.
                mHandler.post(object : Runnable {
                    override fun run() {
                        FastToast.show(context, "请检查网络连接！")
                    }
                })
            }
        }
        onOtherError(e)
        onFinish()
    }

    /**
     * 封装Observer成功回调
     *
     * @param response
     */
    abstract fun onSuccess(response: T1)

    /**
     * 封装Observer失败回调
     *
     * @param errorData
     */
    abstract fun onFail(errorData: FailResponse<T2>?)

    /**
     * 封装Observer异常回调
     *
     * @param e
     */
    abstract fun onOtherError(e: Throwable)


    open fun onFinish() {}

}
