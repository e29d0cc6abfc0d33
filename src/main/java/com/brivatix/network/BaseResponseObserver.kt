/*
 * RxJava Observer for BaseResponse streams that drives optional loading and empty-view callbacks
 * around a request and maps its outcome onto abstract callbacks. Subscription shows loading, and
 * completion or error dismisses it. onNext passes every response to onSuccess and also reports a
 * failure message to the empty view. HTTP errors with a JSON body are parsed into FailResponse:
 * code "-10" posts a LogoutEvent, and other codes go to onFail. Any other error goes to
 * onOtherError, and an unknown host also shows a toast on the main thread. Each terminal path ends
 * with one call to onFinish.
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
import com.brivatix.network.response.BaseResponse
import com.brivatix.network.response.FailResponse
import com.google.gson.Gson

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.UnknownHostException

import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

/**
 * T is the payload type inside BaseResponse, and T2 is the payload type of the FailResponse parsed
 * from error bodies.
 */
abstract class BaseResponseObserver<T, T2>(private val context: Context) : Observer<BaseResponse<T>> {

    companion object {
        private val TAG = BaseResponseObserver::class.java.simpleName
    }

    private val mHandler = Handler(Looper.getMainLooper())
    private val mGson = Gson()
    private var mILoading: ILoading? = null
    private var mIEmptyViewStatus: IEmptyViewStatus? = null

    /**
     * Each secondary constructor sets only one of the two status listeners. The primary
     * constructor leaves both null, so their callbacks are skipped.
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

    /**
     * onSuccess receives non-success responses too, so subclasses must check isSuccess themselves.
     */
    override fun onNext(t: BaseResponse<T>) {
        onSuccess(t)
        if (!t.isSuccess()) {
            mIEmptyViewStatus?.onFail(t.message)
        }
    }

    /**
     * On completion onFinish runs before loading is dismissed, whereas onError dismisses first.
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
                // If there is no response or error body, nothing is parsed and control falls
                // through to onOtherError.
                e.response()?.errorBody()?.byteStream()?.let {
                    val json = StringUtils.convertStreamToString(it)
                    Log.i(TAG, "json = $json")
                    // A body that is not JSON also falls through to onOtherError.
                    if (StringUtils.checkJson(json)) {
                        var errorResponse: FailResponse<T2>? = null
                        try {
                            // The raw FailResponse class gives Gson no knowledge of T2, so the
                            // cast is unchecked and nested data is not typed as T2. A parse
                            // failure leaves errorResponse null.
                            errorResponse = mGson.fromJson(json, FailResponse::class.java) as FailResponse<T2>
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // When parsing failed, the comparison is false and onFail receives null.
                        if ("-10" == errorResponse?.code) {
                            EventBus.getDefault().post(LogoutEvent())
                        } else {
                            onFail(errorResponse)
                        }
                        onFinish()
                        // The early return skips onOtherError and the second onFinish below.
                        return
                    }
                }
            }
            is UnknownHostException -> {
                // Posted to the main looper because onError may arrive on a background scheduler
                // thread.
                mHandler.post(object : Runnable {
                    override fun run() {
                        FastToast.show(context, "请检查网络连接！")
                    }
                })
            }
        }
        // Reached for unknown hosts as well, after the toast is queued.
        onOtherError(e)
        onFinish()
    }

    /**
     * 封装Observer成功回调
     *
     * @param response
     */
    abstract fun onSuccess(response: BaseResponse<T>)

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
