/*
 * Loads lists of users to follow and sends follow requests through ApiHelper, publishing the
 * results as LiveData for observers. getAttentionList picks the target stream by pageCount: counts
 * above 4 feed attentionRecommendArray and all others feed attentionEntityArray.
 * getRecommendAttentionList relies on this split by defaulting to 9. attention posts to
 * attentionDataEntity only when the server confirms the follow, and it runs the caller's callback
 * from onFinish.
 */
package com.valvivio.video.fragment.youshou.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.bean.AttentionEntityArray
import com.valvivio.video.bean.DataEntity
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.MyRequestCallBack
import com.valvivio.video.net.RequestUtil
import com.valvivio.video.utils.SingleToast

class YSAttentionModel : ViewModel() {

    /**
     * Receives results of requests with pageCount 4 or less, or null when such a request fails.
     */
    val attentionEntityArray = MutableLiveData<AttentionEntityArray>()
    val attentionRecommendArray = MutableLiveData<AttentionEntityArray>()
    /**
     * Only ever receives true, because attention posts the body's data only after checking that it
     * is true.
     */
    val attentionDataEntity = MutableLiveData<Boolean>()

    /**
     * postValue is used because these callbacks are not assumed to run on the main thread.
     */
    fun getAttentionList(context: Context, pageIndex: Int = 0, pageCount: Int = 4) {
        ApiHelper.getInstance(context).geteCommendHotusersList(pageIndex, pageCount, object : MyRequestCallBack<AttentionEntityArray>() {
            override fun onSuccess(result: AttentionEntityArray?) {
                // Requests larger than the default page size feed the recommend list
                if (pageCount > 4) {
                    attentionRecommendArray.postValue(result)
                } else {
                    attentionEntityArray.postValue(result)
                }
            }

            override fun onError(errorInfo: String) {
                super.onError(errorInfo)
                // Failures post null to the same list that a successful result would feed.
                (if (pageCount > 4) attentionRecommendArray else attentionEntityArray).postValue(null)
            }

            override fun onFailure(msg: String) {
                RequestUtil.handleRequestFailed(msg)
                (if (pageCount > 4) attentionRecommendArray else attentionEntityArray).postValue(null)
            }
        })
    }

    /**
     * The default of 9 is above the threshold of 4, so the result lands in
     * attentionRecommendArray. A pageCount of 4 or less here would feed attentionEntityArray
     * instead.
     */
    fun getRecommendAttentionList(context: Context, pageIndex: Int = 0, pageCount: Int = 9) {
        getAttentionList(context, pageIndex, pageCount)
    }

    fun attention(activity: Context, ids: String, callback: () -> Unit) {
        ApiHelper.setMultiFollow(activity, ids, object : LotusCallback<DataEntity>() {
            override fun onLotusError(code: Int, message: String) {
                super.onLotusError(code, message)
                SingleToast.showCustomToast(activity, R.drawable.icon_tool_operate_failed, R.string.msg_follow_failed)
            }

            override fun onSuccess(response: Response<DataEntity>) {
                try {
                    // A null body or false data shows no toast and posts nothing, so observers of
                    // attentionDataEntity see nothing for that request.
                    if (response.body() != null && response.body()!!.data) {
                        SingleToast.showCustomToast(activity, R.drawable.icon_tool_operate_success, R.string.msg_follow_success)
                        attentionDataEntity.postValue(response.body()!!.data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onError(response: Response<DataEntity>) {
                super.onError(response)
                SingleToast.show(activity, R.string.msg_network_bad_check_retry)
            }

            override fun onFinish() {
                super.onFinish()
                // The callback is invoked in onFinish rather than in onSuccess, so it does not
                // depend on the follow succeeding.
                callback.invoke()
            }
        })
    }
}
