/*
 * Runs the screen where a user waits to place a one-to-one video call to the host described by the
 * SoloEntity in the "data" extra. In the normal view it plays the host's video and shows a call
 * button. Pressing the button, or opening with isReverseCall set, switches to the connecting view
 * and asks for camera and audio permission; once both are granted, startCall asks the server to
 * place the call. Success starts a heartbeat and a countdown. EventBus messages then either open
 * LiveSoloActivity or offer other hosts. mStatus goes IDLE, CONNECTING, CONNECTED and back to
 * IDLE, and it gates the back key, the close button and the profile tap.
 */
package com.valvivio.video.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ccvideo.R
import com.brivatix.ui.view.BlurryImageView
import com.brivatix.ui.view.PrivateChatConnectingView
import com.brivatix.ui.view.ShowTimeVideoPlayerView
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.JsonCallBack
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.live.LiveSoloActivity
import com.valvivio.video.activity_new.UserCenterActivity
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.bean.solo.OneToOneArrayEntity
import com.valvivio.video.bean.solo.OneToOneEntity
import com.valvivio.video.bean.solo.SoloMatchResult
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2
import com.valvivio.video.bean.solo2.SoloEntity
import com.valvivio.video.bean.solo2.SoloInfoEntity
import com.valvivio.video.bean.solo2.UserCallEntity2
import com.valvivio.video.callback.OnClickListener
import com.valvivio.video.callback.OnCustomDialogListener
import com.valvivio.video.db.Preferences
import com.valvivio.video.dialog.CommonConfirmDialog
import com.valvivio.video.dialog.SoloMatchFailedDialog
import com.valvivio.video.live.solo.SoloCallPlayer
import com.valvivio.video.net.ApiConstant
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.ApiUtil
import com.valvivio.video.net.MyRequestCallBack
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.UserUtil
import com.valvivio.video.utils.permission.RxPermissions
import com.valvivio.video.view.MyUserPhoto

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each instance holds one call target at a time; onNewIntent swaps it and rebuilds the views.
 */
class LiveWaitingCallActivity : BaseActivity() {
    /**
     * The host being called; it is read from the "data" extra in onCreate and onNewIntent, and
     * resetStatus changes its isReverseCall flag.
     */
    internal lateinit var soloEntity: SoloEntity
    /**
     * Plays the waiting sound, which is started by the connecting views and cancelled before any
     * move to the room or to another host.
     */
    internal lateinit var mSoloPlayer: SoloCallPlayer

    /**
     * Heartbeat subscription; while it is non-null, updateHeartbeat will not start another one, so
     * disposable() must null it.
     */
    private var mDisposable: Disposable? = null

    /**
     * Countdown subscription for the current call attempt; countDown replaces it and disposable()
     * clears it.
     */
    private var mCountDownDisposable: Disposable? = null

    /**
     * Kept so that repeated permission denials do not stack a second tip dialog over one that is
     * still showing.
     */
    private var mPermissionDialog: Dialog? = null

    /**
     * IDLE allows a new call and normal navigation; CONNECTING covers the server request;
     * CONNECTED is set once that request returns successfully.
     */
    enum class State {
        IDLE,
        CONNECTING,
        CONNECTED
    }

    /**
     * Both flags are set from the latest permission results and are never cleared, so a permission
     * granted once stays true for later checks in this instance.
     */
    var mIsAudioReady = false
    var mIsCameraReady = false

    /**
     * Set to IDLE by initNormalView and by the error callbacks of startCall, and read by the back
     * key, the close button and the profile tap.
     */
    var mStatus: State = State.IDLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Refreshes the asset info, which is presumably where the coin balance read by
        // checkMoneyEnough comes from.
        ApiUtil.getAssetInfo(this)

        mSoloPlayer = SoloCallPlayer()

