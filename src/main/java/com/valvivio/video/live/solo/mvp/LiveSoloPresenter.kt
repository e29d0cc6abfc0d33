/*
 * Drives the one-to-one solo call flow for both sides of a live room: a watcher pays to request a
 * call with the anchor, and an anchor opens, cancels and answers such calls. View clicks and
 * EventBus messages enter through the presenter's methods, which send ApiHelper requests and
 * report back through the ILiveSoloView passed in. Watcher state lives in two RxJava timers, a
 * repeating heartbeat and a per-second countdown. Anchor heartbeats go through
 * AnchorHeartbeatManager, and the solo id and heartbeat interval are stored in Preferences. The
 * constructor registers with EventBus, so release() must be called to unregister and to stop both
 * timers.
 */
package com.valvivio.video.live.solo.mvp

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.ccvideo.R
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.RecorderActivity
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.OneToOneEntity
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2
import com.valvivio.video.bean.solo2.AnchorCallEntity2
import com.valvivio.video.bean.solo2.SoloInfoEntity
import com.valvivio.video.bean.solo2.UserCallEntity2
import com.valvivio.video.bean.user.User
import com.valvivio.video.callback.OnCustomDialogListener
import com.valvivio.video.callback.OnNumberCallback
import com.valvivio.video.callback.OnReceiveUserCallListener
import com.valvivio.video.db.Preferences
import com.valvivio.video.dialog.CommonConfirmDialog
import com.valvivio.video.live.solo.AnchorHeartbeatManager
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.FlavorUtils
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.permission.PermissionCallback
import com.valvivio.video.utils.permission.PermissionUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mIsAnchor is kept but never read by the code here; which side a method serves depends only on
 * which method the view calls.
 */
class LiveSoloPresenter(weakActivity: WeakReference<Activity>, private val mSoloView: ILiveSoloContract.ILiveSoloView, private val mIsAnchor: Boolean) : ILiveSoloContract.ILiveSoloPresenter {

    /**
     * Held weakly, so every use goes through getActivity() and must allow for null once the
     * activity is gone.
     */
    private val mWeakActivity: WeakReference<Activity> = weakActivity
    /**
     * Watcher heartbeat timer; a non-null value means one is already running, and
     * updateUserHeartbeat will then not start another.
     */
    private var mHeartDisposable: Disposable? = null
    /**
     * Countdown timer for the watcher's pending call; countDown replaces it and
     * stopCountDownAndHeartBeat clears it.
     */
    private var mCountDownDisposable: Disposable? = null

    private var mPref: Preferences

    /**
     * Sent with the anchor start and cancel requests; it stays empty until something outside
     * assigns it.
     */
    var mVideoId: String

    /**
     * Set only through setSoloInfo; the price and solo_id of this entry drive the watcher's
     * request, balance check and dialog.
     */
    private var mSoloInfo: OneToOneEntity? = null

    /**
     * Starts at 0, so the first request always passes the spacing check; it is set only after the
     * server accepts a call.
     */
    private var mLastRequestSoloTime: Long = 0

    init {
        mVideoId = ""
        mPref = Preferences.getInstance(mWeakActivity.get())
        // Registration lets onMessageEvent receive posted events until release() unregisters this
        // presenter.
        EventBus.getDefault().register(this)
    }

    /**
     * The watcher path runs only after the audio/video permission request calls back, and only
     * when solo info has been set and the balance check passes.
     */
    override fun onWatcherWantSolo() {
        PermissionUtils.requestAVPermission(getActivity() as FragmentActivity, object : PermissionCallback {
            override fun onPermission(permission: Boolean) {
                if (mSoloInfo != null) {
                    if (checkMoneyEnough()) {
                        // Minimum time between two solo requests, in milliseconds
                        if (System.currentTimeMillis() - mLastRequestSoloTime > 101000) {
                            // Example: a request accepted at t=0 blocks new dialogs until more
                            // than 101000 ms have passed, so at t=100000 the watcher only gets the
                            // toast.
                            DialogUtil.showLiveWatcherSoloDialog(getActivity(), mSoloInfo!!.price!!, object : OnCustomDialogListener.SimpleAdapter() {
                                override fun onSure() {
                                    requestSolo()
                                }
                            })
                        } else {
                            SingleToast.show(getActivity(), R.string.request_time_so_often)
                        }
                    }
                }
            }
        })
    }

