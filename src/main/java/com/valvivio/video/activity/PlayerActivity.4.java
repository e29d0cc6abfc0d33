package com.valvivio.video.activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.adapter.item.CommentAdapterItem;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.RouterHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.floating.videoview.FloatWindowManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {

    public VideoEntity2 mCurrentVideo;

    public boolean mIsRecording;
    protected int mPermission;
    protected LiveRoomConfig mLiveRoomConfig;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    protected RecyclerView mCommentListView;
    protected ConvenientBanner mActivityslider;
    protected CommentRcvAdapter mCommentAdapter;
    protected List<NewComment> mCommentList;
    protected Preferences mPref;
    protected String mVideoId = "";
    protected int origPrice;

    protected MyHandler mHandler;
    private MyHandler giftRunwayHandler;

    protected boolean mIsNeedResume;
    protected LivePrepareConfig mLiveConfig;
    private Handler mPostHandler;
    
    protected LinkMicManager mMicManager;

    private boolean mIsFlip;

    private boolean mAllowFlipVideo = false;
    private boolean mIsFromHotLive = false;
    private View mPayPreView;
    private boolean mIsCompleted;
    private boolean mIsJoinGame;
    private boolean isFromCategoryVideoList;
    private boolean mIsRollScreen = false;
    private boolean mIsPush;
    private GestureDetector mGestureDetector;
    private KSYTextureView mKsVideoView;
    private boolean mIsNeedPrepare;
    private long mCurrentPosition = 0L;
    private long mTopicId;
    private int mLiveStatus = -1;
    private PopupWindow popupWindow;
    private View rootView;
    private NetTypeReceiver mNetworkReceiver;

    private String authorHeader;
    private String authorNickName;
    private String mPlayUrl = "";

    private List<NewComment> mNewComments;
    private List<NewComment> mNewJoins;
    private boolean isLoading = false;

    private List<NobleOpenMessageEntity> nobleOpenMessageList;
    private List<LiveActivityEntity> mActivityList;
    private List<LiveActivityEntity> mActivityBottomList;
    private List<ChatMessageEntity.SurpassEntity> spikeRunwayList;
    private HotLiveFlipManager mHotLiveFlipManager;
    int showCount = 0;
    NewComment comment = new NewComment();
    public LiveCommentManager mLiveCommentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // 让控件实现跑马灯效果
        ViewConfiguration config = ViewConfiguration.get(this);
        Class<?> cls = config.getClass();
        try {
            Field f = cls.getDeclaredField("mFadingMarqueeEnabled");
            f.setAccessible(true);
            f.set(config, true);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

        updateUserAsset();
        mGestureDetector = new GestureDetector(PlayerActivity.this, mOnGestureListener);
        mHandler = new MyHandler(PlayerActivity.this);
        mPostHandler = new MyHandler(PlayerActivity.this);
        giftRunwayHandler = new MyHandler(PlayerActivity.this);
        mPref = Preferences.getInstance(this);
        showCount = mPref.getInt("first_recharge_count", 0);
        nobleOpenMessageList = new ArrayList<>();
        mActivityList = new ArrayList<>();
        mActivityBottomList = new ArrayList<>();
        spikeRunwayList = new ArrayList<>();

        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new EventBusMessage(52));
        mLiveCommentManager = new LiveCommentManager(this);
        setContentView(R.layout.activity_player);
        hindKeyboardAndPannel();
        if (YZBApplication.getApp().isRecordActivityLive()) {
            SingleToast.show(this, R.string.push_message_advise);
            finish();
            return;
        }
        //提前获取房管
        ApiUtil.getUserManagerList(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_current_video_player_game");
        intentFilter.addAction("action_close_current_video_player");
        intentFilter.addAction("action_e_coin_change");
        intentFilter.addAction("action_show_new_message_icon");
        intentFilter.addAction("action_hide_new_message_icon");
        intentFilter.addAction("action_show_new_chat_message");
        intentFilter.addAction("action_show_group_message_changed");
        intentFilter.addAction("update_watch_user");
        registerReceiver(mBroadcastReceiver, intentFilter);

        if (LiveSoloActivity.mIsSolo) {
            finish();
            return;
        }

        mLiveRoomConfig = (LiveRoomConfig) getIntent()
                .getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG");
        if (mLiveRoomConfig != null) {
            authorHeader = mLiveRoomConfig.logoUrl;
            authorNickName = mLiveRoomConfig.nickName;
            if (mCurrentVideo == null) {
                mCurrentVideo = new VideoEntity2();
            }
            mCurrentVideo.setName(mLiveRoomConfig.getName());
            mCurrentVideo.setNickname(authorNickName);
            mCurrentVideo.setLogourl(authorHeader);
            mCurrentVideo.setThumb(authorHeader);
            mCurrentVideo.setLiving(mLiveRoomConfig.isLive() ? 1 : 0);
        }

        mLiveConfig = (LivePrepareConfig) getIntent()
                .getSerializableExtra("extra_live_config_bean");
        if (mLiveConfig != null) {
            if (!TextUtils.isEmpty(mLiveConfig.getPayMoney())) {
                if (TextUtils.isDigitsOnly(mLiveConfig.getPayMoney()))
                    origPrice = Integer.parseInt(mLiveConfig.getPayMoney());
            }
        }

        if (mLiveConfig == null) {
            mLiveConfig = new LivePrepareConfig();
        }

        if (mLiveRoomConfig == null) {
            mLiveRoomConfig = new LiveRoomConfig();
            if (RouterHelper.isFromScheme(getIntent())) {
                if (RouterHelper.getOriginSchemeFromIntent(getIntent()).startsWith(RouterHelper.LIVE_ROOM)) {

                    mLiveRoomConfig.setName(getIntent().getStringExtra("name"));

                    mLiveRoomConfig.setLiveRoom(true);
                    mLiveRoomConfig.setLive(false);
                    mLiveRoomConfig.setSelfRoom(false);
                }
            }
        }

        WebSocketClient.getInstance(this).connect();

        initUIComponents();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        mNetworkReceiver = new NetTypeReceiver();
        registerReceiver(mNetworkReceiver, filter);

        // comment list view
        mCommentList = new ArrayList<>();
        mNewComments = new ArrayList<>();

        mNewJoins = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mCommentListView.setLayoutManager(layoutManager);
        mCommentListView.setItemAnimator(new DefaultItemAnimator());
        mCommentListView.setHasFixedSize(true);
        mCommentAdapter = new CommentRcvAdapter(this, mCommentList);
        mCommentListView.setAdapter(mCommentAdapter);
        mCommentListView.addOnScrollListener(mOnScrollListener);

        mCommentAdapter.setOnCommentViewClickListener(new CommentAdapterItem.OnItemViewClickListener() {
            @Override
            public void onAttentionClick(View v, NewComment comment) {
                if (comment.getType() == 7) {
                    if (!mCurrentVideo.isFollow()) {
                        attentionApi(null);
                    }
                } else {
                    showCommentTextBox();
                }
            }

            @Override
            public void onNameClick(View v, final NewComment comment) {
                if (comment.getType() == 5) {
                    showGameToolbars(mIsRecording);
                } else if (comment.getType() == 6) {
                    jumpWinnerPlayerRoom(comment);
                } else if (!TextUtils.isEmpty(comment.getLogourl())) {
                    showUserInfoPopUpView(comment.getName());
                    toggleProgressBar(false);
                }
            }

            @Override
            public void onContentClick(View v, NewComment comment) {
                toggleProgressBar(false);
                if (comment.getType() == 5) {
                    showGameToolbars(mIsRecording);
                } else if (comment.getType() == 6) {
                    jumpWinnerPlayerRoom(comment);
                } else if (comment.getType() == 4) {
                    comment.getId();
                } else {
                    if (mLiveRoomConfig.isLive()) {
                        sendComment(comment.getId(), comment.getName(), comment.getNickname());
                    }
                }
            }

            @Override
            public void onSystemContentClick(View v, NewComment comment) {
                if (!isLoading) {
                    isLoading = true;

                    String content = comment.getContent();

                    // 内容格式为 "标题:::::链接"
                    if (null != content && -1 != content.indexOf(":::::")) {
                        String contentArr[] = content.split(":::::");

                        String title = contentArr[0];
                        String url = contentArr[1];

                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(url)
                                        .withSpecialType(0)
                                        .withTitle(title)
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    }

                    isLoading = false;
                }
            }
        });

        if (!mIsRecording) {

            if (RouterHelper.isFromScheme(getIntent())
                    && RouterHelper.getOriginSchemeFromIntent(getIntent()).startsWith(RouterHelper.LIVE_WATCH)) {
                mVideoId = getIntent().getStringExtra("vid");
                mLiveStatus = IntentUtils.getIntgerFormIntentExtra(getIntent(), "living", -1);
                mPermission = IntentUtils.getIntgerFormIntentExtra(getIntent(), "permission", 0);
            } else {
                mVideoId = getIntent().getStringExtra("extra_video_id");
                mLiveStatus = getIntent().getIntExtra("extra_video_type", -1);
                mPermission = getIntent().getIntExtra("extra_video_permission", 0);
            }

            mPlayUrl = getIntent().getStringExtra("extra_video_url");
            mTopicId = getIntent().getLongExtra("extra_topic_id", -1);
            mIsRollScreen = getIntent().getBooleanExtra("is_roll_screen", false);
            mAllowFlipVideo = getIntent().getBooleanExtra("extra_key_allow_flip_video", false);
            mIsFromHotLive = getIntent().getBooleanExtra("extra_key_is_from_hot_live", false);
            isFromCategoryVideoList = getIntent().getBooleanExtra("is_from_category_video_list", false);
            mIsPush = getIntent().getBooleanExtra("extra_video_type_push", false);

            if (mCurrentVideo == null) {
                mCurrentVideo = (VideoEntity2) getIntent().getSerializableExtra("video_to_watch");
                Logger.e("开始观看直播", " 收到的---- mCurrentVideo ---- 为空。");
                if (mCurrentVideo == null) {
                    mCurrentVideo = new VideoEntity2();
                }
            } else {
                authorNickName = mCurrentVideo.getNickname();
                authorHeader = mCurrentVideo.getLogourl();
            }

            // 调用userSimple,确定用户的关注状态
            ApiHelper.userSimple(this, mCurrentVideo.getName(), new LotusCallback<UserSimpleEntity>() {
                @Override
                public void onSuccess(Response<UserSimpleEntity> response) {
                    UserSimpleEntity entity = response.body();
                    if (isFinishing()) {
                        return;
                    }

                    if (entity != null) {
                        mCurrentVideo.setFollow(entity.isFollowed());
                    }
                }
            });

            mHotLiveFlipManager = new HotLiveFlipManager(getApplicationContext(), mVerticalFlipViewWrapper, mVideoId, mTopicId, mIsFromHotLive, mLiveStatus);
            mHotLiveFlipManager.setCheckLiveVideoSizeListener(liveVideoCount -> {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (!mIsRecording && mIsFromHotLive && liveVideoCount == 0) {
                    hideAllViews();
                    if (popupWindow == null) {
                        View view = LayoutInflater.from(this).inflate(R.layout.popu_no_more_living_video, null);
                        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        AppCompatTextView freeAreaWatchAnthologyIv = (AppCompatTextView) view.findViewById(R.id.popup_no_more_living_video_btn);
                        freeAreaWatchAnthologyIv.setOnClickListener(view1 -> {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            finish();
                        });
                        popupWindow.setFocusable(true);
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(true);
                    }
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });

            mIsFlip = mAllowFlipVideo && mIsRollScreen;
            mVerticalFlipViewWrapper.allowFlip(mIsFlip);

            if (mAllowFlipVideo && mIsRollScreen && mLiveStatus == 1) {
                if (mHotLiveFlipManager != null) {
                    mHotLiveFlipManager.loadLiveHotList();
                }
            }

            if (mLiveRoomConfig.isLiveRoom()) {
                Logger.e("进入房间", "------- 空房间 ------------ ");
                knock();
            } else if (!TextUtils.isEmpty(mVideoId)) {
                requestPkIniinfoFurong(mVideoId);
            } else {
                SingleToast.show(mActivity, R.string.msg_video_url_null);
                finish();
            }
        } else {
            if (findViewById(R.id.live_gift_iv) != null) {
                findViewById(R.id.live_gift_iv).setVisibility(View.GONE);
            }
        }

        initPresenter();

        requestMyBaseInfo();

        initMicManager();

        setMaqueeText();

        if (FlavorUtils.isFuRong()) {
            rootView = ((ViewStub) findViewById(R.id.fu_rong_ending_layout)).inflate();
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !mIsRollScreen || !mAllowFlipVideo;
                }
            });
            rootView.setVisibility(View.GONE);
        }
        //礼物 连发特效初始化
        FrameGiftManager.INSTANCE.startAnimation();
        SlideInOutManager.INSTANCE.startAnimation();
        SlideInOutManager.INSTANCE.setOnAnimationCommentListener(new SlideInOutManager.OnAnimationCommentListener() {
            @Override
            public void onStartAnimation(ChatGiftEntity giftEntity) {
                NewComment comment = new NewComment();
                comment.setType(2);
                if (giftEntity.getGtp() == 6) {
                    comment.setType(2);
                }
                comment.setIsMysteryGift(giftEntity.getGtp() == 14);
                comment.setNickname(giftEntity.getNk());
                if (!TextUtils.isEmpty(giftEntity.getGctm())) {
                    comment.setCustomContent(giftEntity.getGctm());
                } else {
                    comment.setContent(giftEntity.getGnm() + " x " + giftEntity.getGcnt());
                }
                onNewComment(comment);
            }
        });

        //红包初始化
        initRedPack();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mKsVideoView == null) {
            return;
        }
        if (mIsNeedResume) {
            if (!mKsVideoView.isPlaying()) {
                if (!mLiveRoomConfig.isLive()) {
                    if (mCurrentPosition >= 0) {
                        mKsVideoView.seekTo(mCurrentPosition);
                    }
                }

                if (mIsNeedPrepare) {
                    mIsNeedPrepare = false;
                    if (!isFinishing() && mPayPreView != null) {
                        if (mPayPreView.getVisibility() != View.VISIBLE) {
                            showLoadingDialog(R.string.loading_data, false, true);
                        }
                    }
                }
            }
        }
        mKsVideoView.runInForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("抢座位", "----- onResume ------ ");
        getContributorFor3();
        if (mIsJoinGame && mIsCompleted) {
            startActivity(new Intent(this, HomeTabActivity.class));
            finish();
        } else if (mIsJoinGame && mLiveRoomConfig.isLive() && !TextUtils.isEmpty(mPlayUrl)) {
            restartPlay(mCurrentVideo);
        }
        mIsJoinGame = false;
        if (mActivityslider != null) {
            mActivityslider.startTurning();
        }
        if (mKsVideoView != null) {
            if (!mKsVideoView.isPlaying()){
                mKsVideoView.start();
            }
        }
        FloatWindowManager.getInstance().hideFloatVideoWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityslider != null && mActivityslider.isTurning()) {
            mActivityslider.stopTurning();
        }
        if (isFinishing()) {
            FrameGiftManager.INSTANCE.destroy();
            SlideInOutManager.INSTANCE.destroy();
            // 离开频道；腾讯则移除连麦监听并释放，否则关闭声网SDK
            getRtcManager().leaveChannel(false);
            if (getRtcManager().isTencent()) {
                if (mMicManager != null)
                    getRtcManager().removeEventListener(mMicManager.getRtcEventHandler());
                releaseRtcManager();
            } else {
                closeAgoraSDK();
            }
        }

    }

}