        // The screen stays awake while waiting, and the layout is drawn behind a transparent
        // status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.live_activity_waiting_call)
        StatusBarUtil.setDarkMode(this)
        // The "data" extra must hold a SoloEntity; if it is missing or of another type, the cast
        // throws before any view is set up.
        soloEntity = intent.getSerializableExtra("data") as SoloEntity
        initViews()
        // Registration happens after initViews, so events can only arrive once soloEntity and the
        // views are ready; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    /**
     * Reuses this instance for a new target: it replaces soloEntity and reruns initViews, but it
     * does not change mStatus or the running subscriptions.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        soloEntity = intent?.getSerializableExtra("data") as SoloEntity
        initViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(eventMessage: EventBusMessage) {
        // Events that arrive while the activity is closing are ignored, so no dialog opens and no
        // new screen starts from a dying screen.
        if (isFinishing) {
            return
        }
        // Codes 11 and 19 both fall back to recommending other hosts, each with its own message;
        // code 12 must carry an IMReceiveEntity.AnchorAccept payload, or the cast throws.
        when (eventMessage.what) {
            11 -> recommendAuthor(R.string.recorder_want_cancel)
            12 -> joinLiveRoom(eventMessage.`object` as IMReceiveEntity.AnchorAccept)
            19 -> recommendAuthor(R.string.recorder_not_response)
        }
    }

    @SuppressLint("CheckResult")
    private fun checkSoloPermission() {
        // requestEach emits one result per permission, and the completion block runs after both
        // results have been recorded in the flags.
        RxPermissions(this)
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(
                        {
                            // Any result that is not the camera is treated as audio, because only
                            // these two permissions are requested.
                            if (it != null) {
                                if (it.name == Manifest.permission.CAMERA) {
                                    mIsCameraReady = it.granted
                                } else {
                                    mIsAudioReady = it.granted
                                }
                            }
                        }, {}) {
            // Only the completion block decides, so it always sees both flags; for example, camera
            // granted and audio denied leads to a tip that names only audio.
            if (mIsCameraReady && mIsAudioReady) {
                startCall()
            } else {
                val permission = when {
                    !mIsAudioReady && !mIsCameraReady -> "${getString(R.string.permission_camera)},${getString(R.string.permission_audio)}"
                    !mIsAudioReady -> getString(R.string.permission_audio)
                    else -> getString(R.string.permission_camera)
                }
                // If the tip from an earlier denial is still open, nothing more is shown.
                if (mPermissionDialog?.isShowing == true) {
                    return@subscribe
                }
                val permissionDesc = String.format(getString(R.string.permission_solo_desc), permission)
                mPermissionDialog = DialogUtil.showPermissionTip(this, permissionDesc)
                mPermissionDialog!!.show()
            }
        }
    }

    /**
     * isReverseCall decides whether the screen dials at once (connecting view plus permission
     * check) or shows the host's video first; resetStatus clears the flag so that its initViews
     * call always lands in the normal view.
     */
    private fun initViews() {
        if (soloEntity.isReverseCall) {
            initConnectingView()
            checkSoloPermission()
        } else {
            initNormalView(soloEntity.imageUrl, soloEntity.logoUrl)
        }
    }

