package com.valvivio.video.fragment.youshou.mine

import android.content.Context
import android.text.TextUtils
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.bean.PersonalListEntityArray
import com.valvivio.video.bean.pay.MyAssetEntity
import com.valvivio.video.bean.userinfo.UserFullEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.bean.MessageUnread
import com.valvivio.video.mvp.net.IApi
import com.valvivio.video.mvp.net.exception.ApiException
import com.valvivio.video.mvp.net.exception.SimpleObserver
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.MyRequestCallBack

/**
 * “我的”页一次刷新要发的请求：用户信息、功能列表、消息未读数、余额。
 * 结果分别交给构造时传入的回调；用户信息请求结束时调用 onFinish。
 */
class HomeMineFragmentHttpRequestManager(
    private val context: Context,
    private val onUserInfo: (UserFullEntity) -> Unit,
    private val onPersonalList: (PersonalListEntityArray) -> Unit,
    private val onFinish: () -> Unit,
    private val onUnread: (Int) -> Unit,
    private val onAsset: (MyAssetEntity) -> Unit
) {

    fun sendHttpRequest() {
        requestUserInfo()
        requestPersonalList()
        requestUnread()
        requestAsset()
    }

    private fun requestUserInfo() {
        val userNumber = Preferences.getInstance(context).userNumber
        if (TextUtils.isEmpty(userNumber)) {
            onFinish()
            return
        }
        ApiHelper.userinfoFull(context, userNumber, object : LotusCallback<UserFullEntity>() {
            override fun onSuccess(response: Response<UserFullEntity>?) {
                val entity = response?.body() ?: return
                if (entity.user != null) {
                    onUserInfo(entity)
                }
            }

            override fun onFinish() {
                super.onFinish()
                this@HomeMineFragmentHttpRequestManager.onFinish()
            }
        })
    }

    private fun requestPersonalList() {
        ApiHelper.getInstance(context).getPersonalListData(object : MyRequestCallBack<PersonalListEntityArray>() {
            override fun onSuccess(result: PersonalListEntityArray?) {
                result?.let { onPersonalList(it) }
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    private fun requestUnread() {
        IApi.unreadCount().subscribe(object : SimpleObserver<MessageUnread>() {
            override fun onNext(messageUnread: MessageUnread) {
                onUnread(messageUnread.unread)
            }

            override fun onError(e: ApiException) {
            }
        })
    }

    private fun requestAsset() {
        ApiHelper.assets(context, object : LotusCallback<MyAssetEntity>() {
            override fun onSuccess(response: Response<MyAssetEntity>?) {
                val asset = response?.body() ?: return
                Preferences.getInstance(context).putLong("key_param_asset_e_coin_account", asset.ecoin)
                onAsset(asset)
            }
        })
    }
}
