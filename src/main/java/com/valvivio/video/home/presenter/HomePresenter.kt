/*
 * Runs the home screen's actions for creating content and for paid one-to-one calls, and handles
 * incoming call invitations. prepareLiveOrChat first asks for camera and microphone permission.
 * Once both are granted it opens a live, post or video screen, or it asks for a price, which
 * startAnchorCall sends to the server. A successful start stores the solo id in preferences,
 * starts the anchor heartbeat and notifies the view, and stopAuthorWait undoes this. An incoming
 * invitation goes through receiveUserCall: it rings, then operateSolo sends the choice and
 * liveStart opens LiveSoloActivity on accept. The constructor registers with EventBus, so release
 * must be called to unregister.
 */
package com.valvivio.video.home.presenter

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.ccvideo.R
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.JsonCallBack
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.LivePrepareActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.UserCertificationResult
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2
import com.valvivio.video.bean.solo2.AnchorCallEntity2
import com.valvivio.video.callback.OnNumberCallback
import com.valvivio.video.callback.OnReceiveUserCallListener
import com.valvivio.video.chat.socket.WebSocketClient
import com.valvivio.video.db.Preferences
import com.valvivio.video.dialog.CommonConfirmDialog
import com.valvivio.video.home.contract.IHomeContract
import com.valvivio.video.live.solo.AnchorHeartbeatManager
import com.valvivio.video.live.solo.SoloCallPlayer
import com.valvivio.video.mvp.activity.ShootVideoActivity
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.permission.RxPermissions
import com.valvivio.video.view.floating.videoview.FloatWindowManager

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * T is the host activity type. It is held through a WeakReference, so the presenter does not keep
 * a finished activity alive; every use therefore has to deal with get() returning null.
 */
class HomePresenter<T: FragmentActivity>(view:IHomeContract.IHomeView, val context: Context, val activity: WeakReference<T>): IHomeContract.IHomePresenter {

    /**
     * Assigned by initWebSocket, which the init block calls, so getWebSocket never reads it before
     * assignment.
     */
    private lateinit var mWebSocketClient: WebSocketClient
    private var mView = view
    var mActivity = activity
    private val mPref: Preferences = Preferences.getInstance(context)
    private var mPermissionDialog: Dialog? = null
    private var mConfirmBindPhoneDialog: Dialog? = null
    private var mCallDialog: Dialog? = null
    lateinit var mSoloPlayer:SoloCallPlayer

    var mReceiveUserCallListener: ReceiveUserCallListener? = null

    @JvmField
    val TYPE_LIVE = 1
    @JvmField
    val TYPE_CHAT = 2
    @JvmField
    val TYPE_TREND = 3
    @JvmField
    val TYPE_SHORT_VIDEO = 4

    /**
     * Updated from each per-permission result and read in the completion callback; they are
     * instance fields, so results from an earlier request stay until the next result overwrites
     * them.
     */
    var mIsCameraReady = false
    var mIsAudioReady = false


    /**
     * EventBus registration here means onMessageEvent can fire at any time until release
     * unregisters this presenter.
     */
    init {

        initWebSocket()

        EventBus.getDefault().register(this)

        mSoloPlayer = SoloCallPlayer()

    }


    /**
     * Delivered on the main thread. Code 22 runs the full stopAuthorWait path (heartbeat stop,
     * view update, server cancel), while 23 and 24 only forward to the view; any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: EventBusMessage) {
        if (message.what == 22) {

            stopAuthorWait()

        } else if (message.what == 23) {

            mView.onAnchorCalled()

        } else if (message.what == 24) {

            mView.onAnchorStopWait()

        }
    }

    override fun initWebSocket() {
        mWebSocketClient = WebSocketClient.getInstance(context)
        mWebSocketClient.init()
    }

    /**
     * 设置私聊价格并开启。
     */
    private fun checkPrivateChat(){
        // The number picked in the dialog becomes the price. The loading dialog shown here is
        // hidden again by startAnchorCall's success or Lotus error callback.
        DialogUtil.showSet1to1MoneyDialog(currentActivity(), 10, 0, object : OnNumberCallback {
            override fun onNumber(number: Int) {
                mView.onLoadingDialog(true)
                startAnchorCall(number)
            }
        })
    }

