package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.dialog.OpenNobleDialog;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.activity_new.utils.AudioPlayerManager;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveGuardManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.CountDownUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.landscape.OrientationStatusView;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Player screen for live rooms and recorded playback; mLiveRoomConfig.isLive() tells the two
 * apart. It also receives chat, solo, gift rank and mic UI callbacks, and onDestroy releases
 * everything these hold.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController {

    public LiveSoloPresenter mLiveSoloPresenter;
    protected ConvenientBanner mActivityslider;
    ImageView ivHighAwrd;
    ImageView guileShare, guileComment, guileGuard;
    ImageView guileGift, guileAttention, guileSrcoll;
    ImageView guileGameRoom, guileChat, guileMic, guileGame;
    protected OpenRedPackDialog openCDEnvelopDialog;
    protected OpenRedPackDialog openLimitEnvelopDialog;
    protected OpenRedPackDetailDialog detailRedPackDialog;
    protected PublishRedPackDialog publishRedPackDialog;
    /**
     * volatile only makes a replaced list reference visible across threads. The lists themselves
     * get no extra locking.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue;
    protected Dialog mUserInfoDialog;
    protected List<WatchingUserEntity> mWatchingUsers;
    protected Dialog m4GNetworkTipDialog;
    protected MyHandler mHandler;
    protected boolean mIsNeedResume;
    protected PkClientViewManager pkViewManager;
    protected LiveRoomConfig mLiveRoomConfig;
    protected List<NewComment> mCommentList;
    protected Dialog mReportDialog;
    protected GraffitiDisplayView graffiti_display_view;
    protected GameView mGameView;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    protected LinkMicManager mMicManager;
    private Handler mPostHandler;
    protected String mVideoId = "";
    protected List<GameInPlayerEntity> mGameLists = new ArrayList<>();
    LiveViewPager liveViewPager;
    private KSYTextureView mKsVideoView;
    private List<View> guideList;
    private boolean isClickToOtherRoom;
    private boolean mIsNeedPrepare;
    private boolean mBackPressed;
    private ViewGroup mOperationView;
    private KickUserResultDialog mKickUserResultDialog;
    private String mExtra;
    private PopupWindow popupWindow;

    private Target<Bitmap> target1, target;
    private AnimationDrawable mLoadingAnimationDrawable;
    private View mPlayEndViewLive;
    private JoinAnimationView mVipJoinAnimationView;
    private NetTypeReceiver mNetworkReceiver;
    private Dialog mNetworkInvalidDialog;
    /**
     * Last known playback position in milliseconds. -1 means onStop paused a playing video without
     * reading the position, and onDestroy reads it later.
     */
    private long mCurrentPosition = 0;
    private List<OrientationStatusView> statusViews = new ArrayList<>();
    private OpenNobleDialog mOpenNobleDialog;

    private CountDownTimer countDownEnvelopTimer;
    private CountDownTimer limitEnvelopTimer;
    private MyHandler giftRunwayHandler;
    private List<LiveActivityEntity> mActivityList;
    private List<LiveActivityEntity> mActivityBottomList;
    private LiveGuardManager mLiveGuardManager;
    private LevelNoticeAnimationView mLevelNoticeAnimationView;
    private CountDownUtil downUtil;
    private UserInfoDialog mLandscapeScreenUserInfoDialog;
    private List<ChatMessageEntity.SurpassEntity> spikeRunwayList;
    private List<NewComment> mNewComments;
    private List<NewComment> mNewJoins;
    /**
     * 50 is only the starting capacity, not a limit on queue length.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayQueue = new ArrayList<>(50);
    private List<Long> mRestartPlayerList = new ArrayList<>();
    private LiveChatManager mLiveChatManager;
    private View rootView;
    private List<NobleOpenMessageEntity> nobleOpenMessageList;
    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
    List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
    private List<Long> mStartInRoom = new ArrayList<>();

    @Override
    protected void onStop() {
        // After a back press, the player is paused or stopped. Otherwise it keeps running in the
        // background.
        super.onStop();
        if (mKsVideoView != null) {
            if (mBackPressed) {
                dismissLoadingDialog();
                hideInitLoadingView();
                // A playing video is only paused and marked -1, so onDestroy can still read its
                // position from the view and save it.
                if (mKsVideoView.isPlaying()) {
                    mCurrentPosition = -1;
                    mKsVideoView.pause();
                } else {
                    // A video that is not playing is stopped now, so its position must be read
                    // first. mIsNeedPrepare records that playback has to be prepared again before
                    // it can resume.
                    mCurrentPosition = mKsVideoView.getCurrentPosition();
                    mIsNeedPrepare = true;
                    Logger.d("PlayerActivity", "playback event: close");
                    // Reports the same close event that onDestroy reports.
                    QualityMonitor.playbackEvent(mVideoId, mExtra, 7);
                    mKsVideoView.stop();
                }
                mIsNeedResume = true;
            } else {
                // Without a back press, the activity may come back to the foreground, so the
                // player is only moved to the background.
                mKsVideoView.runInBackground(true);
            }
        }
    }

    /**
     * 关闭播放器页面
     */
    public void stopPlayerActivity() {
        isClickToOtherRoom = true;
        // The chat server and SDK are torn down here and again in onDestroy, so both calls must
        // tolerate running twice.
        closeAgoraSDK();
        chatServerDestroy();
        refreshAndFinish();
    }


    @Override
    protected void onDestroy() {
        // Errors in this first cleanup are swallowed so that super.onDestroy() below always runs.
        try {
            Logger.e("ssss", "2194");
            chatServerDestroy();
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
            // Glide.with() throws for an activity that is already destroyed, so each clear is
            // guarded.
            if (target != null && !isDestroyed()) {
                Glide.with(this).clear(target);
            }
            if (target1 != null && !isDestroyed()) {
                Glide.with(this).clear(target1);
            }
        } catch (Exception e) {

        }
        super.onDestroy();
        if (countDownEnvelopTimer != null) {
            countDownEnvelopTimer.cancel();
            countDownEnvelopTimer = null;
        }
        if (limitEnvelopTimer != null) {
            limitEnvelopTimer.cancel();
            limitEnvelopTimer = null;
        }
        // This is a static field, so it outlives this activity. It is cleared so the next player
        // does not inherit the list.
        Preferences.shutUpList = null;
        AudioPlayerManager.releaseSource();
        if (graffiti_display_view != null) {
            graffiti_display_view.destroyView();
        }
        if (mActivityslider != null) {
            mActivityslider.stopTurning();
        }
        if (downUtil != null) {
            downUtil.onDestroy();
            downUtil = null;
        }
        if (mMicManager != null) {
            mMicManager.onDestroy();
            closeAgoraSDK();
        }
        if (giftRunwayHandler != null) {
            giftRunwayHandler.removeCallbacksAndMessages(null);
            giftRunwayHandler = null;
        }
        if (pkViewManager != null) {
            pkViewManager.stopDisposable(true);
        }

        if (mLiveGuardManager != null) {
            mLiveGuardManager.dismiss();
        }
        if (mLandscapeScreenUserInfoDialog != null) {
            mLandscapeScreenUserInfoDialog.dismiss();
        }
        if (liveViewPager != null) {
            liveViewPager.releaseView();
        }
        // When the player was opened from the splash screen or a push and home was never launched,
        // home is started here. Otherwise closing the player would leave no app screen behind it.
        if (getIntent().getBooleanExtra("extra_key_is_from_splash", false) || getIntent().getBooleanExtra("extra_key_is_from_push", false)) {
            if (!YZBApplication.getApp().isHaveLaunchedHome()) {
                Intent intent = new Intent(this, HomeTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        hideInitLoadingView();
        if (mKsVideoView != null) {
            // Only the -1 state from onStop is saved, and only for playback. Live rooms have no
            // position to resume. Example: pausing at 95,000 ms stores 95000 together with
            // mVideoId.
            if (mCurrentPosition == -1 && !mLiveRoomConfig.isLive()) {
                mCurrentPosition = mKsVideoView.getCurrentPosition();
                // The position is stored as an int, which is exact up to 2,147,483,647 ms, about
                // 24.8 days.
                Preferences.getInstance(getApplicationContext()).putInt("last_watch_playback_position", (int) mCurrentPosition);
                Preferences.getInstance(getApplicationContext()).putString("last_watch_playback_vid", mVideoId);
            }
            Logger.d("PlayerActivity", "playback event: close");
            QualityMonitor.playbackEvent(mVideoId, mExtra, 7);
            if (mKsVideoView.isPlaying()) {
                mKsVideoView.stop();
            }
            mKsVideoView.stop();
            mKsVideoView.release();
            // These messages are removed here because mHandler is cleared and nulled only further
            // down.
            mHandler.removeMessages(103);
            mHandler.removeMessages(101);
        }
        if (mLoadingAnimationDrawable != null) {
            if (mLoadingAnimationDrawable.isRunning()) {
                mLoadingAnimationDrawable.stop();
            }
        }
        mLoadingAnimationDrawable = null;
        if (mUserInfoDialog != null && mUserInfoDialog.isShowing()) {
            mUserInfoDialog.dismiss();
        }
        if (mLiveSoloPresenter != null) {
            mLiveSoloPresenter.release();
        }
        mUserInfoDialog = null;
        if (mNetworkInvalidDialog != null && mNetworkInvalidDialog.isShowing()) {
            mNetworkInvalidDialog.dismiss();
        }
        mNetworkInvalidDialog = null;
        if (publishRedPackDialog != null && publishRedPackDialog.isShowing()) {
            publishRedPackDialog.dismiss();
        }
        publishRedPackDialog = null;
        if (openCDEnvelopDialog != null && openCDEnvelopDialog.isShowing()) {
            openCDEnvelopDialog.dismiss();
        }
        openCDEnvelopDialog = null;
        if (openLimitEnvelopDialog != null && openLimitEnvelopDialog.isShowing()) {
            openLimitEnvelopDialog.dismiss();
        }
        openLimitEnvelopDialog = null;
        if (detailRedPackDialog != null && detailRedPackDialog.isShowing()) {
            detailRedPackDialog.dismiss();
        }
        detailRedPackDialog = null;
        if (mReportDialog != null && mReportDialog.isShowing()) {
            mReportDialog.dismiss();
        }
        mReportDialog = null;
        if (m4GNetworkTipDialog != null && m4GNetworkTipDialog.isShowing()) {
            m4GNetworkTipDialog.dismiss();
        }
        m4GNetworkTipDialog = null;
        // The field is nulled after unregistering so the receiver is never unregistered twice.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        if (mCommentList != null) {
            mCommentList.clear();
            mCommentList = null;
        }


        if (mWatchingUsers != null) {
            mWatchingUsers.clear();
            mWatchingUsers = null;
        }
        if (mLiveChatManager != null) {
            mLiveChatManager.release();
        }

        closeDialog();
        releaseWakeLock();
        // unregisterReceiver throws if the receiver is not registered. The catch keeps that from
        // aborting the rest of onDestroy.
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            Logger.e("注册", "mBroadcastReceiver --> " + e.toString());
        }
        if (mPostHandler != null) {
            mPostHandler.removeCallbacksAndMessages(null);
            mPostHandler = null;
        }
        YZBApplication.getApp().setRecordActivityLive(false);
        if (mKickUserResultDialog != null && !isFinishing()) {
            mKickUserResultDialog.dismiss();
        }
        if (mOpenNobleDialog != null) {
            mOpenNobleDialog.clearNobleHandler();
        }
        if (mGameView != null) {
            try {
                mGameView.destoryWebView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mVipJoinAnimationView != null) {
            mVipJoinAnimationView.stopJoinAnimotor();
            mVipJoinAnimationView.removeAllViews();
            mVipJoinAnimationView = null;
        }
        // Unregistering here means no EventBus event reaches this activity after the fields below
        // are nulled.
        EventBus.getDefault().unregister(this);

        // From here on, collections are cleared and nulled. Any callback that can still arrive
        // after onDestroy must null-check them.
        if (mNewComments != null) {
            mNewComments.clear();
            mNewComments = null;
        }
        if (mNewJoins != null) {
            mNewJoins.clear();
            mNewJoins = null;
        }
        if (statusViews != null) {
            statusViews.clear();
            statusViews = null;
        }
        if (mLevelNoticeAnimationView != null) {
            mLevelNoticeAnimationView.onDestroy();
            mLevelNoticeAnimationView = null;
        }
        if (guideList != null) {
            guideList.clear();
            guideList = null;
        }
        // Resource id 0 removes the drawable from each guide ImageView, so the views no longer
        // hold those images.
        if (guileSrcoll != null) {
            guileSrcoll.setImageResource(0);
        }
        if (guileAttention != null) {
            guileAttention.setImageResource(0);
        }
        if (guileGift != null) {
            guileGift.setImageResource(0);
        }
        if (guileGuard != null) {
            guileGuard.setImageResource(0);
        }
        if (guileComment != null) {
            guileComment.setImageResource(0);
        }
        if (guileShare != null) {
            guileShare.setImageResource(0);
        }
        if (guileGame != null) {
            guileGame.setImageResource(0);
        }
        if (guileGameRoom != null) {
            guileGameRoom.setImageResource(0);
        }
        if (guileChat != null) {
            guileChat.setImageResource(0);
        }
        if (guileMic != null) {
            guileMic.setImageResource(0);
        }
        if (ivHighAwrd != null) {
            ivHighAwrd.setImageResource(0);
        }
        if (mOperationView != null) {
            mOperationView.removeAllViews();
            mOperationView = null;
        }
        if (nobleOpenMessageList != null) {
            nobleOpenMessageList.clear();
            nobleOpenMessageList = null;

        }
        if (mActivityList != null) {
            mActivityList.clear();
            mActivityList = null;
        }
        if (mActivityBottomList != null) {
            mActivityBottomList.clear();
            mActivityBottomList = null;
        }
        if (spikeRunwayList != null) {
            spikeRunwayList.clear();
            spikeRunwayList = null;
        }
        if (topRunwayQueue != null) {
            topRunwayQueue.clear();
            topRunwayQueue = null;
        }
        if (mGameLists != null) {
            mGameLists.clear();
            mGameLists = null;
        }
        if (cdEnvelopQueue != null) {
            cdEnvelopQueue.clear();
            cdEnvelopQueue = null;
        }
        if (limitEnvelopQueue != null) {
            limitEnvelopQueue.clear();
            limitEnvelopQueue = null;
        }
        if (envelopRainQueue != null) {
            envelopRainQueue.clear();
            envelopRainQueue = null;
        }
        if (mRestartPlayerList != null) {
            mRestartPlayerList.clear();
            mRestartPlayerList = null;
        }
        if (runwayList != null) {
            runwayList.clear();
            runwayList = null;
        }
        if (barrageList != null) {
            barrageList.clear();
            barrageList = null;
        }
        if (mStartInRoom != null) {
            mStartInRoom.clear();
            mStartInRoom = null;
        }
        // A null token removes every pending message and callback. The handler is then nulled, so
        // later posts through this field are impossible.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPlayEndViewLive != null) {
            mPlayEndViewLive = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (mVerticalFlipViewWrapper != null) {
            mVerticalFlipViewWrapper.removeAllViews();
            mVerticalFlipViewWrapper = null;
        }
        // Cleared last, because the cleanup steps above may still reach the activity through it.
        mActivity = null;

    }
}