    /**
     * Called from event 12. An empty or missing solo_id stops here with an error toast, and the
     * room lookup is never made.
     */
    private fun joinLiveRoom(anchorAccept: IMReceiveEntity.AnchorAccept?) {
        if (TextUtils.isEmpty(anchorAccept?.solo_id)) {
            SingleToast.show(this, getString(R.string.private_error))
            return
        }
        mSoloPlayer.cancelWav()
        ApiHelper.soloLinkInfo(mActivity, anchorAccept?.solo_id,
            object : LotusCallback<SoloInfoEntity>() {
                // If the response or its body is null, nothing happens and the screen stays as it
                // is.
                override fun onSuccess(response: Response<SoloInfoEntity>?) {
                    if (isFinishing) {
                        return
                    }
                    if (response != null) {
                        val soloInfoEntity = response.body()
                        if (soloInfoEntity != null) {
                            val intent =
                                Intent(this@LiveWaitingCallActivity, LiveSoloActivity::class.java)
                            val anchorAcceptSoloEntity2 = AnchorAcceptSoloEntity2()
                            anchorAcceptSoloEntity2.isAnchor = false
                            // The user follows the host only when is_followed is exactly 1; any
                            // other value, or a missing payload, gives false.
                            anchorAcceptSoloEntity2.isFollowed = anchorAccept?.is_followed == 1
                            anchorAcceptSoloEntity2.name = anchorAccept?.user
                            anchorAcceptSoloEntity2.channelId = soloInfoEntity.channelId
                            anchorAcceptSoloEntity2.token = soloInfoEntity.token
                            anchorAcceptSoloEntity2.chatIp = soloInfoEntity.chatIp
                            anchorAcceptSoloEntity2.chatPort = soloInfoEntity.chatPort
                            anchorAcceptSoloEntity2.vid = soloInfoEntity.vid
                            anchorAcceptSoloEntity2.type = anchorAccept?.type
                            anchorAcceptSoloEntity2.soloId = anchorAccept?.solo_id
                            // The room connection values come from the server lookup, while the
                            // caller identity comes from the locally stored user number.
                            anchorAcceptSoloEntity2.clientName =
                                    Preferences.getInstance(mActivity).userNumber
                            // The cast picks the Parcelable overload of putExtra; this screen
                            // finishes so that going back from the room does not return to it.
                            intent.putExtra("data", anchorAcceptSoloEntity2 as Parcelable)
                            startActivity(intent)
                            finish()
                        }
                    }
                }

                override fun onLotusError(code: Int, message: String?) {
                    super.onLotusError(code, message)
                    if (!isFinishing) {
                        SingleToast.show(mActivity, R.string.private_error)
                        // A failed room lookup drops the user back to the normal view and stops
                        // the heartbeat and the countdown.
                        resetStatus()
                    }
                }

                override fun onError(response: Response<SoloInfoEntity>?) {
                    super.onError(response)
                    if (!isFinishing) {
                        SingleToast.show(mActivity, R.string.private_error)
                        resetStatus()
                    }
                }
            })
    }