    override fun prepareLiveOrChat(type: Int) {
        if (currentActivity() == null) {
            return
        }

        // requestEach emits one result per permission; a result that is not CAMERA is taken as
        // RECORD_AUDIO, since only these two are requested.
        RxPermissions(activity.get()!!).requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe({
                    if (it != null) {
                        if (it.name == Manifest.permission.CAMERA) {
                            mIsCameraReady = it.granted
                        } else {
                            mIsAudioReady = it.granted
                        }
                    }
                }, {it ->

                }, {
                    // The completion callback runs after both results. For example, camera granted
                    // and audio denied gives permissionDesc as the audio string alone; both denied
                    // joins the camera and audio strings with a comma.
                    if (!mIsCameraReady || !mIsAudioReady) {
                        val permissionDesc: String = if (!mIsAudioReady && !mIsCameraReady) {
                            currentActivity()!!.getString(R.string.permission_camera) + "," + currentActivity()!!.getString(R.string.permission_audio)
                        } else if (!mIsAudioReady) {
                            currentActivity()!!.getString(R.string.permission_audio)
                        } else {
                            currentActivity()!!.getString(R.string.permission_camera)
                        }
                        // Keeps a second permission tip from opening on top of one that is still
                        // showing.
                        if (mPermissionDialog != null && (mPermissionDialog?.isShowing!!)) {
                            return@subscribe
                        }
                        mPermissionDialog = DialogUtil.showPermissionTip(currentActivity(), String.format(currentActivity()!!.getString(R.string.permission_audio_desc), permissionDesc))
                        mPermissionDialog!!.show()
                    } else {
                        mView.onInvisibleTip()

                        mPref.putBoolean("key_show_live_tip", true)

                        // The type picks the target. Unlike the other branches, TYPE_CHAT does not
                        // hide the floating window here; startAnchorCall hides it only after the
                        // server accepts. Any other type only hides the tip and sets the flag.
                        if (type == TYPE_LIVE) {

                            FloatWindowManager.getInstance().hideFloatVideoWindow()
                            currentActivity()?.startActivity(Intent(currentActivity(), LivePrepareActivity::class.java))

                        } else if (type == TYPE_CHAT) {

                            checkPrivateChat()

                        } else if (type == TYPE_TREND) {

                            FloatWindowManager.getInstance().hideFloatVideoWindow()
                            currentActivity()?.startActivity(Intent(currentActivity(), PulishDynamicActivity::class.java))

                        } else if (type == TYPE_SHORT_VIDEO) {
                            FloatWindowManager.getInstance().hideFloatVideoWindow()
                            currentActivity()?.startActivity(Intent(currentActivity(), ShootVideoActivity::class.java))
                        }
                    }
                })
    }


    /**
     * 查询是否认证、绑定手机。
     */
    private fun checkCertification(type: Int){
        // A null body does nothing. An "ok" result with is_cert set opens the post screen or the
        // price dialog, depending on type. Each other retval shows a dialog or a toast instead.
        OkGo.get<UserCertificationResult>(ApiConstant.getGetUserCertification())
                .tag(this)
                .execute(object: JsonCallBack<UserCertificationResult>(){

                    override fun onSuccess(response: Response<UserCertificationResult>) {
                        val result: UserCertificationResult? = response.body()
                        if (result != null) {
                            if ("ok".equals(result.retval)) {

                                if (result.retinfo != null && result.retinfo.isIs_cert) {
                                    // 是否认证

                                    if (type == TYPE_TREND) {

                                        currentActivity()!!.startActivity(Intent(currentActivity(), PulishDynamicActivity::class.java))

                                    } else if (type == TYPE_CHAT) {

                                        checkPrivateChat()

                                    }

                                } else {
                                    DialogUtil.getCertificationDialogWithoutExit(currentActivity()).show()
                                }

                            } else if ("E_USER_PHONE_NOT_EXISTS" == result.retval) {
                                // 需要去绑定手机。

                                val url = mPref.getString("key_param_certifacation_url")
                                // The bind-phone dialog is built once, with the URL read at that
                                // moment, and reused on later calls.
                                if (mConfirmBindPhoneDialog == null) {
                                    mConfirmBindPhoneDialog = DialogUtil.getBindPhoneDialog(currentActivity(), 111, url)
                                }
                                mConfirmBindPhoneDialog?.show()

                            } else if ("E_REAL_NAME_AUTHENTICATION_WAITING" == result.retval) {
                                SingleToast.show(currentActivity(), result.reterr)

                            } else {
                                DialogUtil.getCertificationDialogWithoutExit(currentActivity()).show()
                            }
                        }

                    }

                })
    }

    /**
     * Returns null once the activity has been collected; callers either check for null first or
     * use a safe call.
     */
    private fun currentActivity(): T? {
        return mActivity.get()
    }


    /**
     * 收到主播请求。
     */
    fun receiveUserCall(userCall: IMReceiveEntity.UserCall){
        // Nothing runs if the activity is gone. Each dialog outcome stops the ring. If no
        // ReceiveUserCallListener is set, the ring starts but nothing here stops it.
        currentActivity()?.runOnUiThread {

            mSoloPlayer.playWav(mActivity.get())

            mReceiveUserCallListener?.onShowSomeWantSoloDialog(userCall, object: OnReceiveUserCallListener {
                override fun onCancelClick() {
                    operateSolo(userCall.user, 0)

                    mSoloPlayer.cancelWav()

                }

                // Declines like onCancelClick, and also ends this anchor's own waiting state on
                // the server.
                override fun onCancelPrepareClick() {
                    operateSolo(userCall.user, 0)
                    stopAuthorWait()

                    mSoloPlayer.cancelWav()
                }

                override fun onConfirmClick() {
                    operateSolo(userCall.user, 1)

                    mSoloPlayer.cancelWav()
                }

                // A timeout only stops the sound; no accept or decline is sent to the server.
                override fun onTimeEnd() {
                    mSoloPlayer.cancelWav()
                }
            })
        }

    }

