package com.valvivio.video.activity;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.activity_new.dialog.UserAnchorTaskDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveGuardManager;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.ContributorUser;
import com.valvivio.video.mvp.bean.LiveBean;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.blur.StackBlurManager;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    protected MyHandler mHandler;

    protected String mVideoId = "";

    private boolean mAllowFlipVideo = false;
    private boolean mIsFromHotLive = false;
    private boolean mIsChangingVideo = false;

    private boolean mIsRollScreen = false;

    private KSYTextureView mKsVideoView;
    /**
     * -1 is the value before any status is set. startNewVideo and restartPlay compare it against
     * 1.
     */
    private int mLiveStatus = -1;
    private String mPlayUrl = "";

    private boolean isRestartPlay = false;
    private boolean isFirstRequestPkInfo = true;


    protected ChatHelper mChatHelper;
    protected List<NewComment> mCommentList;

    private HotLiveFlipManager mHotLiveFlipManager;
    private LiveGuardManager mLiveGuardManager;
    public VideoEntity2 mCurrentVideo;
    protected LiveRoomConfig mLiveRoomConfig; //当前视频的属性
    private LiveRoomManager mLiveRoomManager;
    private List<NewComment> mNewComments;

    protected LinkMicManager mMicManager;
    private List<NewComment> mNewJoins;

    protected ProgressRelativeLayout mProgressRelativeLayout;

    protected View mLoadingView;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    private JoinAnimationView mVipJoinAnimationView;
    protected WatchingUserAdapter mWatchingAdapter;

    private View mPlayEndView;
    private View mPlayEndViewLive;
    private View rootView;


    private AppCompatCheckedTextView commentPublicChannel;

    protected boolean mShowSeat; //是否已经显示了连麦位

    protected CommentRcvAdapter mCommentAdapter;

    protected CommentRcvAdapter fansGroupCommentAdapter;
    protected List<NewComment> fansGroupComments = new ArrayList<>();
    private View fansGroupMsgRemind;


    /** PK相关 */
    protected boolean isInPKing;
    private View mPayPreView;

    protected PkClientViewManager pkViewManager;

    /** 特效礼物相关 */
    protected boolean mIsOpenGiftSpecial = true;
    private boolean mIsfirstGetGift = true;

    private View hornRunwayLayout;
    private ViewGroup gameRunwayLayout;

    protected UserAnchorTaskDialog usertaskDialog;

    protected PublishRedPackDialog publishRedPackDialog;
    /** 倒计时红包 */
    protected OpenRedPackDialog openCDEnvelopDialog;
    /** 限时红包 */
    protected OpenRedPackDialog openLimitEnvelopDialog;
    // 红包雨
    protected EnvelopRainDialog envelopRainDialog;
    /** 领到的红包详情 */
    protected OpenRedPackDetailDialog detailRedPackDialog;

    AnimatorSet animatorSet;
    private View cdEnvelopLayout;
    /**
     * volatile covers only the list reference. Reads and clear() calls on the list itself are not
     * synchronized by it.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue;
    private CountDownTimer countDownEnvelopTimer;
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue;
    private AppCompatImageView limitEnvelopIV;
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;
    private CountDownTimer limitEnvelopTimer;

    /**
     * 50 is only the initial capacity, not a limit on the list.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayArray = new ArrayList<>(50);
    private List<ChatMessageEntity.TopRunway> topRunwayQueue = new ArrayList<>(50);

    /** 封面虚化图*/
    private Target<Bitmap> target1;

    protected List<ContributorListBean> grabUsers = new ArrayList<>();

    private int whichCommentChannel = 0;

    private boolean isFromCategoryVideoList; // 是否从分类视频列表进来

    /** 普通视频切换
     * 先把直播间相关的状态和控件重置，再切换到新的视频
     * */
    public void switchVideo(VideoEntity2 entity) {
        if (mPayPreView != null && mPayPreView.isShown()) {
            mPayPreView.setVisibility(View.GONE);
        }
        grabUsers.clear();
        // This seeds three placeholder entries for ranks 1 to 3 at indices 0 to 2, so the list
        // always has three slots before real data arrives.
        grabUsers.add(0, new ContributorListBean(1, -1L, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0)));
        grabUsers.add(1, new ContributorListBean(2, -1L, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0)));
        grabUsers.add(2, new ContributorListBean(3, -1L, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0)));
        usertaskDialog = null;
        isInPKing = false;
        // 隐藏红包View
        updateEnvelopLayout();
        mShowSeat = false;
        whichCommentChannel = 0;
        // These fields and views are dereferenced without null checks, so switchVideo must only be
        // called after they have been set up.
        mCommentList.clear();
        fansGroupComments.clear();
        fansGroupMsgRemind.setVisibility(View.GONE);
        mNewComments.clear();
        mNewJoins.clear();
        runwayArray.clear();
        envelopRainDialog.dismiss();
        cdEnvelopLayout.setVisibility(View.GONE);
        limitEnvelopIV.setVisibility(View.GONE);
        if(animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (countDownEnvelopTimer != null) {
            countDownEnvelopTimer.cancel();
            countDownEnvelopTimer = null;
        }
        if (limitEnvelopTimer != null) {
            limitEnvelopTimer.cancel();
            limitEnvelopTimer = null;
        }
        cdEnvelopQueue.clear();
        limitEnvelopQueue.clear();
        envelopRainQueue.clear();
        topRunwayQueue.clear();
        gameRunwayLayout.setVisibility(View.GONE);
        hornRunwayLayout.setVisibility(View.GONE);
        mCommentAdapter.notifyChanged();
        fansGroupCommentAdapter.notifyChanged();
        // This puts the channel UI back on the public channel to match whichCommentChannel being
        // set to 0.
        commentPublicChannel.performClick();
        resetRedPackOptions();//重置红包相关参数
        // This is cleared before the null check, so a null entity leaves the room emptied with no
        // current video and nothing new loaded.
        mCurrentVideo = null; //修改当前普通视频
        if (entity == null) {
            return;
        }
        mMicManager.reset(); //清除所有连麦位的UI
        mMicManager.setCurrentVideo(entity);

        mProgressRelativeLayout.setProgress(0);
        showLivingView();
        // Hiding the end and pay-preview views also stops dispatchTouchEvent from sending touches
        // to the flip wrapper.
        if (mPlayEndViewLive != null && mPlayEndViewLive.isShown()) {
            mPlayEndViewLive.setVisibility(View.GONE);
        }
        if (mPlayEndView != null && mPlayEndView.isShown()) {
            mPlayEndView.setVisibility(View.GONE);
        }
        if (rootView != null && rootView.isShown()) {
            rootView.setVisibility(View.GONE);
        }
        // Only startNewVideo sets this back to false. restartPlay does not touch it.
        mIsChangingVideo = true; //表示正在切换直播间，在 startNewVideo 中恢复
        resetGiftAnimator();
        mVideoId = entity.getVid();
        mCurrentVideo = entity; //修改当前普通视频
        getGuardInfo(mCurrentVideo.getName());
        requestGiftRank(false, mCurrentVideo.getName());

        mLiveGuardManager = null;
        if (mCurrentVideo != null) {
            mWatchingAdapter.setArthorId(mCurrentVideo.getName());
        }
        mWatchingAdapter.notifyDataSetChanged();
        if(FlavorUtils.isFuRong()){
            showSwitchVideoLoadingViewFurong(entity);
        }else {
            showSwitchVideoLoadingView(entity); //显示旋转和封面
        }

        if(publishRedPackDialog != null && publishRedPackDialog.isShowing()){
            publishRedPackDialog.dismiss();
        }
        if(null != openCDEnvelopDialog && openCDEnvelopDialog.isShowing()){
            openCDEnvelopDialog.dismiss();
        }
        if(null != openLimitEnvelopDialog && openLimitEnvelopDialog.isShowing()){
            openLimitEnvelopDialog.dismiss();
        }
        if(null != detailRedPackDialog && detailRedPackDialog.isShowing()){
            detailRedPackDialog.dismiss();
        }
        hideRedPackGift();
        if (mLiveRoomManager == null) {
            // The manager is created once, on the first switch, and reused for every later room.
            mLiveRoomManager = new LiveRoomManager(this, mCurrentVideo, mRoomManagerListener);
        } else {
            mLiveRoomManager.setCurrentVideo(mCurrentVideo);
        }
        // 重新初始化连麦管理器
        initMicManager();
        // These flags are reset so the new room repeats its first-time PK and gift requests.
        isFirstRequestPkInfo = true;
        if (pkViewManager != null) {
            pkViewManager.setVisibility(View.GONE);
            pkViewManager.resetStatus();
            pkViewManager.stopDisposable(true);
        }

        mIsfirstGetGift = true;

        if (mHandler != null) {
            // These two messages go into the queue just before it is emptied on the next line.
            mHandler.sendEmptyMessage(119);
            mHandler.sendEmptyMessage(561);
            // A null token removes every pending message and runnable on this handler, so delayed
            // work from the previous room cannot run after the switch.
            mHandler.removeCallbacksAndMessages(null);
            // The player is stopped, reset and pointed at the new room only after switchVideo has
            // returned and all of the UI state above has been reset.
            mHandler.post(() -> {
                if (mKsVideoView != null) {
                    mKsVideoView.stop();
                    mKsVideoView.reset();
                }
                //切换直播间
                watch(entity.getVid(), entity.getHorizontal());
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 只有在结束页或付费预览页显示时，才把触摸交给上下翻页处理
        if (mIsRollScreen && mAllowFlipVideo && ((mPlayEndView != null && mPlayEndView.isShown())
                || (mPlayEndViewLive != null && mPlayEndViewLive.isShown())
                || (mPayPreView != null && mPayPreView.isShown()))) {
            // Returning true consumes the event, so the normal view hierarchy never receives it.
            if (mVerticalFlipViewWrapper.onTouch(event)) {
                return true;
            }
        }
        // In every other state, touches go through normal dispatch and flipping is not handled
        // here.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 滑动开启新视频，这里所说的视频包括视频和直播
     * 直播或机器人视频切换聊天服务并更新信息，否则显示播放结束界面
     */
    public void startNewVideo(VideoEntity2 entity) {
        if (entity == null) {
            return;
        }

        // The check reads the config of the room currently loaded, not a field of the incoming
        // entity.
        if (mLiveRoomConfig.isLive() || entity.isRobotVideo()) {
            // An existing chat connection is switched to the new room. It is only created when
            // none exists yet.
            if (mChatHelper != null) {
                mChatHelper.switchChatServer(entity); //切换信令
            } else {
                chatServerInit(true);
            }
            updateVideoInfo(entity);
        } else {
            // A finished video is removed from the flip list only when the status is 1 and the
            // room was opened from the hot or category list.
            if (mHotLiveFlipManager != null && mLiveStatus == 1 && (mIsFromHotLive || isFromCategoryVideoList)) {
                //从热门或分类视频列表进入时，把已结束的视频从翻页列表中移除
                mHotLiveFlipManager.removeVideoById(entity.getVid());
            }
            if (mKsVideoView != null) {
                mKsVideoView.stop();
            }
            showPlayEndView(entity);
        }
        mIsChangingVideo = false;
    }

    /**
     * 重新开始播放
     */
    private void restartPlay(VideoEntity2 entity, boolean isRestartKSY) {
        if (entity == null) {
            return;
        }
        Logger.e("sssss", "restartPlay   " + entity.toString());
        if (mLiveRoomConfig.isLive() || entity.isRobotVideo()) {
            updateVideoInfo(entity);
            if (!isRestartKSY) {
                startWatchLive(entity.getHorizontal());
            } else {
                // The player is reset first so it returns to an idle state before a new data
                // source is set. It reuses the current mPlayUrl.
                try {
                    mKsVideoView.reset();
                    mKsVideoView.setDataSource(mPlayUrl);
                    mKsVideoView.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mKsVideoView.start();
            }

        } else {
            if (mHotLiveFlipManager != null && mLiveStatus == 1 && (mIsFromHotLive || isFromCategoryVideoList)) {
                mHotLiveFlipManager.removeVideoById(entity.getVid());
            }
            if (mKsVideoView != null) {
                mKsVideoView.stop();
            }
            showPlayEndView(entity);
        }
        // Every path with a non-null entity clears this flag. A null entity returns early and
        // leaves it unchanged.
        isRestartPlay = false;
    }

    private void restartPlay(VideoEntity2 entity) {
        restartPlay(entity, false);
    }

    /**
     * 显示切换视频的 loading 界面
     */
    public void showSwitchVideoLoadingView(VideoEntity2 entity) {
        if (entity!=null){
            mLoadingView.setVisibility(View.VISIBLE);
            final ImageView loading_bg_iv = mLoadingView.findViewById(R.id.loading_bg_iv);
            // The background stays hidden until the blurred cover is ready, so the old room's
            // image does not show through.
            loading_bg_iv.setVisibility(View.GONE);
            // Glide refuses to start a load for a destroyed activity. The FuRong flavor uses
            // showSwitchVideoLoadingViewFurong instead.
            if (isDestroyed() || FlavorUtils.isFuRong()) {
                return;
            }
                target1 = Glide.with(this)
                        .asBitmap()
                        .load(entity.getLogourl())
                        .placeholder(R.drawable.video_loading_bg)
                        .into(new SimpleTarget<Bitmap>(200, 200) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                StackBlurManager _stackBlurManager = new StackBlurManager(resource);
                                loading_bg_iv.setVisibility(View.VISIBLE);
                                // This blurs with radius 2 and swaps the logo for the blurred
                                // cover.
                                loading_bg_iv.setImageBitmap(_stackBlurManager.process(2));
                                mLoadingView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                loading_bg_iv.setImageResource(R.drawable.video_loading_bg);
                            }
                        });
        }

    }

    public void showSwitchVideoLoadingViewFurong(VideoEntity2 entity){
        if (entity!=null){
            mLoadingView.setVisibility(View.VISIBLE);
            final ImageView loading_bg_iv = mLoadingView.findViewById(R.id.loading_bg_iv);
            loading_bg_iv.setVisibility(View.VISIBLE);
            loading_bg_iv.setImageResource(R.drawable.ic_living_pk_bg);
            mLoadingView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.VISIBLE);
        }
    }
    /**
     * 隐藏输入框
     */
    public void hideInputBoard() {
        // The input board is hidden, so flipping between rooms is allowed again.
        mVerticalFlipViewWrapper.lockFlip(false);
    }

    /** 重置礼物动画 */
    public void resetGiftAnimator() {
        if (mVipJoinAnimationView != null) {
            // The animator is stopped and then rebuilt, so a join animation from the old room
            // cannot carry over.
            mVipJoinAnimationView.stopJoinAnimotor();
            mVipJoinAnimationView.initJoinAnimotor();
        }
        // Special gift effects are enabled again for the new room.
        mIsOpenGiftSpecial = true;
    }

}
