package com.valvivio.video.activity;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.target.Target;
import com.brivatix.guide.GuideLiveRoomScreenCaptureHelper;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.abstract_impl.AbstractAnimationListener;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.activity_new.dialog.LiveRoomMoreDialog;
import com.valvivio.video.activity_new.dialog.LivingSpikeRankDialog;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.activity_new.dialog.UserAnchorTaskDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.OnEventCallback;
import com.valvivio.video.callback.ShutUpCallback;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.dialog.RechargePayDialog;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.AnchorMangerUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.landscape.OrientationStatusView;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {
    private AppCompatTextView pkChipBtn;
    private AppCompatTextView pkChipCountView;
    private AppCompatImageView pkChipImageView;
    private PopupWindow pkChipWindow;
    private TextView tvPkWait;
    protected MyHandler mHandler;
    protected LinkMicManager mMicManager;
    protected ViewFlipper mViewFlipper;
    protected TextView mWatchCountInfoTv;
    protected TextView mWatchCountTv;
    protected BubbleView mBubbleView;
    protected MarqueeView marqueeView;
    protected MarqueeRunWayTextView marqueeTV;
    protected WatchingUserAdapter mWatchingAdapter;
    protected CommentRcvAdapter mCommentAdapter;
    protected List<WatchingUserEntity> mWatchingUsers;
    protected MyRecyclerView mWatchingUserRecyclerView;
    protected OpenRedPackDialog openCDEnvelopDialog;
    protected OpenRedPackDialog openLimitEnvelopDialog;
    protected PublishRedPackDialog publishRedPackDialog;
    private GrabSeatDialog seatDialog;
    protected GuideTipView micTipview;
    public boolean misShowMic;
    private SeatInfoEntity seatInfoEntity;
    protected UserAnchorTaskDialog usertaskDialog;
    private LivingSpikeRankDialog spikeRankDialog;
    private List<ChatMessageEntity.SurpassEntity> spikeRunwayList;
    private List<NobleOpenMessageEntity> nobleOpenMessageList;
    protected ChatHelper mChatHelper;
    public VideoEntity2 mCurrentVideo;
    private KSYTextureView mKsVideoView;
    private Animation mLogoAnimation;
    protected boolean mIsAudioOnlyMode;
    private UserBaseEntity userBaseEntity;
    private Target<Bitmap> target;
    private Target<Bitmap> target1;
    private long startTime;
    private int watchLivingCount;
    /**
     * -1 until a page has been chosen; passed as is to the guard dialog.
     */
    private int currentPage = -1;
    protected String mVideoId = "";
    protected String mImUser = "";
    protected long mRoomRiceRollCountRecord = -1;
    private boolean mAllowFlipVideo = false;
    private boolean mIsFromHotLive = false;
    private boolean mIsChangingVideo = false;
    public boolean mIsRecording;
    private boolean mIsRollScreen = false;
    private long mCurrentPosition = 0;
    /**
     * Index of the flipper panel shown: 0 is the first panel, 1 the second.
     */
    protected int viewSize = 0;

    private int mLiveStatus = -1;
    private String mPlayUrl = "";

    protected int mWatchingCount;

    private boolean isLoading = false;

    private PowerManager.WakeLock mWakeLock;
    private List<OrientationStatusView> statusViews = new ArrayList<>();
    public int orientation = 1;
    protected int mWatchCount;
    protected String shareQRCodeUrl;
    protected boolean isPlayBackVideo = false;//是否是回放
    protected boolean isUserVideo = false;//是否是用户自己的视频
    private boolean isRestartPlay = false;//是否是切后台后重播
    protected boolean mIsGame = false;
    protected int origPrice;
    private boolean isSwitchLive = false; //是否切换了直播间
    private int mVideoStatus = 0;
    protected PkClientViewManager pkViewManager;
    protected LiveRoomConfig mLiveRoomConfig;
    private String mPkId = "";
    private int punishTime = 30;
    private View rootView;
    private boolean isFirstRequestPkInfo = true;
    protected boolean mIsOpenGiftSpecial = true;
    private int mMemedaTime = 300;
    private boolean mIsFirstShare = true;
    private GuideTipView tipViewShare;
    private LiveRoomMoreDialog roomMoreDialog;
    private ChangeLivePriceCountDownDialog priceCountDownDialog;
    private View mLiveRoomWatermark;
    private ImageView vipLevelImage;
    private TextView mAttentionTextview;
    private String mGiftVid = "";
    private boolean mIsfirstGetGift = true; // 是否第一次打开礼物面板

    ValueAnimator objectAnimator1, objectAnimator2, objectAnimator3;

    //底下跑道
    protected List<ChatMessageEntity.RunwayEntity> runwayArray = new ArrayList<>(50);

    //是否顶部跑道
    private volatile boolean isTopRunwayFinish = true;
    /**
     * Starting capacity only, not a cap on queued items.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayQueue = new ArrayList<>(50);

    //举报弹框
    protected Dialog mReportDialog;
    private boolean isHorizontalScreen = false;

    int showFirstRechargeTime = 10000;
    int showCount = 0;

    private ImageView ivGuard;
    protected GameView mGameView;

    // 打开守护弹框，定位到当前页
    private OnEventCallback callback = new OnEventCallback() {
        @Override
        public void onEvent() {
            showGuardViewDialog(currentPage);
        }
    };

    /**
     * Handles app-wide broadcasts while the player is open; every branch checks the intent for
     * null first.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_close_current_video_player".equals(intent.getAction())) {
                // Skips the refresh when the activity is already finishing.
                if (!isFinishing()) {
                    refreshVideoWatchingCount();
                }
            } else if (intent != null && intent.getAction().equals("action_close_current_video_player_game")) {
                if (!isFinishing()) {
                    finish();
                }
            } else if (intent != null && intent.getAction().equals("action_e_coin_change")) {
                eCoinChange();
                Logger.e("右侧菜单", "隐藏【首充】 --- Constants.ACTION_E_COIN_CHANGE");
                // A coin balance change also re-checks the lottery dialog and refreshes the open
                // gift panel's assets.
                showGetLotteryDialog();

                if (giftDialog != null) {
                    giftDialog.updateUserAsset();
                }

            } else if (intent != null && "action_show_new_message_icon".equals(intent.getAction())) {
                refreshMessageBtnState();
            } else if (intent != null && "action_hide_new_message_icon".equals(intent.getAction())) {
                refreshMessageBtnState();
            } else if (intent != null && intent.getAction().equals("action_show_new_chat_message")) {
                refreshChatView(0);
            } else if (intent != null && intent.getAction().equals("action_show_group_message_changed")) {
                refreshChatView(1);
            } else if (intent != null && intent.getAction().equals("update_watch_user")) {
                // A missing guardId falls back to -1 and a missing level to 0.
                updateWatchUser(Preferences.getInstance(mActivity).getUserNumber(),
                        intent.getIntExtra("guardId", -1),
                        intent.getIntExtra("level", 0));
            }
        }
    };

    /**
     * Swipes between the flipper's two panels, unless recording, audio-only mode or the game view
     * is active.
     */
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // onFling can receive a null first event; returning false leaves the gesture
            // unconsumed.
            if (e1 == null || e2 == null) {
                return false;
            }
            // Swipes are ignored while the game view is visible, so mGameView must be set before
            // any fling arrives.
            if (mGameView.getVisibility() == View.VISIBLE) {
                return false;
            }
            // 录制时不能滑动切换界面
            if (mIsRecording) {
                return false;
            }

            // 音频模式禁止滑动切换界面
            if (mIsAudioOnlyMode) {
                return false;
            }

            // A horizontal fling counts only past 120 px. A left swipe from x=500 to x=350 gives
            // 150 > 120 and moves to the next panel; a 100 px drag does nothing.
            if (e1.getX() - e2.getX() > 120) {
                // viewSize stays within 0..1, so only two panels can be reached. A further left
                // swipe at 1 changes nothing but still consumes the fling.
                if (viewSize < 1) {
                    viewSize++;

                    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.ccvideo.R.anim.pannel_right_in));
                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.ccvideo.R.anim.pannel_left_out));
                    // Attached after setInAnimation so it listens on the animation just loaded. It
                    // acts only once the slide-in ends and mClearView is showing.
                    mViewFlipper.getInAnimation().setAnimationListener(new AbstractAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (mViewFlipper.getCurrentView() == mClearView) {
                                // The screen-capture guide appears only when a share QR code URL
                                // is set.
                                if (!TextUtils.isEmpty(shareQRCodeUrl)) {
                                    //设置二维码提示引导
                                    GuideLiveRoomScreenCaptureHelper.showGuide(mActivity, findViewById(com.ccvideo.R.id.image_screen_capture)
                                            , () -> {
                                                // The transparent capture overlay stays hidden in
                                                // landscape.
                                                if (ivCaptureTransparent != null && !isHorizontalScreen) {
                                                    ivCaptureTransparent.setVisibility(View.VISIBLE);
                                                }
                                                return null;
                                            });
                                }
                                if (mLLWatermark != null) {
                                    mLLWatermark.setVisibility(View.VISIBLE);
                                }
                                if (mLiveRoomWatermark != null) {
                                    mLiveRoomWatermark.setVisibility(View.GONE);
                                }
                            }
                        }

                    });
                    mViewFlipper.showNext();

                    mBubbleView.setEnabled(false);
                    // Message 563 is posted after 1000 ms when the config is not a live room, or
                    // is a live room that is currently live.
                    if (!mLiveRoomConfig.isLiveRoom() || (mLiveRoomConfig.isLiveRoom() && mLiveRoomConfig.isLive())) {
                        mHandler.sendEmptyMessageDelayed(563, 1000);
                    }
                }
                // Returns true even at the edge, so a long enough swipe is always consumed here.
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                if (viewSize > 0) {
                    viewSize--;

                    mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.ccvideo.R.anim.pannel_left_in));
                    mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.ccvideo.R.anim.pannel_right_out));
                    mViewFlipper.showPrevious();
                    // The bubble view is re-enabled only when not recording and the video's name
                    // differs from the signed-in user's number.
                    if (!mIsRecording && mCurrentVideo != null && !mCurrentVideo.getName().equals(Preferences.getInstance(getApplicationContext()).getUserNumber())) {
                        mBubbleView.setEnabled(true);
                    }
                    if (mLLWatermark != null) {
                        mLLWatermark.setVisibility(View.INVISIBLE);
                    }
                    if (ivCaptureTransparent != null) {
                        ivCaptureTransparent.setVisibility(View.INVISIBLE);
                    }
                    if (mLiveRoomWatermark != null) {
                        mLiveRoomWatermark.setVisibility(View.GONE);
                    }
                    // Swiping back drops the pending 563 so it cannot fire after leaving the
                    // second panel.
                    mHandler.removeMessages(563);
                    // Cancel and clear, so a later null check sees no running logo animation.
                    if (mLogoAnimation != null) {
                        mLogoAnimation.cancel();
                        mLogoAnimation = null;
                    }
                }
                return true;
            }
            return false;
        }

    };
    public boolean isShowRecharge = false;//是否显示过充值框
    RechargePayDialog rechargePayDialog;


    /**
     * Loads older comments when the comment list is scrolled to its last item.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        private static final int PAGE_SIZE = 10;

        private long lastCommentId = -1;
        private int lastVisiblePosition;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Relies on the list using a LinearLayoutManager; any other manager makes this cast
            // fail.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging runs only when scrolling stops and at least PAGE_SIZE comments are loaded.
            // With 8 comments it never asks for more.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mCommentAdapter.getItemCount() >= PAGE_SIZE) {
                // The last item is visible when its position plus one equals the count, e.g.
                // position 9 of 10 items.
                if (lastVisiblePosition + 1 == mCommentAdapter.getItemCount()) {
                    // 滑到最后一条时加载更多
                    long startMessageId = mCommentAdapter.getItemId(mCommentAdapter.getItemCount() - 1);
                    // Reaching the bottom again with the same last id sends no second request.
                    // lastCommentId starts at -1, so the first load always goes out.
                    if (startMessageId == lastCommentId) {
                        return;
                    }
                    lastCommentId = startMessageId;
                    mChatHelper.chatGetComments(lastCommentId);
                }
            }
        }
    };

    protected List<GameInPlayerEntity> mGameLists = new ArrayList<>();

    private Action1<NotificationAction> mOnGiftNotification = new Action1<NotificationAction>() {
        @Override
        public void call(final NotificationAction action) {
            // Only emoji gifts add bubbles; every gift action still updates the comment list.
            if (action.getAnimType() == AnimType.EMOJI) {
                if (action.getFromType() == FromType.LOCAL) {
                    mBubbleView.addEmoji(action.getGiftPicture().url(), 1);
                } else {
                    // Local sends pass 1; received ones pass index + 1, so index 0 becomes 1 and
                    // index 4 becomes 5.
                    mBubbleView.addEmoji(action.getGiftPicture().url(), action.getIndex() + 1);
                }

            }
            updateGiftComment(action);
        }
    };


    /**
     * Routes user-popup actions to the chat helper and closes the popup after most of them.
     */
    private LiveRoomManager.RoomManagerListener mRoomManagerListener = new LiveRoomManager.RoomManagerListener() {
        @Override
        public void setManager(String name, boolean isnot) {
            mChatHelper.chatLiveSetManager(name, isnot);
        }

        @Override
        public boolean isManager(String anchorId, String userId) {
            return AnchorMangerUtil.isManagerForAnchor(anchorId, userId);
        }

        @Override
        public void setShutUp(String name, boolean isShutUp, ShutUpCallback shutUpCallback) {
            mChatHelper.chatLiveOwnerShutUp(name, isShutUp, shutUpCallback);
            hideUserPopupView();
        }

        @Override
        public void reportUser(String name) {
            getReportReason(name);
            hideUserPopupView();
        }

        @Override
        public void kickoutUser(String name) {
            hideUserPopupView();
            kickSomebody(name);
        }

        @Override
        public void reportVideo(String videoId) {
            // Keeps the report dialog in mReportDialog so it can be referenced after it is shown.
            mReportDialog = DialogUtil.showReportVideoDialog(PlayerActivity.this, videoId);
            hideUserPopupView();
        }

        @Override
        public void sendComment(long toId, String conent, String toName) {
            // The toId argument is not forwarded; 0L is sent instead.
            PlayerActivity.this.sendComment(0L, conent, toName);
            hideUserPopupView();
        }

        @Override
        public void followAnchor() {
            // Following hides the follow button and shows the guard icon; unfollowing reverses
            // both.
            mAttentionTextview.setVisibility(View.GONE);
            if (ivGuard != null) ivGuard.setVisibility(View.VISIBLE);
        }

        @Override
        public void unFollowAnchor() {
            mAttentionTextview.setVisibility(View.VISIBLE);
            if (ivGuard != null) ivGuard.setVisibility(View.GONE);
        }

        @Override
        public void onFreezUser(String account) {
            freezUser(account);
            hideUserPopupView();
        }

        @Override
        public void onHangUp() {
            // Hang-up goes through the mic manager's click handler, and only when a mic manager
            // exists.
            if (mMicManager != null) {
                mMicManager.onMicClick();
            }
        }
    };

    /**
     * Passes player controls to mKsVideoView. Only duration and position return 0 when the view is
     * null.
     */
    private MediaController.MediaPlayerControl mediaControl = new MediaController.MediaPlayerControl() {

        @Override
        public void start() {
            mKsVideoView.start();
        }

        @Override
        public void pause() {
            mKsVideoView.pause();
        }

        @Override
        public int getDuration() {
            // Duration is narrowed from long to int for the controller.
            return mKsVideoView == null ? 0 : (int) mKsVideoView.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return mKsVideoView == null ? 0 : (int) mKsVideoView.getCurrentPosition();
        }

        @Override
        public void seekTo(long arg0) {
            mKsVideoView.seekTo(arg0);
        }

        @Override
        public boolean isPlaying() {
            return mKsVideoView.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return mKsVideoView.getBufferPercentage();
        }

        @Override
        public boolean canPause() {
            return mKsVideoView.canPause();
        }

        @Override
        public boolean canSeekBackward() {
            return mKsVideoView.canSeekBackward();
        }

        @Override
        public boolean canSeekForward() {
            return mKsVideoView.canSeekForward();
        }

    };
    private boolean isRedPackShouldShow = true;
    private View mClearView;
    private LinearLayout mLLWatermark;

    private SlideInOutView slide_in_out_view;
    private RelativeLayout rl_current;
    private RelativeLayout rlGame;
    private TextView tv_hold_text;
    private PopupWindow popupWindow;
    private ObjectAnimator shakeAnimator;
    private List<Long> mRestartPlayerList = new ArrayList<>();
    private boolean pkIsShow;
    private int pkStatus;
    private ImageView ivCaptureTransparent;


    private final ContinuousDeliveryManager.OnSendGiftListener giftListener = new ContinuousDeliveryManager.OnSendGiftListener() {
        @Override
        public void sendGift(String giftId, int num) {
        }

        @Override
        public void giftSendDismiss() {

        }
    };
    private GiftDialog giftDialog;

    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
    List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
    NewComment comment = new NewComment();
    private List<Long> mStartInRoom = new ArrayList<>();

}