    override fun startAnchorCall(price: Int) {
        ApiHelper.soloAnchorStart(mActivity.get(), price, "", object: LotusCallback<AnchorCallEntity2>(){

            override fun onSuccess(response: Response<AnchorCallEntity2>?) {
                // Throws if the callback gets a null response. A null body only hides the loading
                // dialog and starts nothing.
                val entity: AnchorCallEntity2? = response!!.body()

                mView.onLoadingDialog(false)

                if (entity != null) {

                    Log.i("Chosen", "开启了密聊")

                    /*
                    开启密聊成功
                     */

                    mPref.putString("key_solo_id", entity.mlId.toString())

                    // The heartbeat interval comes from the server response and is also saved in
                    // preferences by updateHeartbeat.
                    updateHeartbeat(entity.heartBtInt)

                    mView.onAnchorCalled()

                    // The price is kept on the application object only after the server confirms
                    // the start.
                    YZBApplication.getApp().setSoloPrice(price)

                    FloatWindowManager.getInstance().hideFloatVideoWindow()
                }

            }

            override fun onLotusError(code: Int, message: String?) {
                super.onLotusError(code, message)

                SingleToast.show(mActivity.get(), message)

                mView.onLoadingDialog(false)
            }

            override fun onError(response: Response<AnchorCallEntity2>?) {
                super.onError(response)
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }


    // 用户端点击取消或者确定主播请求
    fun operateSolo(name: String?, accept: Int) {
        // Without a caller name there is nothing to send, so both accept and decline return early.
        if (name.isNullOrEmpty()) {
            return
        }
        // The static solo flag is raised before the request is sent, and both error callbacks
        // lower it again.
        if ("1" == accept.toString()) {
            LiveSoloActivity.mIsSolo = true
        }
        ApiHelper.soloAnchorAccept(mActivity.get(), name, accept == 1, object : LotusCallback<AnchorAcceptSoloEntity2>() {
            override fun onSuccess(response: Response<AnchorAcceptSoloEntity2>) {
                val entity: AnchorAcceptSoloEntity2? = response.body()

                if ("1" == accept.toString() && entity != null) {
                    // The caller's name is copied into the entity so LiveSoloActivity receives it
                    // along with the server data.
                    entity.clientName = name
                    liveStart(entity)
                }
            }

            override fun onLotusError(code: Int, msg: String?) {
                super.onLotusError(code, msg)

                LiveSoloActivity.mIsSolo = false

                if ("1" == accept.toString()) {
                    // Only an accept that fails with code 60009 shows this dialog, and only while
                    // the activity exists and is not finishing.
                    if (60009 == code && currentActivity() != null && (!currentActivity()!!.isFinishing)) {
                        CommonConfirmDialog(currentActivity(), currentActivity()?.getString(R.string.solo_active_is_freez)).show()
                    }
                }
            }

            override fun onError(response: Response<AnchorAcceptSoloEntity2>) {
                super.onError(response)

                LiveSoloActivity.mIsSolo = false
            }
        })
    }


    fun setReceiveUserCallListener(listener: ReceiveUserCallListener){
        this.mReceiveUserCallListener = listener
    }

    /**
     * Implemented by the host, which must show the invitation and report the user's choice through
     * the given OnReceiveUserCallListener.
     */
    interface ReceiveUserCallListener{

        fun onShowSomeWantSoloDialog(userCall: IMReceiveEntity.UserCall, listener: OnReceiveUserCallListener)//接收到邀请弹窗。
    }


    private fun updateHeartbeat(interval: Int) {
        // The interval is saved before the heartbeat starts.
        mPref.putInt("heart_beat_interval", interval)

        AnchorHeartbeatManager.getInstance().startAnchorHeartBeat(interval)
    }

    private fun liveStart(result: AnchorAcceptSoloEntity2?) {
        if (currentActivity() == null) {
            return
        }
        if (result == null) {
            SingleToast.show(currentActivity()!!, R.string.network_error_cant_chat)
            return
        }

        // The entity is marked as the anchor side and passed under the "data" extra; the cast
        // throws if the entity is not Parcelable.
        val intent = Intent(currentActivity(), LiveSoloActivity::class.java)
        result.isAnchor = true
        intent.putExtra("data", result as Parcelable)

        currentActivity()?.startActivity(intent)

    }


    /**
     * Only unregisters from EventBus. The heartbeat and the web socket are not touched here.
     */
    override fun release() {
        EventBus.getDefault().unregister(this)
    }

    override fun stopAuthorWait() {
        // The heartbeat stops and the view updates before the server replies. The stored solo id
        // is removed only on success, so a failed cancel leaves it in preferences.
        disposable()

        mView.onAnchorStopWait()

        ApiHelper.soloAnchorCancel(mActivity.get(), "", object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>?) {
                mPref.remove("key_solo_id")
            }
        })
    }

    fun getWebSocket(): WebSocketClient {
        return this.mWebSocketClient
    }

    /**
     * 停止心跳
     */
    fun disposable(){
        // Only stops the anchor heartbeat; stopAuthorWait calls it first.
        AnchorHeartbeatManager.getInstance().stopAnchorHeartBeat()
    }

}