    /**
     * While the app is already preparing a solo, the click offers to cancel; otherwise it asks the
     * anchor for a price and starts the solo with the chosen number.
     */
    override fun onAnchorSoloViewClick(pkStatus: Int) {
        val activity = mWeakActivity.get()
        if (activity != null) {
            if (YZBApplication.getApp().isPrepareSolo) {
                DialogUtil.showLiveNoBodyWantSoloDialog(activity, object : OnCustomDialogListener {
                    override fun onCancel() {
                        anchorCancelWaiting()
                    }

                    // Confirming leaves the anchor waiting, so nothing is done.
                    override fun onSure() {

                    }
                })
            } else {
                // The value 10 and pkStatus are passed as given to the dialog, which returns the
                // chosen number through onNumber.
                DialogUtil.showSet1to1MoneyDialog(activity, 10, pkStatus, object : OnNumberCallback {
                    override fun onNumber(number: Int) {
                        startAnchorCall(number)
                    }
                })
            }
        }
    }

    /**
     * A null response body does nothing, so the view and event listeners hear of a start only
     * after the server returns an entity.
     */
    private fun startAnchorCall(minPrice: Int) {
        ApiHelper.soloAnchorStart(YZBApplication.getApp(), minPrice, mVideoId, object : LotusCallback<AnchorCallEntity2>() {
            override fun onSuccess(response: Response<AnchorCallEntity2>) {
                val anchorCallEntity = response.body()
                if (anchorCallEntity != null) {
                    // The interval and the solo id (mlId as text) are stored before the heartbeat
                    // starts, so code reading Preferences sees them once heartbeats run.
                    mPref.putInt("heart_beat_interval", anchorCallEntity.heartBtInt)
                    mPref.putString("key_solo_id", anchorCallEntity.mlId.toString())
                    AnchorHeartbeatManager.getInstance().startAnchorHeartBeat(anchorCallEntity.heartBtInt)
                    mSoloView.onAnchorStartSolo()
                    // Broadcast that the anchor solo has started
                    EventBus.getDefault().post(EventBusMessage(23))
                }
            }

            override fun onLotusError(whichRequest: Int, message: String) {
                super.onLotusError(whichRequest, message)
                // Server-side errors show the server's own message rather than a fixed string.
                SingleToast.show(getActivity(), message)
            }

            override fun onError(response: Response<AnchorCallEntity2>?) {
                super.onError(response)
            }
        })
    }

    override fun onAnchorReceiveSolo(user: User) {

    }

    override fun onAnchorPrepareSolo() {

    }

