/*
 * Presenter for the home screen: it requests camera and microphone permissions before opening the
 * live, short-video or one-to-one flows, and it runs the anchor's side of one-to-one calls.
 * Starting a call goes through a price dialog and then soloAnchorStart. A successful start stores
 * the call id and starts the heartbeat, and stopAuthorWait undoes this by stopping the heartbeat,
 * cancelling on the server and removing the id. An incoming user call plays a sound and shows a
 * dialog whose buttons go to operateSolo, which opens LiveSoloActivity once a call is accepted.
 * EventBus registration in init must be paired with release(), and the activity is held only
 * through a WeakReference, so several paths check it for null first.
 */
package com.valvivio.video.home.presenter

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.LivePrepareActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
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
import com.valvivio.video.mvp.activity.FootheelsMainActivity
import com.valvivio.video.mvp.activity.ShootVideoActivity
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.permission.Permission
import com.valvivio.video.utils.permission.RxPermissions

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Construction has side effects (see init), so callers must call release() when the screen goes
 * away to unregister from EventBus.
 */
class FootheelsHomePresenter(view: IHomeContract.IHomeView, activity: WeakReference<FootheelsMainActivity>)
    : IHomeContract.IHomePresenter {
    private var mView: IHomeContract.IHomeView = view
    var mActivity: WeakReference<FootheelsMainActivity> = activity
    /**
     * Taken once, using whatever activity the reference held at construction.
     */
    private val mPref: Preferences = Preferences.getInstance(mActivity.get())

    /**
     * Always assigned by initWebSocket during init, so getWebSocket can be called as soon as
     * construction returns.
     */
    private lateinit var mWebSocketClient: WebSocketClient
    private var mConfirmCertificationDialog: Dialog? = null
    lateinit var mSoloPlayer: SoloCallPlayer
    /**
     * Both flags outlive a single request; each new permission result overwrites only the flag for
     * its own permission.
     */
    var mIsAudioReady = false
    var mIsCameraReady = false
    private var mPermissionDialog: Dialog? = null
    /**
     * Only TYPE_LIVE and TYPE_SHORT_VIDEO are checked by name; any other value, TYPE_TREND
     * included, ends in checkPrivateChat.
     */
    val TYPE_LIVE = 1;// 竖直直播
    val TYPE_CHAT = 2;// 一对一
    val TYPE_TREND = 3;// 发动态
    val TYPE_SHORT_VIDEO = 4;// 短视频

    private var mConfirmBindPhoneDialog: Dialog? = null
    private var mCallDialog: Dialog? = null;


    /**
     * Order matters: the WebSocket client is created before EventBus can deliver events that touch
     * the view.
     */
    init {
        initWebSocket()
        EventBus.getDefault().register(this)
        mSoloPlayer = SoloCallPlayer();
    }

    /**
     * requestEach emits one result per requested permission, and onNext records each result; the
     * decision waits for onComplete, when both flags are known.
     */
    override fun prepareLiveOrChat(type:Int) {
        val activity = getActivity() ?: return
        val rxPermission = activity.let { RxPermissions(it) }
        rxPermission
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe({
                    if (it != null) {
                        // Only two permissions are requested, so any result that is not CAMERA is
                        // treated as the audio result.
                        if (it.name == Manifest.permission.CAMERA) {
                            mIsCameraReady = it.granted
                        } else {
                            mIsAudioReady = it.granted
                        }
                    }
                }, {

                }, {
                    if (mIsCameraReady && mIsAudioReady) {
                        mView.onInvisibleTip()
                        // Saving this flag records that the live tip was handled, matching the
                        // onInvisibleTip call just above.
                        mPref.putBoolean("key_show_live_tip", true)
                        if (type == TYPE_LIVE) {
                            getActivity()!!.startActivity(Intent(getActivity(), LivePrepareActivity::class.java))
                        }else if(type == TYPE_SHORT_VIDEO){
                            getActivity()!!.startActivity(Intent(getActivity(), ShootVideoActivity::class.java))
                        } else {
                            checkPrivateChat()
                        }
                    } else {
                        // The message names only the missing permissions; for example, if both are
                        // denied, "camera,audio" (built from the string resources) is formatted
                        // into permission_audio_desc.
                        when {
                            !mIsAudioReady && !mIsCameraReady -> {
                                var permission = StringBuilder().append(getActivity()!!.getString(R.string.permission_camera)).append(",")
                                        .append(getActivity()!!.getString(R.string.permission_audio)).toString()
                                // If a permission dialog is already on screen, the handler returns
                                // so it is not stacked or replaced.
                                if (mPermissionDialog?.isShowing == true) {
                                    return@subscribe
                                }
                                mPermissionDialog = DialogUtil.showPermissionTip(getActivity() as Activity, String.format(getActivity()!!.getString(R.string.permission_audio_desc), permission))
                                mPermissionDialog!!.show()
                            }
                            !mIsAudioReady -> {
                                var permission = getActivity()!!.getString(R.string.permission_audio)
                                if (mPermissionDialog?.isShowing == true) {
                                    return@subscribe
                                }
                                mPermissionDialog = DialogUtil.showPermissionTip(getActivity() as Activity, String.format(getActivity()!!.getString(R.string.permission_audio_desc), permission))
                                mPermissionDialog!!.show()
                            }
                            else -> {
                                var permission = getActivity()!!.getString(R.string.permission_camera)
                                if (mPermissionDialog?.isShowing == true) {
                                    return@subscribe
                                }
                                mPermissionDialog = DialogUtil.showPermissionTip(getActivity() as Activity, String.format(getActivity()!!.getString(R.string.permission_audio_desc), permission))
                                mPermissionDialog!!.show()
                            }
                        }
                    }
                })
    }

    /**
     * 接收onEventBus 监听
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventBusMessage) {
        // Code 22 runs the full stop, including the server cancel, while 23 and 24 only update the
        // view.
        if (msg.what == 22) {
            stopAuthorWait();
        } else if (msg.what == 23) {
            mView.onAnchorCalled();
        } else if (msg.what == 24) {
            mView.onAnchorStopWait();
        }
    }

    override fun initWebSocket() {
        // Gets the shared client for the current activity and initializes it.
        mWebSocketClient = WebSocketClient.getInstance(mActivity.get())
        mWebSocketClient.init()
    }

    private fun getActivity(): FragmentActivity? {
        return mActivity.get()
    }

    private fun checkPrivateChat() {
        // The number chosen in the price dialog becomes the call price, and the loading dialog
        // shows until startAnchorCall's callback hides it.
        DialogUtil.showSet1to1MoneyDialog(getActivity(), 10, 0, object : OnNumberCallback {
            override fun onNumber(number: Int) {
                mView.onLoadingDialog(true)
                startAnchorCall(number)
            }
        })
    }

    fun receiveUserCall(userCall: IMReceiveEntity.UserCall) {
        // Runs on the UI thread and does nothing if the activity is already gone.
        getActivity()?.runOnUiThread {
            // Every dialog outcome, the timeout included, calls cancelWav, so the ringing never
            // outlives the dialog.
            mSoloPlayer.playWav(mActivity.get())
            mActivity.get()?.showSomeWantSoloDialog(userCall, object : OnReceiveUserCallListener {
                override fun onCancelClick() {
                    operateSolo(userCall.user, 0);
                    mSoloPlayer.cancelWav();
                }

                override fun onCancelPrepareClick() {
                    // Rejects the caller and also ends the anchor's waiting state, including the
                    // server cancel.
                    operateSolo(userCall.user, 0);
                    stopAuthorWait();
                    mSoloPlayer.cancelWav();
                }

                override fun onConfirmClick() {
                    operateSolo(userCall.user, 1);
                    mSoloPlayer.cancelWav();
                }

                // Timeout only stops the sound; no accept or reject is sent to the server.
                override fun onTimeEnd() {
                    mSoloPlayer.cancelWav()
                }


            })
        }
    }

    /**
     * Exceptions thrown while building or sending the request are caught and printed, so this
     * method never throws to its caller.
     */
    override fun startAnchorCall(price: Int) {
        try {
            if (mActivity.get() == null) {
                return;
            }
            ApiHelper.soloAnchorStart(mActivity.get(), price, "", object : LotusCallback<AnchorCallEntity2>() {

                override fun onSuccess(response: Response<AnchorCallEntity2>) {
                    var soloInfo = response.body()
                    // The loading dialog is hidden even when the body is null; only a non-null
                    // body stores the id, starts the heartbeat and records the price.
                    mView.onLoadingDialog(false)
                    soloInfo?.let {
                        // Kept until stopAuthorWait's cancel succeeds and removes it.
                        mPref.putString("key_solo_id", soloInfo.mlId.toString())
                        updateHeartbeat(soloInfo.heartBtInt)
                        mView.onAnchorCalled()
                        YZBApplication.getApp().setSoloPrice(price)
                    }
                }

                override fun onError(response: Response<AnchorCallEntity2>?) {
                    super.onError(response)
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish hides the loading dialog again, which also covers error paths where
                    // onSuccess never runs.
                    mView.onLoadingDialog(false)
                }

                override fun onLotusError(code: Int, message: String?) {
                    super.onLotusError(code, message)
                    // Shows the server's message to the anchor.
                    SingleToast.show(mActivity.get(), message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun liveStart(result: AnchorAcceptSoloEntity2?) {
        if (getActivity() == null) {
            return;
        }
        // A null result means no call data, so a network-error toast is shown in place of the call
        // screen.
        if (result == null) {
            SingleToast.show(getActivity()!!, R.string.network_error_cant_chat);
            return;
        }

        var intent = Intent(getActivity(), LiveSoloActivity::class.java);
        // Marks the anchor role before the entity is passed in the Intent.
        result.setAnchor(true);
        intent.putExtra("data", result as Parcelable);
        getActivity()?.startActivity(intent);
    }

    /**
     * 同意或者拒绝对方的呼叫
     * @param name
     * @param accept  1同意，0拒绝
     */
    fun operateSolo(name: String?, accept: Int) {
        // A null or empty caller name means no request is sent.
        if (name.isNullOrEmpty()) {
            return
        }
        if (accept == 1) {
            // Set before the request is sent; both error callbacks reset it to false. A reject
            // (accept 0) never touches it.
            LiveSoloActivity.mIsSolo = true;
        }
        ApiHelper.soloAnchorAccept(mActivity.get(), name, accept == 1, object : LotusCallback<AnchorAcceptSoloEntity2>() {
            override fun onSuccess(response: Response<AnchorAcceptSoloEntity2>) {
                var result = response.body()
                // For a reject, a successful response is ignored; only an accepted, non-null
                // result opens the call screen.
                if (accept == 1 && result != null) {
                    result.setClientName(name)
                    liveStart(result)
                }
            }

            override fun onError(response: Response<AnchorAcceptSoloEntity2>?) {
                super.onError(response)
                LiveSoloActivity.mIsSolo = false;
            }

            override fun onLotusError(code: Int, message: String?) {
                super.onLotusError(code, message)
                LiveSoloActivity.mIsSolo = false;
                if (accept == 1) {
                    // Only an accept that fails with code 60009 shows the solo_active_is_freez
                    // dialog, and only while the activity is still alive and not finishing.
                    if (code == 60009) {
                        if (getActivity() != null && !getActivity()!!.isFinishing) {
                            CommonConfirmDialog(getActivity()!!, getActivity()?.getString(R.string.solo_active_is_freez)).show()
                        }
                    }
                }
            }
        })
    }

    /**
     * 休息
     */
    override fun stopAuthorWait() {
        // The heartbeat and view are reset locally before the server call, so the anchor stops
        // waiting even if the cancel fails; the stored id is removed only on success.
        disposable()
        mView.onAnchorStopWait();
        ApiHelper.soloAnchorCancel(mActivity.get(), "", object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>) {
                mPref.remove("key_solo_id");
            }
        })
    }


    override fun release() {
        // Only unregisters from EventBus; the heartbeat and any ringing sound are left as they
        // are.
        EventBus.getDefault().unregister(this)
    }

    private fun updateHeartbeat(time: Int) {
        // The interval is saved under heart_beat_interval and then passed unchanged to the
        // heartbeat manager.
        mPref.putInt("heart_beat_interval", time)
        AnchorHeartbeatManager.getInstance().startAnchorHeartBeat(time);
    }

    fun getWebSocket(): WebSocketClient {
        return mWebSocketClient
    }

    fun disposable() {
        // Only stops the heartbeat; the server state and the stored call id are not touched.
        AnchorHeartbeatManager.getInstance().stopAnchorHeartBeat();
    }


}
