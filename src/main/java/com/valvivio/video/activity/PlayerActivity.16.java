package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import com.ccvideo.R;
import com.valvivio.video.activity_new.dialog.AttentionDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.activity_new.dialog.GrabBenchAudienceDialog;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.LiveRcvShoppingDialog;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.landscape.OrientationStatusView;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    private Dialog mNetworkInvalidDialog;
    protected long mRiceRollCount;
    protected long mRoomRiceRollCount;
    private AttentionDialog attentionDialog;
    private GrabBenchAudienceDialog grabBenchAudienceDialog;

    protected GameView mGameView;
    private OrientationStatusView bottomActionBarStatusView;

    protected SurfaceMarqueeView hornMarqueeView;
    protected MarqueeView marqueeView;
    protected OpenRedPackDialog openLimitEnvelopDialog, openCDEnvelopDialog;
    protected OpenRedPackDetailDialog detailRedPackDialog;
    private RiceRollContributorListDialog mContributorListDialog;

    protected PublishRedPackDialog publishRedPackDialog;

    private GuideTipView giftTipView;
    private GuideTipView guideTipViewFocus;

    public VideoEntity2 mCurrentVideo;
    public boolean mIsRecording;
    protected LiveRoomConfig mLiveRoomConfig;
    protected LivePrepareConfig mLiveConfig;
    protected String mVideoId = "";
    private View mPlayEndView;
    private View mPlayEndViewLive;
    protected Preferences mPref;
    private LiveSignInFragment mLiveSignInFragment;
    private boolean mAllowFlipVideo = false;
    private boolean mIsFromHotLive = false;
    private boolean isFromCategoryVideoList;
    private boolean mIsRollScreen = false;
    private LiveRoomManager mLiveRoomManager;
    private HotLiveFlipManager mHotLiveFlipManager;
    private MediaController mMediaController;
    private int mLiveStatus = -1;
    private VideoPrepareEntity mPrepareEntity;
    public int orientation = 1;
    public boolean isShowRecharge = false;
    protected List<GameInPlayerEntity> mGameLists = new ArrayList<>();
    protected View mLoadingView;
    private String RecordHeadPhonto;
    private ChangeLivePriceCountDownDialog priceCountDownDialog;
    protected LotteryDrawView mLotteryDrawView;

    private boolean isRedPackShouldShow = true;

    /**
     * Tears down the room's overlays and then shows an end view. The first end view is inflated
     * from its ViewStub on the first call and only made visible again on later calls. When the
     * game view is on screen and this is not a recording, it shows the empty room instead and
     * returns early.
     */
    protected void showPlayEndView(final VideoEntity2 videoEntity2) {
        YZBApplication.getApp().setPrepareSolo(false);


        // Cleared on every call, including the early return for the game view below.
        isRedPackShouldShow = false;

        if (null != priceCountDownDialog && priceCountDownDialog.isShowing()) {
            priceCountDownDialog.dismiss();
        }

        // The ended video is dropped from the flip list only when mLiveStatus is 1 (it starts at
        // -1) and the room was entered from hot live or a category list.
        if (null != mHotLiveFlipManager && videoEntity2 != null && mLiveStatus == 1) {
            if ((mIsFromHotLive || isFromCategoryVideoList)) {
                mHotLiveFlipManager.removeVideoById(videoEntity2.getVid());
            }
        }

        if (publishRedPackDialog != null && publishRedPackDialog.isShowing()) {
            publishRedPackDialog.dismiss();
        }
        if (openCDEnvelopDialog != null && openCDEnvelopDialog.isShowing()) {
            openCDEnvelopDialog.dismiss();
        }
        if (openLimitEnvelopDialog != null && openLimitEnvelopDialog.isShowing()) {
            openLimitEnvelopDialog.dismiss();
        }
        if (detailRedPackDialog != null && detailRedPackDialog.isShowing()) {
            detailRedPackDialog.dismiss();
        }

        closeDialog();
        hideLivingView();
        hideUserPopupView();

        // This return skips everything below: frame gifts, chat, loading view, orientation and
        // both end views.
        if (null != mGameView && mGameView.getVisibility() == View.VISIBLE && !mIsRecording) {
            showEmptyLiveRoom();
            return;
        }
        FrameGiftManager.INSTANCE.setFrameVisible(View.INVISIBLE);

        hideChatInfoView();
        hideInputMethod();
        hideLiveRoomBackground();
        hideLoadingView();
        hideGuardView();
        changeScreenOrientationPortait();

        // False when mLiveRoomConfig is null or not live, or when the video's name equals the
        // stored user number. videoEntity2 must be non-null here whenever the config is live,
        // since getName() is called on it.
        boolean isliving = mLiveRoomConfig != null && mLiveRoomConfig.isLive() && !videoEntity2.getName()
                .equals(Preferences.getInstance(this).getUserNumber());
        Logger.e("直播异常"," isliving ---> " + isliving);
        // Created lazily on the first end; later calls only swap in the new video.
        if (mLiveRoomManager == null) {
            mLiveRoomManager = new LiveRoomManager(this, videoEntity2, mRoomManagerListener);
            Logger.e("直播异常"," ---> mLiveRoomManager == null");
        } else {
            mLiveRoomManager.setCurrentVideo(videoEntity2);
            Logger.e("直播异常"," ---> mLiveRoomManager.setCurrentVideo(mCurrentVideo);");
        }

        if (mMediaController != null) {
            mMediaController.hide();
            Logger.e("直播异常"," ---> mMediaController != null");
            if (bottomActionBarStatusView != null) {
                bottomActionBarStatusView.show();
            }

            if (mMediaController.getPopupWindow() != null && mMediaController.getPopupWindow()
                    .isShowing()) {
                mMediaController.getPopupWindow().dismiss();
            }
        }
        Logger.e("直播异常"," isliving ---> " + isliving + " mIsRollScreen --> " + mIsRollScreen + " !mAllowFlipVideo --> " + !mAllowFlipVideo);
        // Branch order matters: the flavor check wins first. The live_end_view_stub view is used
        // only when not living and either not in roll-screen mode or flipping is allowed; every
        // other case uses the _new stub.
        if (FlavorUtils.isFuRong()) {
            showFuRongLiveEndingPopup();
        } else if (!isliving && (!mIsRollScreen || mAllowFlipVideo)) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused
            // instead of inflating again.
            if (mPlayEndViewLive == null) {
                Logger.e("直播异常"," ---> mPlayEndViewLive == null");
                ViewStub stub = (ViewStub) findViewById(R.id.live_end_view_stub);
                mPlayEndViewLive = stub.inflate();
                // The listener reads the fields at touch time. It consumes touches unless roll
                // screen and flipping are both on, so only then can swipes reach the views
                // underneath.
                mPlayEndViewLive.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return !mIsRollScreen||!mAllowFlipVideo;
                    }
                });
                View emptyStatus = mPlayEndViewLive.findViewById(R.id.live_end_status);
                if (emptyStatus != null) {
                    setStatusHeight(emptyStatus);
                }
            } else {
                mPlayEndViewLive.setVisibility(View.VISIBLE);
                Logger.e("直播异常"," ---> mPlayEndViewLive.setVisibility(View.VISIBLE);");
            }

            // mLiveConfig must be non-null here; only the comparison result with 7 is passed on.
            mLiveRoomManager.showPlayEndView(mPlayEndViewLive, mRoomRiceRollCount, RecordHeadPhonto,
                    mLiveConfig.getVideoLimitType() == 7);
        } else {
            if (mPlayEndView == null) {
                Logger.e("直播异常"," ---> mPlayEndView == null");
                ViewStub stub = (ViewStub) findViewById(R.id.live_end_view_stub_new);
                mPlayEndView = stub.inflate();
                mPlayEndView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return !mIsRollScreen||!mAllowFlipVideo;
                    }
                });
                View emptyStatus = mPlayEndView.findViewById(R.id.live_end_new_status);
                if (emptyStatus != null) {
                    setStatusHeight(emptyStatus);
                }
            } else {
                mPlayEndView.setVisibility(View.VISIBLE);
                Logger.e("直播异常"," ---> mPlayEndView.setVisibility(View.VISIBLE);");
            }
            // Without mHotLiveFlipManager this view is still inflated or shown but not filled by
            // mLiveRoomManager.
            if (null != mHotLiveFlipManager) {
                Logger.e("直播异常"," ---> mHotLiveFlipManager != null");
                mLiveRoomManager.showLivePlayEndView(mPlayEndView, mRoomRiceRollCount, mIsRollScreen&&mAllowFlipVideo, mIsFromHotLive, null, mLiveStatus);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the loading view keeps its place in the layout.
     */
    private void hideLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility()==View.VISIBLE) {
                mLoadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each dialog is dismissed and its field nulled, so a later show has to build a new one.
     * cleanAndFinish runs before dismiss.
     */
    private void closeDialog() {
        if (grabBenchAudienceDialog != null) {
            grabBenchAudienceDialog.cleanAndFinish();
            grabBenchAudienceDialog.dismiss();
            grabBenchAudienceDialog = null;
        }

        if (attentionDialog != null) {
            attentionDialog.dismiss();
            attentionDialog = null;
        }
    }

    /**
     * Skipped while the activity is finishing. The dialog is built once and reused on later calls;
     * its button refreshes and finishes the activity.
     */
    protected void showNetworkInvalidDialog() {
        if (isFinishing()) {
            return;
        }
        if (mNetworkInvalidDialog == null) {
            mNetworkInvalidDialog = DialogUtil.getOneButtonDialog(this, getResources().getString(R.string.no_network_dialog), false, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refreshAndFinish();
                        }
                    });
        }
        mNetworkInvalidDialog.show();
    }

    /**
     * 判断直播结束界面是否显示
     */
    protected boolean isPlayEndViewShow() {
        // Only the _new end view is checked; mPlayEndViewLive is not. isShown is false unless
        // every ancestor is visible too.
        return null != mPlayEndView && mPlayEndView.isShown();
    }

    /**
     * 将网络异常提示隐藏
     */
    protected void hideNetworkInvalidView() {
        View netErrorView = findViewById(R.id.net_error_tv);
        if (null != netErrorView) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络错误提示
     *
     * @param stringResId 提示信息的资源ID，传0表示沿用原错误提示
     */
    protected void showNetworkInvalidView(int stringResId) {
        TextView netErrorView = (TextView) findViewById(R.id.net_error_tv);
        if (null != netErrorView) {
            // Negative IDs, like 0, keep the current text.
            if (stringResId > 0) {
                netErrorView.setText(stringResId);
            }
            netErrorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Several IDs share one case so portrait and landscape buttons, or the "more" menu
        // entries, run the same code.
        switch (v.getId()) {
            case R.id.iv_vertical_screen:
                changeScreenOrientation();
                break;

            case R.id.iv_sign: {
                mLiveSignInFragment = new LiveSignInFragment();
                String vid;
                if (mCurrentVideo != null) {
                    // mPrepareEntity must be non-null whenever mCurrentVideo is set. With no
                    // current video and no room config, the fragment gets an empty vid.
                    vid = mPrepareEntity.getVid();
                } else {
                    vid = mLiveRoomConfig != null ? mLiveRoomConfig.getName() : "";
                }

                Bundle bundle = new Bundle();
                bundle.putString("vid", vid);
                mLiveSignInFragment.setArguments(bundle);
                mLiveSignInFragment.show(getFragmentManager(), "");
                break;
            }

            // Both marquees are stopped and their fields nulled before the activity finishes.
            case R.id.live_close_iv:
                if (null != marqueeView) {
                    marqueeView.stopAnimation();
                    marqueeView = null;
                }
                if (null != hornMarqueeView) {
                    hornMarqueeView.setText("");
                    hornMarqueeView.stopScroll();
                    hornMarqueeView.setVisibility(View.GONE);
                    hornMarqueeView = null;
                }
                closeAgoraSDK();
                refreshAndFinish();
                // When opened from a push or a share, the home page is started after finishing.
                if (getIntent().getBooleanExtra("extra_is_push", false) || getIntent()
                        .getBooleanExtra("extra_is_share", false)) {
                    reStartHomepage();
                }
                break;
            case R.id.iv_guard:
                //守护
                showGuardViewDialog(-1);
                break;

            case R.id.player_bottom_memeda_btn:
                //魅大使
            case R.id.player_bottom_memeda_landscape:
                //横屏魅大使
                sendMemedaGift();
                break;
            case R.id.player_bottom_room_chat_btn:
                //房间聊天
            case R.id.player_bottom_room_chat_btn_landscape:
                //横屏房间聊天
            case R.id.tv_living_icon_letter_more:
                hideMoreBtnLayout();
                showChatViewDialog(null, null, true);
                break;
            case R.id.player_bottom_room_lottery_btn:
            case R.id.player_bottom_room_lottery_btn_landscape:
            case R.id.tv_living_icon_lottery_more:
                hideMoreBtnLayout();
                String vid;
                if (mCurrentVideo != null) {
                    vid = mCurrentVideo.getVid();
                } else {
                    // mLiveRoomConfig must be non-null when there is no current video.
                    vid = mLiveRoomConfig.getName();
                }
                mLotteryDrawView.show(vid);
                // This uses the orientation field, which starts at 1
                // (Configuration.ORIENTATION_PORTRAIT), not the current configuration.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mLotteryDrawView.showLandsacape();
                }
                break;
            case R.id.player_bottom_portrait_screen_btn:
                //展示竖屏按钮
            case R.id.player_bottom_portrait_screen_btn_landscape:
                changeScreenOrientation();
                break;
            case R.id.player_bottom_progress_btn:
                //录播时候的播放进度按钮
            case R.id.player_bottom_progress_btn_landscape:
                //横屏下的播放进度
                toggleProgressBar(true);
                break;
            // In landscape the screen is switched to portrait before the more dialog opens.
            case R.id.player_bottom_more_btn:
                //更多按钮
            case R.id.player_bottom_more_btn_landscape:
                //横屏更多按钮
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeScreenOrientationPortait();
                }
                showMoreDialog();
                break;

            case R.id.player_bottom_home_btn:
                refreshAndFinish();
                break;

            case R.id.player_bottom_chat_btn:
                showChatViewDialog(null, null, true);
                break;
            case R.id.player_bottom_clean_btn:
                // The button's selected state records clean-screen mode. Each click toggles it,
                // and both directions show the same toast.
                if (!findViewById(R.id.player_bottom_clean_btn).isSelected()) {
                    //进入清屏模式并隐藏控制栏
                    findViewById(R.id.player_bottom_clean_btn).setSelected(true);
                    SingleToast.show(this, R.string.return_to_comment_pattern);
                    hideControlView();
                } else {
                    /*再次点击退出清屏模式，重新显示控制栏*/
                    findViewById(R.id.player_bottom_clean_btn).setSelected(false);
                    SingleToast.show(this, R.string.return_to_comment_pattern);
                    showControlView();
                }
                break;
            case R.id.player_bottom_comment_btn:
                //展示评论的按钮
            case R.id.player_bottom_comment_btn_landscape:
                //横屏下的评论按钮
                showCommentTextBox();
                break;
            case R.id.player_bottom_game_btn:
            case R.id.player_bottom_game_btn_landscape:
            case R.id.tv_living_icon_game_more:
                hideMoreBtnLayout();
                // Nothing happens while the game view is already visible. An empty game list shows
                // the level-too-low toast instead.
                if (null != mGameView && mGameLists.size() > 0 && mGameView.getVisibility
                        () != View.VISIBLE) {
                    showGameToolbars();
                } else if (null != mGameView && mGameView.getVisibility() != View.VISIBLE) {
                    SingleToast.show(this, getString(R.string.level_too_low));
                }
                break;

            case R.id.player_user_logo_iv:
                // Without a current video the click is ignored.
                if (mCurrentVideo == null) {
                    return;
                }
                //录制中显示自己的资料，否则显示主播的资料
                showUserInfoPopUpView(mIsRecording ? mPref.getUserNumber() : mCurrentVideo.getName());
                break;
            case R.id.player_anchor_follow_tv:
                if (null != guideTipViewFocus) {
                    guideTipViewFocus.setVisibility(View.GONE);
                }
                attentionApi(null);
                break;

            case R.id.good_buy_iv:
                // mCurrentVideo must be non-null here.
                new LiveRcvShoppingDialog(mActivity, mCurrentVideo.getAnchor_mall(), mCurrentVideo.getName(), mIsRecording).show();
                break;

            case R.id.live_gift_iv:
            case R.id.live_gift_iv_landscape:
                // While isShowRecharge is set, the recharge dialog opens instead of the gift
                // dialog.
                if (!isShowRecharge) {
                    showGiftDialog();
                    break;
                }
                showRechardDialog();
                break;

            case R.id.live_room_gift_iv:
                if (null != giftTipView) {
                    giftTipView.setVisibility(View.GONE);
                }
                break;

            case R.id.live_room_send_red_pack_iv:
                // Built once and reused, so the dialog keeps the video ID it was created with.
                // mVideoId is preferred; the current video's vid is used only when mVideoId is
                // empty.
                if (null == publishRedPackDialog) {
                    String videoId;
                    if (TextUtils.isEmpty(mVideoId) && null != mCurrentVideo) {
                        videoId = mCurrentVideo.getVid();
                    } else {
                        videoId = mVideoId;
                    }

                    publishRedPackDialog = new PublishRedPackDialog(this, videoId);
                }

                publishRedPackDialog.show();
                break;
            // No list opens when mRiceRollCount is 0 or less. Otherwise mLiveRoomConfig and
            // mCurrentVideo must be non-null, and a new dialog is built on each click.
            case R.id.rice_roll_count_tv:
                //点击礼物币显示贡献列表
                if (mRiceRollCount <= 0) {
                    return;
                }
                boolean isliving = mLiveRoomConfig.isLive();
                mContributorListDialog = new RiceRollContributorListDialog(this, mCurrentVideo.getName(), getResources
                        ().getConfiguration().orientation, isliving, mCurrentVideo.getVid());
                mContributorListDialog.show();
                break;
            case R.id.iv_close_game:
                closeGame();
                break;
            case R.id.fl_pk:

                onPkButtonClick();

                break;
        }

    }

}
