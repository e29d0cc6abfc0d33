/*
 * Drives the cover wall screen through ApiHelper calls: it lists, deletes and selects cover images
 * and sets a live cover. Adding a cover takes two steps. uploadOss first sends the file to OSS,
 * then parses the server callback body and passes the returned file name to upload, which
 * registers it with the backend. Each callback checks that view is not null before using it.
 * Backend errors are shown as toasts with the server's message, while success shows a fixed string
 * or calls setSuccess.
 */
package com.valvivio.video.mvp.presenter

import android.app.Activity
import android.text.TextUtils

import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.base.mvp.BasePresenterImpl
import com.valvivio.video.bean.CoverWall
import com.valvivio.video.bean.PageBean
import com.valvivio.video.mvp.contract.ChangeCoverWallContract
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.oss.OssUploadManager
import com.valvivio.video.oss.OssUploadResult
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.utils.Logger
import com.valvivio.video.utils.SingleToast

import java.io.File

class CoverWallPresenter : BasePresenterImpl<ChangeCoverWallContract.IView>(), ChangeCoverWallContract.IPresenter {
    /**
     * This is the second step of adding a cover, and fileName is the name reported by the OSS
     * callback, not a local path. On success only a toast is shown, and the list is not reloaded
     * here.
     */
    override fun upload(fileName: String) {
        ApiHelper.uploadCoverWall(this, fileName, object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>) {
                if (view != null) {
                    val body = response.body()
                    SingleToast.show(view.context, view.context.getString(R.string.post_coverwall_success))
                }
            }

            // Keeps the base class handling, then shows the server's message text to the user.
            override fun onLotusError(code: Int, message: String) {
                super.onLotusError(code, message)
                if (view != null) {
                    SingleToast.show(view.context, message)
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    override fun getList() {
        // Hands only the page's list field to the view. There is no onLotusError override here, so
        // failures get only LotusCallback's default handling.
        ApiHelper.getCoverWllList(this, object : LotusCallback<PageBean<CoverWall>>() {
            override fun onSuccess(response: Response<PageBean<CoverWall>>) {
                Logger.e("getCoverWllList", "view= " + view + "   response=" + response + ".toString()")

                if (view != null) {
                    val body = response.body()
                    view.notifyCoverWallAvatar(body.list)
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * Only a toast confirms the removal of coverId; the view is not asked to refresh.
     */
    override fun delete(coverId: Int) {
        ApiHelper.coverWallDelete(this, coverId, object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>) {
                if (view != null) {
                    SingleToast.show(view.context, view.context.getString(R.string.delete_success))//delete success
                }
            }

            override fun onLotusError(code: Int, message: String) {
                super.onLotusError(code, message)
                if (view != null) {
                    SingleToast.show(view.context, message)
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    override fun uploadOss(activity: Activity, file: File) {
        // The bucket key, progress flag and uploadType value are passed to OssUploadManager
        // exactly as given.
        OssUploadManager.get(activity, "videoCover")
                .file(file)
                .progress(true)
                .uploadType(1)
                .upload(object : OssUploadManager.UICallback {
                    override fun showProgress() {

                    }

                    override fun hideProgress() {

                    }

                    override fun onError() {

                    }

                    // serverCallbackReturnBody holds the text the app server returned to OSS's
                    // upload callback, which is expected to match OssUploadResult.
                    override fun onSuccess(result: PutObjectResult) {
                        if(view != null){
                            val serverCallbackReturnBody = result.serverCallbackReturnBody
                            Logger.e("ChangeCoverWall", serverCallbackReturnBody)
                            // This shadows the outer result. A null parse or an empty filename
                            // ends the flow silently, so no cover is registered.
                            val result = GsonUtil.fromJson(serverCallbackReturnBody, OssUploadResult::class.java)
                            if (result != null && !TextUtils.isEmpty(result.filename)) {
                                // Chains into the backend registration step in upload.
                                upload(result.filename)
                            }
                        }
                    }
                })
    }

    /**
     * Marks coverId as the selected cover. The view's setSuccess is the only success signal, and
     * errors become toasts.
     */
    override fun setSelect(coverId: Int) {
        ApiHelper.coverWallset(this, coverId, object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>) {
                if (view != null) {
                    view.setSuccess()
                }
            }

            override fun onLotusError(code: Int, message: String) {
                super.onLotusError(code, message)
                if (view != null) {
                    SingleToast.show(view.context, message)
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * Follows the same flow as setSelect, but for a live cover. vid may be null and is forwarded
     * unchanged to ApiHelper.
     */
    override fun setLiveCover(vid: String?, coverId: Int) {
        ApiHelper.LiveCoverSet(this, vid, coverId, object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>) {
                if (view != null) {
                    view.setSuccess()
                }
            }

            override fun onLotusError(code: Int, message: String) {
                super.onLotusError(code, message)
                if (view != null) {
                    SingleToast.show(view.context, message)
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })

    }
}
