/*
 * Runs the PK lifecycle of a recording activity: matching, confirmation, RTC channel setup, the
 * running match, settlement and revenge rounds. Server pushes arrive as entity objects through the
 * public on* methods. These update mCurrentState, mirror a status to the activity through
 * setPkStatus, and show or dismiss dialogs, while user choices in those dialogs go back to the
 * server as OkGo requests. A one-second RxJava ticker started by checkTime advances the timestamp
 * held by PkViewManager and compares it with the stored end times to fetch the result, lift the
 * punishment or quit. RTC callbacks in mRtcEventHandler set the flags that PkHandler's init
 * timeout checks. The constructor does not set pkViewManager, so setPkViewManager must run before
 * any push that reaches it.
 */
package com.valvivio.video.live.pk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.pk.dialog.PkApplyRevengeDialog;
import com.valvivio.video.live.pk.dialog.PkConfirmDialog;
import com.valvivio.video.live.pk.dialog.PkHeartbeatHelper;
import com.valvivio.video.live.pk.dialog.PkMatchDialog;
import com.valvivio.video.live.pk.dialog.PkReceiveRevengeDialog;
import com.valvivio.video.live.pk.dialog.PkRevengeDialog;
import com.valvivio.video.live.rtc.RtcEventHandler;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PkManager {
    /**
     * What codes for PkHandler: one resets the PK if the RTC side never came up, the other
     * re-posts itself each second while the channel runs.
     */
    public static final int MSG_AGORA_INIT_TIMEOUT = 1001;
    public static final int MSG_PK_TIME_COUNT_BACK = 1002;
    /**
     * Values stored in mCurrentState; closePk treats anything above STATE_PK_INIT as an active PK
     * that needs a server close. The activity receives only INIT, MATCHING or DOING through
     * setPkStatus, so its status can differ from this field, for example WAITING here while the
     * activity shows DOING.
     */
    public static final int STATE_PK_INIT = 0;
    public static final int STATE_PK_MATCHING = 1;
    public static final int STATE_PK_WAITING = 2;
    public static final int STATE_PK_DOING = 3;
    public static final int STATE_PK_SETTLE = 4;
    public static final int STATE_PK_REVENGE_WAITING = 5;
    public static final int STATE_REVENGE_DOING = 6;
    /**
     * Internal phase, one of the STATE_* values; applyPk reads it to block new matches and closePk
     * reads it to decide on a server close.
     */
    private int mCurrentState;
    private RecorderActivity mPlayerActivity;
    private PkViewManager pkViewManager;
    private Disposable pkDisposable;
    /**
     * Set once the local side has joined the RTC channel; read by the init timeout and by the
     * one-second re-post.
     */
    private boolean mAgoraRunning;
    /**
     * Set once the first remote video frame is decoded; together with mAgoraRunning it tells the
     * init timeout whether anything came up.
     */
    private boolean mOtherReady;
    private PkInfoEntity mInfoEntity;
    private PkChannelEntity mChannelEntity;
    private PkHeartbeatHelper mHeartbeatHelper;
    private PkConfirmDialog mConfirmDialog;
    private PkMatchDialog mPkMatchDialog;
    private PkReceiveRevengeDialog pkReceiveRevengeDialog;
    private PkApplyRevengeDialog pkApplyRevengeDialog;
    private PkRevengeDialog refuseRevengeDialog;
    private PkRevengeDialog agreeRevengeDialog;
    //结算页面是否取到数据
    private boolean mIsGetPkResult;
    //对方信息
    private PkMatchEntity mMatchEntity;
    /**
     * Id of the PK currently handled, overwritten by match, start, channel and result pushes and
     * sent as pkId by requestPkReady and requestPkResult; onPkError ignores errors for any other
     * id.
     */
    public String mCurrentPkId = "";
    //pk结束时间戳
    private Long mPkDelayEndTime;
    //主播pk结束时间戳
    private Long mPkDelayMainEndTime;
    //pk惩罚结束时间
    private Long mPkPunishEndTime = 0L;
    /**
     * Gates the revenge branch of onMatchSuccess; onPkResult clears it before offering a revenge.
     */
    private boolean isShowReceiveRevenge;
    /**
     * Created in the constructor and handed out by getPkHandler, so outside code can post the
     * STATE timing messages to this manager.
     */
    private PkHandler mPkHandler;
    /**
     * Handler that holds the manager only weakly, so pending delayed messages do not keep a
     * released manager alive; messages are passed on only while the manager is still reachable.
     */
    public static class PkHandler extends Handler {
        private WeakReference<PkManager> mManagerWeakReference;

        public PkHandler(PkManager pkManager) {
            mManagerWeakReference = new WeakReference<PkManager>(pkManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared reference means the manager is gone and the message is dropped.
            PkManager manager = mManagerWeakReference.get();
            if (manager == null) {
                return;
            }
            manager.handlePkMessage(msg);
        }
    }

    /**
     * Handles the messages queued on mPkHandler, on the thread that owns the handler.
     */
    protected void handlePkMessage(Message msg) {
        switch (msg.what) {
            case MSG_AGORA_INIT_TIMEOUT:
                // Only when neither the local join nor the remote video has happened by the
                // deadline is the PK reset and the mic and camera switch controls shown again; if
                // either one arrived, the message does nothing.
                if (!mAgoraRunning && !mOtherReady) {
                    mPlayerActivity.setHideConvert(false);
                    mPlayerActivity.setHideMic(false);
                    mCurrentState = STATE_PK_INIT;
                    mPlayerActivity.setPkStatus(STATE_PK_INIT);
                }
                break;
            case MSG_PK_TIME_COUNT_BACK:
                // Re-posts itself every 1000 ms while the channel runs and a PK is active, so the
                // loop stops by itself once state returns to INIT or the channel is not running.
                if (mAgoraRunning && mCurrentState != STATE_PK_INIT) {
                    mPkHandler.sendEmptyMessageDelayed(MSG_PK_TIME_COUNT_BACK, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts in STATE_PK_INIT. The two revenge dialogs are built up front, so their null checks in
     * the refuse and accept handlers pass; the heartbeat helper comes from a shared accessor.
     */
    public PkManager(RecorderActivity playerActivity) {
        this.mPlayerActivity = playerActivity;
        mCurrentState = STATE_PK_INIT;
        mPkHandler = new PkHandler(this);
        mHeartbeatHelper = PkHeartbeatHelper.get();
        refuseRevengeDialog = new PkRevengeDialog(playerActivity);
        agreeRevengeDialog = new PkRevengeDialog(playerActivity);
    }

    /**
     * Hides the mic and camera switch controls for the whole search; every exit path (timeout,
     * cancel, refuse, start, quit) shows them again.
     */
    public void startMatch() {
        mPlayerActivity.setHideConvert(true);
        mPlayerActivity.setHideMic(true);
        mCurrentState = STATE_PK_MATCHING;
        mPlayerActivity.setPkStatus(STATE_PK_MATCHING);
    }

    public Handler getPkHandler() {
        return mPkHandler;
    }

    /**
     * Server reports that no opponent was found: shows its text, resets the match dialog without
     * dismissing it, and returns to INIT.
     */
    public void onMatchTimeout(PkTimeoutEntity message) {
        mPlayerActivity.setHideConvert(false);
        mPlayerActivity.setHideMic(false);
        SingleToast.show(mPlayerActivity, message.getContent());
        if (mPkMatchDialog != null) {
            mPkMatchDialog.reset();
        }
        mCurrentState = STATE_PK_INIT;
        mPlayerActivity.setPkStatus(STATE_PK_INIT);
    }

    /**
     * Local rollback of a match attempt with no server call; also used as the final step after the
     * cancel and close requests finish. Removing MSG_AGORA_INIT_TIMEOUT stops a pending init
     * timeout from resetting state later.
     */
    public void cancelMatch() {
        mPlayerActivity.setHideConvert(false);
        mPlayerActivity.setHideMic(false);
        if (mPkMatchDialog != null) {
            mPkMatchDialog.reset();
            mPkMatchDialog.dismiss();
        }
        mPkHandler.removeMessages(MSG_AGORA_INIT_TIMEOUT);
        mCurrentState = STATE_PK_INIT;
        mPlayerActivity.setPkStatus(STATE_PK_INIT);
    }

    /**
     * The message text falls back to the pk_match_refuse string when the server content is empty.
     * pkType 0 selects dialog type 1 and, for a non-revenge match, also closes the confirm dialog
     * and rolls back the match; any other pkType selects type 4 and only closes the waiting view
     * of the match dialog.
     */
    public void onMatchRefuse(PkRefuseEntity message) {
        mPlayerActivity.setHideConvert(false);
        mPlayerActivity.setHideMic(false);
        String contents;
        int dialogType;
        contents = TextUtils.isEmpty(message.getContent()) ? mPlayerActivity.getResources().getString(R.string.pk_match_refuse)
                : message.getContent();
        if (message.getPkType() == 0) {
            dialogType = 1;
            if (!message.isRevenge()) {
                if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                    mConfirmDialog.dismiss();
                }
                cancelMatch();
            }
        } else {
            dialogType = 4;
            mPkMatchDialog.cancelWaitDialog();
        }
        // The same dialog instance is reused, so a showing one is dismissed before it is shown
        // again with the new text and type.
        if (refuseRevengeDialog == null) {
            return;
        }
        if (refuseRevengeDialog.isShowing()) {
            refuseRevengeDialog.dismiss();
        }
        refuseRevengeDialog.show(contents, dialogType);
    }

    /**
     * Stores the opponent and its id, then closes the match, confirm and revenge-receive dialogs.
     * A non-revenge match moves to WAITING and opens a fresh confirm dialog; a revenge match moves
     * to REVENGE_WAITING only while isShowReceiveRevenge is set.
     */
    public void onMatchSuccess(PkMatchEntity entity) {
        mCurrentPkId = entity.getPkId() + "";
        mMatchEntity = entity;
        if (mPkMatchDialog != null) {
            mPkMatchDialog.dismiss();
        }
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        if (pkReceiveRevengeDialog != null) {
            pkReceiveRevengeDialog.dismiss();
        }
        if (entity.isRevenge()) {
            if (isShowReceiveRevenge) mCurrentState = STATE_PK_REVENGE_WAITING;
        } else {
            mCurrentState = STATE_PK_WAITING;
            mConfirmDialog = new PkConfirmDialog(mPlayerActivity, entity, new PkConfirmDialog.PkConfirmCallback() {
                @Override
                public void onCancel(boolean localCancel) {
                    if (!localCancel) {
                        requestPkCancel();
                    } else {
                        cancelMatch();
                    }
                }

                @Override
                public void onConfirm() {
                    requestPkConfirm();
                }
            });
            mConfirmDialog.show();
        }


    }

    /**
     * Starts the running PK screen. If no delayed main end time is given, or it is 0, it becomes
     * mainEndTime plus 4000; for mainEndTime 100000 the result is fetched once the ticker passes
     * 104000.
     */
    public void onPkStart(PkInfoEntity entity) {
        mInfoEntity = entity;

        mCurrentPkId = entity.getPkId();
        mPkDelayMainEndTime = entity.getDelayMainEndTime();
        if (mPkDelayMainEndTime == null || mPkDelayMainEndTime == 0L) {
            mPkDelayMainEndTime = entity.getMainEndTime() +
                    4 * 1000;
        }
        mPlayerActivity.setHideConvert(false);
        mPlayerActivity.setHideMic(false);
        // The opponent's nickname comes from the matched entity if this manager saw the match,
        // otherwise from the value cached in Preferences under other_author_nick_name.
        if (mMatchEntity != null) {

            mInfoEntity.setOtherNickName(mMatchEntity.getOtherSideNickname());

        } else {
            String otherNickName = Preferences.getInstance(mPlayerActivity).getString("other_author_nick_name");
            mInfoEntity.setOtherNickName(otherNickName);
        }
        pkViewManager.pkStart(entity);
        mPlayerActivity.setPkStatus(STATE_PK_DOING);
        // A revenge round does not start the PK heartbeat; a normal round turns it on with the
        // server's frequency before pinging.
        if (entity.isRevenge()) {
            mCurrentState = STATE_REVENGE_DOING;
        } else {
            mCurrentState = STATE_PK_DOING;
            mHeartbeatHelper.setPk(true);
            mHeartbeatHelper.setHeartbeatTimeDelay(entity.getHeartBeatFrequency());
            mHeartbeatHelper.initPKPing();
        }
        // checkTime restarts the ticker, so the new end time replaces any earlier countdown.
        mPkDelayEndTime = entity.getDelayEndTime();
        checkTime();
    }

    /**
     * Called when the server assigns an RTC channel. Both readiness flags are cleared and the init
     * timeout is posted, so the PK resets unless a join or remote video arrives first.
     */
    public void onReceiveChannel(PkChannelEntity entity) {
        mChannelEntity = entity;
        mCurrentPkId = entity.getPkId();
        mPkDelayEndTime = entity.getDelayExpireTime();
        mAgoraRunning = false;
        mOtherReady = false;
        long initTimeoutDelay = entity.getDelayExpireTime();
        // Delays of 4 or less are replaced with 14 before posting; for example a delayExpireTime
        // of 3 posts the timeout with 14, while 30 stays 30.
        initTimeoutDelay = initTimeoutDelay > 4 ? initTimeoutDelay : 14;
        mPkHandler.sendEmptyMessageDelayed(MSG_AGORA_INIT_TIMEOUT, initTimeoutDelay);
        Log.e("ssss", "pkManager onReceiveChannel stopPusher");
        // The local streamer is paused before the RTC UI and events are set up, and the state is
        // marked as waiting.
        mPlayerActivity.pauseKsyStreamer();
        mPlayerActivity.initUIAndEvent(entity.getThirdPartType());
        mCurrentState = STATE_PK_WAITING;
        // Opponent details come from the match entity or, failing that, from the three cached
        // Preferences keys that removeCacheName clears.
        if (mMatchEntity != null) {
            entity.setOtherNickName(mMatchEntity.getOtherSideNickname());
            entity.setOtherLogorUrl(mMatchEntity.getOtherSideLogoUrl());
            entity.setOtherName(mMatchEntity.getOtherSideName());
        } else {
            Preferences preferences = Preferences.getInstance(mPlayerActivity);
            entity.setOtherName(preferences.getString("other_author_name"));
            entity.setOtherNickName(preferences.getString("other_author_nick_name"));
            entity.setOtherLogorUrl(preferences.getString("other_author_logourl"));
        }
        entity.setOurNickName(mPlayerActivity.getAuthorNickName());
        entity.setOurLogoUrl(mPlayerActivity.getAuthorHeader());
        pkViewManager.pkPrepearAnimo(entity);
        // The activity is told DOING while mCurrentState stays WAITING; the ticker then enforces
        // delayExpireTime as the end time.
        mPlayerActivity.setPkStatus(STATE_PK_DOING);
        checkTime();
        if (mPkMatchDialog != null) {
            mPkMatchDialog.cancelWaitDialog();
        }

    }

    /**
     * Errors for another PK id are only logged; a matching id tears down the PK and shows the
     * server's reason.
     */
    public void onPkError(PkExeceptionEntity entity) {
        Logger.i(" onPkError : " + entity);
        if (entity.getPkId().equals(mCurrentPkId)) {
            onQuitPk();
            SingleToast.show(mPlayerActivity, entity.getReason());
        }
    }

    /**
     * The score push may arrive off the main thread, so the progress update and status change are
     * posted to the UI thread.
     */
    public void onPkUpdate(final PkScoreEntity entity) {
        Logger.e("ssss", Thread.currentThread().getName() + "  : " + entity);

        //更新pk主页面的分数
        mPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pkViewManager.setProgress(entity);
                mPlayerActivity.setPkStatus(STATE_PK_DOING);
            }
        });
    }

    public void onPkPunishCancel(PkCanncelPulishEntity canncelPulishEntity) {
        Logger.i(" onPkPunishCancel : " + canncelPulishEntity);
        pkViewManager.cancelPunish(canncelPulishEntity);
    }

    /**
     * Settles the PK. Returning on a zero main end time makes this run once per PK: the first
     * result clears mPkDelayMainEndTime to 0, which also stops the ticker from asking for the
     * result again.
     */
    public void onPkResult(PkResultEntity entity) {
        if (mPkDelayMainEndTime == 0) return;
        // 更新pk惩罚结束时间戳
        mPkPunishEndTime = entity.getPunishEndTime();
        mIsGetPkResult = true;
        mCurrentPkId = entity.getPkId();
        mPkDelayMainEndTime = 0L;
        pkViewManager.showWinStatus(entity);
        mPlayerActivity.setHideConvert(false);
        mPlayerActivity.setHideMic(false);
        mCurrentState = STATE_PK_SETTLE;
        mPlayerActivity.setPkStatus(STATE_PK_DOING);
        if (pkApplyRevengeDialog != null) {
            pkApplyRevengeDialog.dismiss();
        }
        // The revenge offer is shown only when the server allows it and pkResult equals 1; any
        // other result ends here after the settle screen.
        if(!entity.isCanRevenge()||entity.getPkResult()!=1)
            return;
        isShowReceiveRevenge = false;
        if(pkApplyRevengeDialog == null){
            pkApplyRevengeDialog = new PkApplyRevengeDialog(mPlayerActivity);
        }
        // Confirming sends a revenge request for this PK id; cancelling does nothing.
        pkApplyRevengeDialog.show(entity, new PkApplyRevengeDialog.PkConfirmCallback() {
            @Override
            public void onConfirm() {
                requestApplyRevenge(entity.getPkId());
            }

            @Override
            public void onCancel(boolean isSelf) {

            }
        });

    }

    /**
     * Shows the opponent's acceptance text in the reused agree dialog with type 2, closing an
     * earlier showing first.
     */
    public void onPkRevengeAccept(PkRevengeAcceptEntity entity) {
        if (agreeRevengeDialog == null) {
            return;
        }
        if (agreeRevengeDialog.isShowing()) {
            agreeRevengeDialog.dismiss();
        }
        agreeRevengeDialog.show(entity.getContent(), 2);
    }

    public void onPkEnd(PkEndEntity endEntity) {
        Logger.i(" onPkEnd : " + endEntity);
        onQuitPk();
    }

    /**
     * Full teardown used on end, error, opponent offline and ticker expiry. All steps run inside
     * one try block, so an exception stops the steps after it and is only printed. The shared
     * timestamp ticker and this manager's ticker are both stopped, and the cached opponent names
     * are cleared.
     */
    public void onQuitPk() {
        try {
            mCurrentState = STATE_PK_INIT;
            mPlayerActivity.setPkStatus(STATE_PK_INIT);
            mPlayerActivity.setHideConvert(false);
            mPlayerActivity.setHideMic(false);
            mPlayerActivity.deInitUIAndEvent();
            if (mHeartbeatHelper != null) {
                mHeartbeatHelper.closePkHeartbeat();
            }
            if (mPkMatchDialog != null) {
                mPkMatchDialog.reset();
                mPkMatchDialog.dismiss();
            }
            if (pkViewManager != null) {
                pkViewManager.stopDisposable();
            }
            stopDisposable();
            removeCacheName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The opponent asks for a revenge. The receive dialog is created once and reused; confirming
     * accepts on the server, while a cancel that did not come from this side sends a revenge
     * cancel.
     */
    public void onPkRevengeApply(PkRevengeApplyEntity message) {
        mCurrentState = STATE_PK_REVENGE_WAITING;
        if (pkReceiveRevengeDialog == null) {
            pkReceiveRevengeDialog = new PkReceiveRevengeDialog(mPlayerActivity);
        } else if (pkReceiveRevengeDialog.isShowing()) {
            pkReceiveRevengeDialog.dismiss();
        }
        pkReceiveRevengeDialog.show(message, new PkReceiveRevengeDialog.PkConfirmCallback() {
            @Override
            public void onConfirm() {
                requestRevengeConfirm();
            }

            @Override
            public void onCancel(boolean selfCancel) {
                if (!selfCancel) {
                    requestRevengeCancel();
                }
            }
        });
    }

    /**
     * Handles an appointed PK invitation with a new confirm dialog. Confirm posts an accept; a
     * cancel from the other side posts a reject, and a local cancel sends nothing.
     */
    public void appointPkInvite(PkMatchEntity entity) {
        mCurrentState = STATE_PK_WAITING;
        mMatchEntity = entity;
        mConfirmDialog = new PkConfirmDialog(mPlayerActivity, entity, new PkConfirmDialog.PkConfirmCallback() {
            @Override
            public void onConfirm() {
                appointPkAccept();
            }

            @Override
            public void onCancel(boolean localCancel) {
                if (!localCancel) {
                    appointPkRefuse();
                }
            }
        });
        mConfirmDialog.show();
    }

    /**
     * Only STATE_PK_DOING blocks a new match; other states open the dialog. The match dialog is
     * created once, so isPerson takes effect only on the first call.
     */
    public void applyPk(boolean isPerson) {
        if (STATE_PK_DOING == mCurrentState) {
            SingleToast.show(mPlayerActivity, R.string.pk_ing_cannot_match);
            return;
        }
        if (mPkMatchDialog == null) {
            mPkMatchDialog = new PkMatchDialog(mPlayerActivity, this, isPerson);
        }
        mPkMatchDialog.show();
    }

    /**
     * Shows the timeout text of an appointed PK in the shared refuse dialog with type 5.
     */
    public void appointPkTimeout(PkAssignConfirmTimeout timeout) {
        if (refuseRevengeDialog == null) {
            return;
        }
        if (refuseRevengeDialog.isShowing()) {
            refuseRevengeDialog.dismiss();
        }
        refuseRevengeDialog.show(timeout.getContent(), 5);
    }

    /**
     * Shows the rejection text of an appointed PK in the shared refuse dialog with type 4.
     */
    public void appointPkRefuse(PkAssignReject reject) {
        if (refuseRevengeDialog == null) {
            return;
        }
        if (refuseRevengeDialog.isShowing()) {
            refuseRevengeDialog.dismiss();
        }
        refuseRevengeDialog.show(reject.getContent(), 4);
    }

    /**
     * Local reset with no server call and no change to tickers or cached names.
     */
    public void resetPk() {
        if (mPkMatchDialog != null) {
            mPkMatchDialog.reset();
            mPkMatchDialog.dismiss();
        }
        if (mHeartbeatHelper != null) {
            mHeartbeatHelper.closePkHeartbeat();
        }
        mPlayerActivity.setPkStatus(STATE_PK_INIT);
        mCurrentState = STATE_PK_INIT;
    }

    /**
     * Server close is sent only when a PK phase is active; state is set to INIT before the
     * request, and the request's finish handler rolls back the match locally.
     */
    public void closePk() {
        if (mPkMatchDialog != null) {
            mPkMatchDialog.reset();
            mPkMatchDialog.dismiss();
        }
        if (mHeartbeatHelper != null) {
            mHeartbeatHelper.closePkHeartbeat();
        }
        if (mCurrentState > STATE_PK_INIT) {
            mCurrentState = STATE_PK_INIT;
            requestClosePk();
        }
        removeCacheName();
    }

    public void onPkGuessEnd(PkGuessEndEntity entity) {
        pkViewManager.onPkGuessResult(entity);
    }

    /**
     * Null-checked here unlike the guess handlers, so a punish score before setPkViewManager is
     * dropped.
     */
    public void updatePunishScore(PunishScoreEntity entity) {
        if (pkViewManager != null)
            pkViewManager.updataPunishScore(entity);
    }

    public void onPkGuessScore(PkGuessPushEntity entity) {
        pkViewManager.onPkGuessScore(entity);
    }

    /**
     * Each request below is tagged with the activity, so OkGo can cancel them by that tag, and
     * retried up to 3 times. onErrorInfo toasts the server's info text; where overridden, onError
     * toasts the generic network error.
     */
    private void requestRevengeCancel() {
        OkGo.<String>get(ApiConstant.getGetPkRevengeCancel())
                .tag(mPlayerActivity)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Rolls back the match in onFinish, which OkGo calls after success and after failure alike, so
     * local state resets either way.
     */
    private void requestPkCancel() {
        OkGo.<String>get(ApiConstant.getGetPkMatchRefuse())
                .tag(mPlayerActivity)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelMatch();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    private void requestPkConfirm() {
        OkGo.<String>get(ApiConstant.getGetPkMatchConfirm())
                .tag(mPlayerActivity)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        SingleToast.show(mPlayerActivity, R.string.Network_error);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    private void requestApplyRevenge(String pkId) {
        OkGo.<String>get(ApiConstant.getGetPkRevengeApply())
                .tag(mPlayerActivity)
                .params("pkId", pkId)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    private void appointPkRefuse() {
        OkGo.<String>post(ApiConstant.getPostPkAssignReject())
                .tag(mPlayerActivity)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        SingleToast.show(mPlayerActivity, R.string.Network_error);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    private void appointPkAccept() {
        OkGo.<String>post(ApiConstant.getPostPkAssignAccept())
                .tag(mPlayerActivity)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        SingleToast.show(mPlayerActivity, R.string.Network_error);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Sent after this side joins the RTC channel; carries mCurrentPkId as pkId.
     */
    private void requestPkReady() {
        OkGo.<String>get(ApiConstant.getGetPkMatchReady())
                .tag(mPlayerActivity)
                .retryCount(3)
                .params("pkId", "" + mCurrentPkId)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        SingleToast.show(mPlayerActivity, R.string.Network_error);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    private void requestRevengeConfirm() {
        OkGo.<String>get(ApiConstant.getGetPkRevengeConfirm())
                .tag(mPlayerActivity)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        SingleToast.show(mPlayerActivity, R.string.Network_error);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * RTC callbacks. Most post their work to the UI thread; onFirstRemoteVideoDecoded,
     * onRtmpStreamingStateChanged and onRestartPush run on the calling thread.
     */
    private RtcEventHandler mRtcEventHandler = new RtcEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, long uid, int elapsed) {
            mPlayerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The uid is narrowed from long to int for the activity call. Marking the
                    // channel as running here makes both the init timeout and the one-second
                    // re-post treat the local side as up.
                    mPlayerActivity.onJoinChannelSuccess(channel, (int) uid, elapsed);
                    requestPkReady();
                    mAgoraRunning = true;
                }
            });
        }

        @Override
        public void onUserJoined(final long uid, final int elapsed) {
            mPlayerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlayerActivity.onUserJoined((int) uid, elapsed);
                }
            });
        }

        @Override
        public void onUserOffline(final long uid, int reason) {
            mPlayerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i("  PK ---- onUserOffline : " + uid);
                    // The opponent leaving ends the PK the same way as a server end push.
                    onQuitPk();
                }
            });
        }

        @Override
        public void onKickedOut(long uid, int reason) {
        }

        @Override
        public void onConnectionLost() {
            mPlayerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A lost connection only leaves the channel here; the PK state is not changed
                    // by this callback.
                    mPlayerActivity.leaveChannel();
                }
            });
        }

        @Override
        public void onConnectionStateFailed(int agReasonRestart, int reason) {
        }

        @Override
        public void onFirstRemoteVideoDecoded() {
            // Remote video has arrived, so the view shows author status 4 and the init timeout
            // will no longer reset the PK.
            pkViewManager.setAuthorStatus(4);
            mOtherReady = true;
        }

        @Override
        public void onRtmpStreamingStateChanged(String rtmpUrl, int state, int errCode) {
            mPlayerActivity.onRtmpStreamingStateChanged(rtmpUrl, state, errCode);
        }

        @Override
        public void onRestartPush() {
            mPlayerActivity.onRestartPush();
        }
    };

    /**
     * Clears cached opponent data and stops the heartbeat; the tickers are stopped separately
     * through stopDisposable.
     */
    public void release(){
        removeCacheName();
        if(mHeartbeatHelper!=null)
            mHeartbeatHelper.closePkHeartbeat();
    }

    /**
     * Tells the server the PK is closed, then rolls back the match in onFinish whether or not the
     * request succeeded.
     */
    private void requestClosePk() {
        OkGo.<String>get(ApiConstant.getGetPkClose())
                .tag(mPlayerActivity)
                .retryCount(3)
                .execute(new RetInfoCallback<String>() {
                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        SingleToast.show(mPlayerActivity, R.string.Network_error);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelMatch();
                    }
                });
    }

    public RecorderActivity getPlayerActivity() {
        return mPlayerActivity;
    }

    /**
     * Drops the in-memory opponent and the three Preferences keys, so later channel or start
     * pushes fall back to empty cached values.
     */
    public void removeCacheName() {
        mMatchEntity = null;
        Preferences preferences = Preferences.getInstance(mPlayerActivity);
        preferences.remove("other_author_name");
        preferences.remove("other_author_nick_name");
        preferences.remove("other_author_logourl");
    }

    public PkChannelEntity getChannelEntity() {
        return mChannelEntity;
    }

    public RtcEventHandler getRtcEventHandler() {
        return mRtcEventHandler;
    }

    public int getmCurrentState() {
        return mCurrentState;
    }


    public void setPkViewManager(PkViewManager pkViewManager) {
        this.pkViewManager = pkViewManager;
    }

    /**
     * Keeps one ticker at a time: any earlier one is disposed first, and a null or 0 end time
     * starts none. Each second runs on the main thread and adds 1000 to the timestamp kept in
     * PkViewManager, which is shared with the view's own display.
     */
    public void checkTime() {
        stopDisposable();
        if (mPkDelayEndTime != null && mPkDelayEndTime != 0) {
            Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            pkDisposable = disposable;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // A finishing activity ends the ticker instead of touching its views.
                            if (mPlayerActivity.isFinishing()) {
                                stopDisposable();
                                return;
                            }
                            long currentTimer = pkViewManager.getmCurrentTimestamp();
                            currentTimer = currentTimer + 1000;
                            pkViewManager.setmCurrentTimestamp(currentTimer);

                            if (mPkDelayMainEndTime != null && mPkDelayMainEndTime != 0) {
                                // Once the main end time is passed, the result is requested on
                                // every tick until onPkResult sets the end time to 0.
                                if (mPkDelayMainEndTime - currentTimer < 0) {
                                    requestPkResult();
                                }
                            }
                            //pk惩罚
                            if (mPkPunishEndTime != null && mPkPunishEndTime != 0) {
                                if (mPkPunishEndTime - currentTimer <= 0) {
                                    pkViewManager.cancelPunish(new PkCanncelPulishEntity());
                                }
                            }

                            // Quits after a 2000 grace period past the end time; with
                            // mPkDelayEndTime 200000 the quit happens on the tick that reaches
                            // 202000.
                            if (mPkDelayEndTime != null && mPkDelayEndTime - currentTimer <= -2000) {
                                SingleToast.showFailedToast(mPlayerActivity, R.string.pk_time_out);
                                onQuitPk();
                                stopDisposable();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Sets the phase from outside and mirrors INIT as INIT and WAITING as MATCHING to the
     * activity; other values update only the field.
     */
    public void setmCurrentState(int mCurrentState) {
        this.mCurrentState = mCurrentState;
        switch (mCurrentState) {
            case STATE_PK_INIT:
                mPlayerActivity.setPkStatus(STATE_PK_INIT);
                break;
            case STATE_PK_WAITING:
                mPlayerActivity.setPkStatus(STATE_PK_MATCHING);
            default:
                break;
        }
    }

    /**
     * Stops the current ticker; disposing an already disposed one is a no-op in RxJava.
     */
    public void stopDisposable() {
        if (pkDisposable != null) {
            pkDisposable.dispose();
        }
    }

    /**
     * Fetches the settlement for the current PK and this video id; a non-null body is handled
     * exactly like a pushed result, and the zero-end-time guard in onPkResult drops repeats.
     */
    private void requestPkResult() {
        OkGo.<PkResultEntity>get(ApiConstant.getGetPkResult())
                .tag(mPlayerActivity)
                .params("pkId", "" + mCurrentPkId)
                .params("vid", mPlayerActivity.getVid())
                .execute(new RetInfoCallback<PkResultEntity>() {
                    @Override
                    public void onSuccess(Response<PkResultEntity> response) {
                        PkResultEntity entity = response.body();
                        if (entity != null) {
                            onPkResult(entity);
                        }
                    }

                    @Override
                    public void onErrorInfo(String error, String info) {
                        super.onErrorInfo(error, info);
                        SingleToast.show(mPlayerActivity, info);
                    }

                    @Override
                    public void onError(Response<PkResultEntity> response) {
                        super.onError(response);
                        SingleToast.show(mPlayerActivity, R.string.Network_error);
                    }
                });
    }
}
