package com.valvivio.video.activity;

import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.UserAnchorTaskDialog;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CommentAdapterItem;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback,
        ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback,
        LinkMicManager.IMicUIController {

    private TextView mRiceRollCountTv;
    public VideoEntity2 mCurrentVideo;

    FrameLayout frGuide;
    ImageView guileSrcoll;
    ImageView guileAttention;
    ImageView guileGuard;
    ImageView guileGift;
    ImageView guileComment;
    ImageView guileShare;
    ImageView guileGame;
    ImageView guileGameRoom;
    ImageView guileChat;
    ImageView guileMic;
    ImageView ivHighAwrd;
    protected LiveRightMenuLayout liveRightMenuLayout;
    protected View mActivityView;
    protected ConvenientBanner mActivityslider;

    protected TextView mDurationTv;

    protected boolean mIsNeedResume;
    private MediaController mMediaController;

    protected View anchorTaskLayout;
    protected TextView anchorTaskCountTV;
    protected ProgressBar anchorTaskProgressBar;
    protected AnchorTaskDialog anchorTaskDialog;
    protected UserAnchorTaskDialog usertaskDialog;

    //跑道
    private ViewGroup gameRunwayLayout;
    protected MarqueeView marqueeView;
    private ImageView iv_gameTop;
    private ImageView iv_sign;
    public View flPk;
    private ImageView ivGuard;
    private TextView mAttentionTextview;
    private boolean mIsFlip;
    public boolean mIsRecording;// 判断是否正在展示自己的直播
    protected RelativeLayout.LayoutParams mBubbleViewLayoutParams;

    protected BubbleView mBubbleView;
    protected ImageView mAudioRecordingIv;

    protected FrameLayout mContainerFrameLayout;
    protected FrameLayout.LayoutParams mContainerFrameLayoutParams;

    protected RecyclerView mCommentListView;
    public LiveCommentManager mLiveCommentManager;
    protected LinearLayout.LayoutParams mCommentListViewLayoutParams;
    private boolean mIsJoinGame;
    private ImageView mPlayerBottomGameBtn;
    private ImageView mPlayerBottomGameBtnLandscape;
    protected ImageView mIvGame;

    protected int inFansGroupLabel;
    private TextView tv_hold_text;
    private ImageView vipLevelImage;
    LiveViewPager liveViewPager;

    private TextView tvPkWait;

    private LinearLayout mUserJoinLl;
    private TextView mUserJoinNameTv;

    private RecyclerView mRcvGiftQuantity;
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    private GiftDialog giftDialog;
    protected ImageView mGoodBuyIv;

    private View commentLayout;

    private LevelNoticeAnimationView mLevelNoticeAnimationView;
    private JoinAnimationView mVipJoinAnimationView;
    private RewardReceiveView mRewardReceiveView;
    private BarrageAnimationView mBarrageAnimationView;

    private FrameSurfaceView frame_surface_view;
    private SlideInOutView slide_in_out_view;

    private ImageView mHorizontalScreenIv;
    private View live_operation;

    //切换聊天渠道 widget
    protected View commentChannelLayout;
    private AppCompatCheckedTextView commentPublicChannel;
    private View commentPublicMsgRemind;
    private AppCompatCheckedTextView commentFansGroupChannel;
    private View fansGroupMsgRemind;
    private RecyclerView fansGroupPoolRV;
    protected CommentRcvAdapter fansGroupCommentAdapter;
    private int whichCommentChannel = 0;// default 公屏channel
    NewComment comment = new NewComment();
    /**
     * The runway flag is volatile, so a write from one thread is seen by others. Reading and then
     * setting it is still not atomic.
     */
    private volatile boolean isTopRunwayFinish = true;
    protected List<NewComment> fansGroupComments = new ArrayList<>(); // 粉丝团评论池
    /**
     * 50 is only the initial capacity. The queue can grow past it.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayQueue = new ArrayList<>(50);

    protected LotteryDrawView mLotteryDrawView;
    private View hornRunwayLayout;
    private AppCompatTextView hornSenderNickName;
    protected SurfaceMarqueeView hornMarqueeView;
    protected RecyclerView grabSeatRV;

    //直播间互动
    protected ClickableRelativeLayout mTopInfoAreaView;
    protected MyUserPhoto mUserLogoIv;
    protected ProgressRelativeLayout mProgressRelativeLayout;
    protected TextView mNicknameTv;
    protected TextView mWatchCountInfoTv;
    protected TextView mWatchCountTv;
    protected MyRecyclerView mWatchingUserRecyclerView;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;

    protected GameView mGameView;
    protected List<GameInPlayerEntity> mGameLists = new ArrayList<>();

    private RelativeLayout rlGame;

    protected GraffitiDisplayView graffiti_display_view;

    protected Preferences mPref;
    protected long mStartTime;

    protected LiveRoomConfig mLiveRoomConfig;
    protected LivePrepareConfig mLiveConfig;


    private void initFloatingView(ViewGroup rootView) {

        frGuide = rootView.findViewById(R.id.guide_fr);
        guileSrcoll = rootView.findViewById(R.id.guide_scroll);
        guileAttention = rootView.findViewById(R.id.guide_attention);
        guileGuard = rootView.findViewById(R.id.guide_guard);
        guileGift = rootView.findViewById(R.id.guide_gift);
        guileComment = rootView.findViewById(R.id.guide_comment);
        guileShare = rootView.findViewById(R.id.guide_share);
        guileGame = rootView.findViewById(R.id.guide_game);
        guileGameRoom = rootView.findViewById(R.id.guide_game_room);
        guileChat = rootView.findViewById(R.id.guide_chat);
        guileMic = rootView.findViewById(R.id.guide_mic);
        ivHighAwrd = rootView.findViewById(R.id.iv_high_award);
        View lin_start = rootView.findViewById(R.id.view_status);
        setStatusHeight(lin_start);
        PhoneUtils.sameLanguage(Locale.CHINESE, PhoneUtils.getSystemLocal(mActivity));
        mGoodBuyIv = rootView.findViewById(R.id.good_buy_iv);
        iv_gameTop = rootView.findViewById(R.id.iv_game_top);
        if (iv_gameTop != null) {
            // The full-screen game shortcut is offered only to viewers and only when the
            // preference allows it. Otherwise the top game icon is hidden.
            if (mPref.getBoolean("key_param_show_full_game", false) && !mIsRecording) {
                iv_gameTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both flags are set before the game screen is launched, so that leaving
                        // this screen is recorded as a game join.
                        mIsJoinGame = true;
                        mIsNeedResume = false;
                        Utils.startFulScreenGame(PlayerActivity.this);
                    }
                });
            } else {
                iv_gameTop.setVisibility(View.GONE);
            }
        }
        iv_sign = rootView.findViewById(R.id.iv_sign);
        flPk = rootView.findViewById(R.id.fl_pk);
        tvPkWait = rootView.findViewById(R.id.tv_pk_wait);
        live_operation = rootView.findViewById(R.id.live_operation);
        showPk();
        // The private chat button is handled only for the host's own live, when the limit type is
        // not 7, and unless this is a continued live whose last session was interrupted with the
        // pay flag set.
        if (mIsRecording && mLiveConfig.getVideoLimitType() != 7
                && (!mLiveConfig.isContinueRecord() || !mPref.getBoolean("last_live_interrupt_pay", false))) {
            if (YZBApplication.getApp().isSoloActive()) {
                liveRightMenuLayout.iv_soloAnchor.setVisibility(View.VISIBLE);
            } else {
                liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
            }
            if (YZBApplication.getApp().isPrepareSolo()) {
                liveRightMenuLayout.iv_soloAnchor.setImageResource(R.mipmap.ic_private_chat_prepare);
            } else {
                liveRightMenuLayout.iv_soloAnchor.setImageResource(R.mipmap.ic_private_chat);
                // The one-time tip appears only while solo is active and the tip's preference key
                // has not been set. The key is handed to the tip view through setControlKey.
                if (!mPref.getBoolean("key_show_anchor_solo_tip", false) && YZBApplication.getApp().isSoloActive()) {
                    liveRightMenuLayout.iv_tipSoloAnchor.setControlKey("key_show_anchor_solo_tip");
                    liveRightMenuLayout.iv_tipSoloAnchor.setVisibility(View.VISIBLE);
                }
            }
        }
        // This runs for every role, so with solo inactive the button stays hidden even if the
        // branch above made it visible.
        if (!YZBApplication.getApp().isSoloActive()) {
            liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
        }

        iv_sign.setOnClickListener(this);
        flPk.setOnClickListener(this);
        mActivityView = rootView.findViewById(R.id.activity_ll);
        mActivityslider = rootView.findViewById(R.id.activity_slider);

        marqueeView = (MarqueeView) rootView.findViewById(R.id.marqueeView);

        gameRunwayLayout = (ViewGroup) rootView.findViewById(R.id.runway_bg);
        hornRunwayLayout = rootView.findViewById(R.id.horn_run_way_layout);
        hornSenderNickName = (AppCompatTextView) rootView.findViewById(R.id.horn_run_way_nick_name);
        hornMarqueeView = (SurfaceMarqueeView) rootView.findViewById(R.id.horn_run_way_marquee_view);

        // The horn runway and the top marquee share topRunwayQueue. Its head is the entry now on
        // screen, so on finish the head is removed first and only then is the new head, if any,
        // handed to handleTopRunway. Skipping the remove would replay the same entry forever.
        hornMarqueeView.setOnMargueeListener(() -> {
            hornMarqueeView.setText("");

            // The flag is reset before the next entry is started, so handleTopRunway sees the
            // runway as free again.
            isTopRunwayFinish = true;
            hornRunwayLayout.setVisibility(View.GONE);

            // An empty queue only hides the layout. Nothing else is started.
            if (topRunwayQueue != null && !topRunwayQueue.isEmpty()) {
                topRunwayQueue.remove(0);
                if (!topRunwayQueue.isEmpty()) {
                    ChatMessageEntity.TopRunway headRunway = topRunwayQueue.get(0);
                    handleTopRunway(headRunway);
                }
            }
        });
        grabSeatRV = rootView.findViewById(R.id.grab_a_seat_list_view);

        marqueeView.setOnTopMessageListener(new MarqueeView.OnTopMessageListener() {

            @Override
            public void onClick(ChatMessageEntity.TopRunway runway) {
                // A type 1 runway opens the game toolbar only when a game entry button is visible
                // for the current role or orientation, the game panel is not already shown, and at
                // least one game is loaded.
                if (runway.getType() == 1) {
                    if ((!mIsRecording && mPlayerBottomGameBtn != null && mPlayerBottomGameBtn.getVisibility() == View.VISIBLE)
                            || (mPlayerBottomGameBtnLandscape != null && mPlayerBottomGameBtnLandscape.getVisibility() == View.VISIBLE)
                            || (mIsRecording && mIvGame != null && mIvGame.getVisibility() == View.VISIBLE)) {
                        if (mGameView != null && mGameView.getVisibility() != View.VISIBLE) {
                            if (mGameLists.size() > 0) {
                                showGameToolbars(mIsRecording);
                            }
                        }
                    }
                } else if (!mIsRecording && runway.getType() == 3) {
                    if (mPref.getBoolean("key_param_show_full_game", false) && !mIsRecording) {
                        mIsJoinGame = true;
                        mIsNeedResume = false;
                        Utils.startFulScreenGame(PlayerActivity.this);
                    }
                }
            }

            @Override
            public void onAnimationEnd() {
                Logger.e("顶部跑道", "跑道消息 完成！！！！");
                isTopRunwayFinish = true;
                if (gameRunwayLayout != null) {
                    gameRunwayLayout.setVisibility(View.GONE);
                }
                // Same queue handling as the horn runway: drop the finished head, then start the
                // next one. Both listeners remove index 0, so each finished animation must fire
                // exactly one of them.
                if (topRunwayQueue != null && !topRunwayQueue.isEmpty()) {
                    topRunwayQueue.remove(0);
                    if (!topRunwayQueue.isEmpty()) {
                        Logger.e("顶部跑道", "跑道消息 onAnimationEnd 开启下一轮！！！");
                        ChatMessageEntity.TopRunway headRunway = topRunwayQueue.get(0);
                        handleTopRunway(headRunway);
                    }
                }
            }

            @Override
            public void show() {
            }

            @Override
            public void dismiss() {
            }
        });

        mTopInfoAreaView = (ClickableRelativeLayout) rootView.findViewById(R.id.live_info_rl);
        mUserLogoIv = (MyUserPhoto) rootView.findViewById(R.id.player_user_logo_iv);

        // The avatar margin depends on whether an anchor frame image is configured. The params
        // must be set back on the view before the new margin takes effect.
        ViewGroup.MarginLayoutParams logoLp = (ViewGroup.MarginLayoutParams) mUserLogoIv.getLayoutParams();

        AppCompatImageView avatarFrame = rootView.findViewById(R.id.player_user_logo_frame);
        String frameAvatar = Preferences.getInstance().getString("ui_anchor_profile", "");
        if (TextUtils.isEmpty(frameAvatar)) {
            avatarFrame.setVisibility(View.GONE);
            logoLp.setMarginStart(0);
        } else {
            avatarFrame.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(frameAvatar)
                    .into(avatarFrame);
            // 8dp is converted to pixels for the current screen. For example, at density 3.0 this
            // gives 24px, and at 2.75 it gives 22px after the int cast.
            logoLp.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics()));
        }
        mUserLogoIv.setLayoutParams(logoLp);

        mProgressRelativeLayout = (ProgressRelativeLayout) rootView.findViewById(R.id.player_anchor_logo_rl);

        mNicknameTv = (TextView) rootView.findViewById(R.id.player_nickname_tv);
        mDurationTv = (TextView) rootView.findViewById(R.id.player_duration_tv);
        mWatchCountInfoTv = (TextView) rootView.findViewById(R.id.player_watch_info_count_tv);
        mWatchCountTv = (TextView) rootView.findViewById(R.id.live_count);
        // The counters start from zero until real values arrive.
        updateWatchLikeCounts(0, 0, 0);
        mWatchingUserRecyclerView = (MyRecyclerView) rootView.findViewById(R.id.watching_user_rv);

        mCommentListView = (RecyclerView) rootView.findViewById(R.id.video_comment_lv);
        mUserJoinLl = rootView.findViewById(R.id.user_join_ll);
        // Children added to or removed from the join row fade in and out instead of appearing
        // abruptly.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, AnimatorInflater.loadAnimator(this, R.animator.fade_in));
        transition.setAnimator(LayoutTransition.DISAPPEARING, AnimatorInflater.loadAnimator(this, R.animator.fade_out));
        mUserJoinLl.setLayoutTransition(transition);
        mUserJoinNameTv = (TextView) rootView.findViewById(R.id.user_join_name_tv);
        tv_hold_text = (TextView) rootView.findViewById(R.id.tv_hold_text);
        vipLevelImage = (ImageView) rootView.findViewById(R.id.vip_level_image);

        mBubbleView = (BubbleView) rootView.findViewById(R.id.bubble_view);
        mAudioRecordingIv = (ImageView) rootView.findViewById(R.id.audio_recording_bg_iv);

        mContainerFrameLayout = (FrameLayout) rootView.findViewById(R.id.container_fl_layout);
        // These casts fix the expected parent layout types. If the layout XML changes a parent
        // type, these lines throw ClassCastException.
        mContainerFrameLayoutParams = (FrameLayout.LayoutParams) mContainerFrameLayout.getLayoutParams();

        mCommentListViewLayoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
        mBubbleViewLayoutParams = (RelativeLayout.LayoutParams) mBubbleView.getLayoutParams();
        hideInputBoard(); // 直播间隐藏输入框

        // 游戏面板
        mGameView = (GameView) rootView.findViewById(R.id.game_layout);
        mLotteryDrawView = (LotteryDrawView) rootView.findViewById(R.id.lottery_draw_view);

        rlGame = rootView.findViewById(R.id.rl_game);

        mRiceRollCountTv = rootView.findViewById(R.id.rice_roll_count_tv);

        anchorTaskLayout = rootView.findViewById(R.id.anchor_task_layout);
        // The host opens the anchor task dialog and viewers open the user task dialog. The
        // matching dialog must exist before the first click.
        anchorTaskLayout.setOnClickListener(view -> {
            if (mIsRecording) {
                anchorTaskDialog.show();
            } else {
                usertaskDialog.show();
            }
        });
        anchorTaskCountTV = rootView.findViewById(R.id.anchor_task_count);
        anchorTaskProgressBar = rootView.findViewById(R.id.anchor_task_progress);

        mRewardReceiveView = (RewardReceiveView) rootView.findViewById(R.id.receive_lucky_view);
        mRcvGiftQuantity = (RecyclerView) rootView.findViewById(R.id.gift_quantity_list);
        graffiti_display_view = (GraffitiDisplayView) rootView.findViewById(R.id.graffiti_display_view);

        // giftDialog is created here and read on the next line, so this call must stay before
        // setList.
        initGiftDialog();

        graffiti_display_view.setList(giftDialog.getGraffitiList());
        graffiti_display_view.show();
        mGoodBuyIv.setOnClickListener(this);

        // The quantity choices come from a JSON string array stored in preferences. The self-input
        // entry is always appended last.
        String quantity = Preferences.getInstance().getString("key_param_goods_send_quantity");
        List<String> giftQuantityNumList = new ArrayList<>();
        giftQuantityNumList.addAll((List<String>) GsonUtil.fromJson(quantity, new TypeToken<List<String>>() {
        }.getType()));
        giftQuantityNumList.add(getString(R.string.self_input));
        mGiftQuantityRcvAdapter = new GiftQuantityRcvAdapter(this, giftQuantityNumList);

        // reverseLayout is true, so item 0 sits at the bottom and the appended self-input entry is
        // drawn at the top.
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);
        mGiftQuantityRcvAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bound check guards against a click position that is out of range for the
                // adapter's items.
                if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                    String quantityStr = (String) mGiftQuantityRcvAdapter.getDataList().get(position);
                    if (getString(R.string.self_input).equals(quantityStr)) {
                        showInputDialog();
                    } else {
                        // 1 is passed as the fallback value, so a non-numeric entry sends one
                        // gift.
                        int quantity = StringUtil.pareseToInt(quantityStr, 1);
                        sendGift(quantity);
                    }
                }
            }
        });

        mVipJoinAnimationView = rootView.findViewById(R.id.show_join_animation_GAV);
        mVipJoinAnimationView.setGiftAnimationListener();

        // 弹幕动画
        mBarrageAnimationView = rootView.findViewById(R.id.show_barrage_animation_GAV);

        frame_surface_view = rootView.findViewById(R.id.frame_surface_view);
        slide_in_out_view = rootView.findViewById(R.id.slide_in_out_view);

        // The shared managers keep references to this screen's views. The frame and slide gift
        // animations draw into whichever views were set last.
        FrameGiftManager.INSTANCE.setFrameSurfaceView(frame_surface_view);
        SlideInOutManager.INSTANCE.setSlideInOutView(slide_in_out_view);

        // 等级升级动画
        mLevelNoticeAnimationView = rootView.findViewById(R.id.level_anim_view);

        mMediaController = new MediaController(this);
        mMediaController.setMediaPlayer(mediaControl);

        // These two views are looked up on the activity, not on rootView.
        ivGuard = (ImageView) findViewById(R.id.iv_guard);
        mAttentionTextview = (TextView) findViewById(R.id.player_anchor_follow_tv);
        ivGuard.setOnClickListener(this);
        mAttentionTextview.setOnClickListener(this);
        mUserLogoIv.setOnClickListener(this);

        mMediaController.setPositionChangeListener(new MediaController.PositionChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, long msec, boolean fromUser) {
                if (mCurrentVideo != null) {
                    // The playback time is the live start time from the server plus the seek
                    // offset. For example, a start time of T and a position of 5000 ms gives T +
                    // 5000. Nothing is updated while mCurrentVideo is null.
                    mStartTime = DateTimeUtil.formatServerDate(mCurrentVideo.getLiveStartTime()) + msec;
                    Logger.e("mStartTime1", mStartTime + "");
                }
            }
        });
        // Viewers see either the room background (live room) or the initial loading view. Only the
        // host's own live shows the guard button.
        if (!mIsRecording) {
            if (mLiveRoomConfig.isLiveRoom()) {
                showRoomBackGround();
            } else {
                showInitLoadingView();
            }
        } else {
            ivGuard.setVisibility(View.VISIBLE);
        }
        mRiceRollCountTv.setOnClickListener(this);

        if (mIsRecording) {
            // On the host's own live, vertical flipping is turned off and mIsFlip is cleared to
            // match.
            mIsFlip = false;
            mVerticalFlipViewWrapper.allowFlip(false);
        }

        LinearLayout keyboardLayout = (LinearLayout) findViewById(R.id.new_keyboard_layout);
        mLiveCommentManager.initKeyboard(keyboardLayout);
        mLiveCommentManager.setCommentManagerListener(mCommentManagerListener);

        mHorizontalScreenIv = rootView.findViewById(R.id.iv_vertical_screen);
        mHorizontalScreenIv.setOnClickListener(this);

        // The gift rank wrapper is created only when there is no liveViewPager.
        if (liveViewPager == null) {
            initGiftRankViewWrapper();
        }

        commentLayout = rootView.findViewById(R.id.user_prompt_ll);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentLayout.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Logger.e("屏幕信息", " --> " + displayMetrics.densityDpi);
        // Only at exactly 440 dpi is the prompt width forced to 270dp. At density 2.75 that is
        // 742px after the int cast. All other densities keep the layout width.
        if (displayMetrics.densityDpi == 440) {
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, displayMetrics);
            commentLayout.setLayoutParams(layoutParams);
            Logger.e("屏幕信息", " -设置-> " + layoutParams.width);
        }

        // 切换聊天频道
        commentChannelLayout = rootView.findViewById(R.id.comment_channel_layout);
        commentPublicChannel = rootView.findViewById(R.id.comment_public_channel);
        commentPublicMsgRemind = rootView.findViewById(R.id.comment_public_new_msg);
        commentFansGroupChannel = rootView.findViewById(R.id.comment_fans_channel);
        fansGroupMsgRemind = rootView.findViewById(R.id.comment_fans_new_msg);
        fansGroupPoolRV = rootView.findViewById(R.id.comment_fans_channel_pool);
        // Items in the fan group pool never change the list's own size.
        fansGroupPoolRV.setHasFixedSize(true);
        fansGroupPoolRV.setLayoutManager(new LinearLayoutManager(this));
        fansGroupPoolRV.setItemAnimator(new DefaultItemAnimator());
        fansGroupCommentAdapter = new CommentRcvAdapter(this, fansGroupComments);
        fansGroupPoolRV.setAdapter(fansGroupCommentAdapter);
        fansGroupCommentAdapter.setOnCommentViewClickListener(new CommentAdapterItem.OnItemViewClickListener() {

            @Override
            public void onNameClick(View view, NewComment comment) {
                // A name click is ignored when the comment has no logo URL.
                if (TextUtils.isEmpty(comment.getLogourl())) {
                    return;
                }
                showUserInfoPopUpView(comment.getName());
                toggleProgressBar(false);
            }

            @Override
            public void onContentClick(View view, NewComment comment) {
                toggleProgressBar(false);
                // Replying from a tapped comment is possible only while the room is live.
                if (mLiveRoomConfig.isLive()) {
                    sendComment(comment.getId(), comment.getName(), comment.getNickname());
                }
            }

            @Override
            public void onAttentionClick(View view, NewComment comment) {

            }

            @Override
            public void onSystemContentClick(View view, NewComment comment) {

            }

        });

        commentPublicChannel.setOnClickListener(view -> {
            // 0 selects the public channel. The two channel tabs, their lists and the new-message
            // dot are switched together so that exactly one list is visible.
            whichCommentChannel = 0;

            commentPublicMsgRemind.setVisibility(View.GONE);

            commentPublicChannel.setChecked(true);
            commentFansGroupChannel.setChecked(false);

            fansGroupPoolRV.setVisibility(View.GONE);
            mCommentListView.setVisibility(View.VISIBLE);
        });
        commentFansGroupChannel.setOnClickListener(view -> {

            // Viewers need a positive fan group label to open the fan channel. The host can always
            // open it. A rejected tap changes nothing but the toast.
            if (inFansGroupLabel <= 0 && !mIsRecording) {
                SingleToast.show(this, R.string.fans_group_hint);
                return;
            }
            // 1 selects the fan group channel.
            whichCommentChannel = 1;

            commentPublicChannel.setChecked(false);
            commentFansGroupChannel.setChecked(true);

            fansGroupMsgRemind.setVisibility(View.GONE);

            fansGroupPoolRV.setVisibility(View.VISIBLE);
            mCommentListView.setVisibility(View.GONE);
        });

        Logger.e("右侧菜单", "隐藏【首充】 --- 礼物可领取按钮：不是主播，同时礼物不为空");
        // The award icon's visibility follows the stored state of whether the user closed the
        // first-recharge entry.
        setAwardIconVisible(Preferences.getInstance().isFirstRechargeCloseByUser());

    }

}