    /**
     * Local state is torn down first, so the view, event listeners and heartbeat stop even if the
     * cancel request fails; the stored solo id is removed only on success.
     */
    fun anchorCancelWaiting() {
        mSoloView.onAnchorCancelSolo()
        // Broadcast that the anchor cancelled the solo preparation
        EventBus.getDefault().post(EventBusMessage(24))
        AnchorHeartbeatManager.getInstance().stopAnchorHeartBeat()
        ApiHelper.soloAnchorCancel(getActivity(), mVideoId, object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>) {
                mPref.remove("key_solo_id")
            }
        })
    }

    /**
     * The new interval is always stored, but an already running timer keeps its first period,
     * because the null check returns before a new one is built.
     */
    private fun updateUserHeartbeat(heartBtInt: Int) {
        mPref.putInt("heart_beat_interval", heartBtInt)
        if (mHeartDisposable != null) {
            return
        }
        // Initial delay 0 sends a heartbeat at once, then every heartBtInt seconds; with no
        // observeOn the ticks run on RxJava's computation scheduler.
        mHeartDisposable = Observable.interval(0, heartBtInt.toLong(), TimeUnit.SECONDS).subscribe(object : Consumer<Long> {
            @Throws(Exception::class)
            override fun accept(aLong: Long?) {
                ApiHelper.soloUserHeartbeat(this@LiveSoloPresenter, object : LotusCallback<String>() {
                    override fun onSuccess(response: Response<String>) {
                    }
                })
            }
        })
    }

    /**
     * With no solo info, the call is sent with a null solo id.
     */
    internal fun requestSolo() {
        ApiHelper.soloUserCall(getActivity(), if (mSoloInfo == null) null else mSoloInfo!!.solo_id, object : LotusCallback<UserCallEntity2>() {

            override fun onSuccess(response: Response<UserCallEntity2>) {
                val userCallEntity = response.body()
                if (userCallEntity != null) {
                    // Only a successful call records the time used for the 101000 ms spacing rule
                    // and starts both the heartbeat and the countdown.
                    mLastRequestSoloTime = System.currentTimeMillis()
                    updateUserHeartbeat(userCallEntity.heartBtInt)
                    countDown(userCallEntity.expireTime)
                }
            }

            override fun onLotusError(whichRequest: Int, message: String?) {
                super.onLotusError(whichRequest, message)
                // Each listed code maps to its own message; any other code falls through to the
                // network-retry toast.
                when (whichRequest) {
                    60016 -> SingleToast.show(getActivity(), R.string.recorder_is_call)

                    60013 -> SingleToast.show(getActivity(), R.string.recorder_is_exit)

                    60015 -> SingleToast.show(getActivity(), R.string.call_time_too_more)

                    // This code uses a confirm dialog, shown only while the activity exists and is
                    // not finishing.
                    60009 -> if (getActivity() != null && !getActivity()!!.isFinishing) {
                        CommonConfirmDialog(getActivity()!!, getActivity()?.getString(R.string.anchor_cant_accept_solo)).show()
                    }

                    else -> SingleToast.show(getActivity(), R.string.msg_network_bad_check_retry)
                }
            }

            override fun onError(response: Response<UserCallEntity2>?) {
                super.onError(response)
                SingleToast.show(getActivity(), R.string.msg_network_bad_check_retry)
            }
        })
    }

    /**
     * expireTime is compared with the current time in whole seconds. Example: expireTime 5 s ahead
     * gives time 5, take(6) emits ticks 0..5, and the view gets 5, 4, 3, 2, 1, 0; an expireTime
     * already past gives time 0 and a single update of 0.
     */
    private fun countDown(expireTime: Int) {
        val time = (expireTime - System.currentTimeMillis() / 1000).toLong().coerceAtLeast(0L)
        // Any earlier countdown is disposed first, so only one ever updates the view.
        mCountDownDisposable?.dispose()
        mCountDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(time + 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(aLong: Long) {
                        mSoloView.onWatcherViewUpdate((time - aLong).toInt())
                    }
                })
    }

    /**
     * Solo is enabled only when the entry exists, has a non-empty solo_id and soloType is not 2;
     * the FuRong flavor also needs an allow list that contains "ellite". Example: soloType 2 with
     * a valid solo_id still disables it.
     */
    override fun setSoloInfo(solo: OneToOneEntity?) {
        mSoloInfo = solo
        if (FlavorUtils.isFuRong()) {
            val allow: List<String>? = mSoloInfo?.allow
            mSoloView.onWatcherEnableSolo(!(mSoloInfo == null || TextUtils.isEmpty(if (mSoloInfo == null) null else mSoloInfo!!.solo_id)
                    || solo != null && solo.soloType == 2 || allow == null || !allow.contains("ellite")))
        } else {
            mSoloView.onWatcherEnableSolo(!(mSoloInfo == null || TextUtils.isEmpty(if (mSoloInfo == null) null else mSoloInfo!!.solo_id)
                    || solo != null && solo.soloType == 2))
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the dialogs and view calls below run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventBusMessage) {
        if (eventMessage.what == 12) {
            // Anchor accepted the call
            joinLiveRoom(eventMessage.`object` as IMReceiveEntity.AnchorAccept)
        } else if (eventMessage.what == 11) {
            // Anchor has left
            stopCountDownAndHeartBeat()
            // The watcher can no longer request once the anchor has left, so the solo entry is
            // disabled until setSoloInfo is called again.
            mSoloView.onWatcherEnableSolo(false)
            DialogUtil.showOneButtonCustomDialog(getActivity(), if (getActivity() == null) null else getActivity()!!.getString(R.string.recorder_is_exit), object : OnCustomDialogListener.SimpleAdapter() { override fun onSure() {} })
        } else if (eventMessage.what == 19) {
            // Anchor did not respond in time
            if (getActivity() != null && !getActivity()!!.isFinishing) {
                stopCountDownAndHeartBeat()
                // Resets the view's countdown to 0 because the timer was stopped before reaching
                // it.
                mSoloView.onWatcherViewUpdate(0)
                DialogUtil.showOneButtonCustomDialog(getActivity(), if (getActivity() == null) null else getActivity()!!.getString(R.string.recorder_not_response), object : OnCustomDialogListener.SimpleAdapter() { override fun onSure() {} })
            }
        } else if (eventMessage.what == 11) {
            stopCountDownAndHeartBeat()
            mSoloView.onWatcherEnableSolo(false)
            DialogUtil.showOneButtonCustomDialog(getActivity(), if (getActivity() == null) null else getActivity()!!.getString(R.string.recorder_is_exit), object : OnCustomDialogListener.SimpleAdapter() { override fun onSure() {} })
        } else if (eventMessage.what == 13) {
            // A user wants a solo with the anchor
            val userCall = eventMessage.`object` as IMReceiveEntity.UserCall
            receiveUserCall(userCall)
        } else if (eventMessage.what == 22) {
            // Event 22 only tells the view that the anchor solo was cancelled; it sends no server
            // request.
            anchorHeartStop()
        }
    }

    internal fun getActivity(): Activity? {
        return mWeakActivity.get()
    }

    /**
     * An empty or missing solo_id stops at a toast; otherwise the link info request supplies the
     * channel, token and chat address for the new screen.
     */
    fun joinLiveRoom(anchorAccept: IMReceiveEntity.AnchorAccept?) {
        if (TextUtils.isEmpty(if (anchorAccept == null) null else anchorAccept.solo_id)) {
            SingleToast.show(getActivity(), R.string.private_error)
        } else {
            ApiHelper.soloLinkInfo(mWeakActivity.get(), if (anchorAccept == null) null else anchorAccept.solo_id, object : LotusCallback<SoloInfoEntity>() {
                override fun onSuccess(response: Response<SoloInfoEntity>) {
                    // The response may arrive after the user left, so a gone or finishing activity
                    // drops it.
                    if (getActivity() == null || getActivity()!!.isFinishing) {
                        return
                    }

                    val soloInfoEntity = response.body()
                    if (soloInfoEntity != null) {
                        val intent = Intent(getActivity(), LiveSoloActivity::class.java)
                        val anchorAcceptSoloEntity = AnchorAcceptSoloEntity2()
                        anchorAcceptSoloEntity.isAnchor = false
                        // Only is_followed == 1 counts as followed; a null accept entry gives
                        // false.
                        anchorAcceptSoloEntity.isFollowed = anchorAccept != null && anchorAccept.is_followed == 1
                        anchorAcceptSoloEntity.name = if (anchorAccept == null) null else anchorAccept.user
                        anchorAcceptSoloEntity.channelId = soloInfoEntity.channelId
                        anchorAcceptSoloEntity.token = soloInfoEntity.token
                        anchorAcceptSoloEntity.chatIp = soloInfoEntity.chatIp
                        anchorAcceptSoloEntity.chatPort = soloInfoEntity.chatPort
                        anchorAcceptSoloEntity.vid = soloInfoEntity.vid
                        anchorAcceptSoloEntity.type = if (anchorAccept == null) null else anchorAccept.type

                        anchorAcceptSoloEntity.soloId = if (anchorAccept == null) null else anchorAccept.solo_id
                        // The watcher's own user number is sent as the client name, while the
                        // anchor path uses the caller's user string.
                        anchorAcceptSoloEntity.clientName = mPref.userNumber
                        // LiveSoloActivity reads this entity from the "data" extra.
                        intent.putExtra("data", anchorAcceptSoloEntity as Parcelable)
                        if (getActivity() != null) {
                            getActivity()!!.startActivity(intent)
                        }

                        if (getActivity() != null) {
                            // The new activity is started before the current one is finished, so
                            // the current one must still be alive when startActivity runs.
                            getActivity()!!.finish()
                        }
                    }
                }
            })
        }
    }

    /**
     * The stored balance must be at least three times the price. Example: price 10 needs 30, so a
     * balance of 29 shows the not-enough dialog and returns false, while 30 passes.
     */
    internal fun checkMoneyEnough(): Boolean {
        val number = Preferences.getInstance(getActivity()).getLong("key_param_asset_e_coin_account", 0)
        if (number < mSoloInfo!!.price!! * 3) {
            DialogUtil.showMoneyNotEnoughDialog(getActivity(), false, true)
            return false
        }
        return true
    }

    /**
     * The dialog is skipped if the activity is gone or finishing, so the call is then neither
     * accepted nor declined from here.
     */
    fun receiveUserCall(userCall: IMReceiveEntity.UserCall) {
        if (getActivity() != null && !getActivity()!!.isFinishing) {
            DialogUtil.showSomeOneWant1to1(getActivity(), userCall, object : OnReceiveUserCallListener {
                override fun onConfirmClick() {
                    // 1 accepts and 0 declines; operateSolo sends accept == 1 as the boolean.
                    operateSolo(userCall.user, 1)
                }

                override fun onCancelClick() {
                    operateSolo(userCall.user, 0)
                }

                override fun onCancelPrepareClick() {
                    anchorCancelWaiting()
                }

                override fun onTimeEnd() {
                }
            })
        }
    }

    /**
     * A null or empty user sends no request. Only an accepted call with a body goes on to
     * liveStart, and the error dialog likewise shows only for accepts.
     */
    private fun operateSolo(user: String?, accept: Int) {
        if (user == null || user.isEmpty()) return
        ApiHelper.soloAnchorAccept(getActivity(), user, accept == 1, object : LotusCallback<AnchorAcceptSoloEntity2>() {
            override fun onSuccess(response: Response<AnchorAcceptSoloEntity2>) {
                val entity = response.body()
                if (accept == 1 && entity != null) {
                    // The caller's user string is set as the client name before the entity is
                    // handed on.
                    entity.clientName = user
                    liveStart(entity)
                }
            }

            override fun onLotusError(whichRequest: Int, message: String?) {
                super.onLotusError(whichRequest, message)
                if (accept == 1 && whichRequest == 60009) {
                    if (getActivity() != null && !getActivity()!!.isFinishing) {
                        CommonConfirmDialog(getActivity()!!, getActivity()?.getString(R.string.solo_active_is_freez)).show()
                    }
                }
            }
        })
    }

    /**
     * Only a RecorderActivity host gets the entity through liveStopForSolo; any other activity
     * type ignores it.
     */
    private fun liveStart(anchorAcceptSoloEntity: AnchorAcceptSoloEntity2?) {
        if (getActivity() == null) return
        if (anchorAcceptSoloEntity == null) {
            SingleToast.show(getActivity(), R.string.network_error_cant_chat)
            return
        }
        if (getActivity() is RecorderActivity) {
            (getActivity() as RecorderActivity).liveStopForSolo(anchorAcceptSoloEntity)
        }
    }

	private fun anchorHeartStop() {
		mSoloView.onAnchorCancelSolo()
	}

    /**
     * Stops the timers before unregistering; the anchor heartbeat in AnchorHeartbeatManager is not
     * stopped here.
     */
    override fun release() {
        stopCountDownAndHeartBeat()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The disposables are nulled and not just disposed, so the null check in updateUserHeartbeat
     * lets a later call start a fresh heartbeat.
     */
    private fun stopCountDownAndHeartBeat() {
        if (mCountDownDisposable != null) {
            if (!mCountDownDisposable!!.isDisposed) {
                mCountDownDisposable?.dispose()
            }
            mCountDownDisposable = null
        }

        if (mHeartDisposable != null) {
            if (!mHeartDisposable!!.isDisposed) {
                mHeartDisposable?.dispose()
            }
            mHeartDisposable = null
        }
    }
}