    /**
     * Sends the call request; it runs only after both permissions are granted.
     */
    private fun startCall() {
        // The balance is checked before the state. A low balance shows the top-up dialog and
        // resets to the normal view, even if a call is already underway.
        if (!checkMoneyEnough()) {
            resetStatus()
            return
        }
        // Repeated taps or permission results while a request is in flight or connected do not
        // send a second call request.
        if (mStatus != State.IDLE) {
            return
        }
        mStatus = State.CONNECTING
        showLoadingDialog(R.string.loading_data, false, true)
        ApiHelper.soloUserCall(mActivity, soloEntity.mlId.toString(),
            object : LotusCallback<UserCallEntity2>() {
                // The heartbeat and countdown start only when the body is present, but mStatus
                // becomes CONNECTED either way, which keeps the back key disabled.
                override fun onSuccess(response: Response<UserCallEntity2>?) {
                    if (response != null) {
                        val userCallEntity2 = response.body()
                        if (userCallEntity2 != null) {
                            updateHeartbeat(userCallEntity2.heartBtInt)
                            countDown(userCallEntity2.expireTime)
                            connecting()
                        }
                    }
                    mStatus = State.CONNECTED
                }

                // Server-side refusals reset the view first, and then each code gets its own
                // message; codes 60013 and 60016 also fetch other hosts to suggest.
                override fun onLotusError(code: Int, message: String?) {
                    super.onLotusError(code, message)
                    mStatus = State.IDLE
                    resetStatus()
                    dismissLoadingDialog()
                    when (code) {
                        60009 -> {
                            if (!isFinishing) {
                                val des = getString(R.string.anchor_cant_accept_solo)
                                CommonConfirmDialog(this@LiveWaitingCallActivity, des).show()
                            }
                        }
                        60012 -> DialogUtil.showMoneyNotEnoughDialog(this@LiveWaitingCallActivity, false)
                        60013 -> recommendAuthor(R.string.recorder_is_exit)
                        60015 -> SingleToast.show(this@LiveWaitingCallActivity, R.string.call_time_too_more)
                        60016 -> recommendAuthor(R.string.recorder_is_call)
                        else -> SingleToast.show(mActivity, R.string.msg_network_bad_check_retry)
                    }
                }

                // Transport errors reset to the normal view without a message; the loading dialog
                // is closed in onFinish.
                override fun onError(response: Response<UserCallEntity2>?) {
                    super.onError(response)
                    mStatus = State.IDLE
                    resetStatus()
                }

                // onFinish closes the loading dialog after success and after both error paths.
                override fun onFinish() {
                    super.onFinish()
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Switches from the host's video to the connecting view once the server accepts the call; the
     * video player is released here, not just paused.
     */
    private fun connecting() {
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view).release()
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view).visibility =
            View.GONE
        findViewById<ConstraintLayout>(R.id.cl_status_normal)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_status_connecting)?.visibility = View.VISIBLE
        findViewById<BlurryImageView>(R.id.blurry_image_view)?.visibility = View.VISIBLE

        mSoloPlayer.playWav(this)
    }

    /**
     * The stored balance must cover three times the host's price. For example, with price 100 a
     * balance of 250 fails (250 < 300), and 300 passes.
     */
    private fun checkMoneyEnough(): Boolean {
        val ecoin = Preferences.getInstance(mActivity).getLong("key_param_asset_e_coin_account", 0)

        // A missing balance key reads as 0, so any positive price fails the check.
        return if (ecoin < ((soloEntity.price) * (3))) {
            DialogUtil.showMoneyNotEnoughDialog(this, false, true)
            false
        } else {
            true
        }
    }

    /**
     * expireTime is an epoch time in seconds. allTime is the number of whole seconds left, and it
     * never goes below 0.
     */
    private fun countDown(expireTime: Int) {
        val allTime = (expireTime - System.currentTimeMillis() / 1000).coerceAtLeast(0L)
        mCountDownDisposable?.let { if (!it.isDisposed) it.dispose() }
        // interval(0, 1) fires at once and then every second, and take(allTime + 1) limits it to
        // ticks 0 to allTime. For example, 30 seconds left shows 30s down to 1s, and at tick 30
        // remaining becomes 0.
        mCountDownDisposable =
            Observable.interval(0, 1, TimeUnit.SECONDS).take(allTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val remaining = allTime - it
                    // Reaching zero without an answer leads to the same recommendation path as
                    // event 19. If allTime was already 0, this happens on the very first tick.
                    if (remaining.toInt() == 0) {
                        recommendAuthor(R.string.recorder_not_response)
                    } else {
                        findViewById<AppCompatTextView>(R.id.tv_connecting_time)?.apply {
                            text = "正在连接 (${remaining}s)"
                        }
                    }
                }
    }

    /**
     * Returns the screen to an idle, normal view after any failed or ended attempt.
     */
    private fun resetStatus() {
        mSoloPlayer.cancelWav()
        // End the heartbeat and countdown of the previous call attempt.
        disposable()
        // Without this, initViews would take the reverse-call branch again and request the call
        // once more.
        soloEntity.isReverseCall = false
        initViews()
    }

    /**
     * The interval is given in seconds. It is stored on every call, but a running heartbeat keeps
     * its original period until disposable() clears mDisposable.
     */
    private fun updateHeartbeat(interval: Int) {
        Preferences.getInstance(this).putInt("heart_beat_interval", interval)
        if (mDisposable != null) {
            return
        }
        // The first ping is sent at once, then one every interval seconds; its results are
        // ignored.
        mDisposable = Observable.interval(0, interval.toLong(), TimeUnit.SECONDS).subscribe {
            ApiHelper.soloUserHeartbeat(this, object : LotusCallback<String>(){
                override fun onSuccess(response: Response<String>?) {
                }
            })
        }
    }

    /**
     * Resets first, then fetches up to 20 entries from the one-to-one list to offer as other
     * hosts, with res as the dialog message.
     */
    private fun recommendAuthor(res: Int) {
        resetStatus()
        ApiHelper.getInstance(this)
            .getOneToOneList("2", 0, 20, object : MyRequestCallBack<OneToOneArrayEntity>() {
                override fun onSuccess(result: OneToOneArrayEntity?) {
                    if (result == null || result.list == null) return
                    // Keeps at most three entries, skipping the host just called. For example,
                    // with five entries where the current host is the second, the first, third and
                    // fourth are kept.
                    val oneToOneEntities = ArrayList<OneToOneEntity>()
                    if (result.list.size > 0 && result.list != null) {
                        for (entity in result.list) {
                            if (soloEntity.name != entity.name) {
                                if (oneToOneEntities.size >= 3) {
                                    break
                                }
                                oneToOneEntities.add(entity)
                            }
                        }
                    }

                    // The offer dialog needs at least one candidate; otherwise a match-failed
                    // dialog is shown, and tapping it closes this screen.
                    if (oneToOneEntities.size > 0) {
                        DialogUtil.showOtherCalledDialog(
                            this@LiveWaitingCallActivity,
                                getString(res), oneToOneEntities,
                                object : OnClickListener<OneToOneEntity> {
                                    override fun click(entity: OneToOneEntity?) {
                                        mSoloPlayer.cancelWav()
                                        // Picking a host opens a waiting screen for that host's
                                        // SoloEntity; this screen is not finished here.
                                        val intent = Intent(
                                            this@LiveWaitingCallActivity,
                                            LiveWaitingCallActivity::class.java
                                        )
                                        intent.putExtra("data", entity!!.soloEntity as Serializable)
                                        startActivity(intent)
                                    }
                                }, View.OnClickListener {
                            // The second action starts a random match instead of choosing a listed
                            // host.
                            mSoloPlayer.cancelWav()
                            matchLiveSolo()
                        })
                    } else {
                        val dialog = SoloMatchFailedDialog(mActivity)
                        dialog.setOnClickListener(View.OnClickListener {
                            finish()
                        })
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        dialog.show()
                        return
                    }
                }

                override fun onFailure(msg: String?) {
                }
            })
    }

    /**
     * Switches to the connecting view: it mutes and pauses the video, shows the blurred avatar,
     * host details and animation, and starts the waiting sound.
     */
    private fun initConnectingView() {
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.isMuted(true)
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.pause()
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.visibility =
            View.GONE
        findViewById<BlurryImageView>(R.id.blurry_image_view)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_status_normal)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_status_connecting)?.visibility = View.VISIBLE

