/*
 * Shows an incoming private-chat call screen for a SoloReverseCallEntity, with the caller's
 * profile, a muted video preview and a 60-second countdown. Callers launch it through
 * startActivity, and onCreate reads the entity, wires the answer and refuse buttons, starts the
 * countdown and fills the views. Refusing, pressing back, the countdown ending and a timer error
 * all go through hangUp. Both hangUp and answer remove the cached "key_param_solo_reverse_call"
 * preference. The countdown subscription lives in compositeDisposable, which answer and onDestroy
 * clear.
 */
package com.valvivio.video.activity_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.ccvideo.R
import com.brivatix.ui.view.ShowTimeVideoPlayerView
import com.lzy.okgo.callback.LotusCallback
import com.lzy.okgo.model.Response
import com.valvivio.video.activity.LiveWaitingCallActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.solo2.SoloReverseCallEntity
import com.valvivio.video.db.Preferences
import com.valvivio.video.db.PrivateChatCallComeInFlagHelper
import com.valvivio.video.live.solo.SoloCallPlayer
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.utils.Logger
import com.valvivio.video.utils.PhoneUtils
import com.valvivio.video.utils.UserUtil
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 私聊来电页面
 */
class PrivateChatCallComeInActivity : AppCompatActivity() {

    companion object {
        private val TAG = PrivateChatCallComeInActivity::class.java.simpleName

        private const val EXTRA_SOLO_REVERSE_CALL_ENTITY = "EXTRA_SOLO_REVERSE_CALL_ENTITY"

        /**
         * 倒计时时间
         */
        private const val COUNT_DOWN_TIME: Long = 60

        @JvmStatic
        fun startActivity(activity: Activity?, soloReverseCallEntity: SoloReverseCallEntity?) {
            // The screen opens only when PrivateChatCallComeInFlagHelper allows it and an activity
            // is given; otherwise the call is silently dropped.
            if (PrivateChatCallComeInFlagHelper.isAllow(YZBApplication.getApp()) && activity != null) {
                val intent = Intent(activity, PrivateChatCallComeInActivity::class.java)
                // The entity travels as a serializable extra and is read back with the same key in
                // onCreate.
                intent.putExtra(EXTRA_SOLO_REVERSE_CALL_ENTITY, soloReverseCallEntity)
                activity.startActivity(intent)
            }
        }
    }

    private var mSoloReverseCallEntity: SoloReverseCallEntity? = null
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Created with the application context and tied to this activity's lifecycle in onCreate;
     * answer pauses it before leaving.
     */
    private val mSoloCallPlayer = SoloCallPlayer(YZBApplication.getApp())

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase))
    }

    override fun onDestroy() {
        // Disposing the countdown here stops later ticks from touching views or calling hangUp
        // after the activity is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_chat_call_come_in)
        // Keeps the display awake for the whole ringing period.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val decorView: View = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        lifecycle.addObserver(mSoloCallPlayer)

        mSoloReverseCallEntity = intent.getSerializableExtra(EXTRA_SOLO_REVERSE_CALL_ENTITY) as? SoloReverseCallEntity
        // Without an entity, the screen closes before any listener or countdown is set up, so
        // nothing else runs.
        if (mSoloReverseCallEntity == null) {
            finishAfterTransition()
            return
        }

        // Only the refuse button passes true, so only an explicit refusal is recorded through
        // PrivateChatCallComeInFlagHelper.refuse.
        findViewById<AppCompatImageView>(R.id.iv_call_come_in_refuse)?.setOnClickListener { hangUp(true) }
        findViewById<AppCompatImageView>(R.id.iv_call_come_in_answer)?.setOnClickListener { answer() }

        startCountDown()
        initView()
    }

    override fun onBackPressed() {
        // Back is treated as a hang-up without a refusal, and the screen closes only once the
        // server call finishes.
        hangUp()
    }

    private fun initView() {
        val info = mSoloReverseCallEntity?.mlInfo ?: return

        // 头像
        Glide.with(this)
            .asDrawable()
            .load(info.logoUrl)
            .override(100)
            .into(findViewById<CircleImageView>(R.id.civ_avatar))

        findViewById<AppCompatTextView>(R.id.tv_nickname)?.text = info.nickname
        UserUtil.setGender(findViewById<AppCompatTextView>(R.id.tv_age), info.gender, info.birthday)
        findViewById<AppCompatTextView>(R.id.tv_price)?.text = getString(R.string.solo_price_every_minute, info.price)

        val cover: String? = info.imageUrl
        Logger.i(TAG, "视频：imageUrl = $cover")
        val logoUrl: String? = info.logoUrl
        Logger.i(TAG, "封面：logoUrl = $logoUrl")
        findViewById<ShowTimeVideoPlayerView>(R.id.video_player_view)?.isMuted(true)
        // The imageUrl value is what the player is given, with the mipmap as its fallback
        // background.
        findViewById<ShowTimeVideoPlayerView>(R.id.video_player_view)?.play(cover, R.mipmap.bg_private_chat_call_come_in)
    }

    /**
     * 回播
     */
    private fun answer() {
        mSoloCallPlayer.pause()
        // Stops the countdown so that its completion cannot call hangUp after the call has been
        // accepted.
        compositeDisposable.clear()
        //清除缓存
        Preferences.getInstance(applicationContext).remove("key_param_solo_reverse_call")

        mSoloReverseCallEntity?.mlInfo?.let {
            // Marks the info as a reverse call before handing it to LiveWaitingCallActivity under
            // the "data" extra.
            it.isReverseCall = true
            val intent = Intent(this, LiveWaitingCallActivity::class.java)
            intent.putExtra("data", it)
            startActivity(intent)

            finishAfterTransition()
            PrivateChatCallComeInFlagHelper.clear(YZBApplication.getApp())
        }
    }

    /**
     * 挂断
     */
    private fun hangUp(isRefuse: Boolean = false) {
        //清除缓存
        Preferences.getInstance(applicationContext).remove("key_param_solo_reverse_call")
        ApiHelper.soloReverseCallMove(applicationContext, object : LotusCallback<String>() {
            override fun onSuccess(response: Response<String>?) {
            }

            // Finishing here rather than in onSuccess closes the screen whether the request
            // succeeds or fails.
            override fun onFinish() {
                super.onFinish()
                if (isRefuse) PrivateChatCallComeInFlagHelper.refuse(YZBApplication.getApp())
                finishAfterTransition()
            }
        })
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // Drops any earlier timer so that only one countdown runs.
        compositeDisposable.clear()
        // Ticks once a second for 60 ticks; tick index 0 shows "59" after one second and index 59
        // shows "0" after sixty, then onComplete hangs up.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(COUNT_DOWN_TIME)
                .subscribeOn(Schedulers.io())
                .map { (COUNT_DOWN_TIME - it - 1).toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            hangUp()
                        },
                        onNext = {
                            findViewById<AppCompatTextView>(R.id.tv_time).text = it
                        },
                        onComplete = {
                            hangUp()
                        }
                ).addTo(compositeDisposable)
    }
}
