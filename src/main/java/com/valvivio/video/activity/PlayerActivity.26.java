package com.valvivio.video.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.ksyun.media.player.KSYTextureView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.LiveMicEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.mvp.bean.TencentPkSign;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView,
        GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    protected MyHandler mHandler;

    protected boolean mIsNeedResume;
    protected Preferences mPref;

    protected String mVideoId = "";
    /**
     * 视频的播放地址
     */
    private String mPlayUrl = "";
    /**
     * 自己是否是主播
     */
    public boolean mIsRecording;

    //是否是切换直播状态
    private boolean isSwitchLive = false;

    private int mVideoStatus = 0;

    public boolean mIsPkStarted = false;//pk是否进行中
    private String mPkId = "";
    public VideoEntity2 mCurrentVideo;

    /**
     * The initial capacity of 50 only presizes the list and does not limit it.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayArray = new ArrayList<>(50);

    //pk相关类
    protected PkClientViewManager pkViewManager;

    //连麦相关
    public boolean misShowMic;//是否显示麦克风
    protected LinkMicManager mMicManager;

    private boolean mIsJoinGame;//是否加入游戏

    public ImageView mPlayerMoreBtn;

    private ImageView mPlayerMoreBtnLandscape;

    private GiftDialog giftDialog;

    @Override
    public void onRequestConsecutiveSending() {
        ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByGiftDialog(mBubbleView, giftListener);
    }

    private final ContinuousDeliveryManager.OnSendGiftListener giftListener
            = new ContinuousDeliveryManager.OnSendGiftListener() {

        @Override
        public void sendGift(String gift_id, int num) {
        }

        @Override
        public void giftSendDismiss() {
        }
    };

    @Override
    public void onRefreshGiftRankData() {
        requestGiftRank(mCurrentVideo.getName());
    }

    /**
     * A red "more" icon is used when is_ignore_update is true. Nothing changes unless both
     * portrait and landscape buttons exist.
     */
    private void showMoreRed() {
        sendBroadcast(new Intent("RecorderActivity"));
        if (mPlayerMoreBtn != null && mPlayerMoreBtnLandscape != null) {
            if (mPref.getBoolean("is_ignore_update", false)) {
                mPlayerMoreBtn.setImageResource(com.ccvideo.R.drawable.living_icon_more_red);
                mPlayerMoreBtnLandscape.setImageResource(com.ccvideo.R.drawable.living_icon_more_red);
            } else {
                mPlayerMoreBtn.setImageResource(com.ccvideo.R.drawable.living_icon_more);
                mPlayerMoreBtnLandscape.setImageResource(com.ccvideo.R.drawable.living_icon_more);
            }
        }
    }

    ImageView ivHighAwrd;
    private boolean isShowHighAware;

    /**
     * Viewers only. After the first call the award icon stays shown and later calls return at
     * once. The view is looked up lazily from mOperationView.
     */
    private void showHighawar() {
        if (!mIsRecording) {
            if (isShowHighAware) {
                return;
            }

            if (ivHighAwrd == null) {
                ivHighAwrd = mOperationView.findViewById(com.ccvideo.R.id.iv_high_award);
            }
            ivHighAwrd.setVisibility(View.VISIBLE);
            isShowHighAware = true;
        }
    }

    private ViewGroup mOperationView;

    public void openGameRoom() {
        mIsJoinGame = true;
        // Leaving for the game must not pause the live stream on return.
        mIsNeedResume = false; //打开game页面的时候就不要暂停直播了
        Utils.startFulScreenGame(mActivity);
    }

    public void showConvertStatus(boolean canSloAnchor, boolean swithSoloStatus) {
        // If the switch is off, the solo anchor icon is always hidden. Red-pack options are reset
        // in every case.
        if (swithSoloStatus) {
            if (canSloAnchor) {//结束连麦
                // Waiting is cancelled only if a solo view is still visible, so no cancel is sent
                // when nothing is pending.
                if (liveRightMenuLayout.tv_soloWatcher.getVisibility() == View.VISIBLE
                        || liveRightMenuLayout.iv_soloAnchor.getVisibility() == View.VISIBLE) {
                    mLiveSoloPresenter.anchorCancelWaiting();
                    liveRightMenuLayout.tv_soloWatcher.setVisibility(View.GONE);
                }
                liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
            } else {
                // The anchor icon is shown only while the solo feature is active app-wide.
                if (YZBApplication.getApp().isSoloActive()) {
                    liveRightMenuLayout.iv_soloAnchor.setVisibility(View.VISIBLE);
                }
            }
        } else {
            liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
        }
        resetRedPackOptions();
    }

    /**
     * Switches a viewer to another live stream in place. The status is stored on every call, but
     * the rest only runs for a viewer, when vid is non-empty and differs from the current id.
     * Every queue is cleared and all pending handler messages are dropped, so nothing from the old
     * room reaches the new one.
     */
    private void convertPayVedio(String vid, int videoStatus) {
        resetRedPackOptions();
        mVideoStatus = videoStatus;
        if (!mIsRecording && (mVideoId == null || !mVideoId.equals(vid)) && !TextUtils.isEmpty(vid)) {
            mCommentList.clear();
            mNewComments.clear();
            mNewJoins.clear();
            runwayArray.clear();
            cdEnvelopQueue.clear();
            limitEnvelopQueue.clear();
            envelopRainQueue.clear();
            mWatchingUsers.clear();
            mHandler.removeCallbacksAndMessages(null);
            isSwitchLive = true;
            mVideoId = vid;
            mPlayUrl = "";
            mCurrentVideo.setVid(vid);
            if (mKsVideoView != null) {
                try {
                    mKsVideoView.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCommentAdapter.notifyDataSetChanged();
            mWatchingAdapter.clearData(mPref.getUserNumber());
            // Only status 7 (paid) and 0 (public) show a toast. Any other status switches
            // silently.
            if (videoStatus == 7) {
                SingleToast.showCustomToast(mActivity, com.ccvideo.R.drawable.icon_buy_question_success, com.ccvideo.R.string.live_already_convert_pay);
            } else if (videoStatus == 0) {
                SingleToast.showCustomToast(mActivity, com.ccvideo.R.drawable.icon_buy_question_success, com.ccvideo.R.string.live_already_convert_public);
            }
            watch(vid, mCurrentVideo == null ? 0 : mCurrentVideo.getHorizontal());
        }
    }

    /**
     * 是否允许连麦征求主播同意
     */
    protected boolean allowMicFromLiveStart = false;

    /**
     * 是否允许连麦服务端最终结果
     */
    protected boolean allowMicFinal = false;

    /**
     * 是否允许连麦videoentity返回的结果
     */
    protected boolean allowMicFromVideoEntity = false;

    public void resetMicPermission() {
        allowMicFromVideoEntity = false;
        allowMicFromLiveStart = false;
        allowMicFinal = false;
    }

    /**
     * The existing manager is reused, but init and reset run every time, so state from a previous
     * room is cleared. Role 102 here is the same value onMicLinkResult compares against.
     */
    public void initMicManager() {
        if (mMicManager == null) {
            mMicManager = new LinkMicManager(this);
        }
        mMicManager.init(102, this);
        mMicManager.reset();
        mMicManager.setCurrentVideo(mCurrentVideo);
    }


    public void onMicButtonClick() {
        mMicManager.setCurrentVideo(mCurrentVideo);
        mMicManager.onMicClick();
    }

    /**
     * 更新麦克风权限
     */
    public void refreshMicPermission(boolean isConvert) {
        // The final permission needs both the app-wide switch and the video entity flag.
        // allowMicFromLiveStart plays no part here.
        allowMicFinal = YZBApplication.getApp().isMicEnable() && allowMicFromVideoEntity;
        if (allowMicFinal) {
            misShowMic = true;
            liveRightMenuLayout.layoutMicrophone.setVisibility(View.VISIBLE);
            liveRightMenuLayout.ivLinkMicrophone.setVisibility(View.VISIBLE);
            liveRightMenuLayout.ivLinkMicrophone.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);
        } else {
            misShowMic = false;
            liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaitingLink(boolean waitingLink) {
        if (waitingLink) {
            //显示连麦等待图标
            liveRightMenuLayout.ivLinkMicrophone.setImageResource(com.ccvideo.R.mipmap.ic_mic_waiting);
        } else {
            liveRightMenuLayout.ivLinkMicrophone.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);
            liveRightMenuLayout.ivLinkMicrophone.setClickable(true);
        }

        // Any running mic animation is stopped and hidden whether waiting starts or ends.
        if (liveRightMenuLayout.mMicLivingButton.isShown()) {
            liveRightMenuLayout.mMicLivingButton.stopAnim();
            liveRightMenuLayout.mMicLivingButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void showAssistLogo(MicWaitingUser waitingUser) {
        if (liveRightMenuLayout.mMicLivingButton != null) {
            liveRightMenuLayout.mMicLivingButton.loadMicUser(waitingUser.getLogourl(), waitingUser.isLiveStealth());
        }
    }

    @Override
    public void onMicLinkResult(boolean fromMic) {
        if (fromMic) {
            //通话中状态
            liveRightMenuLayout.mMicLivingButton.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mMicLivingButton.startAnim();

            liveRightMenuLayout.ivLinkMicrophone.setVisibility(View.INVISIBLE);

            liveRightMenuLayout.mMicPromptLayout.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mClickCloseMicView.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mMicSomeoneApplyView.setVisibility(View.GONE);
            // Posts message 558 five seconds after the call starts.
            mHandler.sendEmptyMessageDelayed(558, 5 * 1000L);
            // This overrides the VISIBLE set just above. The prompt stays only when the role is
            // not 102 and the state is 100.
            if (mMicManager.getRole() != 102 &&
                    mMicManager.getState() == 100) {
                liveRightMenuLayout.mMicPromptLayout.setVisibility(View.VISIBLE);
            } else {
                liveRightMenuLayout.mMicPromptLayout.setVisibility(View.GONE);
            }

            // The solo entry is hidden during a mic call and shown again when it ends.
            liveRightMenuLayout.mSoloContainer.setVisibility(View.GONE);
        } else {
            //结束通话状态
            liveRightMenuLayout.mMicLivingButton.stopAnim();
            liveRightMenuLayout.mMicLivingButton.setVisibility(View.GONE);

            liveRightMenuLayout.mMicPromptLayout.setVisibility(View.GONE);
            liveRightMenuLayout.ivLinkMicrophone.setVisibility(View.VISIBLE);
            liveRightMenuLayout.ivLinkMicrophone.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);

            if (FlavorUtils.isFuRong()) {
                liveRightMenuLayout.mSoloContainer.setVisibility(View.VISIBLE);
            } else {
                liveRightMenuLayout.mSoloContainer.setVisibility(View.VISIBLE);
            }
        }
        liveRightMenuLayout.ivLinkMicrophone.setClickable(true);
    }

    @Override
    public void onResetRctEngine() {
        if (getRtcManager().isRtcRunning()) {
            if (getRtcManager().isTencent()) {
                releaseRtcManager();
            } else {
                closeAgoraSDK();
            }
        }
    }

    private void updateMicState(LiveMicEntity micEntity) {
        // The manager gets the entity even when it is null. The UI only changes for a non-null
        // entity.
        mMicManager.initMicUser(micEntity);
        if (micEntity != null) {
            liveRightMenuLayout.mMicLivingButton.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mMicLivingButton.loadMicUser(micEntity.getLogoUrl(), micEntity.isLiveStealth());
            liveRightMenuLayout.mMicLivingButton.startAnim();
            liveRightMenuLayout.ivLinkMicrophone.setVisibility(View.INVISIBLE);

            liveRightMenuLayout.mClickCloseMicView.setVisibility(View.GONE);
            liveRightMenuLayout.mMicPromptLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserPanel(MicWaitingUser waitingUser, boolean effect) {
        showUserInfoPopUpView(waitingUser.getName(), null, waitingUser.isLiveStealth(), effect);
    }

    /**
     * reset() puts the player back in idle so a new data source can be set. start() is called
     * straight after prepareAsync(), and any failure is only logged.
     */
    private void restartWatchVideo() {
        try {
            Logger.e("ssss", "连麦结束，重新开始观看");
            mKsVideoView.setVisibility(View.VISIBLE);
            mKsVideoView.reset();
            mKsVideoView.setDataSource(mPlayUrl);
            mKsVideoView.prepareAsync();
            mKsVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts while playing. A paused player stays visible and is not stopped.
     */
    private void stopWatchVideo() {
        try {
            if (mKsVideoView.isPlaying()) {
                mKsVideoView.pause();
                mKsVideoView.stop();
                mKsVideoView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FrameLayout mVideoViewContainer;

    @Override
    public void joinChannel(String signature, String lineId, String rtcEngineType) {
        Logger.i("PlayerActivity", " joinChannel ---- channel : " + lineId);
        mRtcEngineType = rtcEngineType;
        releaseRtcManager();
        getRtcManager().create(1);
        getRtcManager().addEventListener(mMicManager.getRtcEventHandler());
        if (mMicManager != null) {
            if (getRtcManager().isTencent()) {
                getRtcManager().setAudience(true);
                //加入腾讯的频道
                try {
                    getRtcManager().setRoomId(Long.parseLong(lineId));
                    requestKeyAndJoinChannel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getRtcManager().setLocalVideoEnable(true);
                getRtcManager().joinChannel(signature, lineId, getRtcManager().getUid());
            }
        }
    }


    @Override
    public void onJoinChannelResult(String channel, int uid, int elapsed) {
        Logger.i("PlayerActivity", " onJoinChannelResult ---- channel : " + channel);
        // Keeps the uid given by the engine for later calls that read getUid().
        getRtcManager().setUid(uid);
        getRtcManager().isTencent();
    }

    /**
     * The room id was already set in joinChannel, so the join here passes an empty channel and uid
     * 0 and relies on that room id. A failed sign request is ignored, so the viewer stays out of
     * the room with no retry.
     */
    protected void requestKeyAndJoinChannel() {
        String userId = mPref.getUserNumber();
        IApi.INSTANCE.trtcSign(userId)
                .subscribe(new SimpleObserver<TencentPkSign>() {

                               @Override
                               public void onNext(TencentPkSign sign) {
                                   //带上sign加入房间
                                   getRtcManager().joinChannel(sign.getUserSign(), "", 0L);
                               }

                               @Override
                               protected void onError(ApiException e) {

                               }
                           }
                );
    }


    /**
     * Does nothing unless the engine is running. Media is disabled and the channel is left, or the
     * preview is stopped for Tencent, before the listener is removed and the engine destroyed.
     */
    public void closeAgoraSDK() {
        Logger.i("PlayerActivity", " closeAgoraSDK ---- " + " : ");
        if (getRtcManager().isRtcRunning()) {
            getRtcManager().setAudience(false);
            getRtcManager().setVideoEnable(false);
            getRtcManager().setAudioEnable(false);
            getRtcManager().setLocalVideoEnable(false);
            getRtcManager().setLocalAudioEnable(false);
            if (getRtcManager().isTencent()) {
                getRtcManager().stopPreview();
            } else {
                getRtcManager().leaveChannel(false);
            }
            if (mMicManager != null) {
                getRtcManager().removeEventListener(mMicManager.getRtcEventHandler());
            }
            getRtcManager().destroy();
        }
    }

    @Override
    public void leaveChannel() {
        Logger.e("ssss", " leaveChannel ---- ");
        getRtcManager().leaveChannel(false);
        if (getRtcManager().isTencent()) {
            if (mMicManager != null) {
                getRtcManager().removeEventListener(mMicManager.getRtcEventHandler());
            }
            releaseRtcManager();
        } else {
            closeAgoraSDK();
        }
        mVideoViewContainer.removeAllViews();
        mVideoViewContainer.setVisibility(View.GONE);
        restartWatchVideo();

    }

    @Override
    public void onMicUserJoined(int uid, int elapsed) {
        Logger.i("PlayerActivity", " onMicUserJoined ---- uid : " + uid);
        mOtherUserId = uid;
        stopWatchVideo();
        if (getRtcManager().isRtcRunning()) {
            if (getRtcManager().isTencent()) {
                mVideoViewContainer.removeAllViews();
                mVideoViewContainer.setVisibility(View.VISIBLE);
                TXCloudVideoView videoView = new TXCloudVideoView(this);
                mVideoViewContainer.addView(videoView);
                getRtcManager().setRemoteView(videoView, uid);
            } else {
                SurfaceView view = getRtcManager().createSurfaceView(mActivity);
                // The Agora surface must draw above the KSY texture view, which keeps the same
                // container layout.
                view.setZOrderOnTop(true);
                view.setZOrderMediaOverlay(true);
                mVideoViewContainer.removeAllViews();
                mVideoViewContainer.setVisibility(View.VISIBLE);
                mVideoViewContainer.addView(view);
                getRtcManager().setRemoteVideoStreamType(uid, 0);
                getRtcManager().setRemoteVideo(view, 1, uid);
            }
        }
    }
    /**
     * pk相关方法
     */

    private PkMatchEntity mPkMatchEntity;

    //收到pk开始的消息
    private void onPkStartWithInfo(PkInfoEntity data) {
        mIsPkStarted = true;
        mPkId = data.getPkId();
        if (giftDialog != null) {
            giftDialog.setPkId(mPkId);
        }
        PkChannelEntity entity = new PkChannelEntity();
        entity.setRevenge(data.isRevenge());
        entity.setPkId(mPkId);
        // Status 3 marks a pk in progress or in its punish phase, and 0 marks no pk.
        setPkStatus(3);
        if (pkViewManager != null) {
            pkViewManager.setVisibility(View.VISIBLE);
            data.setOtherName(data.getNameOtherSide());
            if (data.isRevenge()) {
                pkViewManager.pkStart(data);
            } else {
                entity.setOtherName(data.getNameOtherSide());
                onPkCannel(entity, data);
            }
        }
    }

    private void onPkCannel(PkChannelEntity pkEntity, PkInfoEntity pkInfoEntity) {
        mIsPkStarted = true;
        setPkStatus(3);
        if (!pkEntity.isRevenge()) {
            if (mPkMatchEntity != null) {
                pkEntity.setOtherNickName(mPkMatchEntity.getOtherSideNickname());
                pkEntity.setOtherLogorUrl(mPkMatchEntity.getOtherSideLogoUrl());
            }
            pkEntity.setOurNickName(getAuthorNickName());
            pkEntity.setOurLogoUrl(getAuthorHeader());
            pkViewManager.setStartAnimal(pkEntity.getOtherName(), 4, pkInfoEntity);
        }
    }

    //更新pk比分的消息
    private void onPkUpdateScore(PkScoreEntity pkEntity) {
        pkViewManager.setProgress(pkEntity);
    }

    protected LiveRightMenuLayout liveRightMenuLayout;

    public LiveSoloPresenter mLiveSoloPresenter;


    //pk结束的消息
    private void onPkResult(PkResultEntity pkEntity) {
        // The pk counts as ongoing after the result, through the punish phase, until onPkEnd or
        // onPunishCancel.
        mIsPkStarted = true;
        pkViewManager.showWinStatus(pkEntity, false, true);
        setPkStatus(3);
    }

    //pk过程中对方异常退出
    private void onPkErrorQuit(PkExeceptionEntity pkEntity) {
        // Messages for another pk id are ignored, so a stale quit cannot end the current pk.
        if (mPkId.equals(pkEntity.getPkId())) {
            mIsPkStarted = false;
            mPkId = "";
            if (giftDialog != null) {
                giftDialog.setPkId("");
            }

            pkViewManager.setVisibility(View.GONE);
            SingleToast.show(this, pkEntity.getReason());
            setPkStatus(0);
        }
    }

    //pk正常结束
    private void onPkEnd(PkEndEntity pkEntity) {
        mIsPkStarted = false;
        mPkId = "";
        if (giftDialog != null) {
            giftDialog.setPkId("");
        }

        pkViewManager.setVisibility(View.GONE);
        setPkStatus(0);
    }

    //取消pk惩罚
    private void onPunishCancel(PkCanncelPulishEntity entity) {
        // The pk flag is cleared here, but the status stays 3 until onPkEnd.
        mIsPkStarted = false;
        pkViewManager.cancelPunish(entity);
        setPkStatus(3);
    }

    //更新pk惩罚分数
    private void onUpdatePunishScore(PunishScoreEntity entity) {
        pkViewManager.updataPunishScore(entity);
    }

    //切换pk模式
    private void onPkToggleMode(PkToggleMode entity) {
        pkViewManager.setShowMode(entity.getMode());
    }

    private void onPkGuessEnd(PkGuessEndEntity entity) {
        pkViewManager.onPkGuessResult(entity);
    }

    protected List<NewComment> mCommentList;
    /**
     * Tips类型message
     */
    private List<NewComment> mNewComments;

    /**
     * 进入信息
     */
    private List<NewComment> mNewJoins;


    protected List<WatchingUserEntity> mWatchingUsers;

    /**
     * These queues are cleared together with the comment lists when the stream switches.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue;

    protected CommentRcvAdapter mCommentAdapter;
    protected WatchingUserAdapter mWatchingAdapter;


    protected BubbleView mBubbleView;

    private KSYTextureView mKsVideoView;


    private String authorHeader;

    public String getAuthorHeader() {
        return authorHeader;
    }


}
