package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.brivatix.common.util.StringUtils;
import com.brivatix.network.bean.RecommendUserLiveEntity;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.GameInPlayerAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.callback.OnClickListener;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.floating.videoview.FloatWindowManager;
import com.valvivio.video.view.landscape.OrientationStatusView;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器界面 评论 赠送礼物
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController {

    protected String mVideoId = "";

    private boolean mBackPressed;
    protected Dialog mUserInfoDialog;
    private LiveRecommendDialog mLiveRecommendDialog;
    private boolean isClickToOtherRoom;
    protected BubbleView mBubbleView;
    private View mPayPreView;
    private MediaController mMediaController;
    private KSYTextureView mKsVideoView;
    protected MyHandler mHandler;

    private boolean mAllowFlipVideo = false;
    public boolean mIsRecording;

    public VideoEntity2 mCurrentVideo;
    public LiveCommentManager mLiveCommentManager;
    private boolean mIsLivingEnd;
    private VideoPrepareEntity mPrepareEntity;
    protected Preferences mPref;
    private String mExtra;
    private boolean mIsRollScreen = false;
    private String mPlayUrl = "";

    private int pkStatus;

    private List<OrientationStatusView> statusViews = new ArrayList<>();
    private OrientationStatusView bottomActionBarStatusView;
    private OrientationStatusView bottomProgressBtnStatusView;
    private OrientationStatusView bottomPortraitScreenStatusView;
    public int orientation = 1;
    private boolean isHorizontalScreen = false;


    private RelativeLayout bottomActionBar;
    private RelativeLayout.LayoutParams bottomActionBarParams;

    private boolean mIsFlip;
    /**
     * 直播游戏相关变量
     */
    protected GameView mGameView;
    private RecyclerView mRecyclerGame;
    private RelativeLayout rlGame;

    protected List<GameInPlayerEntity> mGameLists = new ArrayList<>();
    private GameInPlayerEntity mGameEntity;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    protected RecyclerView mCommentListView;
    private RecyclerView fansGroupPoolRV;
    private ImageView iv_gameTop;
    protected ConvenientBanner mActivityslider;
    private List<LiveActivityEntity> mActivityList;
    protected ChatHelper mChatHelper;
    protected GraffitiDisplayView graffiti_display_view;

    protected LiveRoomConfig mLiveRoomConfig;
    private ImageView mHorizontalScreenIv;
    private RecyclerView mRcvGiftQuantity;
    protected ImageView mGoodBuyIv;
    private ViewGroup mOperationView;
    private View live_operation;
    private View rootView;

    private ViewGroup gameRunwayLayout;

    protected void moveDownBottomBar() {
        // No-op until the bottom bar params have been captured; 12dp is the resting margin used
        // after a game closes.
        if (bottomActionBarParams != null) {
            bottomActionBarParams.bottomMargin = ViewUtil.dp2Px(this, 12);
            bottomActionBar.setLayoutParams(bottomActionBarParams);
        }
    }


    /**
     * 展示游戏相关资源
     */
    protected void showGameToolbars(boolean myIsLive) {
        // A running game means the toolbar was already replaced, so nothing is redone.
        if (mGameView.getVisibility() == View.VISIBLE) {
            return;
        }
        // A null list triggers a fetch instead of showing the toolbar. The toolbar is not shown by
        // this call.
        if (mGameLists == null) {
            getGameData();
            return;
        }
        // 数据大小小于8条，默认填充假数据
        if (mGameLists.size() < 8) {
            // Pads the list itself up to 8 entries, filling two rows of the 4-column grid. For
            // example, 5 games get 3 placeholders. Because the list keeps the padding, later calls
            // add nothing more.
            int size = 8 - mGameLists.size();
            for (int j = 0; j < size; j++) {
                GameInPlayerEntity gameListBean = new GameInPlayerEntity();
                mGameLists.add(gameListBean);
            }
        }
        rlGame.setVisibility(View.VISIBLE);
        if (bottomActionBarStatusView != null) {
            bottomActionBarStatusView.hide();
        }
        ImageView mCloseGame = (ImageView) findViewById(R.id.iv_close_game);
        if (mCloseGame != null) {
            mCloseGame.setOnClickListener(this);
        }
        //适配
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rlGame.getLayoutParams();
        // Orientation 2 is the landscape value set in startWatchLive. In landscape the panel is as
        // tall as the screen width and half as wide, pinned to the end edge.
        if (orientation == 2) {
            rllp.height = ViewUtil.getScreenWidthInt(this);
            rllp.width = ViewUtil.getScreenWidthInt(this) / 2;
            rllp.addRule(RelativeLayout.ALIGN_PARENT_END);

        } else {
            // In portrait the game panel is screen width / 1.4 tall. For example, on a 1080 px
            // wide screen that is 771 px. The comment list is then lifted by 771 - 10 = 761 px.
            rllp.height = (int) (ViewUtil.getScreenWidth(this) / 1.4);
            //减去10多一点空间，view的刷新会有点迟，可能这个位置是偏移量
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
            layoutParams.bottomMargin = (int) (ViewUtil.getScreenWidth(this) / 1.4 - 10);
            mCommentListView.setLayoutParams(layoutParams);
        }
        mGameView.setListener(new GameView.OnCloseListener() {
            @Override
            public void close() {
                if (bottomActionBarStatusView != null) {
                    bottomActionBarStatusView.show();
                }
                // Undoes the portrait offsets made when the toolbar opened, before the
                // keyboard-based layout reset runs.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mCommentListView.setLayoutParams(layoutParams);
                moveDownBottomBar();
                //需要重置控制类，避免其他view还在原位置
                resetLayoutWhenKeyboardClosed();
                isGame(false);
            }
        });
        rlGame.setLayoutParams(rllp);
        rlGame.setVisibility(View.VISIBLE);
        mRecyclerGame = (RecyclerView) findViewById(R.id.recycle_game);
        mRecyclerGame.setLayoutManager(new GridLayoutManager(this, 4));
        GameInPlayerAdapter mAdapter = new GameInPlayerAdapter(this, mGameLists);
        mRecyclerGame.setAdapter(mAdapter);
        mAdapter.setListener(new OnClickListener<GameInPlayerEntity>() {
            @Override
            public void click(GameInPlayerEntity item) {
                // Placeholder entries have no name, so tapping them is ignored.
                if (TextUtils.isEmpty(item.getName())) {
                    return;
                }
                mGameEntity = item;
                // While the viewer is broadcasting, only the game whose name equals R.string.ddz
                // may start. Any other pick shows a toast and does nothing.
                if (myIsLive && !getString(R.string.ddz).equals(item.getName())) {
                    SingleToast.show(PlayerActivity.this, getString(R.string.is_recorder_cant_game));
                    return;
                }
                showWebView(myIsLive);
            }
        });
    }

    private void showWebView(boolean myIsLive) {
        // INVISIBLE rather than GONE, so the panel keeps its laid-out size while the game view
        // covers it.
        rlGame.setVisibility(View.INVISIBLE);
        mGameView.setVisibility(View.VISIBLE);
        User user = YZBApplication.getUser_2();
        if (orientation == 2) {
            if (bottomActionBarStatusView != null) {
                bottomActionBarStatusView.hide();
            }
        } else {
            if (bottomActionBarParams != null) {
                // Lifts the bottom bar above the portrait game panel: panel height plus 4dp, e.g.
                // 771 px + 4dp. Unlike the landscape branch, this does not null-check the status
                // view, so it relies on it being set whenever the params are.
                bottomActionBarParams.bottomMargin = (int) (ViewUtil.getScreenWidth(this) / 1.4) + ViewUtil.dp2Px(this, 4);
                bottomActionBar.setLayoutParams(bottomActionBarParams);
                bottomActionBarStatusView.show();
            }

        }

        moveUpOptionsView();
        // Requires a logged-in user and a current video; both are dereferenced here.
        mGameView.startGame(user.getName(), mCurrentVideo.getName(), user.getNickname(), myIsLive, mGameEntity, orientation);
    }

    public void moveUpOptionsView() {
        if (mIsRecording) {
            return;
        }
    }

    private void actionGiftButton(boolean show, int showHideFlag, String flagArgs) {
        if (!FlavorUtils.isFuRong()) {
            // Removing the pending message first means repeated calls restart the 5-second delay
            // instead of queueing several.
            mHandler.removeMessages(119);
            mHandler.sendEmptyMessageDelayed(119, 5000);
        }
    }

    private void hideGiftButton() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
    }


    /**
     * 显示/隐藏控制栏
     */
    private void toggleProgressBar(boolean show) {
        // Live rooms have no seekable progress bar, so the control bar is never toggled there.
        // mLiveRoomConfig must be non-null.
        if (mMediaController == null || mKsVideoView == null || mLiveRoomConfig.isLiveRoom()) {
            return;
        }

        if (show) {
            if (bottomActionBarStatusView != null) {
                bottomActionBarStatusView.hide();
            }
            mMediaController.show();
        } else {
            if (bottomActionBarStatusView != null) {
                bottomActionBarStatusView.show();
            }
            mMediaController.hide();
        }
    }

    private void handleScreenOrientationChange(Configuration newConfig) {
        Logger.d("PlayerActivity", "handleScreenOrientationChange: " + newConfig.orientation + "==" + orientation);
        // All registered views are updated first. The branches below then override specific views
        // for the new orientation.
        for (OrientationStatusView view : statusViews) {
            view.setOrientation(newConfig.orientation);
            view.update();
        }
        // Live streams keep the progress button hidden even after the status views have updated
        // it.
        if (mLiveRoomConfig.isLive()) {
            if (bottomProgressBtnStatusView != null) {
                bottomProgressBtnStatusView.setViewVisibleStatus(View.GONE);
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            live_operation.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
            layoutParams.height = ViewUtil.dp2Px(getApplicationContext(), 75);
            mCommentListView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) fansGroupPoolRV.getLayoutParams();
            layoutParams1.height = ViewUtil.dp2Px(getApplicationContext(), 75);
            fansGroupPoolRV.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) gameRunwayLayout.getLayoutParams();
            layoutParams2.setMarginStart(ViewUtil.dp2Px(getApplicationContext(), 200));
            gameRunwayLayout.setLayoutParams(layoutParams2);

            mGoodBuyIv.setVisibility(View.GONE);
            iv_gameTop.setVisibility(View.GONE);

            // Vertical flipping between videos is always disabled in landscape. Portrait
            // re-enables it only when both mAllowFlipVideo and mIsRollScreen are true.
            mIsFlip = false;
            mVerticalFlipViewWrapper.allowFlip(false);
            mVerticalFlipViewWrapper.requestLayout();
            mVerticalFlipViewWrapper.invalidate();

            if (mLiveCommentManager != null) {
                mLiveCommentManager.hidePlusIv();
            }

            // Clears any portrait top offset so the video fills the landscape screen.
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mKsVideoView.getLayoutParams();
            layoutParams3.topMargin = 0;
            mKsVideoView.setLayoutParams(layoutParams3);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) gameRunwayLayout.getLayoutParams();
            layoutParams2.setMarginStart(ViewUtil.dp2Px(getApplicationContext(), 12));
            gameRunwayLayout.setLayoutParams(layoutParams2);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
            layoutParams.width = ViewUtil.dp2Px(getApplicationContext(), 240);
            layoutParams.height = ViewUtil.dp2Px(getApplicationContext(), 110);
            mCommentListView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) fansGroupPoolRV.getLayoutParams();
            layoutParams1.width = ViewUtil.dp2Px(getApplicationContext(), 240);
            layoutParams1.height = ViewUtil.dp2Px(getApplicationContext(), 110);
            fansGroupPoolRV.setLayoutParams(layoutParams1);

            if (mCurrentVideo != null && !TextUtils.isEmpty(mCurrentVideo.getAnchor_mall())) {
                mGoodBuyIv.setVisibility(View.VISIBLE);
            } else {
                mGoodBuyIv.setVisibility(View.GONE);
            }
            live_operation.setVisibility(View.VISIBLE);
            mPref.getBoolean("key_param_show_full_game", false);
            mIsFlip = mAllowFlipVideo && mIsRollScreen;
            mVerticalFlipViewWrapper.allowFlip(mIsFlip);
            mVerticalFlipViewWrapper.requestLayout();
            mVerticalFlipViewWrapper.invalidate();

            if (mLiveCommentManager != null) {
                mLiveCommentManager.showPlusIv();
            }

            if (!isHorizontalScreen) {
                if (statusViews != null) {
                    if (bottomPortraitScreenStatusView != null) {
                        mHorizontalScreenIv.setVisibility(View.GONE);
                        // Removing this view from statusViews means later orientation changes no
                        // longer update it. It stays hidden for the rest of this activity.
                        statusViews.remove(bottomPortraitScreenStatusView);
                        bottomPortraitScreenStatusView.setViewVisibleStatus(View.GONE);
                    }
                }
            } else {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mKsVideoView.getLayoutParams();
                // Horizontal-screen content in portrait is shifted up by 300 px; the landscape
                // branch resets this to 0.
                layoutParams3.topMargin = -300;
                mKsVideoView.setLayoutParams(layoutParams3);
            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleScreenOrientationChange(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back press order: an open game (when not recording) asks for confirmation and then
        // finishes. Otherwise a forced landscape returns to portrait first. Otherwise chat and
        // guard views are hidden, and an open user-info dialog is dismissed.
        if (!mIsRecording && mGameView.getVisibility() == View.VISIBLE) {
            DialogUtil.getButtonsDialog(this
                    , getString(R.string.is_close_live)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeScreenOrientationPortait();
        } else {
            hideChatInfoView();
            hideGuardView();
            if (mUserInfoDialog != null && mUserInfoDialog.isShowing()) {
                mUserInfoDialog.dismiss();
            } else if (mLiveRoomConfig.isLiveRoom()) {
                // In a live room, the first back press restores hidden controls and a second one
                // exits.
                if (mOperationView != null && !mOperationView.isShown()) {
                    showControlView();
                } else {
                    exitLiveRoom();
                }

            } else {
                // A visible pay preview finishes immediately, skipping the floating-window
                // handling in exitLiveRoom.
                if (mPayPreView != null && mPayPreView.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    mBackPressed = true;
                    exitLiveRoom();
                }
            }
        }

    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    private void startWatchLive(int serialNum) {
        StatisticsUtil.statisticEvent("play_video");
        resetMicPermission();
        // Playback needs both the prepare entity and a video id; otherwise only a toast is shown.
        if (mPrepareEntity == null || TextUtils.isEmpty(mVideoId)) {
            SingleToast.show(this, R.string.msg_video_url_null);
            return;
        }

        // 播放之前强行中断上次的所有播放
        if (mKsVideoView != null && mKsVideoView.isPlaying()) {
            QualityMonitor.playbackEvent(mVideoId, mExtra, 7);
            mKsVideoView.stop();
            mKsVideoView.reset();
        }

        if (mLiveRoomConfig.isLive() && !TextUtils.isEmpty(mPlayUrl)) {
            if (mActivityslider != null) {
                // Needs mActivityList to be non-null whenever the slider exists. The slider shows
                // only if there are activities and pkStatus is 0.
                if (mActivityList.size() > 0 && pkStatus == 0) {
                    mActivityslider.setVisibility(View.VISIBLE);
                } else {
                    mActivityslider.setVisibility(View.GONE);
                }
            }
            // Serial number 1 forces landscape (orientation 2) and anything else forces portrait
            // (1). This only happens for live rooms with a play URL. Otherwise orientation keeps
            // its previous value, which is still passed to the graffiti view.
            if (serialNum == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientation = 2;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientation = 1;
            }
        }

        graffiti_display_view.setOrientation(orientation);

        setVideoPath(serialNum, mPlayUrl, mLiveRoomConfig.isLive());
    }

    private void exitLiveRoom() {
        if (FlavorUtils.isFuRong()) {
            final VideoEntity2 video = mCurrentVideo;
            // No current video, or leaving because another room was chosen, means a plain back
            // without the recommend dialog.
            if (mCurrentVideo == null || isClickToOtherRoom) {
                super.onBackPressed();
            } else {
                final String liveName = video.getName();
                // The dialog is built once and reused for later exits.
                if (mLiveRecommendDialog == null) {
                    mLiveRecommendDialog = new LiveRecommendDialog.Builder(PlayerActivity.this.getSupportFragmentManager())
                            .setOnItemClickListener((recommendUserLiveEntity) -> {
                                final RecommendUserLiveEntity liveEntity = recommendUserLiveEntity.getLive();
                                // A recommended user who is not live opens their profile. A live
                                // one opens the same activity class for that video.
                                if (liveEntity == null) {
                                    String username = recommendUserLiveEntity.getName();
                                    startActivity(new Intent(PlayerActivity.this, UserCenterActivity.class)
                                            .putExtra("extra_user_id", username));
                                    PlayerActivity.this.finish();
                                } else {
                                    // Finishes this room before starting the new one. Zero
                                    // transition animations make the switch appear in place.
                                    PlayerActivity.this.finish();
                                    Intent intent = new Intent();
                                    intent.setClass(PlayerActivity.this, PlayerActivity.this.getClass());
                                    intent.putExtra("extra_video_id",  liveEntity.getVid());
                                    // A permission that cannot be parsed becomes 0.
                                    intent.putExtra("extra_video_permission", StringUtils.formatToInt(liveEntity.getPerm(), 0));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PlayerActivity.this.startActivity(intent);
                                    overridePendingTransition(0, 0);

                                }
                                return null;
                            })
                            .setOnExitClickListener((dialog) -> {
                                // An ended live just goes back. Otherwise a floating window is
                                // tried, and its callback dismisses the dialog and finishes.
                                if (mIsLivingEnd) {
                                    PlayerActivity.super.onBackPressed();
                                } else {
                                    boolean flag = FloatWindowManager.getInstance().showFloatVideoWindow(PlayerActivity.this,
                                            mCurrentVideo,
                                            mPlayUrl,
                                            mCurrentVideo.getVid(),
                                            () -> {
                                                dialog.dismiss();
                                                Logger.e("进入房间", "开启悬浮窗...");
                                                finish();
                                            });
                                    // If the floating window cannot be shown, fall back to a plain
                                    // back press.
                                    if (!flag) {
                                        super.onBackPressed();
                                    }
                                }
                                return null;
                            }).create();
                }
                if (rootView != null && !rootView.isShown()) {
                    mLiveRecommendDialog.show(liveName);
                }
            }
        } else if (ChannelUtil.isSupportVideoFloatConfig()) {
            final VideoEntity2 video = mCurrentVideo;

            // Horizontal-screen rooms, a missing video, or a switch to another room skip the
            // floating window.
            if (mCurrentVideo == null || isHorizontalScreen || isClickToOtherRoom) {
                super.onBackPressed();
            } else {
                // 直播结束时，不显示浮窗
                if (mIsLivingEnd || video.getLiving() != 1) {
                    super.onBackPressed();
                } else {
                    boolean flag = FloatWindowManager.getInstance().showFloatVideoWindow(PlayerActivity.this,
                            mCurrentVideo,
                            mPlayUrl,
                            mCurrentVideo.getVid(),
                            () -> super.onBackPressed());
                    if (!flag) {
                        super.onBackPressed();
                    }
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    protected void chatServerInit(boolean release) {
        // An existing helper is reused with the current video.
        if (mChatHelper != null) {
            mChatHelper.setCurrentVideo(mCurrentVideo);
            mChatHelper.chatServerInit(release);
        } else {
            // A new helper is created only when the video has a chat server IP and the bubble view
            // exists. Otherwise the chat stays uninitialised without notice.
            if (mCurrentVideo == null || TextUtils.isEmpty(mCurrentVideo.getHcsIp()) || mBubbleView == null) {
                return;
            }
            mChatHelper = new ChatHelper(this,
                    mCurrentVideo, this);
            mChatHelper.chatServerInit(release);
        }
    }
}
