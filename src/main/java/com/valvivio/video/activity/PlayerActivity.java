package com.valvivio.video.activity;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.brivatix.ui.dialog.ReceiveNobleDialog;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.AttentionDialog;
import com.valvivio.video.activity_new.dialog.FansTaskDialog;
import com.valvivio.video.activity_new.dialog.GetGiftDialog;
import com.valvivio.video.activity_new.dialog.GrabBenchAudienceDialog;
import com.valvivio.video.activity_new.dialog.GuardFansDialog;
import com.valvivio.video.activity_new.dialog.OpenNobleDialog;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.LiveGuardManager;
import com.valvivio.video.live.LivePayManager;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.seat.LiveFightSeatPresenter;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeGetLotteryDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.utils.CountDownUtil;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.landscape.OrientationStatusView;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import io.reactivex.disposables.Disposable;
import java.util.List;

/**
 * One activity acts as click listener, chat callback, solo view, gift-rank callback and link-mic
 * UI controller, so all of those callbacks arrive on this single instance and share the fields
 * below.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, ChatHelper.ChatCallback, ILiveSoloContract.ILiveSoloView, GiftRankViewWrapper.GiftRankCallback, LinkMicManager.IMicUIController {
    /**
     * These gift-type values are compared as strings, so the exact text, including mixed styles
     * like "lianSong" and "lucky_gift", is what has to match; the constant names do not matter.
     */
    public static final String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    public static final String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";
    public static final String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    public static final String EXTRA_LIVE_GIFT_TYPE_LUCKY = "lucky_gift";

    //房间信息
    public static final String EXTRA_LIVE_ROOM_CONFIG = "EXTRA_LIVE_ROOM_CONFIG";
    /**
     * Extra keys are matched exactly, case included, and the two styles here differ
     * ("EXTRA_LIVE_ROOM_CONFIG" versus "extra_live_config_bean"), so sender and reader should both
     * use the constant rather than retyping the string.
     */
    public static final String EXTRA_LIVE_CONFIG_BEAN = "extra_live_config_bean";
    public static final String EXTRA_LIVE_JOIN_IMAGE = "Join_Image";

    /**
     * Each share type is the resource id of its menu entry, so a chosen menu item's id can be
     * compared directly with these values; a new share target needs its own menu id.
     */
    public static final int SHARE_TYPE_WEIXIN = R.id.menu_share_weixin;
    public static final int SHARE_TYPE_WEIXIN_CIRCLE = R.id.menu_share_weixin_circle;
    public static final int SHARE_TYPE_QQ = R.id.menu_share_qq;
    public static final int SHARE_TYPE_QQ_ZONE = R.id.menu_share_qq_zone;
    public static final int SHARE_TYPE_WEIBO = R.id.menu_share_weibo;
    public static final int SHARE_TYPE_COPY = R.id.menu_share_copy_url;
    protected static final int SHARE_TYPE_WEIXIN_PROMOTION = R.id.menu_share_wx_promotion;
    protected static final int SHARE_TYPE_FRIEND_PROMOTION = R.id.menu_share_friend_promotion;

    /**
     * Read as milliseconds, 2000 is two seconds.
     */
    protected static final int HIDE_ZOOM_PANEL_DELAY = 2000;
    /**
     * Message codes only need to be unique within one Handler. mHandler and giftRunwayHandler are
     * separate instances, and a message sent to one is never delivered to the other.
     */
    protected static final int MSG_HIDE_ZOOM_PANEL = 201;
    protected static final int MSG_DISMISS_ANCHOR_INFO_VIEW = 202;
    protected static final int MSG_RESET_VIEW_BEFORE_SEND_GIFT = 1995;
    /**
     * The gift constants are message codes, not the counts themselves: four gifts maps to 520,
     * three to 99, two to 20.
     */
    public static final int MSG_SEND_GIFT_FOUR = 520;//发送的礼物个数为四 即连送
    public static final int MSG_REMOVE_LUCKY_ANIM = 521;
    public static final int MSG_SEND_GIFT_THREE = 99;//发送的礼物个数为三
    public static final int MSG_SEND_GIFT_TWO = 20;//发送的礼物个数为二
    /**
     * Two separate codes (1 and 9) both describe a single gift, so they cannot be used
     * interchangeably by whatever branches on them.
     */
    public static final int MSG_SEND_GIFT_ONLY= 1;//发送的礼物只有一个
    public static final int MSG_SEND_GIFT_ONE = 9;//发送的礼物只有一个
    protected static final int MSG_REFRESH_START_TIME = 101;
    protected static final int MSG_REFRESH_COUNTDOWN_TIME = 102;
    protected static final int MSG_REFRESH_NATURE_TIME = 103;
    protected static final int MSG_REFRESH_LIVE_NET_SPEED = 104;
    private static final int MSG_SHOW_GIFT_VIEW = 5000;
    private static final int MSG_HIDE_GIFT_VIEW = 119;
    public static final int MSG_SHOW_MEMEDA_TIME = 559;
    public static final int MSG_UPDATE_LIVING_STATUS= 557;// 更新直播状态
    public static final int MSG_PERMISSON_STATUS = 560;// 更新权限
    protected int mLikeCount;//点赞个数
    /**
     * Read as milliseconds, 8000 is eight seconds.
     */
    protected static final int HIDE_LUCK_ANIM_DELAY = 8000;

    private static final String TAG = "PlayerActivity";

    private String mExtra;
    protected TextView mDurationTv;
    private FrameLayout mVideoViewContainer;
    public VideoEntity2 mCurrentVideo;
    public int mRecorderShareType;
    private MediaController mMediaController;
    protected ProgressRelativeLayout mProgressRelativeLayout;
    protected boolean mIsAudioOnlyMode;
    public int fansType;
    private boolean mIsLivingEnd;//直播是否停止标志位
    public boolean mIsPkStarted;//pk是否开始的标志位

    protected boolean mIsNeedResume;
    private boolean mIsNeedPrepare;
    protected int mPermission;

    protected Preferences mPref;
    protected boolean isLandScape;
    public int agt;

    protected TextView mNameTv;
    protected ImageView mGoodBuyIv;
    protected MyUserPhoto mUserLogoIv;


    protected ClickableRelativeLayout mTopInfoAreaView;
    protected int mShareType;

    protected long mStartTime;
    protected long mRiceRollCount;

    protected Dialog mUserInfoDialog;

    protected TextView mNicknameTv;


    protected boolean mShowSeat;
    protected MyHandler mHandler;

    protected Dialog mReportDialog;

    public  boolean mIsAppointPk;//主播是否发出邀请

    protected long mRoomRiceRollCount;
    protected Dialog m4GNetworkTipDialog;
    /**
     * Each envelope kind has its own key. If two keys shared a value, they would read and write
     * the same stored entry.
     */
    private static final String SHOW_COUNT_DOWN_ENVELOP_KEY = "count_down_envelop_show_key";
    public PkInInfoEntity mPkInInfoEntity;
    protected PkManager mPkManager;
    /**
     * volatile only makes the reference to the list visible across threads; adding or removing
     * elements still needs the list itself to be thread-safe or externally synchronized.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue;
    private ChatMessageEntity.RedEnvelop currentCDEnvelop;
    protected int mCommentCount;
    private View cdEnvelopLayout;
    private AppCompatTextView cdEnvelopTimeTV;
    private AppCompatTextView cdEnvelopBerTV;
    private View envelopLayout;

    int isFirstJoin;
    private VideoPrepareEntity mPrepareEntity;
    /**
     * A CountDownTimer keeps delivering onTick and onFinish until cancel() is called, regardless
     * of the activity lifecycle, so it has to be cancelled when the activity goes away.
     */
    private CountDownTimer countDownEnvelopTimer;
    private ImageView mHorizontalScreenIv;
    private static final String SHOW_LIMIT_ENVELOP_KEY = "limit_envelop_show_key";
    /**
     * Like cdEnvelopQueue, only the reference is volatile, not the list contents.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue;
    private CountDownTimer limitEnvelopTimer;
    private ChatMessageEntity.RedEnvelop currentLimitEnvelop;
    private AppCompatImageView limitEnvelopIV;

    public static final int MSG_SHOW_GUIDE = 555;
    public static final int MSG_SHOW_AWARD = 556;
    private GuideTipView guideTipViewFocus;
    private GuideTipView guideTipViewGuard;

    protected LiveRoomConfig mLiveRoomConfig;
    private NetTypeReceiver mNetworkReceiver;
    private Dialog mNetworkInvalidDialog;

    /**
     * This marker goes in a message's arg1, not its what, so its value 10 may repeat a message
     * code without clashing.
     */
    private static final int MSG_ARG_1_FIRST_REFRESH_NET_SPEED = 10;

    private TextView mTvAnchorName;
    private boolean isLocalRoomManager;
    private LiveChatManager mLiveChatManager;
    private Animation mLogoAnimation;
    AnimatorSet animatorSet;

    public GuardOptionsEntity mGuardOptions;
    private int authorFansLevle;
    private String authorHeader;
    private String authorNickName;
    private String authorFansName;
    public LiveSoloPresenter mLiveSoloPresenter;
    public LiveCommentManager mLiveCommentManager;
    private LiveRoomManager mLiveRoomManager;
    private LiveGuardManager mLiveGuardManager;
    protected LinkMicManager mMicManager;
    private LiveSignInFragment mLiveSignInFragment;
    private LiveFightSeatPresenter mLiveFightSeatPresenter;
    private HotLiveFlipManager mHotLiveFlipManager;//热播流布局管理类

    /**
     * Read as milliseconds, 60000 is one minute between logo shakes.
     */
    private static final int INTERVAL_SHAKE_LOGO_TIME = 60000;
    public static final int MSG_SHOW_MEMEDA_GIFT = 562;
    public static final int MSG_HIDE_MIC_PROMPT = 558;
    LiveViewPager liveViewPager;
    public static final int MSG_LOGO_SHAKE_ANIM = 563;
    public static final int MSG_COMMENT_NEW = 2200;
    protected AppCompatImageView bgIV;
    protected BubbleView mBubbleView;
    /**
     * Changing a cached LayoutParams object does not relayout the view by itself; setLayoutParams
     * or requestLayout is needed for the change to show.
     */
    protected RelativeLayout.LayoutParams mBubbleViewLayoutParams;
    private BubbleFigureView bubbleFigureView;
    private FrameSurfaceView frame_surface_view;
    protected  View commentChannelLayout;
    private  View commentPublicMsgRemind;
    private  View fansGroupMsgRemind;
    protected RecyclerView mCommentListView;
    private View commentLayout;
    private VideoEntity2.LiveRightMenuEntity h5MenuEntity;
    private VideoEntity2.LiveRightMenuEntity gameMenuEntity;
    private AppCompatTextView hornSenderNickName;
    private View hornRunwayLayout;
    private ViewGroup gameRunwayLayout;
    /**
     * This is a second handler, separate from mHandler, so gift-runway messages queue
     * independently of the other UI messages.
     */
    private MyHandler giftRunwayHandler;
    private boolean isStartTask;
    private AppCompatCheckedTextView commentPublicChannel;
    private AppCompatCheckedTextView commentFansGroupChannel;
    private OrientationStatusView bottomProgressBtnStatusView;
    private OrientationStatusView bottomPortraitScreenStatusView;
    private OrientationStatusView bottomActionBarStatusView;
    private RelativeLayout bottomActionBarLandscape;
    private RelativeLayout bottomActionBar;
    private RelativeLayout.LayoutParams bottomActionBarParams;
    protected GraffitiDisplayView graffiti_display_view;
    private View live_operation;
    private ViewGroup mOperationView;
    protected LiveRightMenuLayout liveRightMenuLayout;

    public static final int MSG_SHOW_HIDE_MEMEDA_TIME = 561;
    private View mPlayerMemedaLandscape;
    private View mPlayerMemedaLandscapeCount;
    private UserInfoDialog mLandscapeScreenUserInfoDialog;
    private TextView mPlayerMemedaLandscapeTime;
    private CircularProgressView mPlayerMemedaLandscapeProgress;
    private View mPlayerLotteryLandscape;
    private View mPlayerMemedaCount;
    private View mPlayerMemeda;
    private TextView mPlayerMemedaTime;
    private CircularProgressView mPlayerMemedaProgress;
    private View  mPlayerLottery;
    private ImageView mPlayerBottomRoomChatBtn;
    private ImageView mPlayerBottomRoomChatBtnLandscape;
    public ImageView mPlayerMoreBtn;
    ImageView guileGame;
    ImageView guileChat;
    ImageView guileGameRoom;
    ImageView guileShare;
    ImageView guileMic;
    ImageView guileGuard;
    ImageView guileSrcoll;
    FrameLayout frGuide;
    private List<View> guideList;
    ImageView guileGift;
    ImageView guileAttention;
    ImageView guileComment;
    private ImageView mPlayerMoreBtnLandscape;
    protected ImageView mIvGame;
    protected SurfaceMarqueeView hornMarqueeView;
    protected ProgressBar anchorTaskProgressBar;
    protected TextView anchorTaskCountTV;
    /**
     * Join-name show and hide use adjacent codes (23, 24), and both belong to the same handler's
     * code space as the other MSG_ values.
     */
    private static final int MSG_SHOW_JOIN_USER_NAME = 23;
    private static final int MSG_HIDE_JOIN_USER_NAME = 24;

    private LinearLayout mUserJoinLl;
    private TextView mUserJoinNameTv;
    private View mPlayerMoreLayout;
    private View mPlayerMoreGame;
    public View flPk;
    protected LotteryDrawView mLotteryDrawView;
    protected GameView mGameView;
    private LevelNoticeAnimationView mLevelNoticeAnimationView;
    private RewardReceiveView mRewardReceiveView;
    private ReceiveAwardDialog mReceiveAwardDialog;
    ChatMessageEntity.GiftAwardEntity giftAwardEntity;
    private boolean mBackPressed;
    private LivePayManager mLivePayManager;
    private boolean isConfirmPay;

    private String RecordHeadPhonto;
    protected AnchorTaskDialog anchorTaskDialog;
    protected View anchorTaskLayout;
    private NewComment attentionComment;
    private AttentionDialog attentionDialog;
    private View blessingBagBtn;
    private ImageView currentImageView;
    protected OpenRedPackDetailDialog detailRedPackDialog;
    /**
     * An RxJava subscription keeps running until dispose() is called on it.
     */
    private Disposable disposable;
    private CountDownUtil downUtil;
    protected EnvelopRainDialog envelopRainDialog;
    /**
     * Only the reference is volatile; concurrent changes to the list still need their own
     * guarding.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue;
    private boolean fansGroupChannelSwitch;
    protected CommentRcvAdapter fansGroupCommentAdapter;
    private RecyclerView fansGroupPoolRV;
    private FansTaskDialog fansTaskDialog;
    private YZBFirstRechargeSendLotteryDialog firstRechargeDialog;
    private YZBFirstRechargeGetLotteryDialog getLotteryDialog;
    private GiftDialog giftDialog;
    protected View giftFloatingLayout;
    private GuideTipView giftTipView;
    protected AppCompatTextView go2watchTV;
    private GrabBenchAudienceDialog grabBenchAudienceDialog;
    protected GrabSeatAdapter grabSeatAdapter;
    protected RecyclerView grabSeatRV;
    private GuardFansDialog guardFansDialog;
    protected HornRunwayDialog hornRunwayDialog;
    protected int hornToolId;
    private ImageView iconCharge;
    private ImageView iconChargeLand;
    protected int inFansGroupLabel;
    protected boolean is30CountDownOver;
    private boolean isClickToOtherRoom;
    private boolean isFromCategoryVideoList;
    private boolean isInLiving;
    protected boolean isInPKing;
    private boolean isShowHighAware;
    private boolean isShowVipRenew;
    private ImageView ivCaptureTransparent;
    private ImageView ivGuard;
    ImageView ivHighAwrd;
    private ImageView iv_gameTop;
    private ImageView iv_sign;
    private List<LiveActivityEntity> mActivityBottomList;
    private List<LiveActivityEntity> mActivityList;
    protected View mActivityView;
    protected ConvenientBanner mActivityslider;
    private TextView mAttentionTextview;
    /**
     * An AnimationDrawable keeps cycling frames until stop() is called.
     */
    protected AnimationDrawable mAudioRecordingAnimationDrawable;
    protected ImageView mAudioRecordingIv;
    private BarrageAnimationView mBarrageAnimationView;
    private NewComment mBarrageNewComment;
    private BaseUserEntity mBaseUserInfo;
    private long mBufferingStartTime;
    private LinearLayout mBurstSendGiftLayout;
    private TextView mBurstSendGiftText;
    protected ChatHelper mChatHelper;
    private View mClearView;
    protected CommentRcvAdapter mCommentAdapter;
    protected List<NewComment> mCommentList;
    /**
     * Same rule as the bubble view: editing these cached params has no visible effect until they
     * are reapplied or a layout is requested.
     */
    protected LinearLayout.LayoutParams mCommentListViewLayoutParams;
    protected FrameLayout mContainerFrameLayout;
    protected FrameLayout.LayoutParams mContainerFrameLayoutParams;
    private RiceRollContributorListDialog mContributorListDialog;
    private CountDownEntity mCountDownEntity;
    private GameInPlayerEntity mGameEntity;
    private GestureDetector mGestureDetector;
    private GetGiftDialog mGetGiftDialog;
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    private int mIndex;
    private boolean mIsCompleted;
    private boolean mIsFlip;
    private boolean mIsJoinGame;
    private boolean mIsPush;
    public boolean mIsRecording;
    private boolean mIsSendAble;
    private KickUserResultDialog mKickUserResultDialog;
    private KSYTextureView mKsVideoView;
    private LinearLayout mLLWatermark;
    protected LivePrepareConfig mLiveConfig;
    private TextView mLiveNetSpeedTv;
    private LiveRecommendDialog mLiveRecommendDialog;
    private View mLiveRoomBackground;
    private View mLiveRoomWatermark;
    private AnimationDrawable mLoadingAnimationDrawable;
    protected View mLoadingView;
    private ViewGroup mLotteryLayout;
    private List<NewComment> mNewComments;
    private List<NewComment> mNewJoins;
    private View mNewerBigGiftBag;
    private boolean mOnPausePlayer;
    private OpenNobleDialog mOpenNobleDialog;
    private View mPayPreView;
    private String mPermissionVid;
    private PkMatchEntity mPkMatchEntity;
    private View mPlayEndView;
    private View mPlayEndViewLive;
    private ImageView mPlayerBottomChatBtn;
    private ImageView mPlayerBottomGameBtn;
    private ImageView mPlayerBottomGameBtnLandscape;
    private View mPlayerBottomLivingRoomRl;
    private ImageView mPlayerBottomShareBtn;
    private Handler mPostHandler;
    private RecyclerView mRcvGiftQuantity;
    ReceiveNobleDialog mReceiveNobleDialog;
    private RecyclerView mRecyclerGame;
    private NewComment mReplyCommentEntity;
    private TextView mRiceRollCountTv;
    private View mSendGiftContainer;
    private TextView mSendGiftCountText;
    protected BottomSheet mSharePanel;
    private long mStartPlayTime;
    private long mTopicId;
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    protected ViewFlipper mViewFlipper;
    private JoinAnimationView mVipJoinAnimationView;

}
