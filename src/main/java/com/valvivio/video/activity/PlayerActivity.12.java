package com.valvivio.video.activity;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.ViewRechargeAwardUtil;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.floating.videoview.FloatWindowManager;
import com.valvivio.video.view.landscape.OrientationStatusView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView,
        GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController{

    /**
     * 直播间类型
     */
    protected LiveRoomConfig mLiveRoomConfig;
    protected String mVideoId = "";

    private VideoPrepareEntity mPrepareEntity;
    private String mPlayUrl = "";
    private String mExtra;
    private long mStartPlayTime;
    private long mBufferingStartTime;
    private boolean mIsCompleted;
    protected boolean mIsNeedResume;
    public VideoEntity2 mCurrentVideo;
    public int orientation = 1;
    /**
     * 是不是自己的录播间
     */
    protected boolean isUserVideo = false;
    private boolean isConfirmPay;

    private KSYTextureView mKsVideoView;

    private FrameLayout mVideoViewContainer;
    private TextView mTvAnchorName;
    private LinearLayout mLLWatermark;
    private ImageView ivCaptureTransparent;
    private MediaController mMediaController;
    private ViewGroup mOperationView;
    protected TextView mWatchCountInfoTv;
    protected TextView mDurationTv;
    private View live_operation;
    private OrientationStatusView bottomProgressBtnStatusView;
    private List<Long> mRestartPlayerList = new ArrayList<>();

    private GuideTipView guideTipViewFocus;
    private GuideTipView guideTipViewGuard;
    private GuideTipView giftTipView;
    private GuideTipView tipViewShare;
    protected ImageView mAudioRecordingIv;
    protected boolean mIsAudioOnlyMode;
    protected AnimationDrawable mAudioRecordingAnimationDrawable;
    private LinearLayout mBurstSendGiftLayout;

    protected LiveRightMenuLayout liveRightMenuLayout;
    private ImageView mPlayerBottomChatBtn;

    public boolean mIsRecording;
    protected Preferences mPref;
    protected MyRecyclerView mWatchingUserRecyclerView;
    protected WatchingUserAdapter mWatchingAdapter;
    protected List<WatchingUserEntity> mWatchingUsers;

    //PK相关
    public PkInInfoEntity mPkInInfoEntity;
    protected PkClientViewManager pkViewManager;
    public View flPk;
    protected BubbleView mBubbleView;
    protected View anchorTaskLayout;

    protected MyHandler mHandler;

    public void setAwardIconVisible(boolean awardIconVisible) {
        Logger.e("右侧菜单","隐藏【首充】 --- 进入setAwardIconVisible(boolean target)");
        Logger.e("右侧菜单","隐藏【首充】1:"+(liveRightMenuLayout==null));
        // This log line already dereferences liveRightMenuLayout, so the menu must be bound before
        // this method is called.
        Logger.e("右侧菜单","隐藏【首充】2:"+(liveRightMenuLayout.rewardLayout==null));
        // The reward icon is hidden if any condition blocks it: recording, award globally hidden,
        // caller passing false, or recharge award unsupported. It is shown only when none of these
        // apply.
        if (mIsRecording || !ViewRechargeAwardUtil.isAwardVisible() || !awardIconVisible||!ViewRechargeAwardUtil.isSupportRechargeAward) {
            if (liveRightMenuLayout.rewardLayout.getVisibility() != View.GONE) {
                Logger.e("右侧菜单","隐藏【首充】 --- setAwardIconVisible(boolean target): 隐藏");
                liveRightMenuLayout.rewardLayout.setVisibility(View.GONE);
            }
        } else {
            Logger.e("右侧菜单","隐藏【首充】 --- setAwardIconVisible(boolean target): 显示");
            liveRightMenuLayout.rewardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Quantities below 1 are dropped. Exactly 1 is sent as "normal", and anything more as
     * "lianSong".
     */
    private void sendGift(int quantity) {
        if (quantity < 1) {
            return;
        }
        actionGiftButton(false, quantity, quantity == 1 ? "normal" : "lianSong");
        mBurstSendGiftLayout.performClick();
    }

    private void refreshOperationView() {
        // Landscape hides the operation bar and the mic, task, solo and PK views. Portrait
        // restores only live_operation, so the other views keep whatever visibility they had.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            live_operation.setVisibility(View.GONE);
            if (liveRightMenuLayout.ivLinkMicrophone != null) {
                liveRightMenuLayout.ivLinkMicrophone.setVisibility(View.INVISIBLE);
            }

            if (anchorTaskLayout != null) {
                anchorTaskLayout.setVisibility(View.GONE);
            }

            if (liveRightMenuLayout.mSoloContainer != null) {
                liveRightMenuLayout.mSoloContainer.setVisibility(View.GONE);
            }

            if (flPk != null) {
                flPk.setVisibility(View.GONE);
            }
        } else {
            live_operation.setVisibility(View.VISIBLE);
        }
    }

    private void showInputDialog() {
        // Message 119 is held back while the dialog is open. It is posted again 5000 ms after
        // dismissal unless one is already queued.
        mHandler.removeMessages(119);
        DialogUtil.showInputGiftQuantityDialog(this, new DialogUtil.OnInputGiftQuantitySubmitListener() {
            @Override
            public void submit(String sendQuantity) {
                // Input that cannot be parsed falls back to a quantity of 1.
                int quantity = StringUtil.pareseToInt(sendQuantity, 1);
                sendGift(quantity);
            }

            @Override
            public void dismiss() {
                if (!mHandler.hasMessages(119)) {
                    mHandler.sendEmptyMessageDelayed(119, 5 * 1000);
                }
            }
        });
    }

    private void initTip(String name, boolean guard) {
        // No tips appear while recording or in the viewer's own room. At most one tip is shown:
        // focus when guard is false, guard when it is true. Each tip is shown only while its
        // preference key is still false.
        if (mIsRecording || mPref.getUserNumber().equals(name)) {
            return;
        }
        guideTipViewFocus = mOperationView.findViewById(R.id.tipView_focus);
        guideTipViewGuard = mOperationView.findViewById(R.id.tipView_guard);
        giftTipView = mOperationView.findViewById(R.id.tipView_gift);
        tipViewShare = mOperationView.findViewById(R.id.tipView_share);
        boolean showTipFocus = mPref.getBoolean("key_show_focus_tip", false);
        boolean showTipGuard = mPref.getBoolean("key_show_guard_tip", false);
        if (!showTipFocus && !guard) {
            guideTipViewFocus.setControlKey("key_show_focus_tip");
            guideTipViewFocus.setContent(getString(R.string.focus_recorder));
            guideTipViewFocus.setVisibility(View.VISIBLE);
        } else if (!showTipGuard && guard) {
            guideTipViewGuard.setControlKey("key_show_guard_tip");
            guideTipViewGuard.setContent(getString(R.string.click_open_guard));
            guideTipViewGuard.setVisibility(View.VISIBLE);
        }
    }

    private void initKsyVideoView() {
        initBottomBar(mOperationView);
        show4gDialogTip();
        // After inflation the stub leaves the hierarchy, so a later call returns here and the
        // listeners are attached only once. The bottom bar and the 4G tip above still run on every
        // call.
        ViewStub videoViewStub = findViewById(R.id.video_view_stub);
        if (videoViewStub == null) {
            return;
        }
        View videoLayout = videoViewStub.inflate();
        mKsVideoView = videoLayout.findViewById(R.id.texture_view);
        mVideoViewContainer = videoLayout.findViewById(R.id.mic_container);
        mTvAnchorName = videoLayout.findViewById(R.id.player_anchor_name);
        mLLWatermark = videoLayout.findViewById(R.id.ll_watermark);
        ivCaptureTransparent = videoLayout.findViewById(R.id.image_screen_capture);
        ivCaptureTransparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCaptureShare();
            }
        });
        hideOupaiLogo(videoLayout);

        pkViewManager = videoLayout.findViewById(R.id.pkview);
        View cropView = findViewById(R.id.fl_mid);
        // The height is read once at this point, so it is 0 if fl_mid has not been laid out yet.
        pkViewManager.setPkHeight(cropView.getHeight());
        if(mPkInInfoEntity != null) {
            uploadPkUi(mPkInInfoEntity);
        }
        mKsVideoView.setVisibility(View.VISIBLE);
        mMediaController.setAnchorView(mKsVideoView);

        // The view starts paused with the screen kept on, and playback begins in the prepared
        // callback.
        mKsVideoView.pause();
        mKsVideoView.setKeepScreenOn(true);

        // The hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mKsVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch while the bottom bar is hidden only toggles the progress bar. Otherwise
                // the bubble shape is randomised, except in the viewer's own room. Returning false
                // leaves the touch to the rest of the view hierarchy.
                if (findViewById(R.id.player_bottom_action_bar).getVisibility() != View.VISIBLE) {
                    toggleProgressBar(false);
                    return false;
                } else if (mCurrentVideo != null && !mCurrentVideo.getName().equals(mPref.getUserNumber())) {
                    mBubbleView.randomShapeIndex();
                }
                return false;
            }
        });
        // The player reports prepared here. Live rooms stop the initial loading view at this
        // point, while playback does so at rendering start (code 3).
        mKsVideoView.setOnPreparedListener(iMediaPlayer -> {
            if (mKsVideoView != null) {
                // 2: scale to fit with cropping
                mKsVideoView.setVideoScalingMode(2);
            }
            if (mCurrentVideo == null) {
                return;
            }
            if (!mLiveRoomConfig.isLive()) {
                // 回放时从上次观看的位置继续播放
                String lastWatchVid = Preferences.getInstance(getApplicationContext()).getString("last_watch_playback_vid","");
                // The saved position is used only when the saved id matches mVideoId and the
                // position is above 0. The default of -1 means nothing was saved.
                if (mVideoId.equals(lastWatchVid)) {
                    int lastWatchPosition = Preferences.getInstance(getApplicationContext()).getInt("last_watch_playback_position", -1);
                    if (lastWatchPosition > 0) {
                        mKsVideoView.seekTo(lastWatchPosition);
                    }
                }
            } else {
                Logger.e("sssss","hideInitLoadingView");
                hideInitLoadingView();
            }
            // Playback stays paused when the room has a price above 0, the viewer is not a manager
            // and payment is not confirmed. Any other case starts playback and hides the floating
            // video window.
            if (null!=mPrepareEntity && null!=mPrepareEntity.getPayInfo() && mPrepareEntity.getPayInfo().getPrice()>0 && mPrepareEntity.isManager()==false && !isConfirmPay) {
                mKsVideoView.pause();
            } else {
                mKsVideoView.start();
                FloatWindowManager.getInstance().hideFloatVideoWindow();
            }
            dismissLoadingDialog();
            StatisticsUtil.statisticEvent("player_start");
            Logger.d("PlayerActivity", "playback event: prepared");
            // The prepare time is the milliseconds since mStartPlayTime, cast to int.
            QualityMonitor.playbackPrepared(mVideoId, mExtra, 3,
                    (int) (System.currentTimeMillis() - mStartPlayTime));
            showGuide();
            checkReceiveNobleStatus();
            showAssignmentGuide(120);

        });
        // In a live room, a completion event only resets the orientation to portrait. A playback
        // completion releases the wake lock, clears the resume data and hides the progress bar.
        mKsVideoView.setOnCompletionListener(mp -> {
            if (mIsAudioOnlyMode && mAudioRecordingAnimationDrawable != null) {
                mAudioRecordingAnimationDrawable.stop();
            }
            if (!isFinishing()) {
                if (mLiveRoomConfig.isLive()) {
                    Logger.d("PlayerActivity", "Receive complete event when living, try to reconnect !");
                    changeScreenOrientationPortait();
                } else {
                    releaseWakeLock();
                    Logger.d("PlayerActivity", "playback event: close");
                    QualityMonitor.playbackEvent(mVideoId, mExtra, 7);

                    String lastWatchVid = Preferences.getInstance(getApplicationContext()).getString("last_watch_playback_vid", "");
                    // The resume keys are removed only when they belong to this video, so a saved
                    // position for another video survives.
                    if (mVideoId.equals(lastWatchVid)) {//已经播完的视频，清除缓存数据
                        Preferences.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
                        Preferences.getInstance(getApplicationContext()).remove("last_watch_playback_position");
                    }

                    //回放完成，隐藏进度条
                    if (bottomProgressBtnStatusView != null) {
                        bottomProgressBtnStatusView.setViewVisibleStatus(View.GONE);
                    }
                }
                // This is set before the end view is shown, for both live and playback completion.
                mIsCompleted = true;
                showPlayEndView(mCurrentVideo);
            }
        });
        mKsVideoView.setOnInfoListener((mp, what, extra) -> {
            Logger.e("ssss","what: " + what + ", extra: " + extra);
            switch (what) {
                case 701: // buffering start
                    if(mLiveRoomConfig.isLive()) {
                        Logger.e("sssss", "playback event: buffering start");
                        mBufferingStartTime = System.currentTimeMillis();
                        QualityMonitor.playbackEvent(mVideoId, mExtra, 4);

                        // While this flag is true, every buffering end (702) also calls
                        // playerRestart.
                        mIsNeedResume = true;
                        if(mKsVideoView.isPlaying()){
                            Logger.e("ssss", "buffering start,pause");
                            playerRestart();
                        }
                        Logger.e("sss", "buffering start, it may live end, check show end view or not");
                    }
                    break;
                case 702: // buffering end
                    Logger.e("ssss", "MEDIA_INFO_BUFFERING_END");
                    Logger.d("PlayerActivity", "playback event: buffering end");
                    QualityMonitor.playbackBufferingEnd(mVideoId, mExtra,
                            (int) (System.currentTimeMillis() - mBufferingStartTime));
                    if (mIsNeedResume) {
                        Logger.e("ssss", "MEDIA_INFO_BUFFERING_END start");
                        playerRestart();
                    }
                    dismissLoadingDialog();
                    break;
                case 3: // video rendering start
                    if (mLiveRoomConfig != null && !mLiveRoomConfig.isLive()) {
                        hideInitLoadingView();
                    }
                    break;
                // Clearing the timestamps restarts the 6000 ms window that errorRestart measures,
                // counting from the next error.
                case 50001:
                    mRestartPlayerList.clear();
                    break;
                case -110:
                case 1:
                case 100:
                    StatisticsUtil.statisticEvent("player_error");
                    break;
            }
            // Returning true consumes every info code, including those without a case.
            return true;
        });
        mKsVideoView.setOnSeekCompleteListener(iMediaPlayer -> {
            Logger.d("PlayerActivity", "playback event: drag");
            QualityMonitor.playbackEvent(mVideoId, mExtra, 9);
        });
        // Returning true marks every error as handled. Only -10002 and -1004 trigger a retry. Any
        // other code shows a toast and the end view, but only when isHideVedio() is false.
        mKsVideoView.setOnErrorListener((mp, what, extra) -> {
            Logger.e("ssss","setOnErrorListener : " + what + " , " + extra);
            QualityMonitor.playbackError(mVideoId, mExtra, what, extra);
            switch (what) {
                case -10002:
                    playerRestart();
                    break;
                case -1004:
                    errorRestart();
                    break;
                default:
                    if (!YZBApplication.getApp().isHideVedio()) {
                        SingleToast.show(getApplicationContext(), R.string.no_network_dialog);
                        mIsCompleted = true;
                        showPlayEndView(mCurrentVideo);
                    }
                    break;
            }
            return true;
        });
    }

    private void initWatchingUserList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWatchingUserRecyclerView.setHasFixedSize(true);
        mWatchingUserRecyclerView.setLayoutManager(linearLayoutManager);
        mWatchingUsers = new ArrayList<>();
        String anchorId = "";
        if(mCurrentVideo != null){
            anchorId = mCurrentVideo.getName();
        }
        mWatchingAdapter = new WatchingUserAdapter(this, mWatchingUsers,anchorId);
        mWatchingAdapter.setOnItemClickListener((view, position) -> {
            toggleProgressBar(false);
            // Positions at or past the current item count are ignored, for clicks that arrive
            // after the list shrank.
            if (position < mWatchingAdapter.getItemCount()) {
                showUserInfoPopUpView(((WatchingUserEntity) mWatchingAdapter.getList().get(position)).getName());
            }
        });
        mWatchingUserRecyclerView.setAdapter(mWatchingAdapter);
    }

    /**
     * Pauses at once, then rebuilds the player from mPlayUrl after 500 ms unless the activity is
     * finishing. An IOException from setDataSource is only printed, and start() is still called
     * afterwards.
     */
    private void playerRestart() {
        mKsVideoView.pause();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    mKsVideoView.stop();
                    try {
                        mKsVideoView.reset();
                        mKsVideoView.setDataSource(mPlayUrl);
                        mKsVideoView.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mKsVideoView.start();
                }
            }
        }, 500);
    }

    /**
     * 播放实时流，发生异常无解，只能提供重试
     */
    private void errorRestart() {
        // Each call records a timestamp, and the list is cleared only when info code 50001
        // arrives. Once the span from the oldest to the newest entry passes 6000 ms, the end view
        // is shown. For example, errors at 0, 2100, 4200 and 6300 ms give a span of 6300, so the
        // fourth error shows it. The 2000 ms retry below is posted either way.
        mRestartPlayerList.add(System.currentTimeMillis());
        if (mRestartPlayerList.get(mRestartPlayerList.size() - 1)
                - mRestartPlayerList.get(0) > 6000) {
            SingleToast.show(getApplicationContext(), R.string.no_network_dialog);
            mIsCompleted = true;
            if(mKsVideoView.isPlaying()) {
                mKsVideoView.stop();
            }
            showPlayEndView(mCurrentVideo);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    mKsVideoView.softReset();
                    restartPlay(mCurrentVideo, true);
                }
            }
        }, 2000);
    }

    private void showBottomChatBtn() {
        if (mPlayerBottomChatBtn == null) {
            return;
        }
        mPlayerBottomChatBtn.setVisibility(View.GONE);
    }

    /**
     * The room is marked as not live but still a live room. mCurrentVideo must be non-null here.
     * In the viewer's own room the bubble is disabled and isUserVideo is set.
     */
    private void showEmptyLiveRoom() {
        mLiveRoomConfig.setLive(false);
        toggleProgressBar(false);
        mDurationTv.setText(R.string.not_live_tip);
        mWatchCountInfoTv.setText("ID:" + mCurrentVideo.getName());
        hideRedPackGift();
        findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        if (mCurrentVideo.getName().equals(mPref.getUserNumber())) {
            mBubbleView.setEnabled(false);
            isUserVideo = true;
        }
        mLiveRoomConfig.setLiveRoom(true);

        showRoomBackGround();
        showAllInfoViews(false);
    }

    /**
     * 隐藏欧拍的水印icon
     */
    private void hideOupaiLogo(View videoLayout) {
        if (videoLayout != null) {
            ImageView ivOupaiLogo = videoLayout.findViewById(R.id.iv_oupai_shadow);
            ivOupaiLogo.setVisibility(View.GONE);
        }
    }

    protected void setTopic(String topicTitle, boolean extraMessage) {
        if (!extraMessage && mCurrentVideo != null) {
            mCurrentVideo.setTopicTitle(topicTitle);
        }
    }

    private void showAudioRecordingBackground() {
        mAudioRecordingIv.setImageResource(R.drawable.audio_recoding_bg);
        // The cast requires audio_recoding_bg to be an AnimationDrawable. The animation is started
        // only when it is not already running.
        mAudioRecordingAnimationDrawable = (AnimationDrawable) mAudioRecordingIv.getDrawable();
        if (!mAudioRecordingIv.isShown()) {
            mAudioRecordingIv.setVisibility(View.VISIBLE);
        }
        if (mAudioRecordingAnimationDrawable != null && !mAudioRecordingAnimationDrawable.isRunning()) {
            mAudioRecordingAnimationDrawable.start();
        }
    }

    private void hideAudioRecordingBackground() {
        // Returns quietly when the image view was never bound.
        if (mAudioRecordingIv == null) {
            return;
        }
        if (mAudioRecordingIv.isShown()) {
            mAudioRecordingIv.setVisibility(View.GONE);
        }
        if (mAudioRecordingAnimationDrawable != null && mAudioRecordingAnimationDrawable.isRunning()) {
            mAudioRecordingAnimationDrawable.stop();
        }
    }
}