        findViewById<BlurryImageView>(R.id.blurry_image_view)?.setBlurryImage(soloEntity.logoUrl)
        findViewById<PrivateChatConnectingView>(R.id.connecting_view)?.setAvatar(soloEntity.logoUrl)
        findViewById<PrivateChatConnectingView>(R.id.connecting_view)?.startAnimation()
        findViewById<AppCompatTextView>(R.id.tv_connecting_nickname)?.text = soloEntity.nickname
        UserUtil.setGender(
                findViewById<AppCompatTextView>(R.id.tv_connecting_age),
                soloEntity.gender,
                soloEntity.birthday
        )
        mSoloPlayer.playWav(applicationContext)
    }

    /**
     * Restores the idle view. Every call sets mStatus to IDLE and attaches the click listeners
     * again, replacing any earlier ones.
     */
    private fun initNormalView(url: String?, cover: String?) {
        mSoloPlayer.pause()
        findViewById<PrivateChatConnectingView>(R.id.connecting_view)?.stopAnimation()
        mStatus = State.IDLE
        Log.i("initNormalView", "url = $url")
        Log.i("initNormalView", "cover = $cover")
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.visibility =
            View.VISIBLE
        findViewById<BlurryImageView>(R.id.blurry_image_view)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_status_normal)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_status_connecting)?.visibility = View.GONE

        // The button label is built from the host's price with the one_to_one_face format string.
        findViewById<Button>(R.id.btn_startCall).isSelected = true
        findViewById<Button>(R.id.btn_startCall).text =
                String.format(getString(R.string.one_to_one_face), soloEntity.price)
        UserUtil.showUserPhoto(this, soloEntity.logoUrl, findViewById<MyUserPhoto>(R.id.user_header))
        findViewById<TextView>(R.id.tv_name).text = soloEntity.nickname
        UserUtil.setGender(
                findViewById<TextView>(R.id.tv_age),
                soloEntity.gender,
                soloEntity.birthday
        )
        findViewById<TextView>(R.id.tv_location).text = soloEntity.location

        // 开始call
        findViewById<Button>(R.id.btn_startCall).setOnClickListener {
            // The connecting view is shown on every tap, but the permission check, and so the
            // call, runs only from IDLE.
            initConnectingView()
            if (mStatus == State.IDLE) {
                checkSoloPermission()
            }
        }

        // 退出
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            // During a call attempt, leaving needs confirmation; in IDLE the screen closes at
            // once.
            if (mStatus == State.CONNECTING || mStatus == State.CONNECTED) {
                DialogUtil.showCustomDialog(this, getString(R.string.calling_want_exit), false,
                        object : OnCustomDialogListener.SimpleAdapter() {
                    override fun onSure() {
                        finish()
                    }
                })
            } else {
                finish()
            }
        }

        findViewById<MyUserPhoto>(R.id.user_header).setOnClickListener {
            // The host's profile cannot be opened during a call attempt; a toast is shown instead.
            if (mStatus == State.CONNECTING || mStatus == State.CONNECTED) {
                SingleToast.show(mActivity, R.string.call_time_click_userinfo)
            } else {
                val intent = Intent(mActivity, UserCenterActivity::class.java)
                intent.putExtra("extra_user_id", soloEntity.name)
                startActivity(intent)
            }
        }

        // Playback is unmuted here, because initConnectingView muted it.
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.isMuted(false)
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.play(
            url,
            cover
        )
    }

    /**
     * Asks the server for a random host. A result with a non-empty name opens a new waiting screen
     * for it; otherwise a match-failed dialog is shown, which has no close-screen action.
     */
    internal fun matchLiveSolo() {
        // Tagging the request with this activity ties it to the activity for OkGo's tag-based
        // cancellation.
        OkGo.get<SoloMatchResult>(ApiConstant.getGetSoloRandomMatch()).tag(this)
                .execute(object : JsonCallBack<SoloMatchResult>() {
                    override fun onSuccess(response: Response<SoloMatchResult>?) {
                        val res = response?.body()
                        val oneToOneEntity = res?.retinfo
                        if (oneToOneEntity != null && !TextUtils.isEmpty(
                                oneToOneEntity.name
                            )
                        ) {
                            SingleToast.show(mActivity, R.string.solo_match_success)
                            val intent = Intent(
                                mActivity,
                                LiveWaitingCallActivity::class.java
                            )
                            intent.putExtra(
                                "data",
                                oneToOneEntity.soloEntity as Serializable
                            )
                            mActivity.startActivity(intent)
                        } else {
                            val dialog = SoloMatchFailedDialog(mActivity)
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            dialog.show()
                        }
                    }
                })
    }

    override fun onResume() {
        super.onResume()

        // The loading dialog is closed on every return to the foreground, even if a call request
        // is still pending.
        mSoloPlayer.resume()
        dismissLoadingDialog()
        // The video resumes only when it is the visible view, meaning the normal view; in the
        // connecting view it stays paused.
        if (findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.visibility == View.VISIBLE) {
            findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.start()
        } else {
            findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.pause()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBackPressed() {
        // The back key does nothing while a call is connecting or connected; only the close button
        // can leave then.
        if (mStatus == State.IDLE) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the player, unregisters from EventBus and stops both subscriptions, so no timer
        // or event reaches the destroyed activity.
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.release()
        EventBus.getDefault().unregister(this)
        disposable()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the waiting sound and the host's video when the screen leaves the foreground;
        // onResume resumes them.
        mSoloPlayer.pause()
        findViewById<ShowTimeVideoPlayerView>(R.id.show_time_video_player_view)?.pause()
    }

    /**
     * Both fields are set to null after disposal, so that the next updateHeartbeat and countDown
     * calls can create new subscriptions.
     */
    private fun disposable() {
        mDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            mDisposable = null
        }
        mCountDownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            mCountDownDisposable = null
        }
    }
}
