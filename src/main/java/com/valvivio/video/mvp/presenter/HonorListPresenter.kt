/*
 * Loads contributor rankings for the honor list screen. loadData first fetches per-period page
 * sizes into settingMap. In onFinish it then builds the contributor-list query and subscribes
 * through IApi, pushing the users, the whole bean and refreshCompleted(false) to the view.
 * getSurpassInfo posts an anchor name, rank name and period to a separate endpoint and hands the
 * result, with the rank name, to notifyHoldList. Both methods translate period codes 0 to 3 into
 * ALL, DAY, WEEK and YEAR.
 */
package com.valvivio.video.mvp.presenter

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.mvp.BasePresenterImpl
import com.valvivio.video.bean.SurpassInfoEntity
import com.valvivio.video.mvp.bean.ContributorBean
import com.valvivio.video.mvp.contract.HonorListContract
import com.valvivio.video.mvp.net.IApi
import com.valvivio.video.mvp.net.exception.ApiException
import com.valvivio.video.mvp.net.exception.SimpleObserver
import com.valvivio.video.bean.user.ContributorSettingListEntity
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.net.ApiHelper

class HonorListPresenter : BasePresenterImpl<HonorListContract.IView>(), HonorListContract.IPresenter {

    /**
     * Maps a period type code to the number of entries to request. loadData replaces it with an
     * empty map on every call, so counts from an earlier call do not carry over.
     */
    var settingMap: HashMap<Int, Int>? = null

    fun getSurpassInfo(
        anchorName: String,
        rankName: String, type: Int
    ) {
        val map = HashMap<String, String>()
        map["anchorName"] = anchorName
        map["rankName"] = rankName
        // Any type outside 0 to 3 sends an empty string as the period, so type 4 gives type="".
        val contributionType: String =
            when (type) {
                0 -> "ALL"
                1 -> "DAY"
                2 -> "WEEK"
                3 -> "YEAR"
                else -> {
                    ""
                }
            }
        map["type"] = contributionType
        OkGo.post<SurpassInfoEntity>(ApiConstant.getGetContributorSurpassinfo())
            .params(map)
            .executeLotus(object : LotusCallback<SurpassInfoEntity>() {
                override fun onSuccess(response: Response<SurpassInfoEntity>?) {
                    view?.let {
                        // The body is null when response is null, and rankName is passed back
                        // together with it.
                        it.notifyHoldList(response?.body(), rankName)
                    }
                }

            })
    }

    fun loadData(userName: String, type: String, spikeStatus: Int) {
        settingMap = HashMap()
        ApiHelper.getInstance(YZBApplication.getApp())
            .getContributorSetting(
                this,
                object : LotusCallback<ContributorSettingListEntity>() {
                    override fun onSuccess(response: Response<ContributorSettingListEntity>?) {
                        if (response == null) {
                            return
                        }
                        val contributorSettingListEntity = response.body()
                        if (contributorSettingListEntity != null) {
                            val rankNum = contributorSettingListEntity.rankNum
                            // Each entry maps its type to its count. A repeated type keeps the
                            // last count, so [(1,10),(1,30)] leaves 1 -> 30.
                            for (i in rankNum.indices) {
                                val contributorSettingEntity = rankNum[i]
                                val type1 = contributorSettingEntity.type
                                val count = contributorSettingEntity.count
                                settingMap!![type1] = count
                            }
                        }
                    }

                    // OkGo calls onFinish once the settings request ends. The list is therefore
                    // requested here, using the default count if no settings arrived.
                    override fun onFinish() {
                        super.onFinish()
                        val map = HashMap<String, String>()
                        map["name"] = userName
                        // Unlike getSurpassInfo, an unknown type leaves the type key out of the
                        // map entirely.
                        when (type) {
                            "0" -> map["type"] = "ALL"
                            "1" -> map["type"] = "DAY"
                            "2" -> map["type"] = "WEEK"
                            "3" -> map["type"] = "YEAR"
                            else -> {
                            }
                        }
                        // The query always starts from the first entry.
                        map["start"] = "0"
                        //设置简单的判null
                        map["count"] =
                            if (settingMap != null && settingMap!![Integer.parseInt(type)] != null)
                                // Uses the configured count for this period. For example,
                                // settingMap {2: 50} with type "2" sends count=50, and with no
                                // entry for the type it falls back to 20.
                                settingMap!![Integer.parseInt(type)].toString()
                            else
                                "20"
                        // spikeStatus is forwarded as the displaySurpass flag.
                        map["displaySurpass"] = spikeStatus.toString()
                        IApi.contributorList(
                            map
                        ).subscribe(object :
                            SimpleObserver<ContributorBean>() {
                            // The refresh is completed on the view after both success and error.
                            override fun onError(ex: ApiException) {
                                view?.refreshCompleted(false)
                            }

                            // users.list feeds the list view, while the whole bean goes to
                            // notifyContributor before the refresh is closed.
                            override fun onNext(contributorBean: ContributorBean) {
                                view?.notifyList(contributorBean.users.list)
                                view?.notifyContributor(contributorBean)
                                view?.refreshCompleted(false)
                            }
                        })
                    }
                })
    }

    fun getContributorSetting(position: Int) {
        ApiHelper.getInstance(YZBApplication.getApp())
            .getContributorSetting(this, object : LotusCallback<ContributorSettingListEntity>() {
                override fun onSuccess(response: Response<ContributorSettingListEntity>?) {
                }
            })
    }

}
