package com.valvivio.video.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.brivatix.common.util.StringUtils;
import com.brivatix.guide.GuideLiveRoomAssignmentHelper;
import com.brivatix.guide.GuideLiveRoomPkHelper;
import com.brivatix.guide.GuideLiveRoomScreenCaptureHelper;
import com.brivatix.network.CustomObserver;
import com.brivatix.network.bean.AwardListEntity;
import com.brivatix.network.bean.RecommendUserEntity;
import com.brivatix.network.bean.RecommendUserLiveEntity;
import com.brivatix.network.manager.UserManager;
import com.brivatix.network.manager.VideoManager;
import com.brivatix.network.response.FailResponse;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.brivatix.ui.dialog.ReceiveNobleDialog;
import com.brivatix.ui.view.BlurryImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.abstract_impl.AbstractAnimationListener;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.AttentionDialog;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.activity_new.dialog.FansTaskDialog;
import com.valvivio.video.activity_new.dialog.GetGiftDialog;
import com.valvivio.video.activity_new.dialog.GrabBenchAudienceDialog;
import com.valvivio.video.activity_new.dialog.GuardFansDialog;
import com.valvivio.video.activity_new.dialog.LiveRoomMoreDialog;
import com.valvivio.video.activity_new.dialog.LivingSpikeRankDialog;
import com.valvivio.video.activity_new.dialog.OpenNobleDialog;
import com.valvivio.video.activity_new.dialog.PublishRedPackDialog;
import com.valvivio.video.activity_new.dialog.UserAnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.YuanBaoMallDialog;
import com.valvivio.video.activity_new.utils.AudioPlayerManager;
import com.valvivio.video.adapter.GameInPlayerAdapter;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CommentAdapterItem;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.app.RouterHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.bean.StartFansTaskEntity;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.SurpassRankResultEntity;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.UserInfoFanEntity;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.chat.ShutupMsgEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.UserTicketResult;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.PkChipReward;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.VideoModifyPrice;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.bean.video2.LiveMicEntity;
import com.valvivio.video.bean.video2.LiveRoomEntity2;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.callback.OnClickListener;
import com.valvivio.video.callback.OnEventCallback;
import com.valvivio.video.callback.ShutUpCallback;
import com.valvivio.video.callback.SoftKeyBoardListener;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.KickoutUserSelectDialog;
import com.valvivio.video.dialog.LiveRcvShoppingDialog;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.dialog.OpenRedPackDetailDialog;
import com.valvivio.video.dialog.OpenRedPackDialog;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.inter.GetAttentionStatus;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveCommentManager;
import com.valvivio.video.live.LiveGuardManager;
import com.valvivio.video.live.LivePayManager;
import com.valvivio.video.live.LiveRoomManager;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.rtc.BaseRtcManager;
import com.valvivio.video.live.seat.LiveFightSeatPresenter;
import com.valvivio.video.live.solo.mvp.ILiveSoloContract;
import com.valvivio.video.live.solo.mvp.LiveSoloPresenter;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.ContributorUser;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.LiveBean;
import com.valvivio.video.mvp.bean.ShowGiftBean;
import com.valvivio.video.mvp.bean.TencentPkSign;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.dialog.RechargePayDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeGetLotteryDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.mvp.view.live_pager.LuckyGiftView;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.AnchorMangerUtil;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.CountDownUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.ScreenCaptureUtil;
import com.valvivio.video.utils.ShareDialogUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ViewTouchUtil;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.utils.animator.AnimationBuilder;
import com.valvivio.video.utils.blur.StackBlurManager;
import com.valvivio.video.utils.permission.RxPermissions;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;
import com.valvivio.video.utils.rxjava.RxJavaObservableBuildUtil;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.CustomImageSpan;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.ViewRechargeAwardUtil;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.floating.videoview.FloatWindowManager;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.landscape.OrientationStatusView;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view_new.GuideViewAttentionAnchor;
import com.valvivio.video.view_new.LiveRightMenuLayout;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.functions.Action1;

/**
 * One activity acts as click listener, chat callback, solo view, gift-rank callback and link-mic
 * UI controller, so all of those callbacks arrive on this single instance and share the fields
 * below.
 *
 * 直播和回放界面
 *
 * Player screen for live rooms and recorded playback; mLiveRoomConfig.isLive() tells the two
 * apart. It also receives chat, solo, gift rank and mic UI callbacks, and onDestroy releases
 * everything these hold.
 *
 * description:
 *  直播播放页
 *
 * Player screen used both for watching a live room and, when mIsRecording is true, for the user's
 * own recording. Room, guard, gift, game and flip handling are driven from here.
 *
 * Live player screen. It switches between the live video view and a room background, shows loading
 * and info views, and feeds the top-contributor names to the watching-user adapter.
 *
 * 播放器界面 评论 赠送礼物
 *
 * Player screen for both the host and viewers; mIsRecording tells the two apart and decides which
 * socket messages drive which views.
 *
 * Player screen for a live room: handles comments and barrage, private chat, guard tiers, solo
 * state and kick exit.
 *
 * Player screen that also drives the top-three seat strip, the horn runway dialog and the
 * countdown, limited-time and rain red packets.
 *
 * Playback screen state. Most fields here are read and changed by MyHandler on the main thread, so
 * the timers and notifications all share one message queue.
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
    // 当前正在直播或回放的视频对象
    public VideoEntity2 mCurrentVideo;//当前观看的房间
    public int mRecorderShareType;
    private MediaController mMediaController;
    protected ProgressRelativeLayout mProgressRelativeLayout;
    protected boolean mIsAudioOnlyMode;
    /**
     * 粉丝团等级
     */
    public int fansType; // 判断是否是自己的评论 用户自己粉丝团等级
    /**
     * 是否已经在直播结束页面
     */
    private boolean mIsLivingEnd;//直播是否停止标志位
    //pk是否开始的标志位
    public boolean mIsPkStarted = false;//pk是否进行中

    protected boolean mIsNeedResume;
    private boolean mIsNeedPrepare;
    /**
     * 访问直播间权限
     */
    protected int mPermission;

    protected Preferences mPref;
    protected boolean isLandScape;
    public int agt;

    protected TextView mNameTv;
    protected ImageView mGoodBuyIv;
    protected MyUserPhoto mUserLogoIv;


    //直播间互动
    protected ClickableRelativeLayout mTopInfoAreaView;
    protected int mShareType;

    protected long mStartTime;
    protected long mRiceRollCount;

    protected Dialog mUserInfoDialog;

    protected TextView mNicknameTv;


    protected boolean mShowSeat; //是否已经显示了连麦位
    protected MyHandler mHandler;

    //举报弹框
    protected Dialog mReportDialog;

    public  boolean mIsAppointPk;//主播是否发出邀请

    protected long mRoomRiceRollCount;
    protected Dialog m4GNetworkTipDialog;
    /**
     * Each envelope kind has its own key. If two keys shared a value, they would read and write
     * the same stored entry.
     */
    private static final String SHOW_COUNT_DOWN_ENVELOP_KEY = "count_down_envelop_show_key";
    //PK相关
    public PkInInfoEntity mPkInInfoEntity;
    protected PkManager mPkManager;
    /**
     * volatile only makes the reference to the list visible across threads; adding or removing
     * elements still needs the list itself to be thread-safe or externally synchronized.
     */
    /**
     * volatile only makes a replaced list reference visible across threads. The lists themselves
     * get no extra locking.
     */
    /**
     * 发送、打开红包用
     */
    /**
     * volatile covers only the list reference. Reads and clear() calls on the list itself are not
     * synchronized by it.
     */
	/**
	 * 人气红包与计时红包的队列
	 */
    /**
     * These queues are cleared together with the comment lists when the stream switches.
     */
    //========================================倒计时、限时、红包雨=================================================
    //倒计时消息队列
    protected volatile List<ChatMessageEntity.RedEnvelop> cdEnvelopQueue; // CD红包队列
	/**
	 * 当前显示的人气红包
	 */
    //当前倒计时红包
    private ChatMessageEntity.RedEnvelop currentCDEnvelop;
    protected int mCommentCount;
    // 红包相关控件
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
    /**
     * 横屏按钮
     */
    private ImageView mHorizontalScreenIv;
    private static final String SHOW_LIMIT_ENVELOP_KEY = "limit_envelop_show_key";
    /**
     * Like cdEnvelopQueue, only the reference is volatile, not the list contents.
     */
	/**
	 * 限时红包队列
	 */
    //限时红包消息队列
    protected volatile List<ChatMessageEntity.RedEnvelop> limitEnvelopQueue; // 限时红包队列
    //限时红包计时器
    private CountDownTimer limitEnvelopTimer;
    //当前限时红包
    private ChatMessageEntity.RedEnvelop currentLimitEnvelop;
    private AppCompatImageView limitEnvelopIV; // 限时红包类型图标

    public static final int MSG_SHOW_GUIDE = 555;
    public static final int MSG_SHOW_AWARD = 556;
    private GuideTipView guideTipViewFocus;
    /**
     * Guard 新手引导提示
     */
    private GuideTipView guideTipViewGuard;

    /**
     * 直播间类型
     */
    protected LiveRoomConfig mLiveRoomConfig; //当前视频的属性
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

    //守护信息
    public GuardOptionsEntity mGuardOptions;
	/**
	 * 主播粉丝团等级
	 */
    private int authorFansLevel;
    private String authorHeader;
    private String authorNickName;
	/**
	 * 粉丝团名称
	 */
    private String authorFansName;
    public LiveSoloPresenter mLiveSoloPresenter;
    public LiveCommentManager mLiveCommentManager;
    private LiveRoomManager mLiveRoomManager;
    //守护提示、动画
    private LiveGuardManager mLiveGuardManager;
	protected LinkMicManager mMicManager; //连麦管理类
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
    /**
     * 用户背景图像
     */
    protected AppCompatImageView bgIV;
    protected BubbleView mBubbleView;
    /**
     * Changing a cached LayoutParams object does not relayout the view by itself; setLayoutParams
     * or requestLayout is needed for the change to show.
     */
    protected RelativeLayout.LayoutParams mBubbleViewLayoutParams;
    private BubbleFigureView bubbleFigureView;
    private FrameSurfaceView frame_surface_view;
    //切换聊天渠道 widget
    protected  View commentChannelLayout;
    private  View commentPublicMsgRemind;
	/**
	 * 粉丝团消息提醒小红点
	 */
    private  View fansGroupMsgRemind;
    protected RecyclerView mCommentListView;
    private View commentLayout;
    private VideoEntity2.LiveRightMenuEntity h5MenuEntity; //右侧菜单H5入口
    private VideoEntity2.LiveRightMenuEntity gameMenuEntity; //右侧菜单游戏入口
    private AppCompatTextView hornSenderNickName;
    private View hornRunwayLayout;
    //跑道
    private ViewGroup gameRunwayLayout;
    /**
     * This is a second handler, separate from mHandler, so gift-runway messages queue
     * independently of the other UI messages.
     */
    private MyHandler giftRunwayHandler;
    private boolean isStartTask;
    private AppCompatCheckedTextView commentPublicChannel;
	/**
	 * 切换到粉丝团频道按钮
	 */
    private AppCompatCheckedTextView commentFansGroupChannel;
    private OrientationStatusView bottomProgressBtnStatusView;
    private OrientationStatusView bottomPortraitScreenStatusView;
    private OrientationStatusView bottomActionBarStatusView;
    private RelativeLayout bottomActionBarLandscape;
    /**
     * 底部
     */
    /**
     * 直播间底部acitonbar
     */
    private RelativeLayout bottomActionBar;
    private RelativeLayout.LayoutParams bottomActionBarParams;
    protected GraffitiDisplayView graffiti_display_view;
    private View live_operation;
    private ViewGroup mOperationView;
    protected LiveRightMenuLayout liveRightMenuLayout; //直播间右侧功能菜单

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
    private ImageView mPlayerBottomRoomChatBtn;//竖屏输入框的聊天按钮
    private ImageView mPlayerBottomRoomChatBtnLandscape;//横屏输入框的聊天按钮
    public ImageView mPlayerMoreBtn;
    ImageView guideGame;
    ImageView guideChat;
    ImageView guideGameRoom;
    ImageView guideShare;
    ImageView guideMic;
    ImageView guideGuard;
    ImageView guideScroll;
    FrameLayout frGuide;
    private List<View> guideList;
    ImageView guideGift;
    ImageView guideAttention;
    ImageView guideComment;
    private ImageView mPlayerMoreBtnLandscape;
    protected ImageView mIvGame;
    protected SurfaceMarqueeView hornMarqueeView;
    protected ProgressBar anchorTaskProgressBar; // 开播任务进度条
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
    /**
     * 直播游戏相关变量
     */
    protected GameView mGameView;
    private LevelNoticeAnimationView mLevelNoticeAnimationView;
    private RewardReceiveView mRewardReceiveView;
    private ReceiveAwardDialog mReceiveAwardDialog;
    ChatMessageEntity.GiftAwardEntity giftAwardEntity;
    private boolean mBackPressed;
    private LivePayManager mLivePayManager;
    private boolean isConfirmPay;

    private String mAnchorLogoUrl;
    protected AnchorTaskDialog anchorTaskDialog; // 开播任务对话框
    protected View anchorTaskLayout;
    private NewComment attentionComment;
    private AttentionDialog attentionDialog;
    private View blessingBagBtn;
    private ImageView currentImageView;
    /** 领到的红包详情 */
    //红包详情弹窗
    protected OpenRedPackDetailDialog detailRedPackDialog;
    /**
     * An RxJava subscription keeps running until dispose() is called on it.
     */
    private Disposable disposable;
    private CountDownUtil downUtil;
    // 红包雨
    //红包雨弹窗
    protected EnvelopRainDialog envelopRainDialog; // 红包雨对话框
    /**
     * Only the reference is volatile; concurrent changes to the list still need their own
     * guarding.
     */
    /**
     * 大额红包雨
     */
	/**
	 * 红包雨队列
	 */
    //红包雨消息队列
    protected volatile List<ChatMessageEntity.RedEnvelop> envelopRainQueue; // 红包雨队列
	/**
	 * 粉丝团频道开关
	 */
    private boolean fansGroupChannelSwitch;
	/**
	 粉丝团频道Adapter
	 */
    protected CommentRcvAdapter fansGroupCommentAdapter;
	/**
	 * 粉丝团频道展示区域
	 */
    private RecyclerView fansGroupPoolRV;
    private FansTaskDialog fansTaskDialog;
    private YZBFirstRechargeSendLotteryDialog firstRechargeDialog;
    private YZBFirstRechargeGetLotteryDialog getLotteryDialog;//首充礼包对话框
    //礼物
    private GiftDialog giftDialog;//礼物对话框
    //================================跑道-================================
    /**
     * 底部浮屏主布局
     */
    protected View giftFloatingLayout;
    private GuideTipView giftTipView;
    /**
     * 前往观看
     */
    protected AppCompatTextView go2watchTV;
    private GrabBenchAudienceDialog grabBenchAudienceDialog;
    protected GrabSeatAdapter grabSeatAdapter;
    /**
     * =======================大厅抢座
     */
    protected RecyclerView grabSeatRV;//抢座位抢的用户列表
    //守护者
    private GuardFansDialog guardFansDialog;
    //道具跑道弹窗
    protected HornRunwayDialog hornRunwayDialog;
    protected int hornToolId;
    private ImageView iconCharge;//首充图标
    private ImageView iconChargeLand;
	protected int inFansGroupLabel;//进入房间的信息
	/**
	 * 是否是30s判断 流程结束
	 */
    protected boolean is30CountDownOver;
    private boolean isClickToOtherRoom;
    private boolean isFromCategoryVideoList; // 是否从分类视频列表进来
    /**
     * 标识当前房间
     * 是否处在直播中
     */
    /*初始化是false*/
    private boolean isInLiving;
    /** PK相关 */
	/**
	 * 是否是PK状态，用于红包位置的控制
	 */
    /**
     * 是否正在PK.
     */
    protected boolean isInPKing;
    private boolean isHighAwardShown;
    private boolean isShowVipRenew;
    private ImageView ivCaptureTransparent;
    /**
     * 守护浮动窗布局
     */
    private ImageView ivGuard;
    ImageView ivHighAward;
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
    private BaseUserEntity mBaseUserInfo;//我的信息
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
    private GameInPlayerEntity mGameEntity; //点击游戏后的实体类
    private GestureDetector mGestureDetector;
    private GetGiftDialog mGetGiftDialog;
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    private int mIndex;
    /**
     * 是否播放完成
     */
    private boolean mIsCompleted; // 是否播放完成
    private boolean mIsFlip;
    private boolean mIsJoinGame;//是否加入游戏
    private boolean mIsPush;        //为true时不刷新评论, 每收到3条新评论后置为false
    // "正在直播"状态
    /**
     * 自己是否是主播
     */
    public boolean mIsRecording;// 判断是否正在展示自己的直播
    private boolean mIsSendAble;
    private KickUserResultDialog mKickUserResultDialog;
    private KSYTextureView mKsVideoView;//直播view
    private LinearLayout mLLWatermark;
    protected LivePrepareConfig mLiveConfig;
    private TextView mLiveNetSpeedTv;
    private LiveRecommendDialog mLiveRecommendDialog;
    private View mLiveRoomBackground;
    private View mLiveRoomWatermark;
    private AnimationDrawable mLoadingAnimationDrawable;
    protected View mLoadingView;
    private ViewGroup mLotteryLayout;
    /**
     * Tips类型message
     */
    private List<NewComment> mNewComments;
    /**
     * 进入信息
     */
    private List<NewComment> mNewJoins;
    private View mNewerBigGiftBag;
    private boolean mOnPausePlayer;
    private OpenNobleDialog mOpenNobleDialog;
    private View mPayPreView;
    private String mPermissionVid;
    /**
     * pk相关方法
     */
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
    //顶部礼物排行榜
    protected VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    /**
     * 操作面板与清屏面板切换
     */
    protected ViewFlipper mViewFlipper;
    private JoinAnimationView mVipJoinAnimationView;

    private AppCompatTextView pkChipBtn;
    private AppCompatTextView pkChipCountView;
    private AppCompatImageView pkChipImageView;
    private PopupWindow pkChipWindow;
    private TextView tvPkWait;
    protected TextView mWatchCountInfoTv;
    protected TextView mWatchCountTv;
    protected MarqueeView marqueeView;
    /**
     * 用户描述文本
     */
    protected MarqueeRunWayTextView marqueeTV;
    protected WatchingUserAdapter mWatchingAdapter;
    protected List<WatchingUserEntity> mWatchingUsers;
    protected MyRecyclerView mWatchingUserRecyclerView;
    /** 倒计时红包 */
    //限时和倒计时弹窗
    protected OpenRedPackDialog openCDEnvelopDialog;
    /** 限时红包 */
    protected OpenRedPackDialog openLimitEnvelopDialog;
    /**
     * 发送红包控制器
     */
    protected PublishRedPackDialog publishRedPackDialog;
    private GrabSeatDialog seatDialog;
    protected GuideTipView micTipview;

    //连麦相关
    public boolean misShowMic;//是否显示麦克风
    private SeatInfoEntity seatInfoEntity;
    protected UserAnchorTaskDialog usertaskDialog;
    private LivingSpikeRankDialog spikeRankDialog;
	private List<ChatMessageEntity.SurpassEntity> spikeRunwayList; //超神
    private List<NobleOpenMessageEntity> nobleOpenMessageList;
    private UserBaseEntity userBaseEntity;
    private Target<Bitmap> coverTarget;
    /** 封面虚化图*/
    private Target<Bitmap> switchCoverTarget;
    private long startTime;
    //观看直播当时人气值
    private int watchLivingCount;
    /**
     * -1 until a page has been chosen; passed as is to the guard dialog.
     */
    /**
     * Starts at -1 and is passed unchanged to the guard dialog.
     */
    /**
     * -1 means no tier page chosen; showGuardViewDialog then leaves the manager's current index
     * untouched.
     */
    private int currentPage = -1;
    protected String mVideoId = "";
    protected String mImUser = "";
    protected long mRoomRiceRollCountRecord = -1;
    /**
     * 是否允许上下滑动切换直播间
     */
    private boolean mAllowFlipVideo = false;//是否允许翻转直播间
    private boolean mIsFromHotLive = false;
    /**
     * 正在切换房间
     */
    private boolean mIsChangingVideo = false;
    private boolean mIsRollScreen = false;
    /**
     * Last known playback position in milliseconds. -1 means onStop paused a playing video without
     * reading the position, and onDestroy reads it later.
     */
    private long mCurrentPosition = 0;
    /**
     * Index of the flipper panel shown: 0 is the first panel, 1 the second.
     */
    protected int viewSize = 0;

    /**
     * -1 is the value before any status is set. startNewVideo and restartPlay compare it against
     * 1.
     */
    private int mLiveStatus = -1;
    /**
     * 视频的播放地址
     */
    private String mPlayUrl = "";

    protected int mWatchingCount;

    private boolean isLoading = false;

    private PowerManager.WakeLock mWakeLock;
    /**
     * This list only grows, so calling initBottomViews a second time adds duplicate pairs.
     */
    private List<OrientationStatusView> statusViews = new ArrayList<>();
    // 1 为竖屏，2 为横屏
    /**
     * 1 for portrait, 2 for landscape, as set by the orientation switches.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected int mWatchCount;
    protected String shareQRCodeUrl;
    protected boolean isPlayBackVideo = false;//是否是回放
    /**
     * 是不是自己的录播间
     */
    protected boolean isUserVideo = false;//是否是用户自己的视频
    private boolean isRestartPlay = false;//是否是切后台后重播
    /**
     * 当前是否是游戏填充状态
     */
    protected boolean mIsGame = false;
    protected int origPrice;
    //是否是切换直播状态
    private boolean isSwitchLive = false; //是否切换了直播间
    /**
     * 当前直播状态
     */
    private int mVideoStatus = 0;
    //pk相关类
    protected PkClientViewManager pkViewManager;
    private String mPkId = "";
    private int punishTime = 30;
    private View rootView;
    private boolean isFirstRequestPkInfo = true;
    /** 特效礼物相关 */
    protected boolean mIsOpenGiftSpecial = true;
    /**
     * Default countdown length in seconds, used until a CountDownEntity supplies one.
     */
    /**
     * Memeda countdown in seconds, starting at 5 minutes. MSG_SHOW_MEMEDA_TIME decrements it before use, so
     * the first tick shows 299. The progress formula there divides by the same 5 * 60.
     */
    private int mMemedaTime = 300;
    private boolean mIsFirstShare = true;
    private GuideTipView tipViewShare;
    private LiveRoomMoreDialog roomMoreDialog;
    /**
     * 免费礼物倒计时弹窗
     */
    private ChangeLivePriceCountDownDialog priceCountDownDialog;
    private ImageView vipLevelImage;
    private String mGiftVid = "";
    /**
     * Cleared by MSG_SHOW_HIDE_MEMEDA_TIME once the first gift prompt is attempted. It stays set only when the
     * price countdown dialog is showing, so the prompt is retried on the next MSG_SHOW_HIDE_MEMEDA_TIME.
     */
    private boolean mIsfirstGetGift = true; // 是否第一次打开礼物面板

    ValueAnimator slideDownAnimator, stayAnimator, slideUpAnimator;

    //底下跑道
    /**
     * 跑道数据
     */
    /**
     * 50 is only the initial capacity, not a limit on the list.
     */
    /**
     * The initial capacity of 50 only presizes the list and does not limit it.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayArray = new ArrayList<>(50);

    //是否顶部跑道
    /**
     * The runway flag is volatile, so a write from one thread is seen by others. Reading and then
     * setting it is still not atomic.
     */
    private volatile boolean isTopRunwayFinish = true;
    /**
     * Starting capacity only, not a cap on queued items.
     */
    /**
     * 50 is only the starting capacity, not a limit on queue length.
     */
    /**
     * 50 is only the initial capacity. The queue can grow past it.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayQueue = new ArrayList<>(50);
    private boolean isHorizontalScreen = false;

    int showFirstRechargeTime = 10000;
    int showCount = 0;

    // 打开守护弹框，定位到当前页
    /**
     * Reopens the guard dialog on the tier page chosen by the expiry dialog.
     */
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
                    // MSG_LOGO_SHAKE_ANIM is posted after 1000 ms when the config is not a live room, or
                    // is a live room that is currently live.
                    if (!mLiveRoomConfig.isLiveRoom() || (mLiveRoomConfig.isLiveRoom() && mLiveRoomConfig.isLive())) {
                        mHandler.sendEmptyMessageDelayed(MSG_LOGO_SHAKE_ANIM, 1000);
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
                    // Swiping back drops the pending MSG_LOGO_SHAKE_ANIM so it cannot fire after leaving the
                    // second panel.
                    mHandler.removeMessages(MSG_LOGO_SHAKE_ANIM);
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
    /**
     * 是否显示了首次充值标识
     */
    public boolean isShowRecharge = false;//是否显示过充值框
    RechargePayDialog rechargePayDialog;//充值对话框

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
        public void setManager(String name, boolean isAdd) {
            mChatHelper.chatLiveSetManager(name, isAdd);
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
        public void sendComment(long toId, String replyName, String toName) {
            // The toId argument is not forwarded; 0L is sent instead.
            PlayerActivity.this.sendComment(0L, replyName, toName);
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

    private SlideInOutView slide_in_out_view;
    private RelativeLayout rl_current;
    private RelativeLayout rlGame;
    private TextView tv_hold_text;
    private PopupWindow popupWindow;
    private ObjectAnimator shakeAnimator;
    private List<Long> mRestartPlayerList = new ArrayList<>();
    private boolean pkIsShow;
    private int pkStatus;

    private final ContinuousDeliveryManager.OnSendGiftListener giftListener
            = new ContinuousDeliveryManager.OnSendGiftListener() {

        @Override
        public void sendGift(String gift_id, int num) {
        }

        @Override
        public void giftSendDismiss() {
        }
    };

    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
    List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
    NewComment comment = new NewComment();
    private List<Long> mStartInRoom = new ArrayList<>();

    private LivePayManager.PayManagerListener mPayManagerListener = new LivePayManager.PayManagerListener() {
        @Override
        public void onPayConfirm() {
            // Nothing happens until prepare data has arrived.
            if (mPrepareEntity == null) {
                return;
            }
            VideoPrepareEntity.PayInfoEntity payInfo = mPrepareEntity.getPayInfo();
            if (payInfo != null) {
                // Buys only when the coin balance covers the price; an equal balance is enough.
                // Otherwise only the top-up prompt appears and no request is sent.
                if (payInfo.getEcoin() >= payInfo.getPrice()) {
                    // The paywall preview is hidden before the pay request goes out.
                    mPayPreView.setVisibility(View.GONE);
                    if (mLiveRoomConfig.isLive()) {
                        // Only a live room records the confirmed payment; a replay just sends the
                        // pay request.
                        isConfirmPay = true;
                    }
                    reqLivePay();
                } else {
                    DialogUtil.showMoneyNotEnoughDialog1(PlayerActivity.this, false);
                }
            }
        }

        @Override
        public void onPayToCashin() {
            EventBus.getDefault().post(new OpenRecharge());
        }

        @Override
        public void onPayClosed() {
            // Closing the paywall leaves the room.
            refreshAndFinish();
        }

        @Override
        public void onPayWithTicket() {
            // Nothing happens until prepare data has arrived.
            if (mPrepareEntity == null) {
                return;
            }
            VideoPrepareEntity.PayInfoEntity payInfo = mPrepareEntity.getPayInfo();
            if (payInfo != null) {
                // Pays with tickets only when the ticket count covers what is needed; otherwise
                // only a toast appears.
                if (payInfo.getTicket() >= payInfo.getUseTicket()) {
                    reqTicketPay();
                } else {
                    SingleToast.show(getApplicationContext(), com.ccvideo.R.string.quan_not_enough);
                }
            }
        }

        @Override
        public void onShare(String finalShareUrl) {
            mSharePanel = ShareDialogUtils.getShareBuilder(PlayerActivity.this)
                    .grid()
                    .title(com.ccvideo.R.string.share)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mShareType = which;
                            // Copying the link needs mCurrentVideo; when it is null, the tap goes
                            // through the share branch instead.
                            if (mShareType == com.ccvideo.R.id.menu_share_copy_url && mCurrentVideo != null) {
                                Utils.copyToClipboard(getApplicationContext(), mCurrentVideo.getShareUrl());
                            } else {
                                String logoPath = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                                String[] descriptions = Utils.getShareTitleAndDescript(PlayerActivity.this,
                                        16, mPref.getUserNickname(), "", "", "");
                                String link = ShareDialogUtils.addAppName(finalShareUrl);
                                ShareContentWebpage shareContentWebpage;
                                // With no generated title and description, the share falls back to
                                // fixed strings that include the user's nickname.
                                if (descriptions == null) {
                                    shareContentWebpage = new ShareContentWebpage(getString(com.ccvideo.R.string.wait_for_you),
                                            getString(com.ccvideo.R.string.come_here, mPref.getUserNickname()),
                                            link, logoPath);
                                } else {
                                    shareContentWebpage = new ShareContentWebpage(descriptions[0],
                                            descriptions[1], link, logoPath);
                                }
                                Utils.shareContent(mActivity, which, shareContentWebpage, "notice");
                            }
                        }
                    }).build();
            mSharePanel.show();
        }
    };

    private LiveCommentManager.CommentManagerListener mCommentManagerListener = new LiveCommentManager.CommentManagerListener() {
        @Override
        public void onUpdateLayoutWhenKeyboardShown(View parentView) {
            updateLayoutWhenKeyboardShown(parentView);
        }

        @Override
        public void onResetLayoutWhenKeyboardClosed() {
            resetLayoutWhenKeyboardClosed();
        }

        @Override
        public void onSendButton(String msg, boolean renew) {
            send(msg, renew);
        }
    };

    /**
     * 是否允许连麦征求主播同意
     */
    protected boolean allowMicFromLiveStart = false;
    /**
     * 是否允许连麦服务端最终结果
     */
    protected boolean allowMicFinal = false;
    /**
     * 直播间数据中是否允许连麦
     */
    /**
     * 是否允许连麦videoentity返回的结果
     */
    protected boolean allowMicFromVideoEntity = false;
    boolean isFirstJoinPk = true;
    /**
     * Only 0 lets new comments reveal the comment list.
     */
    private int whichCommentChannel = 0;// default 公屏channel
	/**
	 * 保存粉丝团频道消息列表
	 */
    protected List<NewComment> fansGroupComments = new ArrayList<>(); // 粉丝团评论池
    /**
     * Holds exactly three entries once initGrabSeatDatas runs; getContributorFor3 replaces them by
     * position, so the size must not change.
     */
    protected List<ContributorListBean> grabUsers = new ArrayList<>();

    /**
     * 处理顶部广播
     *
     * @param runway
     */
    private void handleTopRunway(final ChatMessageEntity.TopRunway runway) {
        // Marked busy before dispatch; the field is volatile so every thread sees the latest
        // value.
        isTopRunwayFinish = false;
        // 类型 4 为喇叭广播
        if (runway.getType() == 4) {
            handleHornTopRunway(runway);
        } else {
            handleNormalTopRunway(runway);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(OpenRecharge openRecharge) {
        final Intent intent = new Intent(this, CashInActivityEx.class);
        // FuRong builds always use the in-room dialog. Other builds use it only when a room charge
        // description is stored, and open CashInActivityEx otherwise.
        if (FlavorUtils.isFuRong()) {
            showRechargeDialog();
        } else if (TextUtils.isEmpty(Preferences.getInstance().getString("key_room_charge_desc"))) {
            startActivity(intent);
        } else {
            showRechargeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.getWhat()) {
                // Recharge success: refresh assets, then the first-charge state, then the gift
                // dialog balance.
                case 61:
                    Logger.e("右侧菜单", "隐藏【首充】 --- EventBusMessage.MSG_RECHARGE_SUCESS");
                    updateUserAsset();

                    //充值成功后更新【首充】状态
                    showGetLotteryDialog();

                    //刷新礼物窗口的资产信息
                    if (null != giftDialog) {
                        giftDialog.updateAssetInfo();
                    }
                    break;
                case 52:
                    // Destroys the chat server connection.
                    Logger.e("ssss", "796");
                    chatServerDestroy();
                    break;
                case 55://打开守护窗口
                    if (guardFansDialog == null) {
                        boolean isAnchor;
                        // The anchor flag is computed once, when the dialog is first built, and
                        // stays the same for later opens. mCurrentVideo and the stored user number
                        // must be non-null here.
                        isAnchor = mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName());
                        guardFansDialog = new GuardFansDialog(this, isAnchor, this);
                    }
                    UserInfoFanEntity userInfo = (UserInfoFanEntity) eventMessage.getObject();
                    // A fan entity opens the guard view for that fan; a null object falls back to
                    // the author's header, nickname and the current page.
                    if (userInfo != null) {
                        guardFansDialog.showDialog(userInfo.getLogoUrl(), userInfo.getNickName(), mCurrentVideo.getVid(), userInfo.getUserNum());
                    } else {
                        guardFansDialog.showDialog(authorHeader, authorNickName, mCurrentVideo.getVid(), mCurrentVideo.getName(), currentPage);
                    }
                    break;
                case 64:
                    // Blocks screen capture for this window.
                    disableWindowCapture();
                    break;
                default:
                    break;
            }

        }
    }

    //显示【首充】
    private void showGetLotteryDialog() {
        // When recharge awards are supported, the award icon is hidden and kept hidden; the
        // lottery dialog is not shown.
        if (ViewRechargeAwardUtil.isSupportRechargeAward) {
            Logger.e("右侧菜单", "隐藏【首充】 --- showGetLotteryDialog()");
            setAwardIconVisibilityGone();

            //设置不重新显示
            ViewRechargeAwardUtil.setIsAwardVisible(false);
        } else {
            boolean isFirstCharge = mPref.getBoolean("key_is_recharge_show", false);
            // The lottery dialog appears only when the stored flag is true; it defaults to false.
            if (!isFirstCharge) {
                return;
            }
            initGetLotteryDialog();
        }

    }

    //显示充值页面
    private void showRechargeDialog() {

        // Built on first use and reused on later opens.
        if (null == rechargePayDialog) {
            rechargePayDialog = new RechargePayDialog(this);
            rechargePayDialog.setActivity(this);
        }

        rechargePayDialog.show();
    }

    //初始化礼包对话框
    private void initGetLotteryDialog() {
        // One instance is reused. The vid and recharge state are reset on every call, even while
        // it is showing.
        if (null == getLotteryDialog) {
            getLotteryDialog = new YZBFirstRechargeGetLotteryDialog(this);
        }
        getLotteryDialog.setVid(mVideoId);
        getLotteryDialog.setRechargeSuccess();
        // The layout direction is set only before showing, so a dialog already on screen keeps its
        // old orientation.
        if (!getLotteryDialog.isShowing()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getLotteryDialog.setHorizontal();
            } else {
                getLotteryDialog.setVertical();
            }
            getLotteryDialog.show();
        }
    }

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

        setMarqueeText();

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
            if (coverTarget != null && !isDestroyed()) {
                Glide.with(this).clear(coverTarget);
            }
            if (switchCoverTarget != null && !isDestroyed()) {
                Glide.with(this).clear(switchCoverTarget);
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
            mHandler.removeMessages(MSG_REFRESH_NATURE_TIME);
            mHandler.removeMessages(MSG_REFRESH_START_TIME);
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
        if (guideScroll != null) {
            guideScroll.setImageResource(0);
        }
        if (guideAttention != null) {
            guideAttention.setImageResource(0);
        }
        if (guideGift != null) {
            guideGift.setImageResource(0);
        }
        if (guideGuard != null) {
            guideGuard.setImageResource(0);
        }
        if (guideComment != null) {
            guideComment.setImageResource(0);
        }
        if (guideShare != null) {
            guideShare.setImageResource(0);
        }
        if (guideGame != null) {
            guideGame.setImageResource(0);
        }
        if (guideGameRoom != null) {
            guideGameRoom.setImageResource(0);
        }
        if (guideChat != null) {
            guideChat.setImageResource(0);
        }
        if (guideMic != null) {
            guideMic.setImageResource(0);
        }
        if (ivHighAward != null) {
            ivHighAward.setImageResource(0);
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

    /**
     * 发送本地【关注】信息
     */
    private void sendReplyMessage() {
        // This comment is added only to the local list and is never sent. After the add the list
        // has at least one item, so size - 1 is a valid scroll target.
        NewComment bean = new NewComment();
        bean.setType(8);
        bean.setContent("本地消息");
        mCommentList.add(bean);
        mCommentAdapter.notifyChanged();
        mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
    }

    private void attentionApi(View btn) {
        // The current video's vid is used only when mVideoId is empty. mCurrentVideo.getName()
        // below is called without a check, so mCurrentVideo must be non-null here.
        if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
            mVideoId = mCurrentVideo.getVid();
        }
        ApiHelper.setFollow(mActivity, mCurrentVideo.getName(), mVideoId, new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity dataEntity = response.body();
                // A null body leaves every button unchanged and shows nothing.
                if (dataEntity != null) {
                    if (btn != null) {
                        btn.setVisibility(View.GONE);
                    }

                    mCurrentVideo.setFollow(true);

                    SingleToast.show(getApplicationContext(), R.string.msg_follow_success);

                    //关注成功,隐藏关注按钮
                    mAttentionTextview.setVisibility(View.GONE);
                    //关注成功,显示守护浮动窗按钮
                    ivGuard.setVisibility(View.VISIBLE);
                    // The guard tip is shown only while the preference key is false, and that same
                    // key is handed to the tip view.
                    if (!mPref.getBoolean("key_show_guard_tip", false) && guideTipViewGuard != null) {
                        guideTipViewGuard.setControlKey("key_show_guard_tip");
                        guideTipViewGuard.setContent(getString(R.string.click_open_guard));
                        guideTipViewGuard.setVisibility(View.VISIBLE);
                    }

                    // The earlier follow prompt is removed before the reply is posted, so the list
                    // never holds both.
                    if (attentionComment != null) {
                        mCommentList.remove(attentionComment);
                        mCommentAdapter.notifyChanged();
                    }

                    sendReplyMessage();
                }


            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // On failure only the message is passed on, and the follow button stays visible.
                RequestUtil.handleRequestFailed(message);


            }
        });
    }

    /**
     * 敲门获取房间号、观看视频所需数据
     */
    protected void knock() {
        Logger.e("进入房间", "------- 空房间检查 ------------ ");
        // An empty room name ends the page without any network call.
        if (TextUtils.isEmpty(mLiveRoomConfig.getName())) {
            finish();
            return;
        }
        ApiHelper.knock(this, mLiveRoomConfig.getName(), new LotusCallback<LiveRoomEntity2>() {
            @Override
            public void onSuccess(Response<LiveRoomEntity2> response) {
                LiveRoomEntity2 liveRoomEntity2 = response.body();
                // The callback can arrive after the page starts finishing. A null body also ends
                // handling with no feedback.
                if (isFinishing() || liveRoomEntity2 == null) {
                    return;
                }

                isInLiving = liveRoomEntity2.isLiving();
                if (liveRoomEntity2.isLiving()) {
                    grabSeatRV.setVisibility(View.VISIBLE);
                } else {
                    grabSeatRV.setVisibility(View.GONE);
                }

                mLiveRoomConfig.setLive(liveRoomEntity2.isLiving());
                mVideoId = liveRoomEntity2.getVid();
                // Only a living room with a non-empty vid goes to watch. Otherwise mVideoId falls
                // back to the room name and join runs with an empty vid.
                if (liveRoomEntity2.isLiving() && !TextUtils.isEmpty(liveRoomEntity2.getVid())) {
                    showInitLoadingView();//显示等待视频界面
                    hideLivingRoomView();
                    // When there is no current video, the orientation passed is 0.
                    watch(liveRoomEntity2.getVid(), mCurrentVideo != null ? mCurrentVideo.getHorizontal() : 0);
                } else {
                    mVideoId = mLiveRoomConfig.getName();
                    join("");
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                RequestUtil.handleRequestFailed(message);
                refreshAndFinish();
            }

            @Override
            public void onError(Response<LiveRoomEntity2> response) {
                super.onError(response);
                refreshAndFinish();
            }
        });
    }

    /**
     * 观看视频所需数据,（查询视频所需信息）
     *
     * @param vid vid
     */
    private void watch(String vid, final int horizontal) {
        // mVideoId takes the requested vid before the request, so it holds that vid even if the
        // request fails.
        mVideoId = vid;


        // The player view is created lazily once and then reused across room switches.
        if (mKsVideoView == null) {
            initKsyVideoView();
        }

        /**
         * 拉流初始化、房间切换时显示礼物展示区域
         */
        FrameGiftManager.INSTANCE.setFrameVisible(View.VISIBLE);
        ApiHelper.watch(this, vid, new LotusCallback<VideoPrepareEntity>() {
            @Override
            public void onSuccess(Response<VideoPrepareEntity> response) {
                VideoPrepareEntity vmEntity = response.body();
                // Same guard as in knock: results are ignored once the activity is finishing or
                // when the body is null.
                if (isFinishing() || vmEntity == null) {
                    return;
                }
                isInLiving = vmEntity.isLiving();

                VideoPrepareEntity.OwnerEntity owner = vmEntity.getOwner();
                // mCurrentVideo is used without a null check from here on, so watch must only run
                // after it has been set.
                if (owner != null) {
                    mCurrentVideo.setName(owner.getName());
                    mCurrentVideo.setNickname(owner.getNick());
                    mCurrentVideo.setLogourl(owner.getLogourl());
                    mCurrentVideo.setThumb(owner.getLogourl());
                    authorNickName = owner.getNick();
                    authorHeader = owner.getLogourl();
                }

                mCurrentVideo.setPermission(vmEntity.getPermission());
                mCurrentVideo.setVid(vmEntity.getVid());
                mCurrentVideo.setLiving(vmEntity.isLiving() ? 1 : 0);
                mPrepareEntity = vmEntity;

                mLiveRoomConfig.setLive(vmEntity.isLiving());
                mPlayUrl = vmEntity.getPlayUrl();
                mPermission = vmEntity.getPermission();



                // Playback starts and the room is joined only when there is no pay info or the
                // viewer is a manager. Otherwise only the pay view is shown, and join is not
                // called here.
                if (vmEntity.getPayInfo() == null || mPrepareEntity.isManager()) {
                    startWatchLive(horizontal);
                    join(vid);
                } else {
                    showPayInfoView(mPrepareEntity.isLiving());
                }

            }

            @Override
            protected boolean enableErrorToast() {
                return false;
            }

            @Override
            public void onError(Response<VideoPrepareEntity> response) {

            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                if (isFinishing()) {
                    return;
                }
                // 按错误码分别处理
                if (code == 19201) {//被禁止观看，提示并退出当前观看页
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The kick dialog is built once and reused, so repeated errors do not stack
                    // dialogs. Closing it is what finishes the activity.
                    if (mKickUserResultDialog == null) {
                        mKickUserResultDialog = new KickUserResultDialog(PlayerActivity.this, KickUserResultDialog.TYPE_FORBID_WATCH, message);
                        mKickUserResultDialog.setOnDismissListener(dialog -> {
                            refreshAndFinish();
                        });
                    }
                    mKickUserResultDialog.show();
                    postKickExit();
                } else if (code == 12001) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Only during a flip switch does this code show the end view and keep the
                    // activity open. mIsChangingVideo is cleared so the next joinRoom does not
                    // take the switch branch. Outside a switch, the user sees a dialog and the
                    // page closes.
                    if (mAllowFlipVideo && mIsRollScreen && mIsChangingVideo) {//视频切换
                        mIsChangingVideo = false;
                        if (mKsVideoView != null) {
                            mKsVideoView.stop();
                            mKsVideoView.reset();
                        }
                        showPlayEndView(mCurrentVideo);
                    } else {
                        DialogUtil.getOneButtonDialog(mActivity, getResources().getString(R.string.not_video_dialog), false, false,
                                (dialog, which) -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    refreshAndFinish();
                                }).show();
                    }
                } else if (code == 19404) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // For this code the player is stopped and reset before the end view, so the
                    // old stream does not keep playing behind it.
                    if (mKsVideoView != null) {
                        mKsVideoView.stop();
                        mKsVideoView.reset();
                    }
                    showPlayEndView(mCurrentVideo);
                } else if (code == 19401) {
                    // This flavor shows the end view in place of the dialog and stays on the page.
                    if (FlavorUtils.isFuRong()) {
                        showPlayEndView(mCurrentVideo);
                        return;
                    }

                    DialogUtil.getOneButtonDialog(mActivity, message, false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            refreshAndFinish();
                        }
                    }).show();
                } else if (code == 19405) {
                    showPlayEndView(mCurrentVideo);
                } else {
                    // Any code not listed above closes the page.
                    refreshAndFinish();
                }
            }
        });
    }

    /**
     * 加入直播间
     *
     * @param videoEntity
     */
    protected void joinRoom(VideoEntity2 videoEntity) {
        if (videoEntity == null) {
            return;
        }

        //排除其他类型的直播间
        if (videoEntity.getMode() != 0
                && videoEntity.getMode() != 1) {
            SingleToast.show(PlayerActivity.this, getString(R.string.live_type_not_support));
            refreshAndFinish();
            return;
        }

        /**
         * 粉丝团频道
         */

        if (videoEntity.getFansGroupJoinMsg() != null) {
            //1.启动任务
            //2.获取粉丝团等级
            FansTaskStart(videoEntity.getFansGroupJoinMsg().getTaskExpireAt());
            fansType = videoEntity.getFansGroupJoinMsg().getType();
            Logger.e("粉丝团频道", "粉丝团等级：fansType --> " + fansType);
        }
        // Fans group options are requested on every join, whether or not a join message came with
        // the room.
        getFansGroupOptions();

        if (videoEntity.getLiveActivityBottom() != null) {//右下角轮播 liveActivityBottom
            // The list is cleared before adding, so each join replaces the previous room's items
            // instead of appending. mActivityBottomList must be non-null here.
            mActivityBottomList.clear();
            mActivityBottomList.addAll(videoEntity.getLiveActivityBottom());
            Logger.e("ssss", "右下角轮播  个数" + mActivityBottomList.size());
            if (liveViewPager != null) {
                liveViewPager.setH5(videoEntity.getLiveActivityBottom());
            }
        }

        // 初始化数据的时候
        if (liveViewPager != null && videoEntity.getWishInfo() != null) {
            liveViewPager.setWishInfo(videoEntity.getWishInfo());
        }

        // In recording mode everything is handed to onAnchorJoinRoom, and all viewer-side setup
        // below is skipped.
        if (mIsRecording) {
            onAnchorJoinRoom(videoEntity);
        } else {
            if (videoEntity.getHorizontal() == 1) {
                isHorizontalScreen = true;
                //true：横屏
                live_operation.setVisibility(View.GONE);
                if (statusViews != null && bottomPortraitScreenStatusView != null) {
                    statusViews.add(bottomPortraitScreenStatusView);
                    bottomPortraitScreenStatusView.setViewVisibleStatus(View.VISIBLE);
                }

                changeScreenOrientationHorizontal();
            } else {
                isHorizontalScreen = false;

                // false:竖屏
                if (statusViews != null && bottomPortraitScreenStatusView != null) {
                    // The landscape button is hidden only when both the status list and the
                    // portrait status view exist.
                    mHorizontalScreenIv.setVisibility(View.GONE);
                    statusViews.remove(bottomPortraitScreenStatusView);
                    bottomPortraitScreenStatusView.setViewVisibleStatus(View.GONE);
                }
                changeScreenOrientationPortait();
            }
            if (!mLiveRoomConfig.isLive() && liveViewPager != null) {
                liveViewPager.removeFansView();
            }


            //清除观看用户缓存
            mWatchingUsers.clear();
            allowMicFromVideoEntity = videoEntity.isAllowMic();
            refreshMicPermission(YZBApplication.getApp().isPrepareSolo());

            //更新MicManager内部的视频实体类
            if (mMicManager != null) {
                mMicManager.setCurrentVideo(videoEntity);
            }

            if (videoEntity.getLiveActivity() != null) {
                mActivityList.clear();
                mActivityList.addAll(videoEntity.getLiveActivity());
                initActivityView();
            }
            //没有商城时隐藏售货图标
            if (TextUtils.isEmpty(videoEntity.getAnchor_mall())) {
                mGoodBuyIv.setVisibility(View.GONE);
            }

            //vip到期提醒
            if (videoEntity.getNobleExpireInform() != null && videoEntity.getNobleExpireInform().isInform() && !isShowVipRenew) {
                // The flag is set before the dialog is shown, so the renewal reminder appears at
                // most once per activity instance, even across room switches.
                isShowVipRenew = true;
                DialogUtil.showVipRenew(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (giftDialog != null) {
                            giftDialog.showVip();
                        }
                    }
                }, videoEntity.getNobleExpireInform().getExpire_day(), false);
            }

            // The game entry needs both the stored flag and a live room. mPlayerMoreGame is used
            // without a null check, unlike the two buttons above.
            if (mPref.getBoolean("key_show91_game", false) && mLiveRoomConfig.isLive()) {
                if (mPlayerBottomGameBtn != null) {
                    mPlayerBottomGameBtn.setVisibility(View.VISIBLE);
                }
                if (mPlayerBottomGameBtnLandscape != null) {
                    mPlayerBottomGameBtnLandscape.setVisibility(View.VISIBLE);
                }
                mPlayerMoreGame.setVisibility(View.VISIBLE);
                getGameData();
            }

            initTip(videoEntity.getName(), videoEntity.isFollow());
            // The audio check runs only for mode 1 rooms.
            if (videoEntity.getMode() == 1) {
                mVerticalFlipViewWrapper.checkAudio();
            }

            // These calls read mCurrentVideo, not videoEntity, so mCurrentVideo must already
            // describe this room.
            loadContributorList(mCurrentVideo);
            loadContributorListYear(mCurrentVideo);
            getAnchorImUser(mCurrentVideo.getName());
            //进入房间时获取礼物榜单数据
            requestGiftRank(true, mCurrentVideo.getName());

            getRoomInfo(mCurrentVideo.getVid(), mCurrentVideo.getName());

            mNameTv.setText("ID:" + videoEntity.getName());

            if (giftDialog != null) {
                giftDialog.setVideoId(mVideoId);
            }
            if (mTvAnchorName != null) {
                mTvAnchorName.setText("ID:" + videoEntity.getName());
            }
            // Only one path runs. A flip switch starts the new video, a reconnect restarts
            // playback, and a first entry sets up chat and video info.
            if (mAllowFlipVideo && mIsRollScreen && mIsChangingVideo) {
                startNewVideo(videoEntity);
            } else if (isRestartPlay) {//重连
                restartPlay(videoEntity);
            } else {
                /**
                 * 非直播状态时禁止上下翻页
                 */
                if (videoEntity.getLiving() != 1) {
                    mIsFlip = false;
                    mVerticalFlipViewWrapper.allowFlip(false);
                }

                chatServerInit(false);
                updateVideoInfo(videoEntity);
            }

            // For a switched live room, only status 7 and status 0 change the convert status. Any
            // other value leaves it as it is, while the red pack options are reset either way.
            if (isSwitchLive) {
                if (mVideoStatus == 7) {
                    showConvertStatus(true, false);
                } else if (mVideoStatus == 0) {
                    showConvertStatus(false, false);
                }

                resetRedPackOptions();
            }

            // Robot videos also get the gift countdown and mic state, even when the room is not
            // live. mGiftVid records which vid the countdown belongs to.
            if (mLiveRoomConfig.isLive() || videoEntity.isRobotVideo()) {
                mGiftVid = videoEntity.getVid();
                getCountdownGift();
                updateMicState(videoEntity.getMicConnectUser());
            }
        }
    }

    /**
     * mLiveRoomConfig must be set before calling this.
     */
    protected void join(final String vid) {
        if (mLiveSoloPresenter != null){
            mLiveSoloPresenter.setMVideoId(vid);
        }
        ApiHelper.join(this, vid, mLiveRoomConfig.getName(), new LotusCallback<VideoEntity2>() {
            @Override
            public void onSuccess(Response<VideoEntity2> response) {
                final VideoEntity2 videoEntity = response.body();
                // A null body or a finishing activity skips all view updates without any message.
                if (!isFinishing() && videoEntity != null) {
                    mCurrentVideo = videoEntity;
                    // The dialog is created once and keeps the name of the first room joined;
                    // later joins reuse it.
                    if (usertaskDialog == null){
                        usertaskDialog = new UserAnchorTaskDialog(PlayerActivity.this,videoEntity.getName() );
                        usertaskDialog.taskListener((complete, total) -> {
                            if (anchorTaskProgressBar != null) {
                                // The max is set before the progress because ProgressBar clamps
                                // progress to the current max. With the old max at 3, progress 5
                                // of 8 would show as 3.
                                anchorTaskProgressBar.setMax(total);
                                anchorTaskCountTV.setText(complete + "/" + total);
                                anchorTaskProgressBar.setProgress(complete);
                            }
                            // This overwrites the "complete/total" text once everything is done. A
                            // 0/0 task list also counts as complete.
                            if (complete == total && anchorTaskCountTV != null) anchorTaskCountTV.setText("已完成");
                        });
                    }
                    if (mIsRecording){
                        // While recording, anchorTaskDialog must already exist, because it is used
                        // without a null check.
                        anchorTaskDialog.loadTaskData();
                    }else {
                        usertaskDialog.loadTaskData();
                    }
                    Logger.e("右侧菜单","数据 --> "+ GsonUtil.toJson(videoEntity.rightMenuList));
                    String gameIconUrl ="";
                    String h5IconUrl ="";
                    if (videoEntity.rightMenuList!=null && !videoEntity.rightMenuList.isEmpty()){
                        for (int i = 0; i < videoEntity.rightMenuList.size(); i++) {
                            VideoEntity2.LiveRightMenuEntity itemBean = videoEntity.rightMenuList.get(i);
                            // Type 3 is the game entry and type 4 the H5 entry. If several items
                            // share a type, the last one wins.
                            if (itemBean.type == 3){
                                gameMenuEntity = itemBean;
                                gameIconUrl = itemBean.icon;
                            } else if (itemBean.type == 4){
                                h5MenuEntity = itemBean;
                                h5IconUrl = itemBean.icon;
                            }
                        }
                    }
                    Logger.e("右侧菜单","gameIconUrl --> "+ gameIconUrl + "  h5IconUrl --> "+h5IconUrl);
                    // This cast requires the right menu to sit inside a LinearLayout.
                    LinearLayout.LayoutParams rightMenuLayoutParams = (LinearLayout.LayoutParams) liveRightMenuLayout.getLayoutParams();
                    if (isInLiving){//直播
                        if (mIsRecording){//主播
                            rightMenuLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }else {
                            // 188dp is converted to pixels for the current density, e.g. density
                            // 2.0 gives 376px. The cast truncates any fraction.
                            rightMenuLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,188, getResources().getDisplayMetrics());
                        }
                    }else {//回放
                        rightMenuLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    liveRightMenuLayout.setLayoutParams(rightMenuLayoutParams);
                    liveRightMenuLayout.sortViews(isInLiving,mIsRecording,gameIconUrl,h5IconUrl,videoEntity.rightMenuList);

                    shareQRCodeUrl = videoEntity.getShareQRCodeUrl();
                    fansGroupChannelSwitch = videoEntity.fansGroupChannel;

                    Logger.e("进入房间","粉丝团频道开关[join]："+ fansGroupChannelSwitch);
                    Logger.e("进入房间","粉丝团频道开关[join]：是否是直播："+ (mCurrentVideo.getLiving() == 1));
                    // The channel is hidden when a vid was passed and the room is not live, or
                    // when the fans group switch is off. With an empty vid and the switch on, it
                    // shows even when not live.
                    if ((!TextUtils.isEmpty(vid) && mCurrentVideo.getLiving() != 1) || !fansGroupChannelSwitch) {
                        commentChannelLayout.setVisibility(View.GONE);
                    }else {
                        commentChannelLayout.setVisibility(View.VISIBLE);
                    }
                    Logger.e("抢座位","是否直播："+ mLiveRoomConfig.isLive()+ "  是否是主播：" + mIsRecording
                            + " 屏幕值："+ videoEntity.getHorizontal() + " 是否在PK中："+isInPKing+ " 是否显示抢座："+ videoEntity.showSeat);
                    mShowSeat = videoEntity.showSeat;
                    if (videoEntity.showSeat) {
                        if (isInPKing){
                            grabSeatRV.setVisibility(View.GONE);
                            Logger.e("抢座位", "隐藏抢座位---inPk----");
                        }else {
                            // Seat grabbing shows only when live or recording, when horizontal is
                            // not 1, and when not in PK.
                            if ((mLiveRoomConfig.isLive() || mIsRecording) && videoEntity.getHorizontal() != 1){
                                grabSeatRV.setVisibility(View.VISIBLE);
                                Logger.e("抢座位", "显示抢座位");
                            }else {
                                grabSeatRV.setVisibility(View.GONE);
                                Logger.e("抢座位", "隐藏抢座位---1----");
                            }
                        }
                    }else {
                        grabSeatRV.setVisibility(View.GONE);
                        Logger.e("抢座位", "隐藏抢座位---showSeat = false ----");
                    }
                    Logger.e("抢座位", " -------- join ------ ");

                    getContributorFor3();
                    // The red pack flag is reset on every join.
                    isRedPackShouldShow = true;

                    if (videoEntity.popularRedPackModel != null) { // 直播间成就红包
                        // The achievement envelope's countdown time is taken from its end time
                        // before it joins the CD queue.
                        videoEntity.popularRedPackModel.time = videoEntity.popularRedPackModel.endTime;
                        videoEntity.popularRedPackModel.logoUrl = authorHeader; // 成就红包头像为界面显示的主播信息
                        cdEnvelopQueue.add(videoEntity.popularRedPackModel);
                    }
                    if (videoEntity.redPackList != null && !videoEntity.redPackList.isEmpty()){ // 需要显示的红包列表
                        for (ChatMessageEntity.RedEnvelop envelop : videoEntity.redPackList) {
                            if (envelop.type == 6) { // 限时红包
                                limitEnvelopQueue.add(envelop);
                            } else if (envelop.type == 7) { // CD红包
                                cdEnvelopQueue.add(envelop);
                            } else if (envelop.type == 8) { // 红包雨
                                envelopRainQueue.add(envelop);
                            }
                        }
                    }
                    if (!cdEnvelopQueue.isEmpty()) {
                        // The CD queue is sorted in RedEnvelop's natural order so that index 0 is
                        // the one whose timer starts.
                        Collections.sort(cdEnvelopQueue);
                        systemTimeStart(cdEnvelopQueue.get(0));
                    }
                    // Only one limited-time envelope runs at a time. Its timer starts only while
                    // the icon is GONE.
                    if (!limitEnvelopQueue.isEmpty() && limitEnvelopIV.getVisibility() == View.GONE) { // 限时红包未显示时才开启第一个限时红包定时器
                        systemTimeStart(limitEnvelopQueue.get(0));
                    }
                    // Only the head of the rain queue is shown, and only when the rain dialog is
                    // not already showing.
                    if (!envelopRainQueue.isEmpty() && !envelopRainDialog.isShowing()) {
                        // This vid is local to this block and hides the parameter; the check
                        // further down still reads the parameter. Since && binds tighter than ?:,
                        // the current video's vid is used only when mVideoId is empty and
                        // mCurrentVideo is set; otherwise mVideoId is used, even if empty.
                        String vid = TextUtils.isEmpty(mVideoId)
                                && mCurrentVideo != null ? mCurrentVideo.getVid() : mVideoId;

                        envelopRainDialog.show(envelopRainQueue.get(0).code, vid);
                    }


                    // The living flag is overwritten from the room config, not taken from the
                    // server response.
                    mCurrentVideo.setLiving(mLiveRoomConfig.isLive() ? 1 : 0);
                    mCurrentVideo.setPlayUrl(mPlayUrl);
                    // With no vid passed in, the room config name stands in as the vid.
                    if (TextUtils.isEmpty(vid)) {
                        mCurrentVideo.setVid(mLiveRoomConfig.getName());
                    }
                    joinRoom(videoEntity);
                }
            }

            @Override
            public void onLotusError(int errcode, String errmsg) {
                super.onLotusError(errcode, errmsg);
                // Only error code 12001 takes the flip or dialog path. Every other Lotus error
                // closes the page straight away.
                if (errcode == 12001) {
                    // While flipping between rooms, the page stays open and shows the end view in
                    // place. mIsChangingVideo is cleared first, so one failed switch is handled
                    // only once.
                    if (mAllowFlipVideo && mIsRollScreen && mIsChangingVideo) {
                        mIsChangingVideo = false;
                        if (mHotLiveFlipManager != null) {
                            // The room is dropped from the flip list only when the live status is
                            // 1 and the page was opened from the hot list or a category list.
                            if (mLiveStatus == 1 && (mIsFromHotLive || isFromCategoryVideoList)) {
                                mHotLiveFlipManager.removeVideoById(mVideoId);
                            }
                        }
                        showPlayEndView(mCurrentVideo);
                        if (mKsVideoView != null) {
                            mKsVideoView.stop();
                        }
                    } else {
                        DialogUtil.getOneButtonDialog(PlayerActivity.this, getResources().getString(com.ccvideo.R.string.not_video_dialog), false,
                                false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        refreshAndFinish();
                                    }
                                }).show();
                    }
                } else {
                    refreshAndFinish();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onError(Response<VideoEntity2> response) {
                super.onError(response);
                refreshAndFinish();
            }
        });
    }

    /**
     * This sets a private field of ViewConfiguration by reflection. If the field is missing or
     * cannot be set, the error is only logged and nothing changes.
     */
    private void setMarqueeText() {
        ViewConfiguration config = ViewConfiguration.get(this);
        Class<?> c = config.getClass();
        try {
            Field marqueeField = c.getDeclaredField("mFadingMarqueeEnabled");
            marqueeField.setAccessible(true);
            marqueeField.set(config,true);
        } catch (NoSuchFieldException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e2){
            e2.printStackTrace();
        } catch (IllegalAccessException e3){
            e3.printStackTrace();
        }
    }

    /**
     * The guard keeps repeated errors from refreshing the count and going back twice.
     */
    private void refreshAndFinish() {
        if (isFinishing()) {
            return;
        }
        // The watching count is refreshed before leaving, while the activity is still live.
        refreshVideoWatchingCount();
        onBackPressed();
    }

    @Override
    public void initPresenter() {
        mLiveSoloPresenter = new LiveSoloPresenter(new WeakReference<>(this),this,mIsRecording);
        // The id is pushed only when known; join sets it again for each room.
        if (!TextUtils.isEmpty(mVideoId)) {
            mLiveSoloPresenter.setMVideoId(mVideoId);
        }
    }

    /**
     * 刷新私信和更多按钮的图标
     */
    protected void refreshMessageBtnState() {
        Drawable moreDrawable;
        Drawable letterDrawable;
        // When the ignore-update flag is set, the red and new icons are used. Every button is
        // optional and skipped when null.
        if (mPref.getBoolean("is_ignore_update", false)) {
            moreDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_more_red);
            letterDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_letter_new);
        } else {
            letterDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_letter);
            moreDrawable = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_more);
        }
        if (mPlayerBottomChatBtn != null) {
            mPlayerBottomChatBtn.setImageDrawable(letterDrawable);
        }
        if (mPlayerBottomRoomChatBtn != null) {
            mPlayerBottomRoomChatBtn.setImageDrawable(letterDrawable);
        }
        if (mPlayerBottomRoomChatBtnLandscape != null) {
            mPlayerBottomRoomChatBtnLandscape.setImageDrawable(letterDrawable);
        }
        if (mPlayerMoreBtn != null) {
            mPlayerMoreBtn.setImageDrawable(moreDrawable);
        }
        if (mPlayerMoreBtnLandscape != null) {
            mPlayerMoreBtnLandscape.setImageDrawable(moreDrawable);
        }
    }

    private void resetViewBeforeSendGift() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
        findViewById(com.ccvideo.R.id.player_bottom_share_btn);
        showBottomChatBtn();
    }

    /**
     * 检查余额是否不足
     *
     * @param chatGiftEntity 礼物对象
     * @return 余额不足时返回 true
     */
    private boolean noMoneyCheckAnimation(ChatGiftEntity chatGiftEntity) {
        // Cost type 0 checks barley and 1 checks e-coin; any other type is never blocked. A
        // missing balance reads as 0 and passes, and only a negative balance blocks.
        if (chatGiftEntity.getCosttype() == 0) {
            if (mPref.getLong("key_param_asset_barley_account", 0) < 0) {
                SingleToast.show(PlayerActivity.this, com.ccvideo.R.string.msg_gift_buy_failed_barley_not_enough);
                return true;
            }
        } else if (chatGiftEntity.getCosttype() == 1) {
            if (mPref.getLong("key_param_asset_e_coin_account", 0) < 0) {
                DialogUtil.showYiCoinShortageDialog1(new WeakReference<>(PlayerActivity.this));
                return true;
            }
        }
        return false;
    }

    /**
     * 踢人
     *
     * @param otherUsers 用户名
     */
    private void kickSomebody(String otherUsers) {
        // This needs mCurrentVideo, which join sets.
        new KickoutUserSelectDialog(PlayerActivity.this, mCurrentVideo.getName(), otherUsers).show();
    }

    /**
     * 获取举报理由
     */
    private void getReportReason(final String reportUser) {
        ApiHelper.getInstance(this).getReportReason(new MyRequestCallBack<ReportInfoArray>() {
            @Override
            public void onSuccess(ReportInfoArray result) {
                // With a null result or an empty list, the dialog is still shown with no reasons.
                String[] reasons = new String[0];
                if (result != null) {
                    List<ReportInfoEntity> itemList = result.getList();
                    if (itemList != null && itemList.size() > 0) {
                        reasons = new String[itemList.size()];
                        for (int i = 0; i < itemList.size(); i++) {
                            ReportInfoEntity item = itemList.get(i);
                            reasons[i] = item.getReport_name();
                        }
                    }
                }
                mReportDialog = DialogUtil.showReportUserDialog(PlayerActivity.this, reportUser, reasons);
            }

            @Override
            public void onFailure(String errMsg) {
                RequestUtil.handleRequestFailed(errMsg);
            }
        });
    }

    /**
     * Freezes the given user. On success, that user is also taken off the local watching list.
     */
    private void freezUser(String username) {
        GetRequest<BaseEntity> request = OkGo.<BaseEntity>get(ApiConstant.getLiveFreez())
                .tag(this)
                .params("name", username)
                .params("freez", "1");

        request.execute(new JsonCallBack<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity body = response.body();

                // A finished activity or an empty body ends here without any toast.
                if (isFinishing() || body == null) {
                    return;
                }
                if ("ok".equals(body.getRetval())) {
                    SingleToast.show(mActivity, R.string.freez_success);
                    // Iterator.remove is used so the list can shrink during the walk. Only the
                    // first watcher whose name matches is dropped, and a null username drops none.
                    for (Iterator<WatchingUserEntity> iterator = mWatchingAdapter.getList().iterator(); iterator.hasNext(); ) {
                        WatchingUserEntity watchingUserEntity = iterator.next();
                        if (username != null && username.equals(watchingUserEntity.getName())) {
                            iterator.remove();
                            // Called once, only after a watcher has actually been removed.
                            mWatchingAdapter.removeSameWatcher();
                            break;
                        }
                    }


                } else {
                    SingleToast.show(mActivity, body.getReterr());
                }
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                SingleToast.show(mActivity, R.string.Network_error);
            }
        });
    }

    protected void shakeLogoAnimation() {
        // Moves the watermark up to 20 px and back. CycleInterpolator(3) gives 3 full swings in
        // 1600 ms, about 533 ms each.
        mLogoAnimation = new TranslateAnimation(0, 0, 0, -20);
        //动画的插值器，根据时间流逝的百分比来改变动画的播放速度
        mLogoAnimation.setInterpolator(new CycleInterpolator(3));
        //动画重复的次数
        mLogoAnimation.setRepeatCount(0);
        //每次动画的持续时间(ms)
        mLogoAnimation.setDuration(1600);
        // With a repeat count of 0 the animation plays once, so the repeat mode only matters if
        // that count is raised.
        mLogoAnimation.setRepeatMode(Animation.REVERSE);
        // The shake runs only on a visible watermark. clearAnimation stops a running shake so it
        // restarts from the start.
        if (mLLWatermark != null && mLLWatermark.getVisibility() == View.VISIBLE) {
            mLLWatermark.requestFocus();
            mLLWatermark.clearAnimation();
            mLLWatermark.startAnimation(mLogoAnimation);
        }
    }

    //粉丝团选项
    public void getFansGroupOptions() {
        Map<String, String> map = new HashMap<>();
        // Requires mCurrentVideo to be non-null.
        map.put("anchorName", mCurrentVideo.getName());
        ApiHelper.FansGroupOptions(this, map, new LotusCallback<FansOptionsEntity>() {
            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                FansOptionsEntity fansOptionsEntity = response.body();
                if (fansOptionsEntity != null) {
                    // A null or empty cost list leaves the dialog's earlier fans options in place.
                    // Nothing happens if the gift dialog does not exist yet.
                    if (fansOptionsEntity.getCostList() != null && fansOptionsEntity.getCostList().size() > 0) {
                        if (giftDialog != null) {
                            giftDialog.setFansOptions(fansOptionsEntity.getCostList());
                            giftDialog.setFid(fansOptionsEntity.getFid());
                        }

                    }
                }
            }
        });
    }

    //获取守护信息
    public void getGuardInfo(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ApiHelper.getGuardOption(this, name, new LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity entity = response.body();
                if (entity != null) {
                    // The existing object is updated field by field, so fields not set here, such
                    // as guardian rank, keep their earlier values.
                    if (null == mGuardOptions) {
                        mGuardOptions = new GuardOptionsEntity();
                    }
                    mGuardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                    mGuardOptions.setList(entity.getList());
                    mGuardOptions.setOpened_peoples(entity.getOpened_peoples());
                    if (giftDialog != null) {
                        giftDialog.setGuardOptions(mGuardOptions);
                    }
                    // A second request replaces opened_peoples with the guard list's total.
                    setGuardCount(name);
                    showGuardExpireTimeDialog(entity);
                }
            }
        });
    }

    //获取房间信息
    public void getRoomInfo(final String vid, final String name) {
        String roomName;
        if (mIsRecording) {
            // While recording, the room is the current user's own number. Otherwise it is the
            // video's name, or "" when there is no current video.
            roomName = mPref.getUserNumber();
        } else {
            roomName = mCurrentVideo != null ? mCurrentVideo.getName() : "";
        }
        if (mLiveRoomConfig.isLive()) {
            // The result of this check is not used, so an empty vid still goes into the request
            // below.
            TextUtils.isEmpty(vid);
        }
        GetRequest<RoomInfoEntity> request = OkGo.<RoomInfoEntity>get(ApiConstant.getGetRoomInfo())
                .tag(mActivity)
                .params("roomid", roomName)
                .params("vid", vid);
        request.execute(new RetInfoCallback<RoomInfoEntity>() {
            @Override
            public void onSuccess(Response<RoomInfoEntity> response) {
                RoomInfoEntity roomInfoEntity = response.body();
                if (isFinishing() || roomInfoEntity == null) {
                    return;
                }
                // Guard and solo data are applied only when watching, not when recording.
                if (!mIsRecording) {
                    // Bullet info and guard options are refreshed only when the room sends
                    // guardian options. Otherwise the previous mGuardOptions stays as it was.
                    if (roomInfoEntity.getGuardian_options() != null) {
                        mLiveCommentManager.setBulletInfo(roomInfoEntity);
                        if (null == mGuardOptions) {
                            mGuardOptions = new GuardOptionsEntity();
                        }
                        mGuardOptions.setDefault_image_pic(roomInfoEntity.getDefault_image_pic());
                        mGuardOptions.setList(roomInfoEntity.getGuardian_options());
                        if (mLiveGuardManager != null) {
                            mLiveGuardManager.setGuardOptions(mGuardOptions);
                        }
                        // mGuardOptions was created just above, which getOpenedGuardCount relies
                        // on. The anchor name is passed as its vid argument.
                        getOpenedGuardCount(name);
                    }


                    mLiveSoloPresenter.setSoloInfo(roomInfoEntity.getSolo_data());
                }
                // The vid is stored before the PK request, so the stored vid always matches the
                // one last sent.
                mPermissionVid = vid;

                {
                    requestPkPermission(vid);
                }
            }

            @Override
            public void onError(Response<RoomInfoEntity> response) {
                super.onError(response);
            }

            @Override
            public void onErrorInfo(String retval, String reterr) {
                super.onErrorInfo(retval, reterr);
            }
        });
    }

    public void setGuardCount(String name) {
        // Only the first page of 20 is fetched, because only its total is read.
        ApiHelper.getGuardList(this, name, 0, 20, new LotusCallback<PageBean<GuardListEntityArray.GuardEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<GuardListEntityArray.GuardEntity>> response) {
                PageBean<GuardListEntityArray.GuardEntity> list = response.body();
                if (list != null && !isFinishing()) {
                    // The total is taken from the page, not the page size, so a count above 20 is
                    // still right. This assumes mGuardOptions was already created by an earlier
                    // guard or room response.
                    mGuardOptions.setOpened_peoples(list.getTotal());
                    if (mLiveGuardManager != null) {
                        mLiveGuardManager.setGuardOptions(mGuardOptions);
                    }

                }
            }
        });
    }

    private void getGameData() {
        String roomName = getVedioId();
        // When there is no video id, the current video's name is sent as "vid" instead.
        if (TextUtils.isEmpty(roomName)) {
            if (mCurrentVideo != null) {
                roomName = mCurrentVideo.getName();
            }
        }
        PostRequest<List<GameInPlayerEntity>> request = OkGo.<List<GameInPlayerEntity>>post(ApiConstant.getLotusGameList())
                .tag(this)
                .params("vid", roomName);
        request.executeLotus(new LotusCallback<List<GameInPlayerEntity>>() {
            @Override
            public void onSuccess(Response<List<GameInPlayerEntity>> response) {
                List<GameInPlayerEntity> body = response.body();
                if (body != null) {
                    mGameLists = body;
                    // The game buttons are only ever made visible here, never hidden, and only
                    // when the preference is on.
                    if (mPref.getBoolean("key_show91_game", false)) {
                        if (mPlayerBottomGameBtn != null) {
                            mPlayerBottomGameBtn.setVisibility(View.VISIBLE);
                        }
                        if (mPlayerBottomGameBtnLandscape != null) {
                            mPlayerBottomGameBtnLandscape.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void getOpenedGuardCount(String vid) {
        ApiHelper.getOpenedGuardCount(this, vid, new LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity guardOptionsEntity = response.body();
                if (guardOptionsEntity != null) {
                    // mGuardOptions is non-null here because the only caller creates it before
                    // this request.
                    mGuardOptions.setOpened_peoples(guardOptionsEntity.getOpened_peoples());
                    mGuardOptions.setGuardian_rank(guardOptionsEntity.getGuardian_rank());
                    showGuardExpireTimeDialog(guardOptionsEntity);
                }
            }
        });
    }

    private void requestMyBaseInfo() {
        String userNumber = YZBApplication.getSp().getUserNumber();
        ApiHelper.userinfoBase(mActivity, userNumber, new LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                // The field is assigned before the finishing check, so it is updated even when the
                // activity is closing.
                userBaseEntity = response.body();
                if (isFinishing() || userBaseEntity == null) {
                    return;
                }
                User user = userBaseEntity.getUser();
                mBaseUserInfo = user;
                // When recording, the current user is the author, so the author fields are filled
                // from the user's own info.
                if (mIsRecording) {
                    authorHeader = user.getLogourl();
                    authorNickName = user.getNickname();
                    authorFansName = userBaseEntity.getFansGroupName();
                    authorFansLevel = userBaseEntity.getFansGroupLevel();
                    if (!TextUtils.isEmpty(user.getLogourl())) {
                        UserUtil.loadUserPhoto(mActivity, user.getLogourl(), mUserLogoIv);
                        mAnchorLogoUrl = user.getLogourl();
                    }
                }
            }
        });
    }

    private void getAnchorImUser(String name) {
        ApiHelper.userinfoBase(this, name, new LotusCallback<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                UserBaseEntity entity = response.body();
                if (isFinishing() || entity == null) {
                    return;
                }
                User user = entity.getUser();
                // Takes the anchor's info and overwrites the author fields, the IM user and the
                // avatar.
                ChatUserUtil.saveUserinfoToCache(user);
                mImUser = user.getNew_imuser();
                authorHeader = user.getLogourl();
                authorNickName = user.getNickname();
                authorFansName = entity.getFansGroupName();
                authorFansLevel = entity.getFansGroupLevel();
                mUserLogoIv.setIsVip(user.getVip());
                if (!TextUtils.isEmpty(user.getLogourl())) {
                    UserUtil.loadUserPhoto(mActivity, user.getLogourl(), mUserLogoIv);
                    mAnchorLogoUrl = user.getLogourl();
                }
            }
        });
    }

    private void jumpWinnerPlayerRoom(NewComment newComment) {
        // Only a viewer jumps, and only when the winner's room is not the one being watched.
        // mCurrentVideo must be non-null.
        if (!mIsRecording && !mCurrentVideo.getName().equals(newComment.getName())) {
            Utils.watchVideoByGame(this, newComment.getVid());
        }
    }

    private void show4gDialogTip() {
        // For network type 10, the method returns before setting the shown flag or opening the
        // dialog.
        if (10 == NetworkUtil.getNetworkType(this)) {
            return;
        }

        // The flag is stored before the dialog opens, so it counts as shown even if the dialog is
        // dismissed at once.
        mPref.putBoolean("key_have_show_4g_tip", true);
        m4GNetworkTipDialog = DialogUtil.showNetworkRemindDialog(this);
        m4GNetworkTipDialog.findViewById(R.id.dialog_continue_tv).setOnClickListener(v -> m4GNetworkTipDialog.dismiss());
        m4GNetworkTipDialog.findViewById(R.id.dialog_wifi_tv).setOnClickListener(v -> m4GNetworkTipDialog.dismiss());
        // Of the three buttons, only cancel leaves the room; continue and wifi just dismiss the
        // dialog.
        m4GNetworkTipDialog.findViewById(R.id.dialog_cancel_tv).setOnClickListener(v -> {
            m4GNetworkTipDialog.dismiss();
            refreshAndFinish();
        });
    }

    private void initUIComponents() {
        mLoadingView = findViewById(R.id.video_loaded);
        mNameTv = (TextView) findViewById(R.id.player_name_iv);
        mNameTv.setOnClickListener(v -> {
            if (mCurrentVideo != null && !TextUtils.isEmpty(mCurrentVideo.getName())) {
                SingleToast.show(PlayerActivity.this, R.string.copy_valvivio_name);
                ClipboardUtil.copyText(mActivity, mCurrentVideo.getName());
            }
        });
        // Widens the name's tap area beyond its bounds.
        ViewTouchUtil.expandViewTouchDelegate(mNameTv, 30, 0, 10, 10);
        // The loading view consumes every touch, so views under it get no taps while loading.
        mLoadingView.setOnTouchListener((view, motionEvent) -> true);
        mLiveNetSpeedTv = (TextView) findViewById(R.id.loading_net_speed_tv);
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        mVerticalFlipViewWrapper = (VerticalFlipViewWrapper) findViewById(R.id.flip_view_wrapper);
        mVerticalFlipViewWrapper.setOnFlipListener(new VerticalFlipViewWrapper.OnFlipListener() {
            @Override
            public void onNext() {
                if (pkViewManager != null) {
                    // PK work for the old room is stopped before switching.
                    pkViewManager.stopDisposable(true);
                }
                if (mHotLiveFlipManager != null) {
                    VideoEntity nextVideoEntity = mHotLiveFlipManager.getNextVideoEntity();
                    if (nextVideoEntity != null) {
                        // Wish status is reset only when a next video exists. The gift, slide and
                        // graffiti resets below run even when there is none.
                        LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).setValue(1);
                        switchVideo(nextVideoEntity.getVideoEntity2());
                    }
                }
                FrameGiftManager.INSTANCE.nextRoom();
                SlideInOutManager.INSTANCE.nextRoom();
                if (graffiti_display_view != null) {
                    graffiti_display_view.toNextRoom();
                }
            }

            @Override
            public void onPrevious() {
                if (pkViewManager != null) {
                    pkViewManager.stopDisposable(true);
                }
                if (mHotLiveFlipManager != null) {
                    VideoEntity prevVideoEntity = mHotLiveFlipManager.getPreVideoEntity();
                    if (prevVideoEntity != null) {
                        LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).setValue(1);
                        switchVideo(prevVideoEntity.getVideoEntity2());
                    }
                }
                // The previous direction uses the same nextRoom reset as the next direction.
                FrameGiftManager.INSTANCE.nextRoom();
                SlideInOutManager.INSTANCE.nextRoom();
                if (graffiti_display_view != null) {
                    graffiti_display_view.toNextRoom();
                }
            }
        });
        addViewFlipper();
        initWatchingUserList();

    }

    private void addViewFlipper() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        ViewGroup root = findViewById(android.R.id.content);
        // With a null root, attachToRoot has no effect. The panel is attached only by the addView
        // at index 0 below.
        mOperationView = (ViewGroup) layoutInflater.inflate(R.layout.activity_player_operation_pannel,
                null, true);
        // The content root is passed only so the layout params are built; the clear panel goes in
        // at index 1.
        mClearView = layoutInflater.inflate(R.layout.activity_player_clear_pannel, root, false);

        // Index 0 holds the operation panel and index 1 the clear panel; the runway views are
        // looked up in the operation panel.
        mViewFlipper.addView(mOperationView, 0);
        mViewFlipper.addView(mClearView, 1);
        initLiveRightMenuLayout();
        initFloatingView(mOperationView);
        /**
         * 跑道相关的view
         */
        giftFloatingLayout = mOperationView.findViewById(R.id.dialog_floating_layout);
        bgIV = mOperationView.findViewById(R.id.dialog_floating_screen_marquee_bg);
        marqueeTV = mOperationView.findViewById(R.id.dialog_floating_screen_marquee_tv);
        go2watchTV = mOperationView.findViewById(R.id.dialog_floating_screen_watch);
        /**
         * 向下平移154dp
         */
        slideDownAnimator = ObjectAnimator.ofFloat(giftFloatingLayout, "translationY", 0f, Utils.Dp2Px(this, 154));
        slideDownAnimator.setInterpolator(new LinearInterpolator());
        slideDownAnimator.setDuration(500);
        /**
         * 停留3秒，这里用改变透明度
         */
        stayAnimator = ObjectAnimator.ofFloat(giftFloatingLayout, View.ALPHA, 1, 1);
        stayAnimator.setDuration(3000);
        /**
         * 平移回原位
         */
        slideUpAnimator = ObjectAnimator.ofFloat(giftFloatingLayout, "translationY", Utils.Dp2Px(this, 154), 0f);
        slideUpAnimator.setInterpolator(new LinearInterpolator());
        slideUpAnimator.setDuration(500);
        animatorSet = new AnimatorSet();
        // The three animators run in order: down 154dp in 500 ms, hold 3000 ms, back up in 500 ms,
        // so each runway item takes 4000 ms in total.
        animatorSet.playSequentially(slideDownAnimator, stayAnimator, slideUpAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.e("飘屏", "结束----------- ");
                if (giftFloatingLayout != null) {

                    giftFloatingLayout.setVisibility(View.GONE);
                }
                // The head of runwayArray is the item that just finished showing. It is dropped,
                // and the new head, if any, is shown. While isInChecking() is true, that item
                // stays queued without being shown.
                if (runwayArray != null && !runwayArray.isEmpty()) {
                    runwayArray.remove(0);
                    if (!runwayArray.isEmpty()) {
                        Logger.e("飘屏", "开启下一个 ----------- ");
                        String vid = "";
                        // The id falls back to the current video's vid only when mVideoId is
                        // empty.
                        if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
                            vid = mCurrentVideo.getVid();
                        } else {
                            vid = mVideoId;
                        }
                        if (!isInChecking()) {
                            fillData(vid, runwayArray.get(0));
                        }

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        initGrabSeatDatas();
    }

    private void initBottomBar(ViewGroup bottom) {
        if (bottom == null) {
            return;
        }
        // A ViewStub leaves the hierarchy once inflated, so a repeat call finds null and skips
        // building the bottom views again.
        ViewStub bottomStub = bottom.findViewById(R.id.action_bottom_bar);
        if (bottomStub != null) {
            bottomActionBar = (RelativeLayout) bottomStub.inflate();
            initBottomViews(bottom);
        }
    }

    /**
     * Hides both envelope entries, stops both timers, closes every red-pack dialog and empties all
     * queues. The timers are nulled so a later show starts fresh.
     */
    private void resetRedPackOptions() {
        isRedPackShouldShow = false;
        cdEnvelopLayout.setVisibility(View.GONE);
        limitEnvelopIV.setVisibility(View.GONE);

        envelopRainDialog.dismiss();

        if (countDownEnvelopTimer != null) {
            countDownEnvelopTimer.cancel();
            countDownEnvelopTimer = null;
        }
        if (limitEnvelopTimer != null) {
            limitEnvelopTimer.cancel();
            limitEnvelopTimer = null;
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

        runwayArray.clear();
        cdEnvelopQueue.clear();
        limitEnvelopQueue.clear();

        envelopRainQueue.clear();
    }

    private void systemTimeStart(ChatMessageEntity.RedEnvelop envelop) {
        ApiHelper.systemTime(this, new LotusCallback<SystemTime>() {
                    @Override
                    public void onSuccess(Response<SystemTime> response) {
                        if (response != null && response.body() != null) {
                            long systemTime = response.body().getSystemTime();
                            // Types 1, 2 and 6 go to the limit-envelope path, which ignores the
                            // server time; every other type counts down against it. A null
                            // response or body shows nothing.
                            if (envelop.type == 1 || envelop.type == 2 || envelop.type == 6) {
                                showLimitEnvelop(envelop);
                            } else {
                                showCountDownEnvelop(envelop, systemTime);
                            }
                        }

                    }
                }
        );
    }

    /**
     * 服务器依次开启->倒计时红包
     *
     * @param envelop    倒计时红包
     * @param systemTime 服务器系统时间
     */
    private void showCountDownEnvelop(ChatMessageEntity.RedEnvelop envelop, long systemTime) {

        Logger.e("红包", "调用【showCountDownEnvelop】显示 ---> 倒计时红包");
        cdEnvelopLayout.setVisibility(View.VISIBLE);
        currentCDEnvelop = envelop;

        // 切换到系统竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientationPortait();
        }

        // Any running countdown is cancelled first, so only one countdown envelope ticks at a
        // time.
        if (countDownEnvelopTimer != null) {
            countDownEnvelopTimer.cancel();
            countDownEnvelopTimer = null;
        }
        // The countdown length is the envelope's time minus the server clock, so the device clock
        // plays no part; a result of zero or less makes CountDownTimer call onFinish at once,
        // which opens the envelope straight away.
        long time = envelop.time - systemTime;

        if (envelop.type == 7) {
            cdEnvelopBerTV.setVisibility(View.GONE);
        } else {
            cdEnvelopBerTV.setVisibility(View.VISIBLE);
            cdEnvelopBerTV.setText(String.valueOf(envelop.multiple));
        }

        Logger.e("红包", "倒计时红包类型：" + envelop.type + "  倒计时时间 --> " + time);
        countDownEnvelopTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {

                // Worked example: l = 125000 gives minute 2 and second 5, shown as "02:05" here
                // and "02分05秒后可抢" in the dialog. The single "0" prefix gives two minute digits
                // only for counts under ten minutes.
                long minute = l / 1000 / 60;
                long second = (l - minute * 60 * 1000) / 1000;

                if (cdEnvelopTimeTV != null) {
                    String timeStr = "0" + minute + ":";
                    if (second >= 10) {
                        timeStr = timeStr + second;
                    } else {
                        timeStr = timeStr + "0" + second;
                    }
                    cdEnvelopTimeTV.setText(timeStr);
                }

                // The countdown text is written only while the dialog is not already showing its
                // grab text, so a tick cannot overwrite it.
                if (openCDEnvelopDialog != null && !openCDEnvelopDialog.isQiangText()) {
                    String openStr = "0" + minute + "分";
                    if (second >= 10) {
                        openStr = openStr + second + "秒后可抢";
                    } else {
                        openStr = openStr + "0" + second + "秒后可抢";
                    }
                    openCDEnvelopDialog.fillCountDownTime(openStr, 15);

                }
            }

            @Override
            public void onFinish() {
                cdEnvelopLayout.setVisibility(View.GONE);

                // 切换到系统竖屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeScreenOrientationPortait();
                }

                if (openCDEnvelopDialog != null) {

                    openCDEnvelopDialog.fillCountDownTime("抢", 40);
                    // The open listener is attached only when the countdown ends, so the envelope
                    // cannot be opened early. Tapping resets the label to "0" before the request
                    // goes out.
                    openCDEnvelopDialog.setOnOpenRedEnvelopListener(openedEnvelop -> {

                        openCDEnvelopDialog.fillCountDownTime("0", 15);
                        requestEnvelopServer(openedEnvelop);
                    });
                    // The other red-pack dialogs are closed so the open dialog is the only one on
                    // screen when the grab becomes possible.
                    if (openLimitEnvelopDialog != null) {

                        if (openLimitEnvelopDialog.isShowing()) {
                            openLimitEnvelopDialog.dismiss();
                        }
                    }

                    if (publishRedPackDialog != null) {

                        if (publishRedPackDialog.isShowing()) {
                            publishRedPackDialog.dismiss();
                        }
                    }

                    if (detailRedPackDialog != null) {

                        if (detailRedPackDialog.isShowing()) {
                            detailRedPackDialog.dismiss();
                        }
                    }
                    // This guard keeps the dialog from being shown a second time if it is already
                    // up.
                    if (!openCDEnvelopDialog.isShowing()) {
                        openCDEnvelopDialog.show(envelop);
                    }
                }

                runOnUiThread(() -> {

                    if (!cdEnvelopQueue.isEmpty()) {
                        // The envelope is removed by identity rather than by index. The new head
                        // is then posted on the bus key to start the next countdown. When the
                        // queue is empty, the current envelope is cleared.
                        cdEnvelopQueue.remove(envelop);
                        if (!cdEnvelopQueue.isEmpty()) {

                            LiveDataBusX.getInstance().with("count_down_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(cdEnvelopQueue.get(0));
                            Logger.e("红包", "【移除】[上一个倒计时红包]后的排序：" + GsonUtil.toJson(cdEnvelopQueue));
                        } else {
                            currentCDEnvelop = null;
                            Logger.e("红包", "【移除】[上一个倒计时红包]后的排序列表为【空】...");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 服务器依次开启->限时红包
     *
     * @param envelop 限时红包
     */
    private void showLimitEnvelop(ChatMessageEntity.RedEnvelop envelop) {

        Logger.e("红包", "调用【showLimitEnvelop】显示 ---> 限时红包");
        limitEnvelopIV.setVisibility(View.VISIBLE);
        currentLimitEnvelop = envelop;

        // 切换到系统竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientationPortait();
        }

        // Any running limit timer is cancelled first, so only one limit envelope is live at a
        // time.
        if (limitEnvelopTimer != null) {
            limitEnvelopTimer.cancel();
            limitEnvelopTimer = null;
        }
        // The duration is converted from seconds to milliseconds, e.g. 30 becomes 30000. Only
        // onFinish matters, since ticks draw nothing.
        long time = envelop.duration * 1000;
        Logger.e("红包", "限时红包类型：" + envelop.type + "  倒计时时间 --> " + time);
        limitEnvelopTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                runOnUiThread(() -> {
                    limitEnvelopIV.setVisibility(View.GONE);

                    // The finished envelope is removed only if it is still queued. After
                    // resetRedPackOptions has cleared the queue, nothing is posted and no next
                    // envelope starts.
                    if (!limitEnvelopQueue.isEmpty() && limitEnvelopQueue.contains(envelop)) {

                        limitEnvelopQueue.remove(envelop);
                        if (limitEnvelopQueue.isEmpty()) {
                            currentLimitEnvelop = null;
                            Logger.e("红包", "倒计时完，移除【上一个限时红包】，没有其他的限时红包");
                        } else {

                            LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(limitEnvelopQueue.get(0));
                            Logger.e("红包", "倒计时完，移除【上一个限时红包】列表 --> " + GsonUtil.toJson(limitEnvelopQueue));
                        }
                    }
                });
            }
        }.start();
    }

    protected void requestGiftRank(boolean refresh, String vid) {
        if (liveViewPager != null) {
            liveViewPager.refreshWeekUI(vid);
            liveViewPager.requestAnnualActivity(vid);
        }
    }

    /**
     * 打开红包
     */
    private void requestEnvelopServer(ChatMessageEntity.RedEnvelop envelope) {
        Logger.e("红包", "请求服务器：红包ID --> " + envelope.code + " 红包类型：" + envelope.type + " 红包名字：" + envelope.title);
        ApiHelper.startEnvelop(envelope.code, mVideoId, new LotusCallback<OpenedRedPackUser>() {
            @Override
            public void onSuccess(Response<OpenedRedPackUser> response) {
                // The result is dropped once the activity is finishing, so no dialog is shown on a
                // closing window.
                if (!isFinishing()) {
                    if (response.body() != null) {

                        detailRedPackDialog.show(response.body());
                    }
                }
            }

            @Override
            public void onLotusError(int errorCode, String message) {

                super.onLotusError(errorCode, message);

                // Besides the base handling, the server's message is shown to the user as a toast.
                SingleToast.show(PlayerActivity.this, message);


            }
        });
    }

    protected void refreshLuckyGiftAward(boolean refresh, boolean isBurst, int count) {
        if (liveViewPager != null) {
            liveViewPager.refreshAwardBurstDataUI(isBurst, count);
        }
    }

    protected void requestGiftRank(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            if (liveViewPager != null) {
                liveViewPager.refreshWeekUI(vid);
            }
        }
    }

    /**
     * 底部view 更换，横竖屏
     *
     * @param rl_pop
     */
    private void initBottomViews(ViewGroup rl_pop) {

        // bottomActionBar and mHorizontalScreenIv must be assigned before this runs, since neither
        // is looked up here. The cast needs bottomActionBar's parent to be a RelativeLayout.
        // addRule changes the params object the bar already holds, pinning it to the parent's
        // bottom.
        bottomActionBarParams = (RelativeLayout.LayoutParams) bottomActionBar.getLayoutParams();
        bottomActionBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomActionBarLandscape = (RelativeLayout) rl_pop.findViewById(R.id.player_bottom_action_landscape_bar_landscape);
        // Each OrientationStatusView pairs a portrait view with its landscape twin. Registering it
        // in statusViews lets both be switched together.
        bottomActionBarStatusView = new OrientationStatusView(bottomActionBar, bottomActionBarLandscape);
        statusViews.add(bottomActionBarStatusView);

        View commentBtn = rl_pop.findViewById(R.id.player_bottom_comment_btn);
        View homeBtn = rl_pop.findViewById(R.id.player_bottom_home_btn);

        // Views checked for null here are optional in the layout. The ids looked up below without
        // a check must exist, or setOnClickListener throws.
        if (commentBtn != null) {
            commentBtn.setOnClickListener(this);
        }
        if (homeBtn != null) {
            homeBtn.setOnClickListener(this);
        }

        mPlayerBottomShareBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_share_btn);
        if (mPlayerBottomShareBtn != null) {
            mPlayerBottomShareBtn.setOnClickListener(this);
        }
        mPlayerBottomGameBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_game_btn);
        mPlayerBottomGameBtnLandscape = (ImageView) rl_pop.findViewById(R.id.player_bottom_game_btn_landscape);
        if (mPlayerBottomGameBtnLandscape != null) {
            mPlayerBottomGameBtnLandscape.setOnClickListener(this);
        }

        if (mPlayerBottomGameBtn != null) {
            mPlayerBottomGameBtn.setOnClickListener(this);
        }


        mPlayerBottomChatBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_chat_btn);
        mPlayerBottomRoomChatBtn = (ImageView) rl_pop.findViewById(R.id.player_bottom_room_chat_btn);
        mPlayerBottomRoomChatBtnLandscape = (ImageView) rl_pop.findViewById(R.id.player_bottom_room_chat_btn_landscape);
        if (mPlayerBottomChatBtn != null) {
            mPlayerBottomChatBtn.setOnClickListener(this);
        }
        if (mPlayerBottomRoomChatBtn != null) {
            mPlayerBottomRoomChatBtn.setOnClickListener(this);
        }
        if (mPlayerBottomRoomChatBtnLandscape != null) {
            mPlayerBottomRoomChatBtnLandscape.setOnClickListener(this);
        }
        showBottomChatBtn();
        refreshMessageBtnState();
        rl_pop.findViewById(R.id.player_bottom_progress_btn).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_clean_btn).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_portrait_screen_btn).setOnClickListener(this);
        iconCharge = (ImageView) rl_pop.findViewById(R.id.live_gift_iv);
        iconCharge.setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_progress_btn_landscape).setOnClickListener(this);
        mPlayerLottery = rl_pop.findViewById(R.id.player_bottom_room_lottery_btn);
        mLotteryLayout = rl_pop.findViewById(R.id.player_lottery_burst_layout);
        mPlayerLottery.setOnClickListener(this);
        mPlayerLotteryLandscape = rl_pop.findViewById(R.id.player_bottom_room_lottery_btn_landscape);
        mPlayerLotteryLandscape.setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_portrait_screen_btn_landscape).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_comment_btn_landscape).setOnClickListener(this);
        rl_pop.findViewById(R.id.player_bottom_share_btn_landscape).setOnClickListener(this);
        iconChargeLand = (ImageView) rl_pop.findViewById(R.id.live_gift_iv_landscape);
        iconChargeLand.setOnClickListener(this);
        rl_pop.findViewById(R.id.tv_living_icon_letter_more).setOnClickListener(this);
        rl_pop.findViewById(R.id.tv_living_icon_lottery_more).setOnClickListener(this);
        mPlayerMemeda = rl_pop.findViewById(R.id.player_bottom_memeda_btn);
        mPlayerMemeda.setOnClickListener(this);
        mPlayerMemedaLandscape = rl_pop.findViewById(R.id.player_bottom_memeda_landscape);
        mPlayerMemedaLandscape.setOnClickListener(this);
        mPlayerMemedaTime = rl_pop.findViewById(R.id.player_bottom_memeda_time);
        mPlayerMemedaLandscapeTime = rl_pop.findViewById(R.id.player_bottom_memeda_landscape_time);
        mPlayerMemedaLandscapeProgress = rl_pop.findViewById(R.id.player_bottom_memeda_landscape_progress);
        mPlayerMemedaProgress = rl_pop.findViewById(R.id.player_bottom_memeda_progress);
        mPlayerMemedaCount = rl_pop.findViewById(R.id.player_bottom_memeda_count);
        mPlayerMemedaLandscapeCount = rl_pop.findViewById(R.id.player_bottom_memeda_landscape_count);

        // The blessing bag is set up only in the FuRong flavor. In other flavors mNewerBigGiftBag,
        // blessingBagBtn and shakeAnimator stay null.
        if (FlavorUtils.isFuRong()) {
            mNewerBigGiftBag = rl_pop.findViewById(R.id.player_blessing_bag_layout);
            mNewerBigGiftBag.setOnClickListener(v -> checkReceiveAwardStatus(0));
            blessingBagBtn = rl_pop.findViewById(R.id.player_blessing_bag_btn);
            //如果福袋领取过就直接隐藏
            if (Preferences.getInstance().getBoolean("is_bless_bag_got", false)) {//福袋是否点击过
                mNewerBigGiftBag.setVisibility(View.GONE);
            } else {
                boolean isNeedShow = Preferences.getInstance().getBoolean("ling_qu_big_bless_bag_status", false);
                mNewerBigGiftBag.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
                if (mNewerBigGiftBag.getVisibility() == View.VISIBLE) {
                    // The shake animator is built once and kept. With INFINITE repeats in REVERSE
                    // mode it rocks back and forth until stopped.
                    if (shakeAnimator == null) {
                        shakeAnimator = tada(blessingBagBtn, 1);
                        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    }
                    // This skips start() while the animator is already running, so a repeated
                    // setup does not restart the shake.
                    if (blessingBagBtn != null && shakeAnimator != null && !shakeAnimator.isRunning())
                        shakeAnimator.start();
                }
            }
        }
        mPlayerMoreBtnLandscape = (ImageView) rl_pop.findViewById(R.id.player_bottom_more_btn_landscape);
        mPlayerMoreBtn = rl_pop.findViewById(R.id.player_bottom_more_btn);
        mPlayerMoreGame = rl_pop.findViewById(R.id.tv_living_icon_game_more);
        showMoreRed();
        if (mPlayerMoreBtnLandscape != null) {
            mPlayerMoreBtnLandscape.setOnClickListener(this);
        }
        if (mPlayerMoreBtn != null) {
            mPlayerMoreBtn.setOnClickListener(this);
        }
        if (mPlayerMoreGame != null) {
            mPlayerMoreGame.setOnClickListener(this);
        }
        mPlayerMoreLayout = rl_pop.findViewById(R.id.player_btn_more_fl);
        bottomProgressBtnStatusView = new OrientationStatusView(rl_pop.findViewById(R.id.player_bottom_progress_btn), rl_pop.findViewById(R.id.player_bottom_progress_btn_landscape));
        bottomPortraitScreenStatusView = new OrientationStatusView(mHorizontalScreenIv, rl_pop.findViewById(R.id.player_bottom_portrait_screen_btn_landscape));
        statusViews.add(bottomProgressBtnStatusView);
        statusViews.add(bottomPortraitScreenStatusView);

        // Recording wins over the room type. It only hides the gift icon, looking it up on the
        // activity rather than rl_pop, and leaves the action bar as it was.
        if (mIsRecording) {
            if (findViewById(R.id.live_gift_iv) != null) {
                findViewById(R.id.live_gift_iv).setVisibility(View.GONE);
            }
        } else if (mLiveRoomConfig.isLiveRoom()) {
            mPlayerBottomRoomChatBtn.setVisibility(View.VISIBLE);
            mPlayerBottomRoomChatBtnLandscape.setVisibility(View.VISIBLE);
            bottomActionBarStatusView.show();
            bottomProgressBtnStatusView.hide();
            rl_pop.findViewById(R.id.player_bottom_progress_btn_landscape).setVisibility(View.GONE);
        } else {
            if (bottomActionBarStatusView != null) {
                bottomActionBarStatusView.show();
            }
        }

        // The progress button is hidden for a live video that has a current entry, and for a live
        // room while not recording. Every other case shows it and the portrait chat button, so
        // this overrides the progress state set just above.
        if ((mCurrentVideo != null && mLiveRoomConfig.isLive()) ||
                (!mIsRecording && mLiveRoomConfig.isLiveRoom())) {
            bottomProgressBtnStatusView.hide();
        } else {
            bottomProgressBtnStatusView.show();
            mPlayerBottomChatBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This does nothing until mOperationView is set. liveViewPager and the gift views stay unset
     * in that case.
     */
    protected void initGiftRankViewWrapper() {
        if (mOperationView == null) {
            return;
        }
        mPref.getString("key_fans_club_control");
        liveViewPager = mOperationView.findViewById(R.id.live_pager);
        liveViewPager.setOnLivePageListener(new LiveViewPager.OnLivePageListener() {
            @Override
            public void openFansView() {
                onFansTaskDialog();
            }
        });
        // Lucky gifts picked in the pager are sent through giftDialog, which must be assigned by
        // the time the callback fires.
        liveViewPager.sendLuckyGiftListener(new LuckyGiftView.OnSendLuckyGiftListener() {
            @Override
            public void sendGift(GiftAllBean.GiftsBean bean) {
                giftDialog.sendGift(bean);
            }
        });
        // The recording flag passes into the pager, so mIsRecording should be final before this
        // call.
        liveViewPager.initView(mIsRecording);
        mSendGiftContainer = mOperationView.findViewById(R.id.rl_send_gift_container);
        bubbleFigureView = (BubbleFigureView) mOperationView.findViewById(R.id.bfv);
        mBurstSendGiftLayout = mOperationView.findViewById(R.id.burst_lucky_gift_ll);
        mBurstSendGiftLayout.setOnClickListener(this);
        mBurstSendGiftText = mOperationView.findViewById(R.id.tv_burst_send_text);
        mSendGiftCountText = mOperationView.findViewById(R.id.send_lucky_gift_count);
    }

    /**
     * Hides the first-charge reward entry in the right menu. liveRightMenuLayout and its
     * rewardLayout must already be set.
     */
    public void setAwardIconVisibilityGone() {
        Logger.e("右侧菜单", "隐藏【首充】 --- setAwardIconVisibilityGone()");
        liveRightMenuLayout.rewardLayout.setVisibility(View.GONE);
    }

    private void initFloatingView(ViewGroup rootView) {

        frGuide = rootView.findViewById(R.id.guide_fr);
        guideScroll = rootView.findViewById(R.id.guide_scroll);
        guideAttention = rootView.findViewById(R.id.guide_attention);
        guideGuard = rootView.findViewById(R.id.guide_guard);
        guideGift = rootView.findViewById(R.id.guide_gift);
        guideComment = rootView.findViewById(R.id.guide_comment);
        guideShare = rootView.findViewById(R.id.guide_share);
        guideGame = rootView.findViewById(R.id.guide_game);
        guideGameRoom = rootView.findViewById(R.id.guide_game_room);
        guideChat = rootView.findViewById(R.id.guide_chat);
        guideMic = rootView.findViewById(R.id.guide_mic);
        ivHighAward = rootView.findViewById(R.id.iv_high_award);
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
                    String quantityStr = mGiftQuantityRcvAdapter.getDataList().get(position);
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
        actionGiftButton(false, quantity, quantity == 1 ? EXTRA_LIVE_GIFT_TYPE_NORMAL : EXTRA_LIVE_GIFT_TYPE_LIANSONG);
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
        // MSG_HIDE_GIFT_VIEW is held back while the dialog is open. It is posted again 5000 ms after
        // dismissal unless one is already queued.
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtil.showInputGiftQuantityDialog(this, new DialogUtil.OnInputGiftQuantitySubmitListener() {
            @Override
            public void submit(String sendQuantity) {
                // Input that cannot be parsed falls back to a quantity of 1.
                int quantity = StringUtil.pareseToInt(sendQuantity, 1);
                sendGift(quantity);
            }

            @Override
            public void dismiss() {
                if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5 * 1000);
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
        // The height is read once fl_mid is laid out: the room's first reply can come before that.
        cropView.post(() -> pkViewManager.setPkHeight(cropView.getHeight()));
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
                showUserInfoPopUpView(mWatchingAdapter.getList().get(position).getName());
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

    /**
     * 显示标题栏和底部操作
     */
    protected void showAllInfoViews(boolean isScan) {
        // A finishing activity skips every view update below.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.live_info_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.bubble_view).setVisibility(View.VISIBLE);
        // The scan path only restyles the duration label. Listeners, the blurred background and
        // the follow state are set only when isScan is false.
        if (isScan) {
            Utils.setTextLeftDrawable(this,
                    mDurationTv, R.drawable.live_point_red_shape);
        } else {
            View closeIv = mTopInfoAreaView.findViewById(R.id.live_close_iv);
            closeIv.setOnClickListener(this);
            currentImageView = mLoadingView.findViewById(R.id.loading_bg_iv);
            // In a live room the blurred image goes onto the room background instead of the
            // loading view. mLiveRoomBackground is only assigned in showRoomBackGround, so that
            // must have run first.
            if (mLiveRoomConfig.isLiveRoom()) {
                currentImageView = mLiveRoomBackground.findViewById(R.id.loading_bg_iv);
            }

            // Glide.with rejects a destroyed activity, so the check must come before the call.
            // When FlavorUtils.isFuRong() is true, no logo is loaded and the current image stays.
            if (!isDestroyed() && !FlavorUtils.isFuRong()) {
                // The bitmap is requested at 200x200, so the blur runs on a small image whatever
                // the logo's source size.
                coverTarget = Glide.with(this)
                        .asBitmap()
                        .load(mCurrentVideo.getLogourl()).placeholder(R.drawable.video_loading_bg).into(new SimpleTarget<Bitmap>(200, 200) {
                            @Override
                            public void onResourceReady(Bitmap bitmap,
                                                        Transition<? super Bitmap> transition) {
                                StackBlurManager _stackBlurManager = new StackBlurManager(bitmap);
                                // The logo placeholder is hidden only once a blurred bitmap has
                                // been applied.
                                currentImageView.setImageBitmap(_stackBlurManager.process(2));
                                mLoadingView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // On failure the view falls back to the same drawable used as the
                                // placeholder.
                                currentImageView.setImageResource(R.drawable.video_loading_bg);
                            }
                        });
            }
            mAttentionTextview.setOnClickListener(this);

            // The follow button is hidden when the viewer already follows the anchor or is the
            // anchor, and the guard icon takes its place.
            if (mCurrentVideo.isFollow() || mPref.getUserNumber().equals(mCurrentVideo.getName())) {
                mAttentionTextview.setVisibility(View.GONE);
                ivGuard.setVisibility(View.VISIBLE);
            } else {
                mAttentionTextview.setVisibility(View.VISIBLE);
                ivGuard.setVisibility(View.GONE);
            }
        }
        // Both paths apply the audio-only background state.
        if (mIsAudioOnlyMode) {
            showAudioRecordingBackground();
        } else {
            hideAudioRecordingBackground();
        }
    }

    private void showLiveRoomView() {
        mPlayerBottomLivingRoomRl = findViewById(R.id.player_bottom_living_room_rl);
        // The bar stays hidden here even though its listeners are wired below.
        mPlayerBottomLivingRoomRl.setVisibility(View.GONE);
        // The send-red-pack button is shown and clickable only while recording.
        if (mIsRecording) {
            mPlayerBottomLivingRoomRl.findViewById(R.id.live_room_send_red_pack_iv).setVisibility(View.VISIBLE);
            mPlayerBottomLivingRoomRl.findViewById(R.id.live_room_send_red_pack_iv).setOnClickListener(this);
        }
        mPlayerBottomLivingRoomRl.findViewById(R.id.living_room_share_btn).setOnClickListener(this);
        mPlayerBottomLivingRoomRl.findViewById(R.id.live_room_gift_iv).setOnClickListener(this);
        initBottomBar(mOperationView);
    }

    private void showInitLoadingView() {
        // The animation drawable is created once and reused by later calls.
        if (mLoadingAnimationDrawable == null) {
            ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.loading_animation_iv);
            imageView.setImageResource(R.drawable.video_loaded_animation);
            mLoadingAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        }
        // If the loading view is already visible, the background reset and animation restart are
        // skipped. The progress message below is still queued.
        if (!mLoadingView.isShown()) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((ImageView) mLoadingView.findViewById(R.id.loading_bg_iv)).setImageResource(R.drawable.video_loading_bg);
            mLoadingAnimationDrawable.start();
        }
        // carries the current received byte count so the handler can track loading progress
        Message loadingMessage = mHandler.obtainMessage(MSG_REFRESH_LIVE_NET_SPEED, NetworkUtil.getTotalRxBytes());
        // MSG_REFRESH_LIVE_NET_SPEED fires after 1 s with arg1 = 10. hideInitLoadingView removes pending
        // ones, which stops this chain when loading ends.
        loadingMessage.arg1 = MSG_ARG_1_FIRST_REFRESH_NET_SPEED;
        mHandler.sendMessageDelayed(loadingMessage, 1000);
    }

    private void showRoomBackGround() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused.
        if (mLiveRoomBackground == null) {
            ViewStub viewStub = findViewById(R.id.live_room_bg_stub);
            mLiveRoomBackground = viewStub.inflate();
        }
        mLiveRoomBackground.setVisibility(View.VISIBLE);
        mLiveRoomWatermark = mLiveRoomBackground.findViewById(R.id.ll_watermark_room);
        TextView liveRoomNameTextView = mLiveRoomWatermark.findViewById(R.id.player_anchor_name_room);
        // The watermark reads "ID:" plus the room name, for example "ID:12345".
        liveRoomNameTextView.setText("ID:" + mLiveRoomConfig.getName());
        showLiveRoomView();
        hideLivingView();
    }

    private void hideLivingRoomView() {
        mPlayerBottomLivingRoomRl.setVisibility(View.GONE);
        mPlayerBottomRoomChatBtn.setVisibility(View.GONE);
        mPlayerBottomRoomChatBtnLandscape.setVisibility(View.GONE);
        showLivingView();
    }

    protected void hideLivingView() {
        if (mKsVideoView != null) {
            mKsVideoView.setVisibility(View.GONE);
        }
    }

    private void updateRoomip(int recordingState) {
        // The video is hidden first, then the room background is shown. showRoomBackGround hides
        // the video again.
        hideLivingView();
        resetGiftView();
        showRoomBackGround();
        TextView tipTextView = (TextView) mLiveRoomBackground.findViewById(R.id.living_room_tip_tv);
        // Only state 1 shows the switching tip. Any other value is treated as the anchor not being
        // live.
        if (recordingState == 1) {
            tipTextView.setText(R.string.switch_living_tip);
            tipTextView.setVisibility(View.VISIBLE);
        } else {
            tipTextView.setText(R.string.anchor_not_live_tip);
            tipTextView.setVisibility(View.VISIBLE);

            // Each red-pack dialog is dismissed only if it exists and is showing. Dialogs never
            // created are skipped.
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
            mPlayerMemeda.setVisibility(View.VISIBLE);
            mPlayerMoreLayout.setVisibility(View.VISIBLE);

            // MSG_SHOW_MEMEDA_GIFT is sent at once and any pending MSG_SHOW_MEMEDA_TIME is cancelled.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_SHOW_MEMEDA_GIFT);
                mHandler.removeMessages(MSG_SHOW_MEMEDA_TIME);
            }

            if (bottomProgressBtnStatusView != null) {
                bottomProgressBtnStatusView.hide();
            }

        }
    }

    protected void showLivingView() {
        if (mKsVideoView != null) {
            mKsVideoView.setVisibility(View.VISIBLE);
        }
        if (bottomActionBar != null) {
            bottomActionBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideInitLoadingView() {
        // The fade-out runs only when the loading view is visible. The MSG_REFRESH_LIVE_NET_SPEED removal below always
        // runs, so mHandler must be set.
        if (mLoadingView != null && mLoadingView.isShown()) {
            ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.loading_animation_iv);
            if (mLoadingAnimationDrawable != null) {
                mLoadingAnimationDrawable.stop();
            }
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_init_loading_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is set GONE only after the out animation finishes, so the fade
                    // stays visible.
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLoadingView.startAnimation(animation);
        }
        mHandler.removeMessages(MSG_REFRESH_LIVE_NET_SPEED);
    }

    private void loadContributorList(final VideoEntity2 video) {
        if (null != video && !TextUtils.isEmpty(video.getName())) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("name", mCurrentVideo.getName());
            params.put("type", "ALL");
            params.put("start", "0");
            // The server is asked for 3 entries, and the loop below also stops at 3 if more come
            // back.
            params.put("count", "3");
            params.put("displaySurpass", "0");
            IApi.INSTANCE.contributorList(params).subscribe(new SimpleObserver<ContributorBean>() {
                @Override
                public void onNext(ContributorBean contributorBean) {
                    if (contributorBean != null && contributorBean.getUsers().getList() != null) {
                        final List<String> riceRollcontributorList = new ArrayList<>();
                        for (int i = 0; i < contributorBean.getUsers().getList().size() && i < 3; i++) {
                            riceRollcontributorList.add(contributorBean.getUsers().getList().get(i).getUser().getName());
                            String name = contributorBean.getUsers().getList().get(i).getUser().getName();
                            // A seat level-1 user found among the top three gets a 1-based rank.
                            // The first entry gives rank 1, the third gives 3.
                            if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null && seatInfoEntity.getLevel1().getName().equals(name)) {
                                if (name.equals(seatInfoEntity.getLevel1().getName())) {
                                    seatInfoEntity.getLevel1().setRice_ranking(i + 1);
                                }
                            }
                        }
                        // The author id is set on the adapter before the contributor list.
                        if (mCurrentVideo != null)
                            mWatchingAdapter.setArthorId(mCurrentVideo.getName());

                        mWatchingAdapter.setRiceRollContributorList(riceRollcontributorList);
                    }
                }

                // Errors are ignored, so the adapter keeps whatever list it already had.
                @Override
                protected void onError(ApiException e) {

                }
            });
        }
    }

    private void loadContributorListYear(final VideoEntity2 video) {
        if (null != video && !TextUtils.isEmpty(video.getName())) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("name", mCurrentVideo.getName());
            params.put("type", "YEAR");
            params.put("start", "0");
            params.put("count", "3");
            params.put("displaySurpass", "0");
            IApi.INSTANCE.contributorList(params).subscribe(new SimpleObserver<ContributorBean>() {
                @Override
                public void onNext(ContributorBean contributorBean) {
                    // The list is created outside the null check. A response with no list still
                    // gives the adapter an empty year list, replacing the old one. The ALL request
                    // above leaves the adapter untouched in that case.
                    final List<String> contributorList = new ArrayList<>();
                    if (contributorBean != null && contributorBean.getUsers().getList() != null) {

                        for (int i = 0; i < contributorBean.getUsers().getList().size() && i < 3; i++) {
                            contributorList.add(contributorBean.getUsers().getList().get(i).getUser().getName());
                        }
                    }
                    mWatchingAdapter.setYearContributorList(contributorList);
                }

                @Override
                protected void onError(ApiException e) {

                }
            });
        }
    }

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
            mHandler.sendEmptyMessage(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessage(MSG_SHOW_HIDE_MEMEDA_TIME);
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
                switchCoverTarget = Glide.with(this)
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

    /**
     * Fills the room header and toggles controls for live versus non-live videos. The video's logo
     * and nickname are also cached for later use.
     */
    public void updateVideoInfo(VideoEntity2 videoEntity) {
        String self = mPref.getUserNumber();
        if (!TextUtils.isEmpty(videoEntity.getLogourl())) {
            authorHeader = videoEntity.getLogourl();
            UserUtil.loadUserPhoto(PlayerActivity.this, videoEntity.getLogourl(), mUserLogoIv);
            mAnchorLogoUrl = videoEntity.getLogourl();
        }
        if (mLiveRoomConfig.isLive()) {
            anchorTaskLayout.setVisibility(View.VISIBLE);

        } else {
            anchorTaskLayout.setVisibility(View.GONE);


        }

        mUserLogoIv.setIsVip(videoEntity.isVip() ? 1 : 0);
        String userRemark = UserUtil.getUserRemark(getApplicationContext(), videoEntity.getName(), videoEntity.getNickname());
        mNicknameTv.setText(userRemark);


        // Mode 1 is audio only. PK polling below runs only for live videos in mode 0.
        mIsAudioOnlyMode = videoEntity.getMode() == 1;
        // 观看人数

        updateWatchLikeCounts(videoEntity.getWatchCount(), videoEntity.getWatchingCount(), videoEntity.getLikeCount());
        if (!TextUtils.isEmpty(videoEntity.getTopicTitle())) {
            setTopic(videoEntity.getTopicTitle(), true);
        }
        // Lottery needs a live or robot video, no recording in progress, and lottery enabled in
        // preferences. All three lottery views change together.
        if ((mLiveRoomConfig.isLive() || videoEntity.isRobotVideo()) && !mIsRecording
                && mPref.isLotteryEnable()) {
            mPlayerLottery.setVisibility(View.VISIBLE);
            mLotteryLayout.setVisibility(View.VISIBLE);
            mPlayerLotteryLandscape.setVisibility(View.VISIBLE);
        } else {
            mPlayerLottery.setVisibility(View.GONE);
            mLotteryLayout.setVisibility(View.GONE);
            mPlayerLotteryLandscape.setVisibility(View.GONE);
        }
        // Non-live, non-robot videos only. A set live start time marks a playback video; otherwise
        // the "not live" tip is shown.
        if (!mLiveRoomConfig.isLive() && !videoEntity.isRobotVideo()) {
            if (mLiveRoomConfig.isLiveRoom()) {
                toggleProgressBar(true);
            }
            if (mPlayerMemeda != null) {
                mPlayerMemeda.setVisibility(View.GONE);
            }
            if (mPlayerMoreBtn != null) {
                mPlayerMoreBtn.setVisibility(View.GONE);
            }

            if (mPlayerMoreBtnLandscape != null) {
                mPlayerMoreBtnLandscape.setVisibility(View.GONE);
            }
            // A known start time means this is a recorded playback. It is converted from the
            // server format into mStartTime.
            if (videoEntity.getLiveStartTime() != null) {
                String liveStartTime = videoEntity.getLiveStartTime();
                mStartTime = DateTimeUtil.formatServerDate(liveStartTime);
                authorNickName = videoEntity.getNickname();
                // Nicknames over six UTF-16 chars are cut and marked. For example, "abcdefgh" is
                // shown as "abcdef...".
                if (authorNickName != null && authorNickName.length() > 6) {
                    mDurationTv.setText(authorNickName.substring(0, 6) + "...");
                } else {
                    mDurationTv.setText(authorNickName);
                }
                mWatchCountInfoTv.setText("ID:" + videoEntity.getName());
                isPlayBackVideo = true;
            } else {
                // With no start time, the memeda and more buttons are shown again after being
                // hidden above.
                mDurationTv.setText(R.string.not_live_tip);
                mWatchCountInfoTv.setText("ID:" + videoEntity.getName());

                mPlayerMemeda.setVisibility(View.VISIBLE);
                if (mPlayerMoreBtn != null) {
                    mPlayerMoreBtn.setVisibility(View.VISIBLE);
                }
                if (mPlayerMoreBtnLandscape != null) {
                    mPlayerMoreBtnLandscape.setVisibility(View.VISIBLE);
                }
            }
            hideRedPackGift();
            // The comment buttons are hidden only outside live rooms. Live-room playback keeps
            // them.
            if (! mLiveRoomConfig.isLiveRoom()) {
                findViewById(R.id.player_bottom_comment_btn).setVisibility(View.GONE);
                findViewById(R.id.player_bottom_comment_btn_landscape).setVisibility(View.GONE);

            }
            if (mPlayerMoreLayout != null) {
                mPlayerMoreLayout.setVisibility(View.GONE);
            }
            if (mPlayerMemedaLandscape != null) {
                mPlayerMemedaLandscape.setVisibility(View.GONE);
            }

        } else {
            if (bottomProgressBtnStatusView != null) {
                bottomProgressBtnStatusView.setViewVisibleStatus(View.GONE);
            }
            if (mPlayerBottomChatBtn!=null){
                mPlayerBottomChatBtn.setVisibility(View.GONE);
            }


            // The span is in seconds and mStartTime is in milliseconds. The 1000L keeps the
            // product in long range, so 90 becomes 90000.
            mStartTime = videoEntity.getLiveStartTimeSpan() * 1000L;
            authorNickName = videoEntity.getNickname();
            if (authorNickName != null && authorNickName.length() > 6) {
                mDurationTv.setText(authorNickName.substring(0, 6) + "...");
            } else {
                mDurationTv.setText(authorNickName);
            }
            mWatchCountInfoTv.setText("ID:" + videoEntity.getName());


            // Permission values 2 and 4 hide the red pack gift.
            if (videoEntity.getPermission() == 2 || videoEntity.getPermission() == 4) {
                hideRedPackGift();
            }
            if (statusViews != null && bottomProgressBtnStatusView != null) {

                // The bottom progress button is both removed from statusViews and hidden.
                statusViews.remove(bottomProgressBtnStatusView);
                bottomProgressBtnStatusView.setViewVisibleStatus(View.GONE);

            }
        }



        if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        }
        // The viewer owns this video, so the bubble view is disabled and isUserVideo is set.
        if (videoEntity.getName().equals(self)) {
            mBubbleView.setEnabled(false);
            isUserVideo = true;
        }
        showAllInfoViews(false);

        if(mLiveRoomConfig.isLive() && videoEntity.getMode() == 0){
            requestPkIniinfo(mVideoId);
            // count down 10..0, then request the PK info again
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(11)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            // interval emits 0 through 10, one per second, with the first value at
                            // once. This maps them to 10 down to 0, so onComplete fires about 10
                            // seconds after the first request.
                            return (10 - aLong);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            requestPkIniinfo(mVideoId);
                        }
                    });
        }
    }

    /**
     * Uses no attention callback, a closable popup, and not opened from an @ mention.
     */
    public void showUserInfoPopUpView(String number) {
        showUserInfoPopUpView(number, null, true);
    }

    /**
     * Shows the user info dialog for a user number. It does nothing for a null or empty number.
     */
    public void showUserInfoPopUpView(String number, GetAttentionStatus attentionStatus, boolean canClose, boolean isFromAt) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // Created lazily on first use and then reused.
        if (mLiveRoomManager == null) {
            mLiveRoomManager = new LiveRoomManager(this, mCurrentVideo, mRoomManagerListener);
        }
        // In portrait, tapping the anchor's own number first hides the progress bar, any open
        // popup and the game view.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && number.equals(mCurrentVideo.getName())) {
            toggleProgressBar(false);
            hideUserPopupView();
            hideGameView();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGameView.getLayoutParams();
        // The popup is not shown while the game view has a positive bottom margin. This check runs
        // after the anchor case above has already hidden the game view.
        if (layoutParams.bottomMargin > 0) {
            return;
        }

        // A single dialog instance is kept and reused for every user shown.
        if (mLandscapeScreenUserInfoDialog == null) {
            mLandscapeScreenUserInfoDialog = new UserInfoDialog(this);
        }
        if (!mLandscapeScreenUserInfoDialog.isShowing()) {
            mLandscapeScreenUserInfoDialog.dismiss();
        }

        mLandscapeScreenUserInfoDialog.setListener(mRoomManagerListener);
        mLandscapeScreenUserInfoDialog.show(new WeakReference<Activity>(this), mCurrentVideo, number, mIsRecording, mLiveRoomConfig.isSelfRoom(), mLiveRoomConfig.isLiveRoom(), mChatHelper, mRoomManagerListener, orientation, attentionStatus, canClose, isFromAt);
    }

    public void showUserInfoPopUpView(String number, GetAttentionStatus attentionStatus, boolean canClose) {
        showUserInfoPopUpView(number, attentionStatus, canClose, false);
    }

    protected void shareVideo(final String title, final String content, final String url, final String imgUrl) {
        // The loading dialog stays up until onPostExecute has started the share.
        showLoadingDialog(R.string.sharing, false, true);
        AsyncTask<Object, Integer, String> loadImageTask = new AsyncTask<Object, Integer, String>() {

            @Override
            protected String doInBackground(Object... params) {
                if (params != null && params.length > 0) {
                    // params[0] is imgUrl, resolved to a local file path off the main thread.
                    return Utils.getLocalImagePath(params[0].toString());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                if (TextUtils.isEmpty(path)) {
                    // With no local image, the app's logo file in getFilesDir() is used as the
                    // share picture.
                    path = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                }
                ShareContentWebpage shareContentWebpage = new ShareContentWebpage(title, content, url, path);
                Utils.shareContent(PlayerActivity.this, mShareType, shareContentWebpage, "video");
                dismissLoadingDialog();

            }
        };
        loadImageTask.execute(imgUrl);
    }

    protected void hideUserPopupView() {
        if (mLandscapeScreenUserInfoDialog != null) {
            mLandscapeScreenUserInfoDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String vid = intent.getStringExtra("extra_video_id");
            // If the same video arrives again, it is only passed to convertPayVedio and not
            // switched. TextUtils.equals also treats two null ids as equal.
            if (mCurrentVideo != null && TextUtils.equals(vid, mCurrentVideo.getVid())) {


                convertPayVedio(vid, -1);
                return;
            }

        VideoEntity2 video = (VideoEntity2) intent.getSerializableExtra("video_to_watch");
        // mCurrentVideo is replaced before the null check, so an intent without "video_to_watch"
        // leaves it null.
        mCurrentVideo = video;
        if (video == null) {
            return;
        }

        // PK state belongs to the old room, so it is cleared before switching.
        mIsPkStarted = false;
        switchVideo(video);
    }

    public void showCommentTextBox() {
        mVerticalFlipViewWrapper.lockFlip(true);
        mLiveCommentManager.showKeyboard(false);
        toggleProgressBar(false);
    }

    private void sendComment(long commentId, String replyName, String nickname) {
        // Comments can only be sent in a live stream or a live room.
        if (! mLiveRoomConfig.isLive() && ! mLiveRoomConfig.isLiveRoom()) {
            return;
        }
        mLiveCommentManager.showKeyboard(false);

        String replyNickName = "";
        // Replying to yourself shows a toast and builds no reply entity. The input box is then set
        // to the empty string.
        if (Preferences.getInstance(getApplicationContext()).getUserNumber().equals(replyName)) {
            SingleToast.show(getApplicationContext(), getString(R.string.msg_should_reply_self));
        } else {
            mReplyCommentEntity = new NewComment();
            mReplyCommentEntity.setId(commentId);
            mReplyCommentEntity.setReply_name(replyName);
            mReplyCommentEntity.setReply_nickname(nickname);
            mReplyCommentEntity.setVid(mCurrentVideo.getVid());
            // The prefix uses the local remark if one exists, for example "@Tom:".
            replyNickName = "@" + UserUtil.getUserRemark(getApplicationContext(), replyName, nickname) + ":";
        }

        mLiveCommentManager.getSendEdt().setText(replyNickName);
        Editable text = mLiveCommentManager.getSendEdt().getText();

        if (!TextUtils.isEmpty(text)) {
            // This puts the cursor after the "@name:" prefix so typing continues from there. It is
            // skipped when nothing was set.
            Selection.setSelection(text, text.length());
        }

    }

    private void hideLiveRoomBackground() {
        if (mLiveRoomBackground != null && mLiveRoomBackground.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the background's layout space, unlike GONE.
            mLiveRoomBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides dialogs, popups, the keyboard and overlays, then the end views and rootView.
     */
    private void hideAllViews() {
        closeDialog();
        hideLivingView();
        hideUserPopupView();
        hideChatInfoView();
        hideInputMethod();
        hideLiveRoomBackground();
        hideLoadingView();
        hideGuardView();

        if (mPlayEndView != null) {
            mPlayEndView.setVisibility(View.GONE);
        }

        if (mPlayEndViewLive != null) {
            mPlayEndViewLive.setVisibility(View.GONE);
        }

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }

    }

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
            mLiveRoomManager.showPlayEndView(mPlayEndViewLive, mRoomRiceRollCount, mAnchorLogoUrl,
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

    private void showMoreDialog() {
        // The dialog and its listeners are created once and reused for every later show.
        if (roomMoreDialog == null) {
            roomMoreDialog = new LiveRoomMoreDialog(this, false, true, true, mShowSeat, new RecorderMoreDialogAdapter.OnRecorderMoreItemClickedListener() {
                @Override
                public void recorderMoreItemClicked(int pos, ShowMoreBean bean, AppCompatCheckedTextView appCompatCheckedTextView, AppCompatImageView appCompatImageView) {
                    // The menu is closed before any action, so the next page or dialog does not
                    // open over it.
                    roomMoreDialog.dismiss();
                    // Items are routed by clickPosition, not by pos. Values not listed here only
                    // close the menu.
                    if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_PRIVATE_LETTERS) {
                        showChatViewDialog(null, null, true);
                    } else if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_MISSION_CENTER) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_living_daliy_task"))
                                        .withSpecialType(7)
                                        .withTitle(getString(R.string.my_task))
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    } else if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_GAME_LOBBY) {
                        openGameRoom();
                    } else if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_GAME_MALL) {
                        YuanBaoMallDialog dialog = new YuanBaoMallDialog(PlayerActivity.this);
                        dialog.showWeb(mPref.getString("key_game_score_shop"), "");
                    } else if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_ACHIEVEMENT) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_living_chengjiu"))
                                        .withSpecialType(8)
                                        .withTitle(getString(R.string.my_achievement))
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    } else if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_TITLE_MANAGEMENT) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_living_chenhao"))
                                        .withSpecialType(9)
                                        .withTitle(getString(R.string.title_management))
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    } else if (bean.clickPosition == LiveRoomMoreDialog.SCREEN_CAPTURE) {
                        startCaptureShare();
                    } else if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_PUBLISH_RED_PACK) {  // 发红包
                        if (publishRedPackDialog == null) {
                            // The red-pack dialog is built once and keeps the video id resolved at
                            // that moment. mCurrentVideo's vid is used only when mVideoId is
                            // empty.
                            String vidStr = TextUtils.isEmpty(mVideoId) && mCurrentVideo != null ?
                                    mCurrentVideo.getVid() : mVideoId;

                            publishRedPackDialog = new PublishRedPackDialog(PlayerActivity.this, vidStr);
                        }
                        publishRedPackDialog.show();
                    } else if (bean.clickPosition == LiveRoomMoreDialog.AUDIENCE_H5_RECHARGE) {
                        WebViewIntentUtils.startWebViewProcess(mActivity,
                                WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                        .withUrl(mPref.getString("key_live_room_recharge_path"))
                                        .withSpecialType(0)
                                        .withType(0)
                                        .withFromLiveRoom(true));
                    }
                }
            });
            roomMoreDialog.setOnShareLiveRoomListener(new LiveRoomMoreDialog.OnShareLiveRoomListener() {
                @Override
                public void shareByType(int type) {
                    roomMoreDialog.dismiss();
                    mShareType = type;
                    // With no current video, the copy-url choice falls through to the last branch.
                    // That branch returns when not recording and shares the logo when recording.
                    if (mShareType == R.id.menu_share_copy_url && mCurrentVideo != null) {
                        Utils.copyToClipboard(PlayerActivity.this, mCurrentVideo.getShareUrl());
                    } else if (mShareType == R.id.menu_share_wx_promotion
                            || mShareType == R.id.menu_share_friend_promotion) {
                        String shareUrl = mPref.getString("key_param_promotion_url");
                        shareUrl = ShareDialogUtils.addAppName(shareUrl);
                        if (TextUtils.isEmpty(shareUrl)) {
                            SingleToast.show(PlayerActivity.this, getString(R.string.share_url_error));
                            return;
                        }
                        String imagePath = getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME;
                        String[] shareTitleAndDescript = Utils.getShareTitleAndDescript(PlayerActivity.this,
                                15, mPref.getUserNickname(), "", "", "");
                        ShareContentWebpage content = null;
                        // When no title/description pair is available, a default title and a
                        // description built from the user's nickname are used.
                        if (null == shareTitleAndDescript) {
                            content = new ShareContentWebpage(getString(R.string.wait_for_you),
                                    getString(R.string.come_here, mPref.getUserNickname()), shareUrl, imagePath);
                        } else {
                            content = new ShareContentWebpage(shareTitleAndDescript[0],
                                    shareTitleAndDescript[1], shareUrl, imagePath);
                        }
                        if (mShareType == R.id.menu_share_wx_promotion) {
                            Utils.shareContent(mActivity, "weixin", content, "video");
                        } else {
                            Utils.shareContent(mActivity, "weixin_circle", content, "video");
                        }
                        dismissLoadingDialog();
                    } else {
                        if (!mIsRecording) {
                            if (mCurrentVideo == null)
                                return;
                            // The anchor's name is compared with the user's number, so getName()
                            // must not be null.
                            boolean isMyLiveRoom = mCurrentVideo.getName().equals(mPref.getUserNumber());
                            int shareLiveType = 0;
                            // Order matters: a live-room config gives type 7 before the live check
                            // (1) and the ownership check (2 or 3). mLiveRoomConfig must be
                            // non-null here, because this branch does not check it.
                            if (mLiveRoomConfig.isLiveRoom()) {
                                shareLiveType = 7;
                            } else if (mLiveRoomConfig.isLive()) {
                                shareLiveType = 1;
                            } else if (isMyLiveRoom) {
                                shareLiveType = 2;
                            } else {
                                shareLiveType = 3;
                            }
                            String[] shareTitleAndDescript = Utils.getShareTitleAndDescript(PlayerActivity.this, shareLiveType, mPref.getUserNickname(),
                                    mCurrentVideo.getTitle(), mCurrentVideo.getName(), "");

                            shareVideo(shareTitleAndDescript[0], shareTitleAndDescript[1], mCurrentVideo.getShareUrl(), mCurrentVideo.getShareThumbUrl());
                        } else {
                            // While recording, the share carries no title, description or URL,
                            // only the user's logo, and mRecorderShareType is set to 2.
                            mRecorderShareType = 2;
                            shareVideo("", "", "", YZBApplication.getUser_2().getLogourl());
                        }
                    }
                }
            });
        }
        // The live-room flag is set only in portrait, with a QR share URL present and a config
        // that reports live. A null config or any other case clears it. The flag is refreshed on
        // every show, even though the dialog is reused.
        if (isLandScape || TextUtils.isEmpty(shareQRCodeUrl) || null == mLiveRoomConfig || !mLiveRoomConfig.isLive()) {
            roomMoreDialog.setIsLiveRoom(false);
        } else {
            roomMoreDialog.setIsLiveRoom(true);
        }
        roomMoreDialog.show(isInLiving, isInPKing, true);
    }

    /**
     * 分享按钮
     */
    protected void startCaptureShare() {
        enableWindowCapture();
        // mCurrentVideo must be non-null here.
        ScreenCaptureUtil.shareScreenCapture(mActivity, shareQRCodeUrl, mCurrentVideo.getName(), authorNickName);
    }

    private void closeGame() {
        rlGame.setVisibility(View.INVISIBLE);
        // The comment list's parent must be a LinearLayout, or this cast throws. rlGame must
        // already be set.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mCommentListView.setLayoutParams(layoutParams);
        moveDownBottomBar();
        resetLayoutWhenKeyboardClosed();

        if (bottomActionBar != null) {
            bottomActionBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 切换到横屏
     */
    private void changeScreenOrientationHorizontal() {
        // Nothing changes while the orientation is undefined.
        if (Configuration.ORIENTATION_UNDEFINED == getResources().getConfiguration().orientation) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 2 marks landscape here, matching the video scaling mode and the value sent to every
        // status view.
        orientation = Configuration.ORIENTATION_LANDSCAPE;
        if (null != giftDialog) {
            giftDialog.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
        if (null != mKsVideoView)
            mKsVideoView.setVideoScalingMode(2);
        for (OrientationStatusView statusView : statusViews) {
            statusView.setOrientation(orientation);
        }

        if (bottomPortraitScreenStatusView != null) {
            bottomPortraitScreenStatusView.show();
        }

        iconChargeLand.setImageResource(R.drawable.living_icon_gif_more);
    }

    /**
     * 切换到竖屏
     */
    protected void changeScreenOrientationPortait() {
        // The gift dialog is dismissed even when the screen is already portrait.
        if (null != giftDialog) {
            giftDialog.dismiss();
        }
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            return;
        }
        isLandScape = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientation = Configuration.ORIENTATION_PORTRAIT;
        graffiti_display_view.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        if (null != mKsVideoView) {
            mKsVideoView.setVideoScalingMode(1);
        }
        for (OrientationStatusView statusView : statusViews) {
            statusView.setOrientation(orientation);
        }
    }

    /**
     * 点击切换
     */
    private void changeScreenOrientation() {
        // Any configuration other than portrait, including undefined, is treated as landscape and
        // switches to portrait. The gift dialog and the graffiti view are left untouched.
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            if (null != mKsVideoView)
                mKsVideoView.setVideoScalingMode(2);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
            if (null != mKsVideoView)
                mKsVideoView.setVideoScalingMode(1);
        }
        for (OrientationStatusView statusView : statusViews) {
            statusView.setOrientation(orientation);
        }
    }

    /**
     * 刷新评论数据到列表
     */
    private void showNewComment() {
        // mNewComments must be non-null; an empty batch changes nothing.
        if (mNewComments.size() == 0) {
            return;
        }
        // mNewComments now refers to the filtered copy, and the clear() below empties that copy.
        mNewComments = filterSystemMessage(mNewComments);
        mCommentList.addAll(mNewComments);
        // This scans the whole comment list, not only the comments just added, so empty entries
        // already present are removed as well.
        filterEmptyMessage();
        mCommentAdapter.notifyChanged();
        mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
        mNewComments.clear();
        // Only channel 0 makes the list visible again, and only if it holds at least one comment.
        if (whichCommentChannel == 0) {
            if (mCommentList.size() > 0 && mCommentListView.getVisibility() != View.VISIBLE) {
                mCommentListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private List<NewComment> filterSystemMessage(List<NewComment> commentList) {
        List<NewComment> newComments = new ArrayList<>();
        for (NewComment newComment : commentList) {
            // A comment is dropped only when its name is "0" and its content starts with "(斗地主)".
            // Comments with an empty name are always kept. When the name is "0", getContent() must
            // not be null.
            if (TextUtils.isEmpty(newComment.getName()) || !(newComment.getName().equals("0") && newComment.getContent().startsWith("(斗地主)"))) {
                newComments.add(newComment);
            }
        }
        return newComments;
    }

    private void filterEmptyMessage() {
        List<NewComment> emptyMessages = new ArrayList<>();
        for (NewComment newComment : mCommentList) {
            // Matches are collected first and removed afterwards, because removing while iterating
            // would throw ConcurrentModificationException.
            if (TextUtils.isEmpty(newComment.getContent()) && TextUtils.isEmpty(newComment.getCustomContent())) {
                emptyMessages.add(newComment);
            }
        }
        mCommentList.removeAll(emptyMessages);
    }

    private void hideGameView() {
        if (rlGame != null && rlGame.getVisibility() == View.VISIBLE) {
            rlGame.setVisibility(View.INVISIBLE);
        }

        // While the game view is visible, only rlGame is hidden. The bar and list margins are left
        // as they are.
        if (mGameView != null && mGameView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (bottomActionBarParams != null) {
            // bottomActionBar must be non-null whenever these params are set. The margin is 12dp
            // converted to pixels.
            bottomActionBarParams.bottomMargin = ViewUtil.dp2Px(this, 12);
            bottomActionBar.setLayoutParams(bottomActionBarParams);
        }

        if (rlGame != null) {
            rlGame.setVisibility(View.GONE);
        }
        // The comment list's parent must be a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mCommentListView.setLayoutParams(layoutParams);

    }

    private void showGiftDialog() {
        // The dialog is created once. Pk id, anchor, guard options and video id are set again on
        // every open, before initPackage().
        initGiftDialog();
        giftDialog.setPkId(mPkId);
        if (null != mCurrentVideo) {
            giftDialog.setAnchorNumber(mCurrentVideo.getName());
            giftDialog.setAnchorNick(mCurrentVideo.getNickname());
            giftDialog.guardianAdvance = mCurrentVideo.guardianAdvance;
        }
        giftDialog.setGuardOptions(mGuardOptions);
        giftDialog.setVideoId(mVideoId);
        giftDialog.initPackage();

        openGiftTool();
    }

    private void initGiftDialog() {
        if (null == giftDialog) {
            giftDialog = new GiftDialog(this, false);
            giftDialog.setAnchorView(mBubbleView);
            giftDialog.setSendGiftCallBack(new GiftDialog.SendGiftCallBack() {
                @Override
                public void sendGift() {
                    // The pager is hidden while a gift is being sent and is restored by
                    // showOtherView().
                    liveViewPager.setVisibility(View.INVISIBLE);
                }

                @Override
                public void showOtherView() {
                    liveViewPager.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNameChanged(String name) {
                    // Acts only while the video id equals the anchor name, so mCurrentVideo must
                    // be set whenever the gift dialog can report a rename. An empty new name is
                    // ignored. Otherwise the id and the anchor name are both updated, so they stay
                    // equal for the next rename.
                    if (mVideoId != null && mVideoId.equals(mCurrentVideo.getName())) {
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        mVideoId = name;
                        mCurrentVideo.setName(name);
                    }
                }

                @Override
                public void showVipLevel(int level) {
                }

                @Override
                public void jumpToCashInActivity() {
                    // Recharge is requested through EventBus rather than opened here.
                    EventBus.getDefault().post(new OpenRecharge());
                }

                @Override
                public void useHornTool(int giftId) {
                    // The gift id is kept so that sendHornContent can use it. The horn dialog is
                    // created once and reused.
                    hornToolId = giftId;
                    if (null == hornRunwayDialog) {
                        hornRunwayDialog = new HornRunwayDialog(PlayerActivity.this, content -> sendHornContent(content));
                    }
                    hornRunwayDialog.show();
                }
            });
            giftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                }
            });
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The current selection is cleared on every dismiss.
                    giftDialog.cleanCurrent();
                }
            });
        }
    }

    protected void showGameToolbars() {
        // Defaults to false.
        showGameToolbars(false);
    }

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
        ImageView closeGameIv = (ImageView) findViewById(R.id.iv_close_game);
        if (closeGameIv != null) {
            closeGameIv.setOnClickListener(this);
        }
        //适配
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rlGame.getLayoutParams();
        // Orientation 2 is the landscape value set in startWatchLive. In landscape the panel is as
        // tall as the screen width and half as wide, pinned to the end edge.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
        GameInPlayerAdapter gameAdapter = new GameInPlayerAdapter(this, mGameLists);
        mRecyclerGame.setAdapter(gameAdapter);
        gameAdapter.setListener(new OnClickListener<GameInPlayerEntity>() {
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
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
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

            LinearLayout.LayoutParams fansGroupPoolParams = (LinearLayout.LayoutParams) fansGroupPoolRV.getLayoutParams();
            fansGroupPoolParams.height = ViewUtil.dp2Px(getApplicationContext(), 75);
            fansGroupPoolRV.setLayoutParams(fansGroupPoolParams);

            FrameLayout.LayoutParams gameRunwayParams = (FrameLayout.LayoutParams) gameRunwayLayout.getLayoutParams();
            gameRunwayParams.setMarginStart(ViewUtil.dp2Px(getApplicationContext(), 200));
            gameRunwayLayout.setLayoutParams(gameRunwayParams);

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
            RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) mKsVideoView.getLayoutParams();
            videoViewParams.topMargin = 0;
            mKsVideoView.setLayoutParams(videoViewParams);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams gameRunwayParams = (FrameLayout.LayoutParams) gameRunwayLayout.getLayoutParams();
            gameRunwayParams.setMarginStart(ViewUtil.dp2Px(getApplicationContext(), 12));
            gameRunwayLayout.setLayoutParams(gameRunwayParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentListView.getLayoutParams();
            layoutParams.width = ViewUtil.dp2Px(getApplicationContext(), 240);
            layoutParams.height = ViewUtil.dp2Px(getApplicationContext(), 110);
            mCommentListView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams fansGroupPoolParams = (LinearLayout.LayoutParams) fansGroupPoolRV.getLayoutParams();
            fansGroupPoolParams.width = ViewUtil.dp2Px(getApplicationContext(), 240);
            fansGroupPoolParams.height = ViewUtil.dp2Px(getApplicationContext(), 110);
            fansGroupPoolRV.setLayoutParams(fansGroupPoolParams);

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
                RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) mKsVideoView.getLayoutParams();
                // Horizontal-screen content in portrait is shifted up by 300 px; the landscape
                // branch resets this to 0.
                videoViewParams.topMargin = -300;
                mKsVideoView.setLayoutParams(videoViewParams);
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
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientation = Configuration.ORIENTATION_PORTRAIT;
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

    @Override
    public void onConnectError(String s) {
        Logger.w("PlayerActivity", "socket connect chat server error:  " + s);
    }

    @Override
    public void onJoinOK(JoinOk joinOk) {
        Logger.e("进入房间","onJoinOK");
        Logger.i("PlayerActivity", "socket onJoinOK(), " + joinOk);

        // The isFinishing check sits inside the null check, so a null join payload is ignored even
        // while the activity is alive.
        if (!(joinOk == null || joinOk.getWatching_list() == null)) {
            if (isFinishing()) {
                return;
            }
            for (int i = 0; i < joinOk.getWatching_list().size(); i++) {
                WatchingUserEntity watcher = joinOk.getWatching_list().get(i);
                // Only the first watcher whose name equals the logged-in user sets
                // inFansGroupLabel.
                if (TextUtils.equals(YZBApplication.getUser_2().getName(), watcher.getName())) {
                    // 在观看列表中找到自己，取自己的粉丝团标识
                    inFansGroupLabel = watcher.getFgt();
                    Logger.e("进入房间","onJoinOK【自己】 --> "+watcher.toString());
                    Logger.e("进入房间","onJoinOK【自己】 --> inFansGroupLabel = "+inFansGroupLabel);
                    break;
                }
            }

            // Join replaces the comment list rather than appending, so a rejoin does not duplicate
            // history.
            mCommentList.clear();
            if (joinOk.getComments() != null) {
                mCommentList.addAll(filterSystemMessage(joinOk.getComments()));
            }
            filterEmptyMessage();
            mCommentAdapter.notifyChanged();
            mCommentListView.scrollToPosition(0);

            mWatchingUsers.clear();
            if (joinOk.getWatching_list() != null) {
                mWatchingUsers.addAll(joinOk.getWatching_list());
            }
            if (mCurrentVideo!=null)
                mWatchingAdapter.setArthorId(mCurrentVideo.getName());
            // The adapter is rebuilt from the join list and then deduplicated. removeSameWatcher
            // must run after the add.
            mWatchingAdapter.clearData();
            if (joinOk.getWatching_list() != null) {
                mWatchingAdapter.addAll(joinOk.getWatching_list());
            }
            mWatchingAdapter.removeSameWatcher();
            LinearLayoutManager layoutManager = (LinearLayoutManager) mWatchingUserRecyclerView.getLayoutManager();
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(true);
            // The join payload's like count is added to the bubble view only while recording.
            if (mIsRecording) {
                if (joinOk.getVideo_info() != null) {
                    mBubbleView.addLikeCount(joinOk.getVideo_info().getLike_count());
                }
            }
        }
    }

    @Override
    public void onNewComment(NewComment newComment) {
        // The anchor's fan-group name and level are stamped on each socket comment before it is
        // handled as a full (isTotal) comment.
        newComment.setAnchorFansName(authorFansName);
        newComment.setAnchorFanLevel(authorFansLevel);
        onNewComment(newComment, true);
    }

    public void onNewComment(NewComment newComment, boolean isTotal) {
        Logger.i("PlayerActivity", "socket onNewComment(), " + newComment + isTotal);
        if (isFinishing()) {
            return;
        }
        if (newComment == null) {
            return;
        }
        // The server echoes the user's own comments back. Those (type 2 excepted) only update
        // fansType and are not added to the list, so they are never shown twice.
        if ((isTotal) && (!TextUtils.isEmpty(mPref.getUserNumber()))
                && (mPref.getUserNumber().equals(newComment.getName()))
                && (newComment.getType() != 2)) {
            fansType = newComment.getFgt();
            Logger.e("粉丝团频道","服务器下发得评论，粉丝团等级：fansType --> "+fansType);
            return;
        }

        // Comments with msgType 3 are dropped before they reach the pending list or the
        // three-comment counter.
        if (newComment.getMsgType() == 3) {
            return;
        }
        // Newest first: index 0 is the latest comment, which matches scrolling to position 0 on
        // join.
        mNewComments.add(0,newComment);
        if (newComment.getType() == 2) {
            getContributorFor3();
        }

        // While mIsPush is true, comments build up in mNewComments without a refresh.
        if (!mIsPush){// 可以刷新
            if (!commentPublicChannel.isChecked()){
                commentPublicMsgRemind.setVisibility(View.VISIBLE);
            }
            showNewComment();
        }

        // Counts every comment that got past the filters above. On every third one the counter
        // goes back to 0 and refresh is allowed again, e.g. comments 3, 6, 9 clear mIsPush.
        mIndex++;
        if (mIndex == 3) {
            mIndex = 0;
            mIsPush = false;
        }
    }

    @Override
    public void onUserJoin(WatchingUserEntity user) {
        Logger.e("进入房间","onUserJoin --> 昵称："+user.getNickname()+"  id: "+user.getName()+"  粉丝团: "+user.getFgt());
        Logger.i("PlayerActivity", "socket onUserJoin(), " + user);
        if (isFinishing()) {
            return;
        }
        if (user.getName().equals(mPref.getUserNumber())) {
            inFansGroupLabel = user.getFgt();
            agt = user.agt;
            Logger.e("MY Agt","是自己，inFansGroupLabel = "+agt);
        }
        if (mCurrentVideo!=null)
            mWatchingAdapter.setArthorId(mCurrentVideo.getName());
        mWatchingAdapter.add(user);
        mWatchingAdapter.removeSameWatcher();
        // mWatchingUsers mirrors the adapter after dedup. If it is null, it becomes the adapter's
        // own list object.
        if (mWatchingUsers != null) {
            mWatchingUsers.clear();
            mWatchingUsers.addAll(mWatchingAdapter.getList());
        } else {
            mWatchingUsers = mWatchingAdapter.getList();
        }
        // With more than 9 watchers, scroll to the last position so the newest joiner is visible.
        if (mWatchingAdapter.getItemCount() > 9) {
            mWatchingUserRecyclerView.scrollToPosition(mWatchingAdapter.getItemCount() - 1);
        }
        updateWatchLikeCounts(mWatchCount, mWatchingCount + 1, mLikeCount);
    }

    @Override
    public void onUserLeave(WatchingUserEntity user) {
        Logger.i("PlayerActivity", "socket onUserLeave(), " + user);
        if (isFinishing()) {
            return;
        }
        if (mCurrentVideo!=null)
            mWatchingAdapter.setArthorId(mCurrentVideo.getName());
        mWatchingAdapter.removeItem(user);
        updateWatchLikeCounts(mWatchCount, mWatchingCount - 1, mLikeCount);
    }

    protected void chatServerDestroy() {
        Logger.e("ssss", "chatServerDestroy");
        // The helper may not exist if the chat connection was never set up.
        if (mChatHelper != null) {
            mChatHelper.chatServerDestroy();
        }
    }

	/**
	 * Handles one batch of socket messages on the screen; each entity may carry several message
	 * types, and they are handled in the order below.
	 */
	@Override
	public void onMessage(final List<ChatMessageEntity> list) {
		// A finishing activity ignores the whole batch so no views or dialogs are touched after it
		// closes.
		if (isFinishing()) {
			return;
		}

		for (ChatMessageEntity entity : list) {
			if (entity.popularRedPack != null) {
				Logger.e("红包", "收到【人气红包】透传消息...");
				try {
					// A popular pack whose code matches the one on screen only updates the shown
					// multiple and coin in place; it is not queued again and the queue is not
					// re-sorted.
					if (currentCDEnvelop != null && TextUtils.equals(currentCDEnvelop.code, entity.popularRedPack.code)) {
						Logger.e("红包", "是同一个【人气红包】，增加显示的倍数!!!");
						cdEnvelopBerTV.setText(String.valueOf(entity.popularRedPack.multiple));
						currentCDEnvelop.multiple = entity.popularRedPack.multiple;
						currentCDEnvelop.coin = entity.popularRedPack.coin;
					} else {
						// A popular pack copies endTime into time before it is queued; gift packs
						// of type 7 are queued as received.
						entity.popularRedPack.time = entity.popularRedPack.endTime;
						entity.popularRedPack.logoUrl = authorHeader;
						cdEnvelopQueue.add(entity.popularRedPack);
						Logger.e("红包", "添加【人气红包】成功！ --> " + entity.popularRedPack.toString());

						// The queue is re-sorted on every add and its head is restarted, so the
						// head after sorting is the one shown, not the one that just arrived.
						Collections.sort(cdEnvelopQueue);
						Logger.e("红包", "添加【人气红包】排序 --> " + GsonUtil.toJson(cdEnvelopQueue));

						systemTimeStart(cdEnvelopQueue.get(0));
						Logger.e("红包", "添加【人气红包】取第一个显示：" + cdEnvelopQueue.get(0).toString());
					}
				} catch (Exception e) {
					Logger.e("红包", "添加【人气红包】失败 --> " + e.toString());
				}
			}
			if (entity.giftRedPack != null) {
				Logger.e("红包", "添加【计时红包、红包雨、限时红包】透传消息。。。");
				try {
					if (entity.giftRedPack != null && entity.giftRedPack.type == 7) {
						cdEnvelopQueue.add(entity.giftRedPack);
						Logger.e("红包", "添加【计时红包】成功！");
						Collections.sort(cdEnvelopQueue);
						Logger.e("红包", "添加【计时红包】排序 --> " + GsonUtil.toJson(cdEnvelopQueue));

						systemTimeStart(cdEnvelopQueue.get(0));
						Logger.e("红包", "添加【计时红包】取第一个显示 --> " + cdEnvelopQueue.get(0).toString());
					} else if (entity.giftRedPack != null && entity.giftRedPack.type == 6) {
						limitEnvelopQueue.add(entity.giftRedPack);
						Logger.e("红包", "添加【限时红包】成功！");
						// A visible limit icon means one is already running; the new pack waits in
						// the queue until the icon is gone.
						if (limitEnvelopIV.getVisibility() == View.GONE) {
							systemTimeStart(limitEnvelopQueue.get(0));
							Logger.e("红包", "添加【限时红包】取第一个显示 --> " + limitEnvelopQueue.get(0).toString());
						}
					} else if (entity.giftRedPack != null && entity.giftRedPack.type == 8) {
						envelopRainQueue.add(entity.giftRedPack);
						Logger.e("红包", "添加【红包雨】成功！");
						// While the rain dialog is showing, later rain packs only queue; the
						// dialog is opened with the head of the queue, not the newest pack.
						if (!envelopRainDialog.isShowing()) {
							String vid;
							// mVideoId takes priority; the current video's vid is used only when
							// mVideoId is empty and a current video exists.
							if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
								vid = mCurrentVideo.getVid();
							} else {
								vid = mVideoId;
							}
							envelopRainDialog.show(envelopRainQueue.get(0).code, vid);
						}
					}
				} catch (Exception e) {
					Logger.e("红包", "添加【计时红包、红包雨、限时红包】失败 --> " + e.toString());
				}
			}
			if (null != entity.pk_guess_reward) {
				showPkChipRewardPopupWindow(entity.pk_guess_reward);
			}
			if (entity.livingShowSeat != null) {
				//抢座位
				mShowSeat = entity.livingShowSeat.showSeat;
				grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
				Logger.e("抢座位", "主播手动改变抢座位的开关：" + mShowSeat);
			}

			if (entity.seatOrderChanged != null) {
				//列表
				if (entity.seatOrderChanged.userRanks != null) {
					// Only the first one to three seats are overwritten in place; grabUsers must
					// already hold at least that many entries or set() throws. More than three
					// ranks leave the list unchanged but still refresh the adapter.
					if (entity.seatOrderChanged.userRanks != null && !entity.seatOrderChanged.userRanks.isEmpty()) {
						if (entity.seatOrderChanged.userRanks.size() == 1) {
							grabUsers.set(0, entity.seatOrderChanged.userRanks.get(0));
						} else if (entity.seatOrderChanged.userRanks.size() == 2) {
							grabUsers.set(0, entity.seatOrderChanged.userRanks.get(0));
							grabUsers.set(1, entity.seatOrderChanged.userRanks.get(1));
						} else if (entity.seatOrderChanged.userRanks.size() == 3) {
							grabUsers.set(0, entity.seatOrderChanged.userRanks.get(0));
							grabUsers.set(1, entity.seatOrderChanged.userRanks.get(1));
							grabUsers.set(2, entity.seatOrderChanged.userRanks.get(2));
						}
						grabSeatAdapter.notifyDataSetChanged();
					}
				}
			}

			if (null != mMicManager) {
				if (null != entity.getMicApplyEntity()) {
					mMicManager.updateWaitingList(entity.getMicApplyEntity().getWaitList());
				}

				if (null != entity.getMicAssistConfirmEntity()) {
					mMicManager.assistConfirm(entity.getMicAssistConfirmEntity());
				}

				if (null != entity.getMicChannelEntity()) {
					mMicManager.setToken(entity.getMicChannelEntity());
				}

				if (null != entity.getMicStartEntity()) {
					mMicManager.onMicStart(entity.getMicStartEntity());
				}

				if (null != entity.getMicStopEntity()) {
					mMicManager.onMicStopped(entity.getMicStopEntity());
				}
			}
			if (null != entity.getBarrage()) {
				barrageList.add(entity.getBarrage());
			}

			if (null != entity.getAuthormsg()) {
				if (mIsRecording) {
					final String authorMsg = entity.getAuthormsg().getMsg();
					if (!TextUtils.isEmpty(authorMsg)) {
						comment.setName("0");
						comment.setNickname(getString(com.ccvideo.R.string.system_message));
						comment.setContent(authorMsg);
						mCommentList.add(comment);
						filterEmptyMessage();
						mCommentAdapter.notifyChanged();
						mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
					}
				}
			}
			if (null != entity.getRunway()) {
				// hide_app_list is comma-separated; if it contains the exact token "ellite",
				// onMessage returns at once and every later entity in this batch goes unhandled.
				if (!TextUtils.isEmpty(entity.getRunway().hide_app_list)) {
					String[] strings = entity.getRunway().hide_app_list.split(",");
					if (strings != null && strings.length > 0) {
						List<String> asList = Arrays.asList(strings);
						if (asList != null && !asList.isEmpty() && asList.contains("ellite")) {
							return;
						}
					}
				}
				// Run type 4 never joins the floating queue: its data, when present, feeds the
				// spike dialog, and the runway itself is always appended to runwayList, with or
				// without data.
				if (entity.getRunway().getRun_type() != 4) {
					getContributorFor3();
					runwayArray.add(entity.getRunway());
					if (null != giftFloatingLayout && giftFloatingLayout.getVisibility() == View.GONE) {
						Logger.e("飘屏", "开启飘屏 ------------- ");
						String vid;
						if (TextUtils.isEmpty(mVideoId) && mCurrentVideo != null) {
							vid = mCurrentVideo.getVid();
						} else {
							vid = mVideoId;
						}
						if (!isInChecking()) {
							fillData(vid, runwayArray.get(0));
						}
					}
				} else {
					if (entity.getRunway().getRun_type() == 4 && entity.getRunway().getData() != null) {
						getContributorFor3();
						spikeRunwayList.add(entity.getRunway().getData());
						showSpikeDialog();
					}
					runwayList.add(entity.getRunway());
				}
			}

			if (null != entity.getTop_runway()) {
				//顶部跑道
				if (null != topRunwayQueue) {
					topRunwayQueue.add(entity.getTop_runway());
					Logger.e("顶部跑道", "新跑道信息 --> " + GsonUtil.toJson(entity.getTop_runway()));
					// While a top runway is playing, new ones only queue; the head is started here
					// only once the previous one has finished.
					if (isTopRunwayFinish) {
						handleTopRunway(topRunwayQueue.get(0));
						Logger.e("顶部跑道", " ----------- 开启顶部跑道 ---------- ");
					}
				}
			}
			OneToOneEntity data = entity.getSolo_inform();
			// Solo info is only applied on the viewer side.
			if (data != null && !mIsRecording) {
				mLiveSoloPresenter.setSoloInfo(data);
			}

			ChatMessageEntity.GuardInfo guardInfo = entity.getGuardInfo();

			if (null != guardInfo) {
				if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
					// Guardian type is only ever raised, never lowered, both for the first seat
					// holder and for the first matching watcher.
					if (seatInfoEntity.getLevel1().getName().equals(guardInfo.getUser_name())) {
						if (guardInfo.getUser_name().equals(seatInfoEntity.getLevel1().getName())) {
							if (seatInfoEntity.getLevel1().getGt() < guardInfo.getGuardian_type()) {
								seatInfoEntity.getLevel1().setGt(guardInfo.getGuardian_type());
							}
						}
					}
				}
				for (int i = 0; i < mWatchingUsers.size(); i++) {
					WatchingUserEntity watchingUserEntity = mWatchingUsers.get(i);
					if (guardInfo.getUser_name().equals(watchingUserEntity.getName())) {
						if (watchingUserEntity.getGt() < guardInfo.getGuardian_type()) {
							watchingUserEntity.setGt(guardInfo.getGuardian_type());
							mWatchingAdapter.removeSameWatcher();
						}
						break;
					}
				}
				// The host shows the guard dialog and reloads its own guard info; a viewer reloads
				// the guard info of the current video's owner.
				if (mIsRecording) {
					DialogUtil.showGuardDialog(new WeakReference<>(this), guardInfo.getNickname(), guardInfo.getGuardian_title(), true);
					getGuardInfo(mPref.getUserNumber());
				} else if (null != mCurrentVideo) {
					getGuardInfo(mCurrentVideo.getName());
				}
			}

			giftAwardEntity = entity.getGiftAward();
			if (giftAwardEntity != null) {
				if (mPref.getUserNumber().equals(giftAwardEntity.getName())) {
					// Only awards addressed to the local user and worth more than zero reach the
					// reward view, which adds each amount to what it already shows.
					int reward = NumberUtil.parseNumber(giftAwardEntity.getEcoin());
					if (reward > 0) {
						// Dropping the pending message first restarts the 8000 ms delay on each
						// new award instead of stacking several.
						mHandler.removeMessages(MSG_REMOVE_LUCKY_ANIM);
						mHandler.sendEmptyMessageDelayed(MSG_REMOVE_LUCKY_ANIM, HIDE_LUCK_ANIM_DELAY);
						if (mRewardReceiveView.isShowing()) {
							mRewardReceiveView.addNumber(reward);
						} else {
							mRewardReceiveView.show();
							mRewardReceiveView.addNumber(reward);
						}
					}
				}
			}
			if (giftAwardEntity != null) {
				refreshLuckyGiftAward(false, giftAwardEntity.isExplosion(), giftAwardEntity.getPercentage());
			}
			// The high-award icon is toggled only in a live room; an explosion value of 1 shows
			// it, any other value hides it.
			if (mLiveRoomConfig.isLive()) {
				ExplosionlotteryEntity explosionlotteryEntity = entity.getExplosionlottery();
				if (explosionlotteryEntity != null) {
					if (1 == explosionlotteryEntity.getExplosion()) {
						showHighAward();
					} else {
						if (ivHighAward != null) ivHighAward.setVisibility(View.INVISIBLE);
					}
				}
			}
			NobleOpenMessageEntity buyNobleMsg = entity.getBuy_noble_msg();
			if (buyNobleMsg != null) {
				//添加到评论列表
				String name = buyNobleMsg.getName();
				if (!TextUtils.isEmpty(buyNobleMsg.getNoble_name())) {
					NewComment comment = new NewComment();
					comment.setNickname(getString(com.ccvideo.R.string.system_message));
					String message = "";
					// The local user's own purchase is saved to preferences; levels up to 3 use
					// the "you opened" text, higher levels use the nickname text. Other users'
					// purchases are announced only when room_show is set.
					if (name.equals(mPref.getUserNumber())) {
						mPref.putLiveStealth(buyNobleMsg.isLive_stealth());
						mPref.putInt("NOBLE_LEVEL", buyNobleMsg.getNoble_level());
						if (buyNobleMsg.getNoble_level() <= 3) {
							message = getResources().getString(com.ccvideo.R.string.you_already_open_vip) + buyNobleMsg.getNoble_name();
						} else {
							message = buyNobleMsg.getNickname() + getResources().getString(com.ccvideo.R.string.already_open_vip) + buyNobleMsg.getNoble_name();
						}
					} else {
						if (buyNobleMsg.isRoom_show()) {
							message = buyNobleMsg.getNickname() + getResources().getString(com.ccvideo.R.string.already_open_vip) + buyNobleMsg.getNoble_name();
						}
					}
					if (!TextUtils.isEmpty(message)) {
						comment.setName("0");
						comment.setContent(message);
						mCommentList.add(comment);
						filterEmptyMessage();
						mCommentAdapter.notifyChanged();
						mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
					}
				}

				if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
					if (seatInfoEntity.getLevel1().getName().equals(name)) {
						seatInfoEntity.getLevel1().isLive_stealth();
						seatInfoEntity.getLevel1().getNoble_level();
						seatInfoEntity.getLevel1().setLive_stealth(buyNobleMsg.isLive_stealth());
						seatInfoEntity.getLevel1().setNoble_level(buyNobleMsg.getNoble_level());
						seatInfoEntity.getLevel1().setNoble_level(buyNobleMsg.getNoble_level());
					}
				}
				for (int i = 0; i < mWatchingUsers.size(); i++) {
					if (mWatchingUsers.get(i).getName().equals(name)) {
						if (mWatchingUsers.get(i).getNoble_level() != buyNobleMsg.getNoble_level()) {
							mWatchingUsers.get(i).setNoble_level(buyNobleMsg.getNoble_level());
							mWatchingUsers.get(i).setLiveStealth(buyNobleMsg.isList_stealth());
							mWatchingAdapter.removeSameWatcher();
						}
					}
				}
				// Only other users' purchases with room_show enter the noble dialog queue, and
				// openVip runs only when no noble dialog is showing.
				if (buyNobleMsg.isRoom_show() && !buyNobleMsg.getName().equals(mPref.getUserNumber())) {
					nobleOpenMessageList.add(buyNobleMsg);
					if (null == mOpenNobleDialog || !mOpenNobleDialog.isShowing()) {
						openVip();
					}
				}
			}
			GuardianUpgradeEntity guardianUpgradeEntity = entity.getGuardian_upgrade();
			if (guardianUpgradeEntity != null && guardianUpgradeEntity.getName().equals(mPref.getUserNumber())) {
				DialogUtil.showGuardLevelUp(this, guardianUpgradeEntity);
			}
			VideoSwitchEntity videoSwitchEntity = entity.getVideoswitch();
			if (videoSwitchEntity != null) {
				String vid = videoSwitchEntity.getNew_vid();
				// A new vid with a price of zero or less is passed with 0, a priced one with 7.
				if (videoSwitchEntity.getPrice() <= 0) {
					convertPayVedio(vid, 0);
				} else {
					convertPayVedio(vid, 7);
				}
			}

			if (entity.getKicked_out_room() != null) {
				onKicked(entity.getKicked_out_room());
			}

			if (entity.getShutup() != null) {
				onShutupMsg(entity.getShutup());
			}
			if (entity.getLevel_msg() != null) {
				ChatMessageEntity.LevelMessageEntity levelMessageEntity = entity.getLevel_msg();
				User localUser = YZBApplication.getUser_2();
				if (localUser != null && !TextUtils.isEmpty(localUser.getName()) && localUser.getName().equals(levelMessageEntity.getName())) {
					// level_type 1 updates the ordinary level and 2 the VIP level; any other value
					// changes neither, though the user is still saved.
					if (levelMessageEntity.getLevel_type() == 1) {
						localUser.setLevel(levelMessageEntity.getLevel());
					} else if (levelMessageEntity.getLevel_type() == 2) {
						localUser.setVip_level(levelMessageEntity.getLevel());
						if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
							seatInfoEntity.getLevel1().setVip_level(levelMessageEntity.getLevel());
						}
					}
					UserUtil.setUser(localUser);
				}
				boolean showComment = false;
				// The level notice goes to the comment list only for a whole-room broadcast or the
				// local user's own message, and only while live or recording.
				if (levelMessageEntity.isWhole_room()) {
					// 全房间广播时显示
					showComment = true;
				} else {
					if (YZBApplication.getUser_2().getName().equals(levelMessageEntity.getName())) {
						showComment = true;
					}
				}

				if (seatInfoEntity != null && seatInfoEntity.getLevel1() != null) {
					if (seatInfoEntity.getLevel1().getName().equals(levelMessageEntity.getName())) {
						// 刷新用户列表
						for (int i = 0; i < mWatchingUsers.size(); i++) {
							if (mWatchingUsers.get(i).getName().equals(levelMessageEntity.getName())) {
								mWatchingUsers.get(i).setVip_level(levelMessageEntity.getLevel());
								mWatchingAdapter.removeSameWatcher();
							}
						}
					}
				}
				if (showComment && (mLiveRoomConfig.isLive() || mIsRecording)) {
					if (levelMessageEntity.isAnimation()) {
						mLevelNoticeAnimationView.addAnimation(levelMessageEntity);
					}
					List<HtmlStyleEntity> infoEntityList = levelMessageEntity.getMsg_html();
					if (infoEntityList != null) {
						StringBuilder stringBuilder = new StringBuilder();
						for (HtmlStyleEntity entityList : infoEntityList) {
							stringBuilder.append(entityList.getString());
						}
						NewComment comment = new NewComment();
						comment.setContent(stringBuilder.toString());
						comment.setNickname(getString(com.ccvideo.R.string.system_message));
						mCommentList.add(comment);
						filterEmptyMessage();
						mCommentAdapter.notifyChanged();
						mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
					}
				}
			}
			// Stored before the PK branches so onMatchSuccess receives the match from this same
			// message; a direct invite later overwrites it.
			if (entity.getPk_match() != null) {
				mPkMatchEntity = entity.getPk_match();
			}

			PkRefuseEntity pkReject = entity.getPk_reject();
			PkChannelEntity pkChannel = entity.getPk_channel();
			PkInfoEntity pkInfo = entity.getPk_info();
			PkScoreEntity pkScore = entity.getPk_score();
			PkCanncelPulishEntity pkCanncelPulish = entity.getCancel_punish();
			PkTimeoutEntity pkTimeoutEntity = entity.getPk_match_timeout();
			PkExeceptionEntity pkExceptionEntity = entity.getPk_end_exception();
			PkEndEntity pkEndEntity = entity.getPk_end();
			PkRevengeAcceptEntity pkRevengeAccept = entity.getPk_revenge_accept();
			PkRevengeApplyEntity pkRevengeApply = entity.getPk_revenge_apply();
			PkMatchEntity pkInviteEntity = entity.getPk_assign_invite();
			PkAssignReject pkAssignReject = entity.getPk_assign_reject();
			PkAssignConfirmTimeout pkAssignConfirmTimeout = entity.getPk_assign_confirm_timeout();
			PkToggleMode pkToggleMode = entity.getPk_toggle_mode();
			PunishScoreEntity pkPunishScoreEntity = entity.getPk_punish_score();
			PkGuessPushEntity pk_guess_push = entity.getPk_guess_push();
			PkGuessEndEntity pk_guess_end = entity.getPk_guess_end();
			// The host branch needs both a PK manager and recording; every other case goes to the
			// viewer branch, which does nothing without pkViewManager.
			if (mPkManager != null && mIsRecording) {
				//主播端
				if (pkTimeoutEntity != null) {
					Logger.e("ssss", "匹配超时");
					mPkManager.onMatchTimeout(pkTimeoutEntity);
				}
				if (entity.getPk_match() != null) {
					Logger.e("ssss", "匹配成功");
					mPkManager.onMatchSuccess(mPkMatchEntity);
				}
				if (pkReject != null) {
					Logger.e("ssss", "匹配拒绝");
					mPkManager.onMatchRefuse(pkReject);
				}
				// Channels flagged as revenge are not passed to the manager here.
				if (pkChannel != null && !pkChannel.isRevenge()) {
					Logger.e("ssss", "下发Channel");
					mPkManager.onReceiveChannel(pkChannel);
				}
				if (pkInfo != null) {
					Logger.e("ssss", "Pk开始");
					mPkManager.onPkStart(pkInfo);
					// isInPKing drives the envelope layout, so each change is followed by
					// updateEnvelopLayout; the seat list is hidden during PK and restored from
					// mShowSeat after an error or end.
					isInPKing = true;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(View.GONE);
						Logger.e("抢座位", "隐藏抢座位---主播端pk 开始----");
					}
				}
				if (pkScore != null) {
					Logger.e("ssss", "更新Pk分数");
					mPkManager.onPkUpdate(pkScore);
				}
				if (pkExceptionEntity != null) {
					Logger.e("ssss", "pk异常");
					mPkManager.onPkError(pkExceptionEntity);
					isInPKing = false;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
						Logger.e("抢座位", "显示抢座位---主播端pk异常----");
					}
				}
				if (entity.getPk_result() != null) {
					Logger.e("ssss", "PK结果");
					mPkManager.onPkResult(entity.getPk_result());
				}
				if (pkCanncelPulish != null) {
					Logger.e("ssss", "取消惩罚");
					mPkManager.onPkPunishCancel(pkCanncelPulish);
				}
				// An end that leads into revenge is skipped, so isInPKing stays true until the
				// revenge finishes.
				if (pkEndEntity != null && !pkEndEntity.isGotoRevenge()) {
					Logger.e("ssss", "pk正常结束");
					mPkManager.onPkEnd(pkEndEntity);
					isInPKing = false;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
						Logger.e("抢座位", "显示抢座位---主播端pk结束----");
					}
				}
				if (pkRevengeAccept != null) {
					Logger.e("ssss", "对方接受复仇");
					mPkManager.onPkRevengeAccept(pkRevengeAccept);
					isInPKing = true;
					updateEnvelopLayout();
					if (grabSeatRV != null) {
						grabSeatRV.setVisibility(View.GONE);
						Logger.e("抢座位", "隐藏抢座位---主播端pk 对方接受复仇----");
					}
				}
				if (pkRevengeApply != null) {
					Logger.e("ssss", "pk复仇");
					mPkManager.onPkRevengeApply(pkRevengeApply);
				}
				if (pkInviteEntity != null) {
					Logger.e("ssss", "指定pk邀请");
					mPkMatchEntity = pkInviteEntity;
					mPkManager.appointPkInvite(pkInviteEntity);
				}
				if (pkAssignReject != null) {
					Logger.e("ssss", "指定pk拒绝");
					mPkManager.appointPkRefuse(pkAssignReject);
				}
				if (pkAssignConfirmTimeout != null) {
					Logger.e("ssss", "指定pk超时");
					mPkManager.appointPkTimeout(pkAssignConfirmTimeout);
				}

				if (pkPunishScoreEntity != null) {
					Logger.e("ssss", "pk惩罚进度");
					mPkManager.updatePunishScore(pkPunishScoreEntity);
				}
				if (pk_guess_push != null) {
					Logger.e("ssss", "竞猜分数更新");
					mPkManager.onPkGuessScore(pk_guess_push);
				}
				if (pk_guess_end != null) {
					Logger.e("ssss", "竞猜结束");
					mPkManager.onPkGuessEnd(pk_guess_end);
				}

			} else {
				//用户端
				if (pkViewManager != null) {
					if (pkInfo != null) {
						onPkStartWithInfo(pkInfo);
						isInPKing = true;
						updateEnvelopLayout();
						if (grabSeatRV != null) {
							grabSeatRV.setVisibility(View.GONE);
							Logger.e("抢座位", "隐藏抢座位---客户端pk 开始----");
						}
					}
					if (pkScore != null) {
						onPkUpdateScore(pkScore);
					}
					if (pkExceptionEntity != null) {
						onPkErrorQuit(pkExceptionEntity);
						isInPKing = false;
						updateEnvelopLayout();
						if (grabSeatRV != null) {
							grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
							Logger.e("抢座位", "显示抢座位---用户端pk异常----");
						}
					}
					if (entity.getPk_result() != null) {
						onPkResult(entity.getPk_result());
					}
					if (pkCanncelPulish != null) {
						onPunishCancel(pkCanncelPulish);
					}
					if (pkEndEntity != null && !pkEndEntity.isGotoRevenge()) {
						onPkEnd(pkEndEntity);
						isInPKing = false;
						updateEnvelopLayout();
						if (grabSeatRV != null) {
							grabSeatRV.setVisibility(mShowSeat ? View.VISIBLE : View.GONE);
							Logger.e("抢座位", "显示抢座位---客户端 pk结束----");
						}
					}
					if (pkToggleMode != null) {
						onPkToggleMode(pkToggleMode);
					}
					if (pkPunishScoreEntity != null) {
						onUpdatePunishScore(pkPunishScoreEntity);
					}
					// Viewers handle the guess end before the score push; the host handles them in
					// the opposite order.
					if (pk_guess_end != null) {
						onPkGuessEnd(pk_guess_end);
					}
					if (pk_guess_push != null) {
						onPkGuessScore(pk_guess_push);
					}
				}
			}
			if (barrageList.size() > 0) {
				for (int i = 0; i < barrageList.size(); i++) {
					// Stealthed senders are renamed before the barrages are played or copied into
					// comments.
					if (barrageList.get(i).isLive_stealth()) {
						barrageList.get(i).setNickname(getResources().getString(com.ccvideo.R.string.mystery_man));
					}
				}
				mBarrageAnimationView.execute(barrageList);
				for (ChatMessageEntity.BarrageEntity entity1 : barrageList) {
					if (!mPref.getUserNumber().equals(entity1.getName())) {
						//判断是否只能通过弹幕看
						if (entity1.getOnly_barrage() != 1) {
							barrageMessageToNewComment(barrageList);
						}
					}
				}
				// The list is shared across entities, so it is cleared once handled to keep
				// barrages from playing twice.
				barrageList.clear();
			}
			//开始粉丝团任务
			if (entity.getFans_group_task() != null) {
				// Every client starts the fans task timer; only viewers get the fans dialog.
				FansTaskStart(entity.getFans_group_task().getExpireAt());
				if (!this.mIsRecording) {
					openFansDialog();
				}
			}
			ChatMessageEntity.FansGroupJoin fansGroupJoin = entity.getFans_group_join();
			if (fansGroupJoin != null) {
				if (TextUtils.equals(mPref.getUserNumber(), fansGroupJoin.getName())) {
					inFansGroupLabel = fansGroupJoin.getType();
					Logger.e("粉丝团频道", "我加入了粉丝团: inFansGroupLabel = " + inFansGroupLabel);
				}
				for (int i = 0; i < mWatchingUsers.size(); i++) {
					WatchingUserEntity watchingUser = mWatchingUsers.get(i);
					if (watchingUser.getName().equals(fansGroupJoin.getName())) {
						// The fans-group type of a watcher is only raised; each raised row is
						// refreshed on its own with update().
						if (watchingUser.getFgt() < fansGroupJoin.getType()) {
							watchingUser.setFgt(fansGroupJoin.getType());
							mWatchingAdapter.update(i, watchingUser);
						}
					}
				}
			}
			// Bench messages are for viewers only; info and result are ignored until a start
			// message has created the dialog.
			if (entity.getBench_start() != null && !mIsRecording) {
				if (grabBenchAudienceDialog == null) {
					grabBenchAudienceDialog = new GrabBenchAudienceDialog(this);
				}
				// A new start is applied only when the dialog reports it can be shown.
				if (grabBenchAudienceDialog.isCanShow()) {
					grabBenchAudienceDialog.setInitData(entity.getBench_start().startTime,
							entity.getBench_start().endTime, entity.getBench_start().benchId);
					grabBenchAudienceDialog.setInfo(entity.getBench_start().benchNoList);
					grabBenchAudienceDialog.systemTimeStart();
					grabBenchAudienceDialog.show();
				}
			}
			if (entity.getBench_info() != null && !mIsRecording) {
				if (grabBenchAudienceDialog != null) {
					grabBenchAudienceDialog.setInfo(entity.getBench_info().benchNoList);
				}
			}
			if (entity.getBench_result() != null && !mIsRecording) {
				if (grabBenchAudienceDialog != null) {
					grabBenchAudienceDialog.setResult(entity.getBench_result().benchNoList);
				}

			}
			if (liveViewPager != null && null != entity.getWish_info()) {
				liveViewPager.setWishInfo(entity.getWish_info());
			}
			if (null != entity.getWish_reward()) {
				ChatMessageEntity.WishReward wishReward = entity.getWish_reward();
				// The wish reward is turned into a PkChipReward by a JSON round trip, so only
				// fields with matching JSON names carry over.
				showPkChipRewardPopupWindow(GsonUtil.fromJson(GsonUtil.toJson(wishReward), PkChipReward.class));
			}
			//直播间差价
			if (!mIsRecording && entity.video_modify_price != null) {
				// Super managers and local room managers skip the payment and start playing
				// straight away.
				if (!Utils.isSuperManager(this, YZBApplication.getUser_2().getName()) && !isLocalRoomManager) {
					//非管理员用户需要补差价，管理员直接继续播放
					final VideoModifyPrice videoModifyPrice = entity.video_modify_price;
					// Viewers pay only the rise in price, for example 30 raised to 50 gives 20 to
					// pay; an unchanged or lower price shows a toast and returns from onMessage,
					// so the rest of the batch is dropped.
					int differPrice = videoModifyPrice.currentPrice - videoModifyPrice.originPrice;
					if (differPrice <= 0) {
						SingleToast.show(this, "差价不能小于等于0");
						return;
					}
					// The dialog is built once; its listener keeps the vid and the price
					// difference of the message that first created it.
					if (priceCountDownDialog == null) {
						priceCountDownDialog = new ChangeLivePriceCountDownDialog(this, authorHeader, differPrice);
						priceCountDownDialog.setListener(new ChangeLivePriceCountDownDialog.ChangePriceListener() {
							@Override
							public void countDownFinished() {
								// When the countdown runs out the stream is stopped and reset
								// until the difference is paid.
								is30CountDownOver = true;
								priceCountDownDialog.hideCountDownView();
								if (mKsVideoView != null) {
									mKsVideoView.stop();
									mKsVideoView.reset();
								}
							}

							@Override
							public void payBtnClicked() {
								ApiHelper.payDisparityPrice(videoModifyPrice.vid, new LotusCallback<String>() {
									@Override
									public void onSuccess(Response<String> response) {
										SingleToast.show(PlayerActivity.this, "支付成功！");
										priceCountDownDialog.stopCountDown();
										priceCountDownDialog.dismiss();
										// Playback only needs a restart when the countdown has
										// already run out, because only countDownFinished stops
										// and resets the player.
										if (null != mKsVideoView && is30CountDownOver) {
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

									@Override
									public void onLotusError(int code, String errMsg) {
										super.onLotusError(code, errMsg);
										SingleToast.show(PlayerActivity.this, "补差价失败，请重新支付～");
									}
								});
							}

							@Override
							public void backToList() {
								// Leaving the dialog this way closes the whole player.
								finish();
							}

							@Override
							public void jumpToChargePage() {
								// An empty charge description opens the top-up page; any other
								// value shows the recharge dialog instead.
								if (TextUtils.isEmpty(Preferences.getInstance().getString("key_room_charge_desc"))) {
									Intent intent = new Intent(PlayerActivity.this, CashInActivityEx.class);
									startActivity(intent);
								} else {
									showRechargeDialog();
								}
							}
						});
					}
					if (!priceCountDownDialog.isShowing()) {
						// Cleared on each new showing so a payment before the countdown ends
						// leaves the running stream alone.
						is30CountDownOver = false;
						priceCountDownDialog.startCountDown();
						priceCountDownDialog.show();
					}
				} else {
					//强制播放直播间
					if (null != mKsVideoView) {
						try {
							mKsVideoView.setDataSource(mPlayUrl);
							mKsVideoView.prepareAsync();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mKsVideoView.start();
					}
				}

			}
		}
	}

	/**
	 * 粉丝团任务倒计时
	 */
	private void FansTaskStart(long value) {
		// Any earlier countdown gets onDestroy before a new one starts, so only one timer drives
		// the fans text. The same CountDownUtil instance is then reused.
		if (downUtil != null) {
			downUtil.onDestroy();
		}
		isStartTask = true;
		if (downUtil == null) {
			downUtil = new CountDownUtil();
		}
		downUtil.startCountDown(value, new CountDownUtil.OnCountDownCallBack() {
			@Override
			public void onProcess(int day, int h, int m, final int s) {
				if (liveViewPager != null) {
					// Days and hours are dropped and only minutes and seconds are shown,
					// zero-padded: m=5, s=7 gives "05:07".
					liveViewPager.setFansText(getString(R.string.task_start) + String.format("%02d", m) + ":"
							+ String.format("%02d", s));
				}
				if (fansTaskDialog != null) {
					fansTaskDialog.taskProcess(getString(R.string.fans_task) + String.format("%02d", m) + ":"
							+ String.format("%02d", s));
				}
			}

			@Override
			public void onFinish() {
				isStartTask = false;
				if (liveViewPager != null) {
					liveViewPager.setFansText(getString(R.string.fans_task));
				}
				// Clearing the dialog here makes openFansDialog build a new one the next time it
				// opens.
				fansTaskDialog = null;
			}
		});
	}

	/**
	 * 打开粉丝团相关dialog
	 */
	private void openFansDialog() {
		// The dialog is built lazily and reused until the countdown finishes and clears it.
		if (fansTaskDialog == null) {

			fansTaskDialog = new FansTaskDialog(this, new FansTaskDialog.taskCallback() {

				@Override
				public void onReward() {
					openGiftTool();
				}

				@Override
				public void onOpenTask() {
				}
			});
		}

		fansTaskDialog.showTask(false, true);
	}

	private void barrageMessageToNewComment(List<ChatMessageEntity.BarrageEntity> barrage) {
		for (int i = 0; i < barrage.size(); i++) {
			// A fresh entity is made for each item, so the field holds only the last one once the
			// loop ends.
			mBarrageNewComment = new NewComment();
			mBarrageNewComment.setContent(barrage.get(i).getContent());
			mBarrageNewComment.setName(barrage.get(i).getName());
			mBarrageNewComment.setNickname(barrage.get(i).getNickname());
			mBarrageNewComment.setLevel(barrage.get(i).getLevel());
			mBarrageNewComment.setVip_level(barrage.get(i).getVip_level());
			mBarrageNewComment.setAnchor_level(barrage.get(i).getAnchor_level());
			mBarrageNewComment.setLogourl(barrage.get(i).getLogo());
			mBarrageNewComment.setGt(barrage.get(i).getGuardian_type());
			mBarrageNewComment.setNoble_level(barrage.get(i).getNoble_level());
			mBarrageNewComment.setLiveStealth(barrage.get(i).isLive_stealth());
			// This must come after setNickname above so that stealth users show the mystery name
			// instead of their own.
			if (barrage.get(i).isLive_stealth())
				mBarrageNewComment.setNickname(getResources().getString(R.string.mystery_man));
			//弹幕@人
			String content = barrage.get(i).getContent();
			// An @-reply such as "@Bob:hi" becomes reply nickname "Bob" and content "hi".
			// substring(1) drops the first character, taken as the '@'. Only the text between the
			// first and second colon is kept as content.
			if (content != null && content.indexOf("@") != -1 && content.indexOf(":") != -1) {
				String[] strs = content.split(":");
				if (strs.length > 1 && strs[0].length() > 0) {
					String replyName = strs[0].substring(1);
					mBarrageNewComment.setReply_nickname(replyName);
					mBarrageNewComment.setContent(strs[1]);
				}
			}

			onNewComment(mBarrageNewComment);
		}
	}

	@Override
	public void onUserLeaveList(List<WatchingUserEntity> list) {
		Logger.e("进入房间", "用户离开房间....");
		Logger.i("PlayerActivity", "socket onUserLeaveList(), " + list);
		if (list == null) return;
		List<WatchingUserEntity> leavingWatchers = new ArrayList<>();
		if (mWatchingUsers != null && list != null) {
			int size = mWatchingUsers.size();
			// This collects every watcher whose name matches a leaving user. The matches are then
			// removed from both this list and the adapter's own list.
			for (int i = 0; i < size; i++) {
				for (WatchingUserEntity leavingUser : list) {
					if (leavingUser.getName().equals(mWatchingUsers.get(i).getName())) {
						leavingWatchers.add(mWatchingUsers.get(i));
					}
				}
			}
		}

		if (mWatchingUsers != null) {
			mWatchingUsers.removeAll(leavingWatchers);
		}
		if (mWatchingAdapter != null && mWatchingAdapter.getList() != null) {
			mWatchingAdapter.getList().removeAll(leavingWatchers);
		}

		if (mWatchingAdapter != null) {
			mWatchingAdapter.removeSameWatcher();
		}

		updateWatchLikeCounts(mWatchCount, mWatchingCount + list.size(), mLikeCount);
	}

	@Override
	public void onUserJoinList(List<WatchingUserEntity> list) {
		Logger.i("PlayerActivity", "socket onUserJoinList(), " + list.size());
		Logger.e("进入房间", "------------ onUserJoinList --------- 条数：" + list.size());

		// A single join that is the current user only records the user's own labels and is not
		// added to the watcher row. Any other list is merged and de-duplicated, then copied back
		// into mWatchingUsers so both lists match.
		if (list.size() == 1 && mPref.getUserNumber().equals(list.get(0).getName())) {
			inFansGroupLabel = list.get(0).getFgt();

			agt = list.get(0).agt;
			Logger.e("MY Agt", "------------ onUserJoinList --------- 是自己, inFansGroupLabel = " + agt);
		} else {
			mWatchingAdapter.addAll(list);
			mWatchingAdapter.removeSameWatcher();
			mWatchingUsers.clear();
			mWatchingUsers.addAll(mWatchingAdapter.getList());
			// The row scrolls to its end only after it holds more than 9 watchers.
			if (mWatchingAdapter.getItemCount() > 9) {
				mWatchingUserRecyclerView.scrollToPosition(mWatchingAdapter.getItemCount() - 1);
			}
		}
		// The user's own labels are read again for lists of any size. A joining user who holds the
		// level-1 seat also refreshes that seat's display fields.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(mPref.getUserNumber())) {
				inFansGroupLabel = list.get(i).getFgt();
				agt = list.get(i).agt;
				Logger.e("MY Agt", "------------ onUserJoinList ----迭代----- 是自己, inFansGroupLabel = " + agt);
			}
			if (seatInfoEntity != null) {
				if (seatInfoEntity.getLevel1() != null) {
					if (list.get(i).getName().equals(seatInfoEntity.getLevel1().getName())) {
						seatInfoEntity.getLevel1().setLive_stealth(list.get(i).isLiveStealth());
						seatInfoEntity.getLevel1().setNoble_level(list.get(i).getNoble_level());
						seatInfoEntity.getLevel1().setGt(list.get(i).getGt());
						seatInfoEntity.getLevel1().setVip_level(list.get(i).getVip_level());
					}
				}
			}
		}
		updateWatchLikeCounts(mWatchCount, mWatchingCount - list.size(), mLikeCount);
		// Any joins from an earlier call that were not yet shown are replaced by this batch.
		mNewJoins.clear();
		List<NewComment> joinComments = new ArrayList<>();
		List<WatchingUserEntity> dialogingUsers = new ArrayList<>();
		for (WatchingUserEntity entity : list) {
			NewComment comment = new NewComment();
			comment.setNickname(entity.getNickname());
			comment.setType(1);
			comment.setCountDown(2);
			comment.setNoble_level(entity.getNoble_level());
			comment.setLiveStealth(entity.isLiveStealth());
			comment.setGt(entity.getGt());
			comment.setVip_level(entity.getVip_level());
			comment.setLevel(entity.getLevel());
			comment.setNoble_level(entity.getNoble_level());
			comment.setFgt(entity.getFgt());
			comment.agt = entity.agt;

			joinComments.add(comment);
			// The entry animation plays only for vip_level above 2, a positive uiid, or gt above
			// 1. A positive uiid also queues the entry car gift.
			if(entity.getVip_level() > 2 || entity.getUiid() > 0 || entity.getGt() > 1) {
				dialogingUsers.add(entity);
			}
			if (entity.getUiid() > 0) {
				//大哥进场礼物 这里特殊处理
				ShowGiftBean showGiftBean = new ShowGiftBean(1, entity.getUiid(), FrameGiftManager.INSTANCE.getUSER_CAR());
				FrameGiftManager.INSTANCE.addGift(showGiftBean);
				frame_surface_view.setComeBigBrother(true);
			}
		}
		mNewJoins.addAll(joinComments);

		Logger.e("onUserJoinList-", dialogingUsers.size() + "显示动画");
		mVipJoinAnimationView.startVipJoinAnimation(dialogingUsers);
		// MSG_SHOW_JOIN_USER_NAME is sent only when none is pending, so a burst of joins does not queue
		// duplicates.
		if (!mHandler.hasMessages(MSG_SHOW_JOIN_USER_NAME)) {
			mHandler.sendEmptyMessage(MSG_SHOW_JOIN_USER_NAME);
		}
	}

	@Override
	public void onKicked(final KickUserMessage kickUserMessage) {
		String userNumber = Preferences.getInstance(mActivity).getUserNumber();
		boolean isHaveAuth = mIsRecording || AnchorMangerUtil.isManagerForAnchor(userNumber, mCurrentVideo.getName()) || Utils.isSuperManager(mActivity, userNumber);
		if (kickUserMessage != null) {
			// The system notice is shown only to the host, room managers of this anchor, or super
			// managers.
			if (!(TextUtils.isEmpty(kickUserMessage.getSys_msg())) && isHaveAuth) {
				NewComment newComment = new NewComment();
				newComment.setNickname("");
				// Name "2" tags this entry as the kick notice. onShutupMsg uses "1" for its
				// notice.
				newComment.setName("2");
				newComment.setContent(kickUserMessage.getSys_msg());
				mCommentList.add(newComment);
				mCommentAdapter.notifyChanged();
				mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
			}
			// Only the kicked user gets the dialog. The null and isFinishing checks stop it from
			// opening twice or on a closing activity.
			if (YZBApplication.getUser_2().getName().equals(kickUserMessage.getName())) {
				if (mKickUserResultDialog == null && !isFinishing()) {
					mKickUserResultDialog = new KickUserResultDialog(this, KickUserResultDialog.TYPE_BE_KICKED, kickUserMessage.getContent());
					mKickUserResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Pending mPostHandler callbacks and messages are dropped before
							// finish, so posted work does not run after dismissal.
							if (mPostHandler != null) {
								mPostHandler.removeCallbacksAndMessages(null);
							}
							finish();
						}
					});
					mKickUserResultDialog.show();
					postKickExit();
				}
			}
		}
	}

	@Override
	public void onRoomManagerPermission(ChatStatusEntity.PermissionInfoUpdate entity, boolean isTip) {
		// Manager updates are ignored on the host's own side.
		if (entity != null && !mIsRecording) {
			isLocalRoomManager = entity.isMng();
			// The per-anchor flag remembers the last known manager state, so the tip shows only
			// when that state changes.
			boolean isAnchorManager = Preferences.getInstance(this).getBoolean(mCurrentVideo.getName(), false);
			if (entity.isMng() && (mLiveRoomConfig.isLive() || mLiveRoomConfig.isLiveRoom())) {
				// The anchor's own account is never recorded as its own manager. In the else
				// branch, removeAuthAnchor still runs before this return.
				if (Preferences.getInstance(this).getUserNumber().equals(mCurrentVideo.getName())) {
					return;
				}
				AnchorMangerUtil.setManagerForAnchor(this, Preferences.getInstance(this).getUserNumber(), mCurrentVideo.getName(), true);
				if (!isAnchorManager && isTip) {
					Dialog dialog = DialogUtil.getOneButtonDialog(this, getString(R.string.set_owner_manager_success), false, true, null);
					SpannableString spannableString = new SpannableString(getString(R.string.dialog_remind));
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					dialog.setTitle(spannableString);
					// The stored flag changes only when isTip is true. Without a tip, the next
					// tipped update compares against the old value.
					Preferences.getInstance(this).putBoolean(mCurrentVideo.getName(), true);
					dialog.show();
				}
				if (!Utils.checkIsAnchorAuth(mCurrentVideo.getName())){ //添加到管理员主播权限
					Utils.addAuthAuth(mCurrentVideo.getName());
				}
			} else {
				Utils.removeAuthAnchor(mCurrentVideo.getName());//删除管理员的主播权限
				if (Preferences.getInstance(this).getUserNumber().equals(mCurrentVideo.getName())) {
					return;
				}
				AnchorMangerUtil.setManagerForAnchor(this, Preferences.getInstance(this).getUserNumber(), mCurrentVideo.getName(), false);
				if (isAnchorManager && isTip) {
					Dialog dialog = DialogUtil.getOneButtonDialog(this, getString(R.string.anchor_has_cancel_manager), false, true, null);
					SpannableString spannableString = new SpannableString(getString(R.string.dialog_remind));
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					dialog.setTitle(spannableString);
					Preferences.getInstance(this).putBoolean(mCurrentVideo.getName(), false);
					dialog.show();
				}
			}

		}
	}

	/**
	 * 监听到粉丝团消息过来
	 * @param fansGroupComment
	 */
	@Override
	public void receiveFansGroupComment(NewComment fansGroupComment) {
		Logger.e("粉丝团频道", "粉丝团频道消息开关: " + fansGroupChannelSwitch);
		Logger.e("粉丝团频道", "收到粉丝团频道消息: " + fansGroupComment.toString());

		// The anchor's fans name and level are stamped on before routing, in both branches.
		fansGroupComment.setAnchorFansName(authorFansName);
		fansGroupComment.setAnchorFanLevel(authorFansLevel);
		// With the switch on, messages from others go to the fans channel list and the user's own
		// messages are not added there. With the switch off, every message goes to the public
		// screen.
		if (fansGroupChannelSwitch) {
			//粉丝团消息开关打开的时候
			if (!TextUtils.equals(mPref.getUserNumber(), fansGroupComment.getName())){
				//不是自己发的消息
				if (!commentFansGroupChannel.isChecked()) {
					//粉丝团频道未选中时，显示小红点
					fansGroupMsgRemind.setVisibility(View.VISIBLE);
				}
				fansGroupComments.add(fansGroupComment);
				fansGroupCommentAdapter.notifyItemInserted(fansGroupComments.size() - 1);
				fansGroupPoolRV.smoothScrollToPosition(fansGroupComments.size() - 1);
			}
		} else {
			//粉丝团消息开关关闭，展示到公屏
			onNewComment(fansGroupComment, true);
		}
	}

	public void onShutupMsg(ShutupMsgEntity shutupMsgEntity) {
		String userNumber = Preferences.getInstance(mActivity).getUserNumber();
		boolean isHaveAuth = mIsRecording || AnchorMangerUtil.isManagerForAnchor(userNumber, mCurrentVideo.getName()) || Utils.isSuperManager(mActivity, userNumber);
		if (shutupMsgEntity != null && !TextUtils.isEmpty(shutupMsgEntity.getCt()) && isHaveAuth) {
			NewComment newComment = new NewComment();
			newComment.setNickname("");
			newComment.setName("1");
			newComment.setContent(shutupMsgEntity.getCt());
			mCommentList.add(newComment);
			mCommentAdapter.notifyChanged();
			mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
		}
	}

    @Override
    public void onInfoUpdate(InfoUpdate info) {
        Logger.i("PlayerActivity", "socket onInfoUpdate(), " + info);
        Log.i("PlayerActivity", "onInfoUpdate被回调了");
        if (isFinishing()) {
            return;
        }
        if (info != null) {
            mWatchCount = info.getWatch_count();
            mCommentCount = info.getComment_count();
            mLikeCount = info.getLike_count();
            mWatchingCount = info.getWatching_count();
            mRiceRollCount = info.getRiceRoll_count();
            mRoomRiceRollCount = info.getRoom_riceRoll_count();

            // The label is rewritten only when the contribution count differs from the last value
            // shown. The record starts at -1, so the first update always sets the text.
            if (mRoomRiceRollCountRecord != mRiceRollCount) {
                mRoomRiceRollCountRecord = info.getRiceRoll_count();
                mRiceRollCountTv.setText("" + getString(com.ccvideo.R.string.contribute_value, mRiceRollCount));
            }

            updateWatchLikeCounts(mWatchCount, mWatchingCount, mLikeCount);

            // The location is copied only while this device is broadcasting.
            if (!TextUtils.isEmpty(info.getCity()) && mIsRecording) {
                mCurrentVideo.setLocation(info.getCity());
            }
            if (mProgressRelativeLayout != null) {
                mProgressRelativeLayout.setProgress(info.getAnchor_exp_progress());
            }
        }
        //评论中出现这条记录  就说明没关注
        //关注逻辑
        /* 自己看自己录播的时候不弹出
         */
        if (!mIsRecording &&  mChatHelper.recordingNum == 15 && (mLiveRoomConfig.isLive()) && !(mCurrentVideo.isFollow())) {
            // At exactly tick 15, while watching a live anchor who is not followed, a local type-7
            // entry is added to the comment list and scrolled into view.
            attentionComment = new NewComment();
            attentionComment.setType(7);
            attentionComment.setContent("本地消息");
            mCommentList.add(attentionComment);
            mCommentAdapter.notifyChanged();
            mCommentListView.smoothScrollToPosition(mCommentList.size() - 1);
        } else if (!mIsRecording &&   mChatHelper.recordingNum == 30 && (mLiveRoomConfig.isLive()) && !(mCurrentVideo.isFollow())) {
            // At exactly tick 30, under the same conditions, a follow dialog is shown instead.
            attentionDialog = new AttentionDialog(this);
            attentionDialog.setOnAttentionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerActivity.this.attentionApi(null);
                    attentionDialog.dismiss();
                }
            });
            attentionDialog.setOnHeadClickListener(v -> {
                        showUserInfoPopUpView(mIsRecording ? mPref.getUserNumber() : mCurrentVideo.getName());
                        attentionDialog.dismiss();
                    }
            );
            attentionDialog.setAnchorName(authorNickName);
            attentionDialog.setHeadImage(authorHeader);
            attentionDialog.show();
        }
        //显示首充标识 观看自己的录播时不展示 首充标识的显示和消失逻辑
        //首充标识
        if(!mIsRecording &&mChatHelper.recordingNum % 150 == 148 && (mLiveRoomConfig.isLive()) && mPref.getBoolean("key_is_recharge_show", false)){
            // The first-recharge icon is shown for one tick in every 150: on ticks 148, 298, 448…
            // At 149, 299… the regular icon returns.
            iconCharge.setImageResource(com.ccvideo.R.drawable.icon_first_charge);
            isShowRecharge = true;
            iconChargeLand.setImageResource(com.ccvideo.R.drawable.icon_first_charge);
        }else if(!mIsRecording &&mChatHelper.recordingNum % 150 == 149 && (mLiveRoomConfig.isLive()) && mPref.getBoolean("key_is_recharge_show", false)){
            iconCharge.setImageResource(com.ccvideo.R.drawable.living_icon_gif_more);
            isShowRecharge = false;
            iconChargeLand.setImageResource(com.ccvideo.R.drawable.living_icon_gif_more);
        }
        Log.i("PlayerActivity","可以开始弹出首充弹窗了" + showCount);
        Log.i("PlayerActivity","mIsRecording:" +!mIsRecording);
        Log.i("PlayerActivity","第二个条件：" + ((mChatHelper.recordingNum - isFirstJoin == 5) ||
                (mChatHelper.recordingNum - showFirstRechargeTime == 15)));
        Log.i("PlayerActivity","第二个条件具体参数：" + mChatHelper.recordingNum + "======"+isFirstJoin+ "======"+ showFirstRechargeTime);

        Log.i("PlayerActivity","第三个条件：" + (!(showCount >= 2)) + "======" + mLiveRoomConfig.isLive());
        Log.i("PlayerActivity","第五个条件：" + mPref.getBoolean("key_is_recharge_show", false));

        // The popup fires when recordingNum is exactly 5 past isFirstJoin, or exactly 15 past the
        // last dismissal. With isFirstJoin 3 it shows at 8; dismissed at 8, it shows again at 23.
        // showFirstRechargeTime starts at 10000, so the second test cannot match before a first
        // dismissal. It stops after two dismissals.
        if (!mIsRecording && ((mChatHelper.recordingNum - isFirstJoin == 5) ||
                (mChatHelper.recordingNum - showFirstRechargeTime == 15))
                && (!(showCount >= 2)) && (mLiveRoomConfig.isLive()) && mPref.getBoolean("key_is_recharge_show", false)) {
            Log.i("PlayerActivity","显示首充弹窗======");
            //是否关闭首充
            if (!ViewRechargeAwardUtil.isAwardVisible()) {
                return;
            }
            //判断是否要同时弹出首充弹窗和接收奖励弹窗，
            if (liveRightMenuLayout.rewardLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (isHorizontalScreen) {
                return;
            }
            if (firstRechargeDialog == null) {
                firstRechargeDialog = new YZBFirstRechargeSendLotteryDialog(this);
            }
            // The dialog is reused, so the listener is set again each time. Each dismissal records
            // the tick, raises showCount and stores it under "first_recharge_count".
            firstRechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showFirstRechargeTime = mChatHelper.recordingNum;
                    showCount ++;
                    mPref.putInt("first_recharge_count",showCount);
                }
            });
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                firstRechargeDialog.setHorizontal();
            } else {
                firstRechargeDialog.setVertical();
            }
            //判断是否要同时弹出首充弹窗和接收奖励弹窗
            //如果已经显示接收奖励弹窗，则不弹出首充弹窗
            if (mReceiveAwardDialog != null && mReceiveAwardDialog.getDialog() != null && mReceiveAwardDialog.getDialog().isShowing()) {
                return;
            }
            //如果已经显示免费礼物倒计时弹窗则不弹出首充弹窗
            if (!FlavorUtils.isFuRong()) {
                if (priceCountDownDialog != null && priceCountDownDialog.isShowing()) {
                    return;
                }
                firstRechargeDialog.show();
            }


        }
    }

    @Override
    public void onStatusUpdate(int live, int cutStatus, int videoStatus) {
        Logger.i("PlayerActivity", "socket onStatusUpdate(), " + live);
        Logger.e("主播端结束直播", " live --> " + live + "  status --> " + cutStatus + " ---> mLiveRoomConfig.isLive(): " + mLiveRoomConfig.isLive()+" mIsRecording ----> "+ mIsRecording+"  mLiveRoomConfig.isLiveRoom() ----> "+mLiveRoomConfig.isLiveRoom()+"  vs --> "+videoStatus);
        // Any positive videoStatus makes the whole update be ignored.
        if (videoStatus>0) return;
        if (live == 1 && cutStatus == 1 && isFinishing()) {
            Logger.e("TAG","TAG");
        }
        if (isFinishing()) {
            return;
        }
        // The broadcaster's own view ignores live status changes.
        if(mIsRecording){
            return;
        }
        if (live == 0) {
            if ((mLiveRoomConfig.isLive())) {
                Logger.e("主播端结束直播", " ------ 999999999999  --> ");
                // mIsLivingEnd must be set before stopPlayer(), which does nothing while it is
                // false.
                mIsLivingEnd = true;
                mIsCompleted = true;
                mMicManager.onDestroy();

                // In a live room the player is stopped and the room is re-entered.
                // reentryLiveRoom() clears isLive, so a repeated live == 0 does not run this block
                // again.
                if (mLiveRoomConfig.isLiveRoom() && mLiveRoomConfig.isLive()) {
                    stopPlayer();
                    Logger.e("主播端结束直播", " -----3333---- ");
                    updateRoomip(live);
                    reentryLiveRoom();
                    changeScreenOrientationPortait();
                    //富融显示直播结束页面
                    if (FlavorUtils.isFuRong()) {
                        showPlayEndView(mCurrentVideo);
                    }
                } else {
                    Logger.e("主播端结束直播", " -----0000000000---- ");
                    stopPlayerAndShowEndView();
                }
            }
        }

        // The sharing toast appears at most once per activity instance.
        if (cutStatus == 2 && mIsFirstShare) {
            mIsFirstShare = false;
            SingleToast.show(getApplicationContext(), com.ccvideo.R.string.msg_live_is_sharing);
        }

        if (live == 1) {
            if (mLiveRoomConfig.isLiveRoom() && !(mLiveRoomConfig.isLive())) {
                mStartInRoom.add(System.currentTimeMillis());
                // Every live == 1 event is timestamped. The first one triggers a re-knock; later
                // ones do so only when the newest is more than 6000 ms after the first recorded
                // one.
                if (mStartInRoom.size() == 1 || (mStartInRoom.get(mStartInRoom.size() - 1) - mStartInRoom.get(0)> 6000)) {
                    Logger.e("主播端结束直播", " ---11111---- ");
                    updateRoomip(live);
                    ThreadPoolManager.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The 3000 ms wait runs on a pool thread so the UI thread is not
                            // blocked. knock() then runs back on the UI thread.
                            SystemClock.sleep(3000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.e("主播端结束直播", " -----22222---- ");
                                    knock();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * This acts only after the live end has been flagged. The player is stopped and reset, not
     * released, as watch reuses it when the room is re-entered.
     */
    private synchronized void stopPlayer() {
        Logger.d("PlayerActivity", "stopPlayer");
        Logger.e("主播端结束直播", " ------  stopPlayer() --> ");
        if (mKsVideoView != null && mIsLivingEnd) {
            Logger.d("PlayerActivity", "playback event: close");
            QualityMonitor.playbackEvent(mVideoId, mExtra, 7);
            mKsVideoView.stop();
            mKsVideoView.reset();
            dismissLoadingDialog();
            releaseWakeLock();
        }
    }

    /**
     * 重新进入直播间
     */
    private void reentryLiveRoom() {
        // isLive is cleared before knock(), so the room is treated as not live while re-entering.
        mLiveRoomConfig.setLive(false);
        if (mActivityslider != null) {
            mActivityslider.setVisibility(View.GONE);
        }
        knock();
    }

    @Override
    public void onLike(int count) {
        Logger.i("PlayerActivity", "socket onLike(), " + count);
        if (isFinishing()) {
            return;
        }
        mBubbleView.addLikeCount(count);
    }

    @Override
    public void onGetComments(List<NewComment> comments) {
        Logger.i("PlayerActivity", "socket onGetComments(), " + comments);
        // A null list means the comment views are not set up yet, so incoming comments are
        // dropped.
        if (mCommentList == null) {
            return;
        }
        if (comments != null && comments.size() > 0) {
            mCommentList.addAll(filterSystemMessage(comments));
            filterEmptyMessage();
            mCommentAdapter.notifyChanged();
        }
    }

    @Override
    public void onTitleUpdate(String title) {
        Logger.i("PlayerActivity", "socket onTitleUpdate(), " + title);
        if (isFinishing()) {
            return;
        }
        if (mCurrentVideo == null) {
            return;
        }
        mCurrentVideo.setTitle(title);
    }

    @Override
    public void onTopicUpdate(String topic) {
        Logger.i("PlayerActivity", "socket onTopicUpdate(), " + topic);
        if (isFinishing()) {
            return;
        }
        setTopic(topic, false);
    }

    @Override
    public int getLikeCount() {
        if (isFinishing()) {
            return 0;
        }
        int count = mBubbleView.getLikeCount();
        Logger.d("PlayerActivity", "socket getLikeCount() count: " + count);
        // The bubble count is reset after each read, so each call returns the likes since the
        // previous call. While finishing it returns 0 and leaves the count as it is.
        mBubbleView.setLikeCount(0);
        return count;
    }

    @Override
    public void onNewGift(List<ChatGiftEntity> list) {
        // list must not be null.
        for (int i = 0; i < list.size(); i++) {
            final ChatGiftEntity entity = list.get(i);

            int gcnt = entity.getGcnt();
            List<ChatGiftEntity.SecretGiftObj> secretGifts = null;

            // Entries with gm or gcm text go to the graffiti view. All others are treated as
            // frame-animation gifts.
            if (!TextUtils.isEmpty(entity.getGm()) || !TextUtils.isEmpty(entity.getGcm())) {
                //礼物数据
                graffiti_display_view.add(entity);
            } else {
                //梦幻数据处理
                secretGifts = entity.getGdm();
                // With no secret-gift items, the gift is looked up by gdid in the dialog's gift
                // list.
                if (secretGifts == null || secretGifts.isEmpty()) {
                    //直接通过giftId来获取礼物model
                    for (GiftAllBean.GiftsBean mGiftsBean : giftDialog.getGiftList()) {
                        // A gift with its own animation plays it with count gcnt. An evolve
                        // animation also plays once, under the negated id, when the count
                        // reaches evolveNum. With evolveNum 10 and gcnt 12 it queues (1, -gdid,
                        // 1).
                        if (mGiftsBean.getId() == entity.gdid) {
                            if (!TextUtils.isEmpty(mGiftsBean.getAni())) {
                                //加载大图动画逻辑
                                FrameGiftManager.INSTANCE.addGift(new ShowGiftBean(gcnt, entity.gdid, 1));
                            }
                            if (mGiftsBean.evolveNum > 0 && !TextUtils.isEmpty(mGiftsBean.evolveAni) && entity.getGcnt() >= mGiftsBean.evolveNum) {
                                FrameGiftManager.INSTANCE.addGift(new ShowGiftBean(1, -entity.gdid, 1));
                            }

                            break;
                        }

                    }
                } else {
                    // Each secret-gift item is queued as its own animation with its own count.
                    for (int j = 0; j < secretGifts.size(); j++) {
                        ChatGiftEntity.SecretGiftObj gift = secretGifts.get(j);

                        //加载大图动画逻辑
                        FrameGiftManager.INSTANCE.addGift(new ShowGiftBean(gift.getNumber(), gift.getGoodsId(), 1));
                    }
                }
            }

            //如果是神秘人，那么直接设置昵称。
            if (entity.isLs()) {
                // The nickname is replaced before the entry reaches the slide-in queue.
                entity.setNk(getResources().getString(com.ccvideo.R.string.mystery_man));
            }

            // 梦幻礼物从礼物列表中获取名称和图标
            if (entity.getGtp() == 14) {
                // Type 14 with a count of 1 takes id, name, count and picture from the first
                // secret-gift item, using the dialog's gift list. Nothing changes when the dialog,
                // its list or a matching id is missing.
                if (gcnt == 1 && secretGifts != null && !secretGifts.isEmpty()) {
                    ChatGiftEntity.SecretGiftObj tempSecretGift = secretGifts.get(0);
                    int giftId = tempSecretGift.getGoodsId();
                    if (giftDialog != null) {
                        List<GiftAllBean.GiftsBean> giftList = giftDialog.getGiftList();
                        if (giftList != null) {
                            for (GiftAllBean.GiftsBean mGiftsBean : giftList) {
                                if (mGiftsBean.getId() == giftId) {
                                    entity.gdid = giftId;
                                    entity.setGnm(getResources().getString(com.ccvideo.R.string.mystery_gift) + mGiftsBean.getName());
                                    entity.setGcnt(tempSecretGift.getNumber());
                                    entity.setGoodsPicUrl(mGiftsBean.getPic());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            //礼物数据
            SlideInOutManager.INSTANCE.addGift(entity);
        }

    }

    /**
     * Turns each non-null red pack into a queued envelope. A null or empty map does nothing, and
     * an exception on one entry is logged without stopping the rest.
     */
    @Override
    public void onNewRedPack(Map<String, RedPackInfoEntity> redPack) {
        if (redPack != null && !redPack.isEmpty()) {

            for (Map.Entry<String, RedPackInfoEntity> redType : redPack.entrySet()) {
                final RedPackInfoEntity data = redType.getValue();
                if (data != null) {

                    try {
                        if (data.getType() == 2) {//主播红包
                            Logger.e("红包","收到【老版本的主播红包】...");
                        }else if (data.getType() == 1){//礼物红包
                            Logger.e("红包","收到【礼物红包】...");
                        }
                        final ChatMessageEntity.RedEnvelop redEnvelop = new ChatMessageEntity.RedEnvelop();
                        redEnvelop.duration = data.getDuration();
                        redEnvelop.code = data.getId();
                        redEnvelop.coin = data.totalCoin;
                        redEnvelop.title = "恭喜发财，大吉大利";
                        redEnvelop.logoUrl = data.getLogo();
                        redEnvelop.type = data.getType();

                        limitEnvelopQueue.add(redEnvelop);
                        // A new envelope starts showing only while the envelope icon is gone.
                        // Otherwise it waits in the queue, and the head of the queue (the oldest,
                        // not necessarily this one) is what gets shown.
                        if (limitEnvelopIV.getVisibility() == View.GONE) {
                            systemTimeStart(limitEnvelopQueue.get(0));
                            Logger.e("红包","添加【老版本主播红包、礼物红包】取第一个显示 --> "+limitEnvelopQueue.get(0).toString());
                        }
                        if (data.getType() == 2){
                            Logger.e("红包","添加【老版本的主播红包】成功！！！");
                            Logger.e("红包","【老版本的主播红包】 --> "+redEnvelop.toString());
                        }else if (data.getType() == 1){
                            Logger.e("红包","添加【礼物红包】成功！！！");
                            Logger.e("红包","【礼物红包】 --> "+redEnvelop.toString());
                        }
                    } catch (Exception e) {
                        Logger.e("红包","添加【主播红包、礼物红包】失败 --> "+e.toString());
                    }
                }
            }
        }
    }

    /**
     * True if a cached gift has exactly this name and either the stored e-coin balance is zero or
     * more, or its cost type is 0. False when no cached gift matches.
     */
    private boolean checkGoodsShow(String goodName) {

        List<GiftAllBean.GiftsBean> goodsBeans = Utils.getTotalCacheGoods(this);
        for (GiftAllBean.GiftsBean goodsBean : goodsBeans) {
            if (goodName.equals(goodsBean.getName())) {
                if (mPref.getLong("key_param_asset_e_coin_account", 0) >= 0 || goodsBean.getCostType() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 赠送礼物动画
     *
     * @param action 礼物数据
     */
    private void updateGiftComment(NotificationAction action) {

        // MSG_COMMENT_NEW carries the gift action to the handler. It is posted while recording, when
        // the gift passes checkGoodsShow, or while the game view is visible.
        if (mIsRecording || checkGoodsShow(action.getGiftName()) || (mGameView != null && mGameView.getVisibility() == View.VISIBLE)) {
            Message message = mHandler.obtainMessage(MSG_COMMENT_NEW, action);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideGameView();
        hideMoreBtnLayout();
        mLotteryDrawView.hide();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            //点击空白处要把键盘隐藏掉
            if (!mIsRecording) {
                mLiveCommentManager.hindKeyboardAndPannel();
            } else {
                mLiveCommentManager.hindKeyboard();
            }
            hideUserPopupView();
            hideChatInfoView();
            hideGuardView();
        }

        // The vertical flip wrapper sees the event first; if it consumes it, the gesture detector
        // never does.
        if (mVerticalFlipViewWrapper.onTouch(event)) {
            return true;
        }

        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Always marks playback completed, but stops the player and shows the end state only once the
     * view exists and the live stream has ended. Counts are copied into the current video first so
     * the end view shows the latest totals.
     */
    private synchronized void stopPlayerAndShowEndView() {
        mIsCompleted = true;
        Logger.e("ssss", "stopPlayerAndShowEndView: ");
        if (mKsVideoView != null && mIsLivingEnd) {
            Logger.e("ssss", "goto stopAsync player and show end view");
            if (mKsVideoView.isPlaying()) {
                Logger.e("ssss", "playback event: close");
                QualityMonitor.playbackEvent(mVideoId, mExtra, 7);
                mKsVideoView.stop();
            }
            dismissLoadingDialog();
            mCurrentVideo.setWatchCount(mWatchCount);
            mCurrentVideo.setLikeCount(mLikeCount);
            mCurrentVideo.setCommentCount(mCommentCount);
            // The end view and chat teardown apply only when the room config is not a live room;
            // the wake lock is released either way.
            if (!mLiveRoomConfig.isLiveRoom()) {
                showPlayEndView(mCurrentVideo);
                Logger.e("ssss", "9943");
                chatServerDestroy();
            }
            releaseWakeLock();
        }
    }

    /**
     * One partial wake lock is created lazily and reused. The isHeld check matters because Android
     * wake locks are reference-counted by default, so a second acquire would need a second
     * release.
     */
    protected void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE
                    , "PlayerActivity");
        }

        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    protected void updateWatchLikeCounts(int followCount, int watchCount, int likeCount) {
        watchLivingCount = watchCount;
        if (mWatchCountTv != null) {
            mWatchCountTv.setText(String.valueOf(watchCount));
        }
    }

    protected void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            // Cleared after release so the next acquireWakeLock builds a fresh lock.
            mWakeLock = null;
        }
    }

    /**
     * Animations are set before flipping so panels slide right-in/left-out when hiding controls.
     * The bubble view is disabled while controls are hidden.
     */
    private void hideControlView() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_out));
        mViewFlipper.showNext();
        mBubbleView.setEnabled(false);
    }

    private void setVideoPath(int horizontal, String url, boolean isLiveRoom) {
        // An empty URL ends the activity instead of starting playback.
        if (TextUtils.isEmpty(url)) {
            SingleToast.show(this, getString(R.string.live_url_null));
            finish();
        } else {
            // Only horizontal == 1 shows the portrait status view; every other value hides it.
            if (1 == horizontal) {
                if (bottomPortraitScreenStatusView != null) {
                    bottomPortraitScreenStatusView.show();
                }
            } else {
                if (bottomPortraitScreenStatusView != null) {
                    bottomPortraitScreenStatusView.hide();
                }
            }

            // The start time is taken before the playback start is reported, so quality timing
            // includes preparation.
            mStartPlayTime = System.currentTimeMillis();
            QualityMonitor.playbackStart(mVideoId, mExtra, isLiveRoom, "deleted", url);
            mPlayUrl = url;
            mKsVideoView.setBufferTimeMax(2.0f);
            mKsVideoView.setBufferSize(15);

            mKsVideoView.setTimeout(5, 30);
            mKsVideoView.setVideoScalingMode(2);

            try {
                mKsVideoView.setDataSource(url);
            } catch (Exception e) {
            }
            // Preparation is asynchronous, and playback begins from the player's own callbacks.
            mKsVideoView.prepareAsync();
        }
    }

    private void showControlView() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_out));
        mViewFlipper.showPrevious();

        // Bubbles are re-enabled only when not recording and the video's name differs from the
        // local user's number.
        if (!mIsRecording && mCurrentVideo != null
                && !mCurrentVideo.getName().equals(Preferences.getInstance(getApplicationContext()).getUserNumber())) {
            mBubbleView.setEnabled(true);
        }
    }

    private void showPayInfoView(boolean isLandscape) {
        if (mMicManager != null) {
            mMicManager.reset();
        }

        if (mMediaController != null) {
            mMediaController.hide();
        }

        if (mLivePayManager == null) {
            mLivePayManager = new LivePayManager(PlayerActivity.this, mPayManagerListener);
        }

        // A ViewStub can be inflated only once, so the pay view is inflated on first use and
        // reused after that.
        if (mPayPreView == null) {
            if (!mKsVideoView.isPlaying()) {
                mKsVideoView.stop();
            }
            ViewStub livePayPreViewStub = (ViewStub) findViewById(R.id.live_pay_pre_stub);
            mPayPreView = livePayPreViewStub.inflate();
            View liveStatusView = mPayPreView.findViewById(R.id.live_pay_status);
            if (liveStatusView != null) {
                setStatusHeight(liveStatusView);
            }
        }
        mLivePayManager.showLivePayView(mPrepareEntity, mPayPreView, isLandscape);
    }

    /**
     * The request is tagged with the activity so OkGo can cancel it by that tag.
     */
    private void reqTicketPay() {
        OkGo.<UserTicketResult>get(ApiConstant.getGetWatchByTicket())
                .tag(mActivity)
                .params("vid", mVideoId)
                .execute(new RetInfoCallback<UserTicketResult>() {
                    @Override
                    public void onSuccess(Response<UserTicketResult> response) {
                        UserTicketResult retInfo = response.body();
                        if (isFinishing() || retInfo == null) {
                            return;
                        }
                        // The player is stopped and reset before watch so a new data source can be
                        // set. The orientation is 0 when there is no current video.
                        if (retInfo.isStatus()) {
                            mPayPreView.setVisibility(View.GONE);
                            isConfirmPay = true;
                            if (mKsVideoView != null) {
                                mKsVideoView.stop();
                                mKsVideoView.reset();
                            }
                            watch(mVideoId, mCurrentVideo == null ? 0 : mCurrentVideo.getHorizontal());
                        } else {
                            SingleToast.show(mActivity, R.string.quan_not_enough);
                        }
                    }

                    @Override
                    public void onError(Response<UserTicketResult> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onErrorInfo(String text, String errString) {
                        super.onErrorInfo(text, errString);
                        Toast.makeText(PlayerActivity.this, errString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return false;
                    }
                });
    }

    /**
     * Re-runs watch only while the pay view is visible, so a balance change can unlock playback.
     */
    private void eCoinChange() {
        if (mPayPreView != null && mPayPreView.getVisibility() == View.VISIBLE) {
            watch(mVideoId, mCurrentVideo == null ? 0 : mCurrentVideo.getHorizontal());
        }
    }

    /**
     * These preference keys are the same ones checkGoodsShow reads for the e-coin balance.
     */
    private void updateUserAsset() {
        ApiHelper.assets(this, new LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                MyAssetEntity myAssetEntity = response.body();
                if (isFinishing() || myAssetEntity == null) {
                    return;
                }
                mPref.putLong("key_param_asset_barley_account", myAssetEntity.getBarley());
                mPref.putLong("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                if (priceCountDownDialog != null) {
                    priceCountDownDialog.updateCoin(myAssetEntity.getEcoin());
                }
            }
        });
    }

    private void reqLivePay() {
        ApiHelper.getInstance(this).livePay(mVideoId, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String ret) {
                // After paying, playback restarts the same way as a ticket payment, then assets
                // are refreshed because the balance changed.
                isConfirmPay = true;
                if (mKsVideoView != null) {
                    mKsVideoView.stop();
                    mKsVideoView.reset();
                }
                watch(mVideoId, mCurrentVideo == null ? 0 : mCurrentVideo.getHorizontal());
                updateUserAsset();
            }

            @Override
            public void onError(String ret) {
                super.onError(ret);
                refreshAndFinish();
            }

            @Override
            public void onFailure(String errStr) {
                RequestUtil.handleRequestFailed(errStr);
                refreshAndFinish();
            }
        });
    }

    protected void updateLayoutWhenKeyboardShown(View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moveUpGameAndComment();
                // Heights of 100dp or less are not treated as a keyboard. For example, at density
                // 3 the threshold is 300px, and an 800px keyboard gives a margin of 800 +
                // (int)(165 + 0.5) = 965px.
                if (getKeyboardHeight() > 100 * getResources().getDisplayMetrics().density) {
                    mContainerFrameLayoutParams.bottomMargin = getKeyboardHeight() + (int) ((55 * getResources().getDisplayMetrics().density) + 0.5f);
                    mContainerFrameLayout.setLayoutParams(mContainerFrameLayoutParams);
                }
            }
        });
    }

    /*
     * 键盘弹出时,礼物面板上移
     * */
    private void moveUpGameAndComment() {
        // A hidden game view keeps its margin.
        if (mGameView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Normally the margin is the keyboard height plus 52dp. On the comment manager's first
        // open it is just 56dp and the bottom bar goes invisible, which keeps its space.
        int value = getKeyboardHeight() + ViewUtil.dp2Px(this, 52);
        if (mLiveCommentManager.isFirstOpen()) {
            value = ViewUtil.dp2Px(this, 56);
            invisibleBottomBar();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGameView.getLayoutParams();
        layoutParams.bottomMargin = value;
        mGameView.setLayoutParams(layoutParams);
    }

    protected int getKeyboardHeight() {
        return KeyboardUtil.getKeyboardHeight(this);
    }

    private void moveDownGame() {
        if (mGameView.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGameView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        mGameView.setLayoutParams(layoutParams);
    }

    /**
     * INVISIBLE rather than GONE, so the layout around the bar does not shift.
     */
    protected void invisibleBottomBar() {
        if (bottomActionBar != null) {
            bottomActionBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes the keyboard layout: both margins go back to 0. When not recording, a live room gets
     * its bottom status view back and vertical flipping is unlocked.
     */
    protected void resetLayoutWhenKeyboardClosed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moveDownGame();
                mContainerFrameLayoutParams.bottomMargin = 0;
                mContainerFrameLayout.setLayoutParams(mContainerFrameLayoutParams);

                if (!mIsRecording && mLiveRoomConfig.isLiveRoom()) {
                    bottomActionBarStatusView.show();
                }
                if (!mIsRecording && mVerticalFlipViewWrapper != null) {
                    mVerticalFlipViewWrapper.lockFlip(false);
                }
            }
        });
    }

    /**
     * Fills the sender fields of an outgoing comment from the logged-in user, preferences and the
     * anchor's fans-group state.
     */
    private void setMyInfo(NewComment newComment) {
        User
                user = YZBApplication.getUser_2();
        newComment.setName(mPref.getUserNumber());
        newComment.setNickname(user.getNickname());
        newComment.setLevel(user.getLevel());
        newComment.setLogourl(user.getLogourl());
        newComment.setVip_level(user.getVip_level());
        newComment.setAnchorFansName(authorFansName);
        newComment.setAnchorFanLevel(authorFansLevel);
        newComment.setFgt(fansType);
        newComment.agt = this.agt;
        Logger.e("粉丝团频道", "组装评论，粉丝团等级：fansType --> "+fansType+" --> inFansGroupLabel = " + inFansGroupLabel);

        // Title name and colour are copied only when the cached base info belongs to the current
        // user. Otherwise the cache is dropped and requestMyBaseInfo is called, and this comment
        // goes out without title fields.
        if (null != mBaseUserInfo && mBaseUserInfo.getName().equals(UserUtil.getUser().getName())) {
            newComment.setTn(mBaseUserInfo.getTitle_name());
            newComment.setTc(mBaseUserInfo.getTitle_color());
        } else {
            mBaseUserInfo = null;
            requestMyBaseInfo();
        }
    }

    private void send(String content, boolean isBarrage) {
        if (null == mChatHelper) {
            return;
        }
        // Barrage text longer than 20 characters is rejected with a toast and not sent.
        if (isBarrage && !TextUtils.isEmpty(content) && content.length() > 20) {
            SingleToast.show(this, getString(R.string.barrage_length_too_long));
            return;
        }
        mIsPush = false;
        // A reply is sent only while a reply target is held and the text still starts with "@";
        // otherwise the text goes out as a new plain comment.
        if (null != mReplyCommentEntity && content.startsWith("@")) {
            // Strips every "@name:" prefix anywhere in the text, so "@Tom:hi" becomes "hi" and
            // "@a:x@b:y" becomes "xy"; text with no colon after the "@" is sent unchanged.
            mReplyCommentEntity.setContent(content.replaceAll("@[^@]+:", ""));
            mChatHelper.chatSendComment(mReplyCommentEntity, isBarrage, whichCommentChannel);
            if(mGuardOptions != null && mGuardOptions.getList() != null){
                List<GuardOptionsEntity.GuardOption> list = mGuardOptions.getList();
                // Picks the highest open guard tier: index 2 first, then 1, then 0. The list must
                // hold at least three entries here, since index 2 is read unchecked.
                if (list.get(2).getOpen_status() == 1) {
                    mReplyCommentEntity.setGt(list.get(2).getGuardian_id());
                } else if (list.get(1).getOpen_status() == 1) {
                    mReplyCommentEntity.setGt(list.get(1).getGuardian_id());
                } else if (list.get(0).getOpen_status() == 1) {
                    mReplyCommentEntity.setGt(list.get(0).getGuardian_id());
                }
            }
            setMyInfo(mReplyCommentEntity);
            mReplyCommentEntity.setNoble_level(mPref.getInt("NOBLE_LEVEL", 0));
            mReplyCommentEntity.setLiveStealth(mPref.getBoolean("Live_Stealth", false));
            // Channel 0 is the main comment pool; any other value appends to the fans-group list
            // and scrolls to the new last item.
            if (whichCommentChannel == 0) {
                onNewComment(mReplyCommentEntity, false);
            } else {
                fansGroupComments.add(mReplyCommentEntity);
                fansGroupCommentAdapter.notifyItemInserted(fansGroupComments.size() - 1);
                fansGroupPoolRV.smoothScrollToPosition(fansGroupComments.size() - 1);
            }

            // The reply target is used once; the next send is a plain comment unless a new target
            // is set.
            mReplyCommentEntity = null;
        } else {
            NewComment newComment = new NewComment();
            newComment.setContent(content);
            newComment.setVid(mCurrentVideo.getVid());
            newComment.setName(mPref.getUserNumber());
            newComment.setNoble_level(mPref.getInt("NOBLE_LEVEL", 0));
            newComment.setLiveStealth(mPref.getBoolean("Live_Stealth", false));
            newComment.setId(-1L);
            newComment.setReply_name("");
            newComment.setReply_nickname("");

            if(mGuardOptions != null && mGuardOptions.getList() != null){
                List<GuardOptionsEntity.GuardOption> list = mGuardOptions.getList();
                if (list.get(2).getOpen_status() == 1) {
                    newComment.setGt(list.get(2).getGuardian_id());
                } else if (list.get(1).getOpen_status() == 1) {
                    newComment.setGt(list.get(1).getGuardian_id());
                } else if (list.get(0).getOpen_status() == 1) {
                    newComment.setGt(list.get(0).getGuardian_id());
                }
            }
            setMyInfo(newComment);
            mChatHelper.chatSendComment(newComment, isBarrage, whichCommentChannel);
            if (whichCommentChannel == 0) {
                onNewComment(newComment, false);
            } else {
                fansGroupComments.add(newComment);
                fansGroupCommentAdapter.notifyItemInserted(fansGroupComments.size() - 1);
                fansGroupPoolRV.smoothScrollToPosition(fansGroupComments.size() - 1);
            }
        }
    }

    public void hindKeyboard() {
        mLiveCommentManager.hindKeyboard();
    }

    public void resetSendEdit() {
        if (mLiveCommentManager != null) {
            mLiveCommentManager.resetSendEdit();
        }
    }

    public void showChatViewDialog(String remoteUserNickName, String remoteUserNumber,
            boolean isShowPrivacy) {
        String imUser = mPref.getIMUser();
        if (mLiveChatManager == null) {
            if (TextUtils.isEmpty(imUser)) {
                SingleToast.show(this, getString(R.string.msg_chat_im_user_null));
                return;
            }
            // The viewer counts as the anchor when their IM user matches this room's IM user. A
            // non-anchor chat needs the current video for the anchor's name and avatar.
            if (imUser.equals(mImUser) || (mCurrentVideo != null && imUser.equals(mCurrentVideo.getImuser()))) {
                mLiveChatManager = new LiveChatManager(this, mCurrentVideo.getImuser() != null ? mCurrentVideo.getImuser() : mImUser, true);
            } else {
                if (mCurrentVideo != null) {
                    mLiveChatManager = new LiveChatManager(this, mCurrentVideo.getImuser() != null ? mCurrentVideo.getImuser() : mImUser, false);
                    mLiveChatManager.setAnchorInfo(mCurrentVideo == null ? "" : mCurrentVideo.getNickname(), mCurrentVideo == null ? "" : mCurrentVideo.getLogourl());
                }
            }
        }
        // Still null when the viewer is not the anchor and no video is loaded.
        if (mLiveChatManager == null) {
            SingleToast.show(this, getString(R.string.msg_chat_im_user_null));
            return;
        }
        // An empty nickname opens the chat list with no peer selected.
        if (TextUtils.isEmpty(remoteUserNickName)) {
            mLiveChatManager.showChatViewDialog(null, null, isShowPrivacy);
        } else {
            mLiveChatManager.showChatViewDialog(remoteUserNickName, remoteUserNumber, isShowPrivacy);
        }
    }

    public void refreshVideoWatchingCount() {
        if (mWatchCountTv == null || mCurrentVideo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_refresh_video_watch_number");
        String text = "";
        if (!TextUtils.isEmpty(mWatchCountTv.getText())) {
            text = mWatchCountTv.getText().toString();
        }
        // The count is read back from the shown text by removing the person suffix. Only digits
        // parse, so "123" gives 123; any other character gives 0, and a digit string beyond int
        // range makes parseInt throw.
        String numberStr = text.replace(getString(R.string.person_str), "");
        int number = 0;
        if (!TextUtils.isEmpty(numberStr) && TextUtils.isDigitsOnly(numberStr)) {
            number = Integer.parseInt(numberStr);
        }
        watchLivingCount = number;
        intent.putExtra("extra_key_video_id", mCurrentVideo.getVid());
        intent.putExtra("extra_key_video_watching_count", number);
        // Broadcasts the video id and the parsed count so other screens can refresh their watch
        // numbers.
        sendBroadcast(intent);
    }

    public void showRecordingChatViewDialog(String remoteUserNickName, String remoteUserNumber,
            boolean isShowPrivacy) {
        // The manager is created once, keyed on the first remote number; later calls reuse it
        // whatever number they pass.
        if (mLiveChatManager == null) {
            mLiveChatManager = new LiveChatManager(this, remoteUserNumber, true);
        }
        if (TextUtils.isEmpty(remoteUserNickName)) {
            mLiveChatManager.showChatViewDialog(null, null, isShowPrivacy);
        } else {
            mLiveChatManager.showChatViewDialog(remoteUserNickName, remoteUserNumber, isShowPrivacy);
        }
    }

    private void showGuardViewDialog(int page) {
        if (mGuardOptions == null || mCurrentVideo == null) {
            return;
        }
        // The guard manager and dialog are built once per activity, so the anchor flag is fixed at
        // first use; options and author info are refreshed on every call.
        if (mLiveGuardManager == null) {
            boolean isAnchor = mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName());
            mLiveGuardManager = new LiveGuardManager(this, mCurrentVideo, isAnchor);
        }
        mLiveGuardManager.setGuardOptions(mGuardOptions);
        if(guideTipViewGuard != null && guideTipViewGuard.getVisibility() == View.VISIBLE) {
            guideTipViewGuard.setVisibility(View.GONE);
        }
        mLiveGuardManager.setAuthorNickName(authorNickName);
        mLiveGuardManager.setAuthorHeader(authorHeader);
        if(guardFansDialog == null) {
            boolean isAnchor = mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName());
            guardFansDialog = new GuardFansDialog(this, isAnchor, this);
        }
        guardFansDialog.showDialog(authorHeader, authorNickName,mCurrentVideo.getVid(), mCurrentVideo.getName(), page);
        // Only a real page index moves the manager; -1 keeps its current selection.
        if(page > -1){
            mLiveGuardManager.setmCurrentIndex(page);
        }
    }

    private void hideChatInfoView() {
        if (mLiveChatManager != null) {
            mLiveChatManager.hideChatViewDialog();
        }
    }

    private void refreshChatView(int type) {
        if (mLiveChatManager != null) {
            mLiveChatManager.refreshChatView(type);
        }
    }

    private void hideGuardView() {
        if (mLiveGuardManager != null) {
            mLiveGuardManager.hideViewDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLiveChatManager != null) {
            mLiveChatManager.doActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gift animations are shown only in portrait.
     */
    private boolean showGiftAnimation() {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean getGameVisible() {
        return mGameView != null && mGameView.getVisibility() == View.VISIBLE;
    }

    public void isGame(boolean isGame) {
        this.mIsGame = isGame;
        refreshViewWhenGame(isGame);
    }

    private void refreshViewWhenGame(boolean isGame) {
        // While a game fills the screen, the top views stop taking clicks; leaving game mode
        // restores them.
        if (isGame) {
            if (mGoodBuyIv != null) {
                mGoodBuyIv.setClickable(false);
            }
            if (iv_gameTop != null) {
                iv_gameTop.setClickable(false);
            }
            if (mTopInfoAreaView != null) {
                mTopInfoAreaView.setClickable(false);
            }
        } else {
            if (mGoodBuyIv != null) {
                mGoodBuyIv.setClickable(true);
            }
            if (iv_gameTop != null) {
                iv_gameTop.setClickable(true);
            }
            if (mTopInfoAreaView != null) {
                mTopInfoAreaView.setClickable(true);
            }
        }
    }

    private void showGuardExpireTimeDialog(GuardOptionsEntity result) {
        List<GuardOptionsEntity.GuardOption> list = result.getList();
        if (list == null) {
            return;
        }
        // Checks tiers from highest to lowest, each guarded by the list size. The dialog shows
        // only when an expiry text comes back, and currentPage records the tier so the callback
        // can open the guard dialog on that page.
        if (list.size() > 2 && list.get(2).getOpen_status() == 1) {
            String guardExpireTime = DateTimeUtil.getGuardExpireTime(list.get(2).getExpire_time());
            if(!TextUtils.isEmpty(guardExpireTime)){
                currentPage = 2;
                DialogUtil.showGuardExpireDialog(this, list.get(2).getGuardian_title(), guardExpireTime, callback);
            }
        } else if (list.size() > 1 && list.get(1).getOpen_status() == 1) {
            String guardExpireTime = DateTimeUtil.getGuardExpireTime(list.get(1).getExpire_time());
            if(!TextUtils.isEmpty(guardExpireTime)) {
                currentPage = 1;
                DialogUtil.showGuardExpireDialog(this, list.get(1).getGuardian_title(), guardExpireTime, callback);
            }
        } else if (list.size() > 0 && list.get(0).getOpen_status() == 1) {
            String guardExpireTime = DateTimeUtil.getGuardExpireTime(list.get(0).getExpire_time());
            if(!TextUtils.isEmpty(guardExpireTime)) {
                currentPage = 0;
                DialogUtil.showGuardExpireDialog(this, list.get(0).getGuardian_title(), guardExpireTime, callback);
            }
        }
    }

    public void updateWatchUser(String name, int gt, int level) {
        // A gt of -1 means there is nothing to update. Every list entry with a matching name is
        // updated, not just the first.
        if(gt == -1)
            return;
        for(int i = 0;i < mWatchingUsers.size(); i++){
            WatchingUserEntity userEntity = mWatchingUsers.get(i);
            if(name.equals(userEntity.getName())){
                // Tier 2 open forces gt 3; a lower open tier raises gt to at least that tier's
                // guardian id, e.g. gt 1 with tier id 2 gives 2. Needs mGuardOptions set with
                // three entries.
                if (mGuardOptions.getList().get(2).getOpen_status() == 1) {
                    userEntity.setGt(3);
                } else if (mGuardOptions.getList().get(1).getOpen_status() == 1) {
                    userEntity.setGt(gt > mGuardOptions.getList().get(1).getGuardian_id()?gt :mGuardOptions.getList().get(1).getGuardian_id());
                } else if (mGuardOptions.getList().get(0).getOpen_status() == 1) {
                    userEntity.setGt(gt > mGuardOptions.getList().get(0).getGuardian_id()?gt :mGuardOptions.getList().get(0).getGuardian_id());
                }

                userEntity.setLevel(level);
                mWatchingAdapter.update(i, userEntity);
            }
        }

    }

    @Override
    public void onAnchorStartSolo() {
        liveRightMenuLayout.iv_soloAnchor.setImageResource(R.mipmap.ic_private_chat_prepare);
        // MSG_PERMISSON_STATUS is handled by mHandler one second later.
        mHandler.sendEmptyMessageDelayed(MSG_PERMISSON_STATUS,1000L);
        refreshMicPermission(true);
    }

    @Override
    public void onAnchorCancelSolo() {
        liveRightMenuLayout.iv_soloAnchor.setImageResource(R.mipmap.ic_private_chat);
        mHandler.sendEmptyMessageDelayed(MSG_PERMISSON_STATUS,1000L);
        refreshMicPermission(false);
    }

    @Override
    public void onWatcherEnableSolo(boolean enable) {
        Log.i("右侧菜单", "[1-服务器下发-客户端]密聊按钮是否可见：" +enable);
        Logger.i("ttt",mIsRecording + " , " + mLiveRoomConfig.isLive() + " , " + enable);
        liveRightMenuLayout.tv_soloWatcher.setBackgroundResource(R.mipmap.ic_private_chat);
        liveRightMenuLayout.tv_soloWatcher.setText("");
        // When neither recording nor in a live room, the solo button is forced off whatever the
        // server sent.
        if (!mIsRecording && !mLiveRoomConfig.isLive()){
            liveRightMenuLayout.tv_soloWatcher.setVisibility(View.GONE);
            Log.i("右侧菜单", "[2-服务器下发-客户端]密聊按钮是否可见：" + false);
            enable = false;
        }
        Log.i("右侧菜单", "[3-服务器下发-客户端]密聊按钮是否可见：" +enable );
        if (enable) {
            // An enabled solo button shows only while solo is active app-wide; otherwise the
            // current visibility is left as is.
            if (YZBApplication.getApp().isSoloActive()) {
                liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                liveRightMenuLayout.mSoloContainer.setVisibility(View.VISIBLE);
                liveRightMenuLayout.tv_soloWatcher.setVisibility(View.VISIBLE);
                // The tip shows only until its preference key is set; the key is handed to the tip
                // view.
                if(!mPref.getBoolean("key_show_watcher_solo_tip",false)){
                    liveRightMenuLayout.iv_tipSoloWatcher.setControlKey("key_show_watcher_solo_tip");
                    liveRightMenuLayout.iv_tipSoloWatcher.setVisibility(View.VISIBLE);
                }
            }
        }else {
            liveRightMenuLayout.layoutMicrophone.setVisibility(View.VISIBLE);
            liveRightMenuLayout.mSoloContainer.setVisibility(View.GONE);
            liveRightMenuLayout.tv_soloWatcher.setVisibility(View.GONE);
        }

    }

    public void postKickExit() {
        if(mPostHandler != null){
            // Clears everything pending on this handler first, so repeated calls restart the
            // 3-second countdown instead of stacking exits.
            mPostHandler.removeCallbacksAndMessages(null);
            mPostHandler.postDelayed(() -> runOnUiThread(() -> {
                // The dialog is dismissed only if it is not already unbinding; the activity
                // finishes either way.
                if(mKickUserResultDialog!= null&&!mKickUserResultDialog.isUnbinding()){
                mKickUserResultDialog.dismiss();
                }
                finish();
            }), 3000);
        }
    }

    @Override
    public void onWatcherViewUpdate(int num) {
        // A positive value is a remaining countdown in seconds. Zero or less restores the
        // private-chat icon with no text.
        if (num > 0) {
            liveRightMenuLayout.tv_soloWatcher.setBackgroundResource(com.ccvideo.R.mipmap.ic_live_solo_time);
            liveRightMenuLayout.tv_soloWatcher.setText(getString(com.ccvideo.R.string.many_second, num));
        } else {
            liveRightMenuLayout.tv_soloWatcher.setBackgroundResource(com.ccvideo.R.mipmap.ic_private_chat);
            liveRightMenuLayout.tv_soloWatcher.setText("");
        }
    }

    private void sendMemedaGift() {
        sendMemeda();
    }

    private void sendMemedaGood(final GiftAllBean.GiftsBean entity) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", entity.getId() + "");
        map.put("vid", mVideoId);
        map.put("name", mCurrentVideo != null ? mCurrentVideo.getName() : "");
        map.put("number", "1");
        // pk_id is sent only during a PK that has an id, so gifts outside a PK are not attributed
        // to one.
        if (mIsPkStarted && !TextUtils.isEmpty(mPkId)) {
            map.put("pk_id", mPkId);
        }

        OkGo.<MyAssetEntity>post(ApiConstant.getBuyProduct())
                .tag(this)
                .params(map)
                .execute(new RetInfoCallback<MyAssetEntity>() {

                    // Errors from this purchase are not toasted.
                    @Override
                    protected boolean enableErrorToast() {
                        return false;
                    }

                    @Override
                    public void onSuccess(Response<MyAssetEntity> response) {
                        MyAssetEntity data = response.body();
                        if (isFinishing() || data == null) {
                            return;
                        }

                        // The server's asset totals overwrite the local cache before the gift
                        // dialog re-reads them.
                        mPref.putLong("key_param_asset_barley_account", data.getBarley());
                        mPref.putLong("key_param_asset_e_coin_account", data.getEcoin());
                        giftDialog.updateAssetInfo();

                        // 刷新倒计时
                        if (mIsSendAble && mHandler != null) {
                            mIsSendAble = false;
                            if (null != mCountDownEntity) {
                                mMemedaTime = mCountDownEntity.getCountTime();
                            }
                            mHandler.sendEmptyMessage(MSG_SHOW_MEMEDA_TIME);
                        }
                    }
                });
    }

    private void sendMemeda() {
        int goodId = 0;
        int memeda = mPref.getInt("key_memeda", 0);
        int countDownId = mPref.getInt("key_countdown_gift_id", 0);

        // While the countdown gift is available it takes priority over the regular memeda gift. A
        // missing or zero id in preferences counts as not configured.
        if (mIsSendAble) {
            goodId = countDownId;
        } else {
            goodId = memeda;
        }
        if (goodId <= 0) {
            // 无效操作
            SingleToast.show(this, com.ccvideo.R.string.memeda_goods_not_exist);
            return;
        }
        GiftAllBean.GiftsBean entity = Utils.getCacheGoodEntity(this, goodId);
        if (entity == null) {
            SingleToast.show(this, com.ccvideo.R.string.memeda_goods_not_exist);
        } else {
            long eCoinAccount = mPref.getLong("key_param_asset_e_coin_account", 0);
            // The balance is read from the cached preferences, not fetched. It stays stale until a
            // purchase response rewrites it.
            if (eCoinAccount >= entity.getCost()) {
                sendMemedaGood(entity);
            } else {
                // 赋融没有一键充值
                if (FlavorUtils.isFuRong()) {
                    return;
                }
                DialogUtil.showMemedaRechargeDialog(this);
            }
        }

    }

    protected void hideMoreBtnLayout() {
        if (mPlayerMoreLayout != null)
            mPlayerMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Pending MSG_SHOW_GUIDE messages are cleared first so that only one advance timer is ever queued. The
     * head of guideList is the guide on screen. It is dropped only after 10 seconds have passed
     * since startTime, so an early call just shows the head again.
     */
    private void showGuideItem() {
        mHandler.removeMessages(MSG_SHOW_GUIDE);
        if (guideList.size() > 0) {
            if (System.currentTimeMillis() - startTime >= 10000) {
                guideList.get(0).setVisibility(View.GONE);
                guideList.remove(0);
                if (guideList.size() > 0) {
                    guideList.get(0).setVisibility(View.VISIBLE);
                    onWindowFocusChanged();
                } else {
                    frGuide.setVisibility(View.GONE);
                    isFirstJoin = mChatHelper.recordingNum;
                    mPref.putBoolean("IS_FIRST_JOIN_PALYER", false);
                }
            } else {
                frGuide.setVisibility(View.VISIBLE);
                guideList.get(0).setVisibility(View.VISIBLE);
                onWindowFocusChanged();
            }
            // The timer is restarted after every call, except in the guild flavor, where guides
            // advance only by tapping.
            if (!FlavorUtils.isFuRong()) { // 公会不自动切换引导页
                startTime = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, 10 * 1000);
            }
        } else {
            frGuide.setVisibility(View.GONE);
            if (null != mChatHelper) {
                isFirstJoin = mChatHelper.recordingNum;
            }
            mPref.putBoolean("IS_FIRST_JOIN_PALYER", false);
            if (FlavorUtils.isFuRong()) {// 公会：显示公会的引导，并告诉接口
                checkReceiveAwardStatus(0);
                showFuRongGuide();
            }
        }
    }

    private void showGuide() {
        boolean isShowUserGuide = mPref.getBoolean("IS_FIRST_JOIN_PALYER", true);
        boolean isMine = mIsRecording;
        if (mCurrentVideo != null) {
            isMine = (mIsRecording || mPref.getUserNumber().equals(mCurrentVideo.getName()));
        }

        if (mLiveRoomConfig.isLive()) {
            mPlayerBottomShareBtn.setVisibility(View.GONE);
        }

        if (mGameLists.size() > 0 && mPref.getBoolean("key_show91_game", false)) {
            if (mPlayerBottomGameBtn != null)
                mPlayerBottomGameBtn.setVisibility(View.VISIBLE);
            if (mPlayerBottomGameBtnLandscape != null)
                mPlayerBottomGameBtnLandscape.setVisibility(View.VISIBLE);
        }
        // The guide is shown only to viewers, never to the anchor or to someone watching their own
        // stream. It also requires a live room and a first visit.
        if (!isMine && isShowUserGuide && mLiveRoomConfig.isLive()) {
            isFirstJoin = 10000;
            frGuide.setVisibility(View.VISIBLE);
            // The order of additions here is the order in which the guides are shown.
            guideList = new ArrayList<>();
            if (!FlavorUtils.isSupportYouShouFunction()) {
                guideList.add(guideScroll); // 滑动切换 Item
            }

            if (!FlavorUtils.isFuRong()) {//公会不显示下列引导
                if (FlavorUtils.isSupportYouShouFunction()) {
                    GuideViewAttentionAnchor guideViewAttentionAnchor = findViewById(com.ccvideo.R.id.layout_youshou_guide_attention_anchor);
                    guideViewAttentionAnchor.bindAnchorView(findViewById(com.ccvideo.R.id.player_anchor_follow_tv));
                    guideList.add(guideViewAttentionAnchor);
                    guideList.add(findViewById(com.ccvideo.R.id.layout_youshou_guide_send_gift));
                } else {
                    // The guard guide replaces the follow guide whenever the guard icon is
                    // visible, so the two are never both queued.
                    if (null != ivGuard && ivGuard.getVisibility() == View.VISIBLE) {
                        guideList.add(guideGuard);
                    } else {
                        guideList.add(guideAttention);
                    }
                    guideList.add(guideGift); // 疯狂送礼
                    guideList.add(guideComment); // 发表评论
                    guideList.add(guideShare); // 分享
                    if (null != mPlayerBottomGameBtn && mPlayerBottomGameBtn.getVisibility() == View.VISIBLE) {
                        guideList.add(guideGame); // 游戏区
                    }
                    if (mPref.getBoolean("key_param_show_full_game", false)) {
                        guideList.add(guideGameRoom);
                    }
                    // An empty watcher text means the private-chat icon is shown, not a countdown
                    // (see onWatcherViewUpdate).
                    if (liveRightMenuLayout.tv_soloWatcher != null && liveRightMenuLayout.tv_soloWatcher.getVisibility() == View.VISIBLE && TextUtils.isEmpty(liveRightMenuLayout.tv_soloWatcher.getText())) {
                        guideList.add(guideChat); // 在线聊天
                    }
                    if (liveRightMenuLayout.isMicroPhoneLayoutVisible() && pkStatus == 0) {
                        guideList.add(guideMic);
                    } // 连麦
                }
            }

            // Everything starts INVISIBLE rather than GONE, so the views keep their size for
            // positioning and only the head is turned visible.
            for (int i = 0; i < guideList.size(); i++) {
                guideList.get(i).setVisibility(View.INVISIBLE);
            }
            // Resetting startTime makes showGuideItem take the "under 10 seconds" branch and
            // display the first guide instead of skipping it.
            startTime = System.currentTimeMillis();
            showGuideItem();
            mPref.putBoolean("IS_FIRST_JOIN_PALYER", false);
            if (!FlavorUtils.isFuRong()) {
                mHandler.sendEmptyMessage(MSG_SHOW_GUIDE);
            }

            frGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap skips the current guide at once. In the guild flavor a single tap
                    // closes the whole overlay and reports status 5.
                    if (guideList != null && guideList.size() > 0) {
                        guideList.get(0).setVisibility(View.GONE);
                        guideList.remove(0);
                        if (FlavorUtils.isFuRong()) {
                            frGuide.setVisibility(View.GONE);
                            checkReceiveAwardStatus(5);
                        }
                    }

                    if (!FlavorUtils.isFuRong()) {
                        mHandler.removeMessages(MSG_SHOW_GUIDE);
                        mHandler.sendEmptyMessage(MSG_SHOW_GUIDE);
                    }
                }
            });
            return;
        }
        showFuRongGuide();
    }

    /**
     * Call this only after the guide views have been measured. With zero sizes, every margin
     * equals the anchor's raw screen position. Each guide is moved only while both it and its
     * anchor are visible, so only the guide currently showing gets moved.
     */
    public void onWindowFocusChanged() {
        if (mAttentionTextview != null && mAttentionTextview.getVisibility() == View.VISIBLE &&
                guideAttention != null && guideAttention.getVisibility() == View.VISIBLE) {
            Rect anchorRect = new Rect();
            mAttentionTextview.getGlobalVisibleRect(anchorRect);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guideAttention.getWidth(), guideAttention.getHeight());
            Rect outRect = new Rect();
            guideAttention.getGlobalVisibleRect(outRect);
            // Margins are scaled from the guide image's own width, with 473 as the reference
            // width. At width 473 the image sits 60 px left of and 100 px above the follow
            // button's top-left corner. At width 946 the offsets become 120 and 200. Integer
            // division truncates.
            params.leftMargin = anchorRect.left - guideAttention.getWidth() * 60 / 473;
            params.topMargin = anchorRect.top - guideAttention.getWidth() * 100 / 473;
            guideAttention.setLayoutParams(params);
            params.gravity = Gravity.TOP;
        }


        if (ivGuard != null && ivGuard.getVisibility() == View.VISIBLE &&
                guideGuard != null && guideGuard.getVisibility() == View.VISIBLE) {
            Rect anchorRect = new Rect();
            ivGuard.getGlobalVisibleRect(anchorRect);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guideGuard.getWidth(), guideGuard.getHeight());
            Rect outRect = new Rect();
            guideGuard.getGlobalVisibleRect(outRect);
            params.leftMargin = anchorRect.left - guideGuard.getWidth() * 60 / 473;
            params.topMargin = anchorRect.top - guideGuard.getWidth() * 100 / 473;
            guideGuard.setLayoutParams(params);
            params.gravity = Gravity.TOP;
        }


        if (null != mPlayerBottomGameBtn && mPlayerBottomGameBtn.getVisibility() == View.VISIBLE &&
                guideGame != null && guideGame.getVisibility() == View.VISIBLE) {
            Rect anchorRect = new Rect();
            mPlayerBottomGameBtn.getGlobalVisibleRect(anchorRect);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guideGame.getWidth(), guideGame.getHeight());
            Rect outRect = new Rect();
            guideGame.getGlobalVisibleRect(outRect);
            // This lines up the guide's arrow point, at 25/32 of its width, with the game button's
            // centre. For example, a guide 320 wide and a button 80 wide give a left margin of the
            // button's left edge minus 210.
            params.leftMargin = anchorRect.left - (guideGame.getWidth() * 25 / 32 - mPlayerBottomGameBtn.getWidth() / 2);
            guideGame.setLayoutParams(params);
            params.gravity = Gravity.BOTTOM;
        }

        if (liveRightMenuLayout.tv_soloWatcher != null && liveRightMenuLayout.tv_soloWatcher.getVisibility() == View.VISIBLE &&
                guideChat != null && guideChat.getVisibility() == View.VISIBLE) {
            Rect anchorRect = new Rect();
            liveRightMenuLayout.tv_soloWatcher.getGlobalVisibleRect(anchorRect);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guideChat.getWidth(), guideChat.getHeight());
            Rect outRect = new Rect();
            guideChat.getGlobalVisibleRect(outRect);
            // Lifts the chat guide by 15/36 of its own height. A height of 72 gives 30 px above
            // the watcher view's top.
            params.topMargin = anchorRect.top - guideChat.getHeight() * 15 / 36;
            guideChat.setLayoutParams(params);
            params.gravity = Gravity.RIGHT;
        }

        if (liveRightMenuLayout.isMicroPhoneLayoutVisible() &&
                guideMic != null && guideMic.getVisibility() == View.VISIBLE) {
            Rect anchorRect = new Rect();
            liveRightMenuLayout.layoutMicrophone.getGlobalVisibleRect(anchorRect);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(guideMic.getWidth(), guideMic.getHeight());
            Rect outRect = new Rect();
            guideMic.getGlobalVisibleRect(outRect);
            // Same idea as the chat guide, with a 13/36 ratio. A height of 72 gives 26 px.
            params.topMargin = anchorRect.top - guideMic.getHeight() * 13 / 36;
            guideMic.setLayoutParams(params);
            params.gravity = Gravity.RIGHT;
        }
    }

    /**
     * Noble-open announcements are shown one at a time from a queue. The list must be non-null. A
     * new call while the dialog is up only waits in the list.
     */
    private synchronized void openVip() {
        if (this.nobleOpenMessageList.size() > 0) {
            if (mOpenNobleDialog == null) {
                mOpenNobleDialog = new OpenNobleDialog(mActivity, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dismiss listener pops the finished entry and shows the next one, so
                        // the head of the list is always the entry on screen.
                        if (nobleOpenMessageList.size() > 0) {
                            nobleOpenMessageList.remove(0);
                            openVip();
                        }
                    }
                });
            }
            if (!mOpenNobleDialog.isShowing()) {
                mOpenNobleDialog.show(nobleOpenMessageList.get(0).getNoble_level(), nobleOpenMessageList.get(0).getNickname());
            }
        }
    }

    private void hindKeyboardAndPannel() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (mLiveCommentManager != null) {
                    mLiveCommentManager.setKeyboardHeight(height, mIsRecording);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // The panel is collapsed only when the emoji panel is not open. Switching from the
                // keyboard to emoji therefore keeps the input area up.
                if (mLiveCommentManager != null && !mLiveCommentManager.isCurrtEmojiShowStatus()) {
                    mLiveCommentManager.hindKeyboardAndPannel();
                }
            }
        });
    }

    /**
     * This uses the same one-at-a-time queue as openVip. mCurrentVideo must be non-null here
     * because it is read for the log before any check.
     */
    private synchronized void showSpikeDialog() {
        if (spikeRunwayList.size() > 0) {
            if (spikeRankDialog == null) {
                spikeRankDialog = new LivingSpikeRankDialog(mActivity, dialog -> {
                    if (spikeRunwayList != null && spikeRunwayList.size() > 0) {
                        spikeRunwayList.remove(0);
                        showSpikeDialog();
                    }
                });
            }
            if (!spikeRankDialog.isShowing()) {
                ChatMessageEntity.SurpassEntity entity = spikeRunwayList.get(0);
                Logger.e("新评论", "消息房间vid：" + entity.getVid() + " 当前房间vid：" + mCurrentVideo.getVid());
                // An entry is shown only if it belongs to the room currently being watched.
                if (entity != null && !TextUtils.isEmpty(entity.getVid()) && !TextUtils.isEmpty(mCurrentVideo.getVid()) && entity.getVid().equals(mCurrentVideo.getVid())) {
                    spikeRankDialog.show(entity);
                }
            }
        }
    }

    @Override
    public void onFansTaskDialog() {
        if (mCurrentVideo != null) {
            // The dialog is built once and reused. isStartTask carries the started state into
            // later showings.
            if (fansTaskDialog == null) {
                fansTaskDialog = new FansTaskDialog(this, new FansTaskDialog.taskCallback() {
                    @Override
                    public void onOpenTask() {
                        Map<String, String> map = new HashMap<>();
                        // The vid is read when the task is opened, not when the dialog was built,
                        // so it follows the current room.
                        map.put("vid", mCurrentVideo.getVid());
                        ApiHelper.startFansTask(this, map, new LotusCallback<StartFansTaskEntity>() {
                            @Override
                            public void onSuccess(Response<StartFansTaskEntity> response) {
                                StartFansTaskEntity entity = response.body();
                                // The result is ignored if the activity is finishing, so no dialog
                                // is touched after teardown.
                                if (entity != null && !isFinishing()) {
                                    isStartTask = true;
                                    fansTaskDialog.dismiss();
                                    FansTaskStart(entity.getData());
                                }

                            }

                            @Override
                            public void onLotusError(int code, String message) {
                                super.onLotusError(code, message);
                                SingleToast.show(mActivity, message);
                            }
                        });
                    }

                    @Override
                    public void onReward() {
                        openGiftTool();
                    }
                });
            }
            fansTaskDialog.showTask(mIsRecording, isStartTask);
        }
    }

    @Override
    public void onRefreshGiftRank() {
        // Nothing is requested until a video is bound.
        if (mCurrentVideo != null) {
            requestGiftRank(false, mCurrentVideo.getName());
        }
    }

    @Override
    public void onRequestConsecutiveSending() {
        ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByGiftDialog(mBubbleView, giftListener);
    }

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

    /**
     * Viewers only. After the first call the award icon stays shown and later calls return at
     * once. The view is looked up lazily from mOperationView.
     */
    private void showHighAward() {
        if (!mIsRecording) {
            if (isHighAwardShown) {
                return;
            }

            if (ivHighAward == null) {
                ivHighAward = mOperationView.findViewById(com.ccvideo.R.id.iv_high_award);
            }
            ivHighAward.setVisibility(View.VISIBLE);
            isHighAwardShown = true;
        }
    }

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

    public void resetMicPermission() {
        allowMicFromVideoEntity = false;
        allowMicFromLiveStart = false;
        allowMicFinal = false;
    }

    /**
     * The existing manager is reused, but init and reset run every time, so state from a previous
     * room is cleared. The role set here is the ROLE_NORMAL_AUDIENCE that onMicLinkResult compares against.
     */
    public void initMicManager() {
        if (mMicManager == null) {
            mMicManager = new LinkMicManager(this);
        }
        mMicManager.init(LinkMicManager.ROLE_NORMAL_AUDIENCE, this);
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
            // Posts MSG_HIDE_MIC_PROMPT five seconds after the call starts.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_MIC_PROMPT, 5 * 1000L);
            // This overrides the VISIBLE set just above. The prompt stays only when the role is
            // not ROLE_NORMAL_AUDIENCE and the state is MIC_LINKING.
            if (mMicManager.getRole() != LinkMicManager.ROLE_NORMAL_AUDIENCE &&
                    mMicManager.getState() == LinkMicManager.MIC_LINKING) {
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

    @Override
    public void joinChannel(String signature, String lineId, String rtcEngineType) {
        Logger.i("PlayerActivity", " joinChannel ---- channel : " + lineId);
        mRtcEngineType = rtcEngineType;
        releaseRtcManager();
        getRtcManager().create(BaseRtcManager.MODEL_LIVE);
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
                onPkChannel(entity, data);
            }
        }
    }

    private void onPkChannel(PkChannelEntity pkEntity, PkInfoEntity pkInfoEntity) {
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

    public String getAuthorHeader() {
        return authorHeader;
    }

    private void onPkGuessScore(PkGuessPushEntity entity) {
        pkViewManager.onPkGuessScore(entity);
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    /**
     * Only 0, 1 and 3 change the layout. Any other value is stored with no view change.
     */
    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
        switch (pkStatus) {
            case 0:
                live_operation.setVisibility(View.VISIBLE);
                if (mActivityList.size() > 0) {
                    if (null != mActivityslider) {
                        mActivityslider.setVisibility(View.VISIBLE);
                    }
                }
                // When recording, an appointed PK shows the waiting label and hides the
                // microphone. Otherwise the solo and microphone buttons follow the app's solo flag
                // and misShowMic.
                if (mIsRecording) {
                    if (mIsAppointPk) {
                        tvPkWait.setVisibility(View.VISIBLE);
                        liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                    } else {
                        tvPkWait.setVisibility(View.GONE);
                        if (YZBApplication.getApp().isSoloActive()) {
                            //显示连麦按钮
                            liveRightMenuLayout.iv_soloAnchor.setVisibility(View.VISIBLE);
                        } else {
                            liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
                        }
                        if (misShowMic) {
                            liveRightMenuLayout.layoutMicrophone.setVisibility(View.VISIBLE);
                        } else {
                            liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The non-recording side gets the anchor task layout instead.
                    anchorTaskLayout.setVisibility(View.VISIBLE);
                }
                // For viewers, status 0 also resets the PK view, so a later PK starts from its
                // initial state.
                if (!mIsRecording) {
                    if (null != pkViewManager) {
                        pkViewManager.setVisibility(View.GONE);
                        pkViewManager.resetStatus();
                    }
                }
                break;
            case 1:
                liveRightMenuLayout.iv_soloAnchor.setVisibility(View.GONE);
                live_operation.setVisibility(View.VISIBLE);
                if (mIsRecording) {
                    tvPkWait.setVisibility(View.VISIBLE);
                    liveRightMenuLayout.layoutMicrophone.setVisibility(View.GONE);
                }
                // For viewers, status 1 only hides the PK view and keeps its state, unlike status
                // 0.
                if (!mIsRecording) {
                    if (null != pkViewManager) {
                        pkViewManager.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                if (null != mActivityslider) {
                    mActivityslider.setVisibility(View.GONE);
                }
                // isInPKing is set before updateEnvelopLayout so that the envelope layout sees the
                // PK state.
                isInPKing = true;
                updateEnvelopLayout();
                if (grabSeatRV != null) {
                    grabSeatRV.setVisibility(View.GONE);
                    Logger.e("抢座位", "隐藏抢座位---2----");
                }
                live_operation.setVisibility(View.GONE);
                break;
        }
    }

    private void requestPkIniinfo(String vid) {
        // uploadPkUi clears this flag once a pk or revenge has been applied. Until then, each call
        // sends another request.
        if (isFirstRequestPkInfo) {
            OkGo.<PkInInfoEntity>get(ApiConstant.getGetPkIniinfo())
                    .tag(this)
                    .params("vid", vid)
                    .retryCount(3)
                    .execute(new RetInfoCallback<PkInInfoEntity>() {
                        @Override
                        public void onSuccess(Response<PkInInfoEntity> response) {
                            mPkInInfoEntity = response.body();
                            if (null != mPkInInfoEntity) {
                                uploadPkUi(mPkInInfoEntity);
                            }
                        }

                        @Override
                        public void onErrorInfo(String code, String message) {
                            super.onErrorInfo(code, message);
                            SingleToast.show(PlayerActivity.this, message);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Only the recording side asks for PK permission. For anyone else this returns without a
     * request.
     */
    private void requestPkPermission(String vid) {
        if (!mIsRecording) {
            return;
        }
        OkGo.<PkPermissionEntity>get(ApiConstant.getGetPkPermission())
                .tag(this)
                .params("vid", vid)
                .retryCount(3)
                .execute(new RetInfoCallback<PkPermissionEntity>() {
                    @Override
                    public void onSuccess(Response<PkPermissionEntity> response) {
                        PkPermissionEntity entity = response.body();
                        if (null != entity) {
                            // The callback can arrive after the activity started finishing, so the
                            // UI is left untouched then.
                            if (!isFinishing()) {
                                if (entity.isShow()) {
                                    // punishTime keeps its default of 30 until the server sends a
                                    // value.
                                    punishTime = entity.getPunishTime();
                                    pkIsShow = true;
                                    // showPk still requires PK to be enabled app-wide, flPk to
                                    // exist and recording to be on.
                                    showPk();
                                } else {
                                    pkIsShow = false;
                                    if (flPk != null) {
                                        flPk.setVisibility(View.GONE);
                                    }
                                }
                                // Server status 2 maps to local status 1 and marks an appointed
                                // PK; any other value clears mIsAppointPk.
                                switch (entity.getPkStatus()) {
                                    case 2:
                                        setPkStatus(1);
                                        mIsAppointPk = true;
                                        break;
                                    default:
                                        mIsAppointPk = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        SingleToast.show(PlayerActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Unlike requestPkIniinfo, this always sends the request and ignores the first-request flag.
     */
    private void requestPkIniinfoFurong(String vid) {
        OkGo.<PkInInfoEntity>get(ApiConstant.getGetPkIniinfo())
                .tag(this)
                .params("vid", vid)
                .retryCount(3)
                .execute(new RetInfoCallback<PkInInfoEntity>() {
                    @Override
                    public void onSuccess(Response<PkInInfoEntity> response) {
                        mPkInInfoEntity = response.body();
                        if (null != mPkInInfoEntity) {
                            uploadPkUi(mPkInInfoEntity);
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        SingleToast.show(PlayerActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and after failure, so watch is always reached. It
                        // uses the video's horizontal value, or 0 when there is no current video.
                        watch(mVideoId, null == mCurrentVideo ? 0 : mCurrentVideo.getHorizontal());
                    }
                });
    }

    public int getPunishTime() {
        return punishTime;
    }

    private void uploadPkUi(final PkInInfoEntity entity) {
        // Runs only while isFirstRequestPkInfo is true and the response holds a pk or a revenge
        // entry. It clears the flag, so later responses from either request path skip this block.
        if (pkViewManager != null && ((entity.getPk() != null || entity.getRevenge() != null) && isFirstRequestPkInfo)) {
            // The cover follows pk.isHidePk; with only a revenge entry it is set to false.
            pkViewManager.setFuRongCover(entity.getPk() != null && entity.getPk().isHidePk());

            isFirstRequestPkInfo = false;
            pkViewManager.setVisibility(View.GONE);
            // When both entries are present, pk wins over revenge.
            PkEntity pk = entity.getPk() != null ? entity.getPk() : entity.getRevenge();
            // Status 4 or 5 switches the room into the in-PK layout: it marks the PK as started,
            // shows the PK view, moves to local status 3 and passes the PK id to the gift dialog
            // and the view manager.
            if (pk.getPkStatus() == 4 || pk.getPkStatus() == 5) {
                mIsPkStarted = true;
                isInPKing = true;
                // Same order as in setPkStatus: the flag comes first, then the layout update.
                updateEnvelopLayout();
                pkViewManager.setVisibility(View.VISIBLE);
                setPkStatus(3);
                pkViewManager.setOurName(pk.getYourName());
                mPkId = pk.getPkId();
                if (giftDialog != null) {
                    giftDialog.setPkId(mPkId);
                }
                pkViewManager.setPkId(mPkId);
                pkViewManager.setPkInfo(entity, false);
            }
            // Statuses 3, 4 and 5 leave the operation view alone; every other status refreshes it.
            if (pk.getPkStatus() != 3
                    && pk.getPkStatus() != 4
                    && pk.getPkStatus() != 5) {
                refreshOperationView();
            }
        }
        // With neither pk nor revenge, the operation view is refreshed on every call, whatever the
        // first-request flag says.
        if (entity.getPk() == null && entity.getRevenge() == null) {
            refreshOperationView();
        }
    }

    /**
     * flPk is visible only when all four conditions hold; in every other case it is hidden.
     */
    public void showPk() {
        if (YZBApplication.getApp().isPkEnable() && flPk != null && mIsRecording && pkIsShow) {
            flPk.setVisibility(View.VISIBLE);
        } else {
            if (flPk != null) {
                flPk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * mCommentList, mWatchingUsers and mWatchingAdapter must already be set; none is null-checked
     * here. The adapter is cleared with the current user's number.
     */
    public void clearWatchingData() {
        mCommentList.clear();
        mWatchingUsers.clear();
        mWatchingAdapter.clearData(mPref.getUserNumber());
    }

    protected void closeGift() {
        mIsOpenGiftSpecial = false;
    }

    /**
     * Prefers the current video's vid, then mVideoId, then an empty string.
     */
    public String getVedioId() {
        if (null != mCurrentVideo) {
            return mCurrentVideo.getVid();
        } else if (!TextUtils.isEmpty(mVideoId)) {
            return mVideoId;
        }
        return "";
    }

    protected void startAnimotion() {
        mIsOpenGiftSpecial = true;
    }

    private void initActivityView() {
        if (null == mActivityslider) {
            return;
        }

        if (null == mActivityList || mActivityList.size() == 0) {
            mActivityslider.setVisibility(View.GONE);
        } else {
            mActivityslider.setVisibility(View.VISIBLE);
        }
        boolean canLoop;
        // Looping and indicator dots are enabled only with more than one item; a single banner
        // stays fixed.
        if (mActivityList.size() > 1) {
            canLoop = true;
        } else {
            canLoop = false;
        }
        // Pages turn every 10000 ms, that is every 10 s.
        mActivityslider.startTurning(10000);
        mActivityslider.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolder(mActivity, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_activity_banner;
            }
        }, mActivityList)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray_unselected, R.drawable.ic_indicator_white_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(canLoop)
                .setPointViewVisible(canLoop)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String h5 = mActivityList.get(position).getH5();
                        // An item with an empty h5 link does nothing on click.
                        if (!TextUtils.isEmpty(h5)) {
                            WebViewIntentUtils.startWebViewProcess(
                                    mActivity,
                                    WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                            .withUrl(h5)
                                            .withSpecialType(0)
                                            .withTitle(mActivityList.get(position).getTitle())
                                            .withType(0)
                                            .withFromLiveRoom(true));
                        }

                    }
                });
    }

    private void getCountdownGift() {
        ApiHelper.coutdownGift(this, mGiftVid, new LotusCallback<CountDownEntity>() {
            @Override
            public void onSuccess(Response<CountDownEntity> response) {
                mCountDownEntity = response.body();
                // Acts only while the activity is alive, the handler exists and the body is
                // present and sendable. The server count then replaces the default of 300.
                if (!isFinishing() && null != mCountDownEntity && mHandler != null) {
                    if (mCountDownEntity.isSendAble()) {
                        mMemedaTime = mCountDownEntity.getCountTime();
                        // Any pending MSG_SHOW_MEMEDA_TIME is removed first, so repeated responses leave
                        // exactly one queued.
                        mHandler.removeMessages(MSG_SHOW_MEMEDA_TIME);
                        mHandler.sendEmptyMessage(MSG_SHOW_MEMEDA_TIME);
                    }
                }
            }
        });
    }

    protected void openGiftTool() {
        if (null != giftTipView) {
            giftTipView.setVisibility(View.GONE);
        }
        // orientation starts at 1, which equals Configuration.ORIENTATION_PORTRAIT, so the dialog
        // is vertical until the field changes.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            giftDialog.setHorizontal();
        } else {
            giftDialog.setVertical();
        }
        // The recording side only gets the dialog layout set; the dialog is shown only to viewers.
        if (!mIsRecording) {
            giftDialog.show();
        }
    }

    /**
     * The horn runway replaces the game runway; each view is null-checked on its own.
     */
    private void handleHornTopRunway(ChatMessageEntity.TopRunway runway) {
        if (null != gameRunwayLayout) {
            gameRunwayLayout.setVisibility(View.GONE);
        }
        if (null != hornRunwayLayout) {
            hornRunwayLayout.setVisibility(View.VISIBLE);
        }
        if (null != hornSenderNickName) {
            hornSenderNickName.setText(runway.getNick_name() + "：");
        }
        if (null != hornMarqueeView) {
            hornMarqueeView.setText(runway.getDetail());
            hornMarqueeView.startScroll();
        }
    }

    /**
     * 普通跑道
     */
    private void handleNormalTopRunway(ChatMessageEntity.TopRunway runway) {
        // A normal runway needs all three views; otherwise the message is dropped.
        if (null == gameRunwayLayout || null == hornRunwayLayout || null == marqueeView) {
            return;
        }

        // Only types 1 and 3 are shown; other types are ignored.
        if (runway.getType() == 1
                || runway.getType() == 3) {
            // The toggle defaults to -1 when unset, so any level passes, including 0 when there is
            // no user entity.
            int toggle = mPref.getInt("game_runny_toggle", -1);
            int level = userBaseEntity == null ? 0 : userBaseEntity.getLevel();
            //等级不低于设置值时才显示
            if (level >= toggle) {
                gameRunwayLayout.setVisibility(View.VISIBLE);
                hornRunwayLayout.setVisibility(View.GONE);
                marqueeView.addMessage(runway);
            }
        }
    }

    /**
     * Passes memory pressure on to Glide so that its caches shrink along with the system.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();
    }

    /**
     * 领取爵位
     */
    final void receiveNoble() {
        // onError and onLotusError both report failure to the dialog. mReceiveNobleDialog must be
        // set before this is called.
        ApiHelper.getInstance(YZBApplication.getApp()).receiveNoble(this, new RetInfoCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                mReceiveNobleDialog.isReceived(true);
            }

            @Override
            public void onError(Response<Object> response) {
                super.onError(response);
                mReceiveNobleDialog.isReceived(false);
            }

            @Override
            public void onLotusError(int errorCode, String message) {
                super.onLotusError(errorCode, message);
                mReceiveNobleDialog.isReceived(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Only the FuRong flavor gets past the first check.
     */
    private void showFuRongGuide() {
        if (!FlavorUtils.isFuRong()) {
            return;
        }
        if (mIsPkStarted) {
            // Refreshes the gift dialog with the PK id, anchor, guard options and video id.
            // mCurrentVideo must not be null here.
            if (giftDialog != null) {
                giftDialog.setPkId(mPkId);
                giftDialog.setAnchorNumber(mCurrentVideo.getName());
                giftDialog.setGuardOptions(mGuardOptions);
                giftDialog.setAnchorNick(mCurrentVideo.getNickname());
                giftDialog.setVideoId(mVideoId);
                giftDialog.initPackage();
                giftDialog.updateAssetInfo();
            }
            View liveGiftView = findViewById(R.id.live_gift_iv);
            if (liveGiftView != null && liveGiftView.getVisibility() == View.VISIBLE && !FlavorUtils.isFuRong()) {
                GuideLiveRoomPkHelper.showGuide(this, liveGiftView, () -> {
                    if (giftDialog != null) {
                        giftDialog.showWithPkGuide();
                    }
                    return null;
                });
            }
        } else {
            // Once this preference is saved as true, the award status check is skipped.
            if (Preferences.getInstance().getBoolean("ling_qu_big_bless_bag_status", false)) {
                return;
            }
            checkReceiveAwardStatus(5);
        }
    }

    /**
     * Shows the PK chip reward popup only to users whose name is in the reward's user list. A null
     * reward, or a null or empty list, shows nothing. Any earlier popup and countdown are cleared
     * first, so two calls never leave two timers dismissing the same window.
     */
    private void showPkChipRewardPopupWindow(PkChipReward pkChipReward){
        if (isFinishing()) {
            return;
        }
        if (pkChipWindow!=null&&pkChipWindow.isShowing()){
            pkChipWindow.dismiss();
        }
        // The disposable belongs to the previous countdown. Disposing it stops its onComplete from
        // dismissing the popup that is about to be shown again.
        if (disposable!=null){
            disposable.dispose();
        }
        PkChipReward.ChipReward reward = pkChipReward.reward;
        if (reward==null){
            return;
        }
        if (pkChipReward.users!=null&&!pkChipReward.users.isEmpty()){
            User user = YZBApplication.getUser_2();
            if (user==null){
                return;
            }
            if (!pkChipReward.users.contains(user.getName())){
                return;
            }
            // The popup and its child views are inflated once and reused on later rewards. Only
            // the image, text and countdown are refreshed on each call.
            if (pkChipWindow==null){
                View view = LayoutInflater.from(this).inflate(R.layout.popu_pk_guess_reward_layout, null);
                pkChipImageView = view.findViewById(R.id.pk_guess_reward_pic);
                pkChipCountView = view.findViewById(R.id.pk_guess_reward_text);
                pkChipBtn = view.findViewById(R.id.pk_guess_reward_btn);
                pkChipWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                pkChipWindow.setTouchable(true);
                pkChipWindow.setFocusable(true);
            }
            if (pkChipImageView!=null){
                if (!TextUtils.isEmpty(reward.thumb)){
                    Glide.with(this).load(reward.thumb).into(pkChipImageView);
                }
            }
            if (pkChipCountView!=null){
                pkChipCountView.setText(reward.name+" * "+reward.number);
            }
            // interval(0, 1s).take(4) emits 0,1,2,3, and the map turns them into 3,2,1,0. The
            // button reads "(3s)" at once, then "(0s)" after about 3 seconds, and onComplete then
            // dismisses the popup.
            Observable.interval(0, 1, java.util.concurrent.TimeUnit.SECONDS)
                    .take(4)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return 3 - aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                           // Kept in the field so that the next call, or the button below, can
                           // stop this countdown.
                           disposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (pkChipBtn!=null){
                                pkChipBtn.setText(getString(R.string.happy_achieve)+"("+aLong+"s)");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (pkChipWindow!=null){
                                if (pkChipWindow.isShowing()){
                                    pkChipWindow.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (pkChipWindow!=null){
                                if (pkChipWindow.isShowing()){
                                    pkChipWindow.dismiss();
                                }
                            }
                        }
                    });
            if (pkChipBtn!=null){
                // Tapping the button closes the popup early and disposes the countdown, so
                // onComplete does not run later.
                pkChipBtn.setOnClickListener(view -> {
                    if (pkChipWindow!=null&&pkChipWindow.isShowing()){
                        pkChipWindow.dismiss();
                    }
                    if (disposable!=null){
                        disposable.dispose();
                    }
                });
            }
            // Checked again just before showing, because the activity may have started finishing
            // while the popup was being prepared. Showing on a window that is going away is
            // avoided.
            if (isFinishing()) {
                return;
            }
            pkChipWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,0,0);
        }
    }

    /**
     * Claims the newcomer award. It runs only in the FuRong flavor. It is only reached from the
     * confirm button of mReceiveAwardDialog, so that dialog is set whenever the callbacks below
     * dereference it.
     */
    private void receiveAward() {
        if (!FlavorUtils.isFuRong()) {
            return;
        }
        UserManager.receiveAward(YZBApplication.getApp()).subscribe(new CustomObserver<Object, Object>(YZBApplication.getApp()) {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Held in mCompositeDisposable together with the activity's other subscriptions.
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object o) {
                // A success stores the "got" flag, hides the gift bag entry and stops its shake
                // animation. It then refreshes the gift dialog's package with the current room
                // data and opens it with the package guide.
                Preferences.getInstance().putBoolean("is_bless_bag_got", true);
                mReceiveAwardDialog.isReceived(true);

                if (null != mNewerBigGiftBag) {
                    mNewerBigGiftBag.setVisibility(View.GONE);
                }
                if (null != blessingBagBtn) {
                    blessingBagBtn.clearAnimation();
                }
                if (null != shakeAnimator) {
                    shakeAnimator.cancel();
                }
                SingleToast.show(YZBApplication.getApp(), "领取成功");
                if (giftDialog != null) {
                    giftDialog.setPkId(mPkId);
                    giftDialog.setAnchorNumber(mCurrentVideo.getName());
                    giftDialog.setGuardOptions(mGuardOptions);
                    giftDialog.setAnchorNick(mCurrentVideo.getNickname());
                    giftDialog.setVideoId(mVideoId);
                    giftDialog.initPackage();
                }
                if (giftDialog != null) {
                    giftDialog.showWithPackageGuide();
                }
            }

            @Override
            public void onOtherError(Throwable e) {
                mReceiveAwardDialog.isReceived(false);
                // Both failure paths reset the stored flag to false and mark the dialog as not
                // received.
                Preferences.getInstance().putBoolean("is_bless_bag_got", false);
                SingleToast.show(YZBApplication.getApp(), e.getMessage());
            }

            @Override
            public void onFail(FailResponse<Object> response) {
                mReceiveAwardDialog.isReceived(false);
                Preferences.getInstance().putBoolean("is_bless_bag_got", false);
                SingleToast.show(YZBApplication.getApp(), "领取异常，请稍后重试。");
            }
        });
    }

    /**
     * Fetches the award list, with the result delivered delay seconds later. It runs only in the
     * FuRong flavor. Errors and failures are ignored without any message.
     */
    private void checkReceiveAwardStatus(final int delay) {
        if (!FlavorUtils.isFuRong()) {
            return;
        }
        UserManager.getAwardList(YZBApplication.getApp()).delay(delay, TimeUnit.SECONDS).subscribe(new CustomObserver<ArrayList<AwardListEntity>, Object>(YZBApplication.getApp()) {

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(ArrayList<AwardListEntity> awardListEntities) {
                // No awards means no award dialog, and the first-recharge countdown starts
                // straight away.
                if (awardListEntities.isEmpty()) {
                    startAwardDialogCountDown();
                    return;
                }
                ArrayList<ReceiveAwardDialog.AwardEntity> entities = new ArrayList<>();
                for (int i = 0; i < awardListEntities.size(); i++) {
                    AwardListEntity awardListEntity = awardListEntities.get(i);
                    entities.add(new ReceiveAwardDialog.AwardEntity(awardListEntity.getDesc(), awardListEntity.getIcon(), awardListEntity.getNumber()));
                }
                // The dialog is built only on the first non-empty result. Later calls show the
                // same dialog with the entries from that first result.
                if (mReceiveAwardDialog == null) {
                    mReceiveAwardDialog = new ReceiveAwardDialog.Builder(getSupportFragmentManager())
                            .setData(entities)
                            .setDesc(Preferences.getInstance().getString("newer_bag_gift_desc"))
                            .setOnConfirmListener(dialog -> {
                                receiveAward();
                                return null;
                            })
                            .setOnCancelListener(dialog -> {
                                startAwardDialogCountDown();
                                if (null != mNewerBigGiftBag) {
                                    mNewerBigGiftBag.setVisibility(View.VISIBLE);
                                    Preferences.getInstance().putBoolean("ling_qu_big_bless_bag_status", true);
                                    // The shake animator is created once and repeats forever,
                                    // reversing each cycle. It is cancelled only in receiveAward's
                                    // success path.
                                    if (shakeAnimator == null) {
                                        shakeAnimator = tada(blessingBagBtn, 1);
                                        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                                    }
                                    if (blessingBagBtn != null && shakeAnimator != null) {
                                        shakeAnimator.start();
                                    }
                                }
                                return null;
                            })
                            .create();
                }
                mReceiveAwardDialog.show();
            }

            @Override
            public void onOtherError(Throwable e) {
            }

            @Override
            public void onFail(FailResponse<Object> response) {
            }
        });
    }

    /**
     * Shows the assignment guide on the main thread after delay seconds. It is skipped if the more
     * button is missing or not visible by then.
     */
    private void showAssignmentGuide(int delay) {
        Disposable disposable = Observable.just(delay)
                .subscribeOn(Schedulers.io())
                .delay(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (mPlayerMoreBtn == null || mPlayerMoreBtn.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    GuideLiveRoomAssignmentHelper.showGuide(this, mPlayerMoreBtn,
                            () -> null);
                }, throwable -> {
                }, () -> {
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Fills the live-ending screen. When mIsRecording is set it shows live data (duration, flower,
     * watch and like counts). Otherwise it shows the viewer count, a follow button and a
     * two-column recommendation grid.
     */
    private void showFuRongLiveEndingPopup() {
        // Red pack options are reset before the screen is built, even when rootView is null.
        resetRedPackOptions();
        if (rootView != null) {
            rootView.findViewById(R.id.fr_live_ending_close).setOnClickListener(v -> {
                finish();
            });

            BlurryImageView blurIV = rootView.findViewById(R.id.living_end_head_profile);
            if (!TextUtils.isEmpty(authorHeader)) {
                blurIV.setBlurryImage(authorHeader);
            }

            AppCompatImageView headerProfile = rootView.findViewById(R.id.fr_live_ending_profile);
            if (!TextUtils.isEmpty(authorHeader)) {
                GlideUtil.INSTANCE.loadCircle(headerProfile, authorHeader);
            }

            AppCompatTextView nameTV = rootView.findViewById(R.id.fr_live_ending_name);
            nameTV.setText(authorNickName);

            AppCompatTextView descTV = rootView.findViewById(R.id.fr_live_ending_desc);
            // 关注按钮
            AppCompatTextView focusTV = rootView.findViewById(R.id.fr_live_ending_focus);
            focusTV.setVisibility(mIsRecording ? View.GONE : View.VISIBLE);
            //加油
            AppCompatTextView hintTV = rootView.findViewById(R.id.fr_live_ending_hint);
            AppCompatTextView encourageTV = rootView.findViewById(R.id.fr_live_ending_encourage);
            encourageTV.setVisibility(mIsRecording ? View.VISIBLE : View.GONE);

            AppCompatTextView titleTV = rootView.findViewById(R.id.fr_live_ending_title);

            RecyclerView recommendView = rootView.findViewById(R.id.fr_live_ending_rv);
            recommendView.setVisibility(mIsRecording ? View.GONE : View.VISIBLE);
            View dataLayout = rootView.findViewById(R.id.fr_live_ending_data_layout);
            dataLayout.setVisibility(mIsRecording ? View.VISIBLE : View.GONE);
            AppCompatTextView dataWatchCount = rootView.findViewById(R.id.fr_live_ending_watch_count);
            AppCompatTextView dataFlowerCount = rootView.findViewById(R.id.fr_live_ending_flower_count);
            AppCompatTextView dataLikeCount = rootView.findViewById(R.id.fr_live_ending_like_count);
            if (mIsRecording) {
                descTV.setText(calculateLiveTime());
                hintTV.setText(getString(R.string.keep_going));
                titleTV.setText(getString(R.string.live_data));
                dataFlowerCount.setText(mRoomRiceRollCount + "");
                // With no current video, this returns before rootView is made visible, so the
                // ending screen stays hidden.
                if (mCurrentVideo == null) {
                    return;
                }
                dataWatchCount.setText(mCurrentVideo.getWatchCount() + "");
                dataLikeCount.setText(mCurrentVideo.getLikeCount() + "");
            } else {
                descTV.setText(watchLivingCount + "人看过");
                hintTV.setText(getString(R.string.focus_ta));
                titleTV.setText(getString(R.string.recommend_for_you));
                if (mCurrentVideo != null) {
                    // An author who is already followed hides both the follow button and its hint.
                    focusTV.setVisibility(mCurrentVideo.isFollow() ? View.GONE : View.VISIBLE);
                    hintTV.setVisibility(mCurrentVideo.isFollow() ? View.GONE : View.VISIBLE);
                }
                focusTV.setOnClickListener(v -> {
                    if (guideTipViewFocus != null) {
                        guideTipViewFocus.setVisibility(View.GONE);
                    }
                    attentionApi(focusTV);
                });

                if (mCurrentVideo == null) {
                    return;
                }
                // The list is bound to the grid right away. The recommendations fill in through
                // setNewData whenever the request returns, and a failed request leaves the grid
                // empty.
                LiveRecommendDialog.LiveRecommendDialogAdapter adapter = new LiveRecommendDialog.LiveRecommendDialogAdapter();
                VideoManager.getLiveRecommend(YZBApplication.getApp(), mCurrentVideo.getName())
                        .subscribe(new com.brivatix.network.CustomObserver<ArrayList<RecommendUserEntity>, Object>(YZBApplication.getApp()) {
                            @Override
                            public void onSuccess(ArrayList<RecommendUserEntity> recommendUserEntities) {
                                adapter.setNewData(recommendUserEntities);
                            }

                            @Override
                            public void onFail(FailResponse response) {
                            }

                            @Override
                            public void onOtherError(Throwable e) {
                            }
                        });
                adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        RecommendUserLiveEntity liveEntity = ((RecommendUserEntity) adapter.getItem(position)).getLive();
                        String vId;
                        int vPer;
                        // If the recommended user is live, this activity finishes and reopens the
                        // same activity class on that video. The permission is parsed with a
                        // default of 0, and no transition animation is played. Otherwise the
                        // user's center page opens.
                        if (null != liveEntity) {
                            finish();
                            vId = liveEntity.getVid();
                            vPer = StringUtils.formatToInt(liveEntity.getPerm(), 0);
                            Intent intent = new Intent();
                            intent.setClass(PlayerActivity.this, PlayerActivity.this.getClass());
                            intent.putExtra("extra_video_id", vId);
                            intent.putExtra("extra_video_permission", vPer);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else{
                            String uId = ((RecommendUserEntity) adapter.getItem(position)).getName();
                            startActivity(new Intent(PlayerActivity.this, UserCenterActivity.class).putExtra("extra_user_id", uId));
                            finish();
                        }
                    }
                });
                recommendView.setHasFixedSize(true);
                recommendView.setLayoutManager(new GridLayoutManager(this, 2));
                recommendView.setAdapter(adapter);
            }
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mStartTime is read as milliseconds. Up to 60 s inclusive shows seconds, and beyond that
     * whole minutes truncated. For example, 45000 gives "直播45秒", 60000 gives "直播60秒" and 150000
     * gives "直播2分钟".
     */
    private String calculateLiveTime() {
        long time = mStartTime / 1000;
        return time <= 60 ? "直播" + time + "秒" : "直播" + time / 60 + "分钟";
    }

    private ObjectAnimator tada(View view, float durationScale) {
        return AnimationBuilder.buildShakeAnimator(view, durationScale);
    }

    /**
     * The first-recharge dialog is created once. A call while it is showing does nothing. The
     * orientation is reapplied on every call.
     */
    private void showRechardDialog() {
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new YZBFirstRechargeSendLotteryDialog(this);
        }
        if (firstRechargeDialog.isShowing()) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            firstRechargeDialog.setHorizontal();
        } else {
            firstRechargeDialog.setVertical();
        }
        // It is not shown while the live price countdown dialog is on screen.
        if (priceCountDownDialog!=null&&priceCountDownDialog.isShowing()){
            return;
        }
        firstRechargeDialog.show();
    }

    /**
     * 开启获取奖励弹窗的倒计时
     */
    public void startAwardDialogCountDown() {
        // Nothing is scheduled once the live has ended.
        if (mIsLivingEnd) return;
        // Only viewers are covered, and only when the award entry is allowed and the right menu's
        // reward layout is not visible. liveRightMenuLayout must be set by the time the first two
        // conditions hold.
        if (!mIsRecording && ViewRechargeAwardUtil.isAwardVisible() && liveRightMenuLayout.rewardLayout.getVisibility() != View.VISIBLE) {
            final AbstractRxJavaObserver<Long> firstCountDownObserver = new AbstractRxJavaObserver<Long>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    mCompositeDisposable.add(disposable);
                }

                @Override
                public void onNext(Long aLong) {
                    super.onNext(aLong);
                    showRechardDialog();
                }
            };
            // The recharge dialog opens 5 seconds later. The subscription is held in
            // mCompositeDisposable.
            RxJavaObservableBuildUtil.buildDelayTask(5, TimeUnit.SECONDS,
                    firstCountDownObserver);
        }
    }

    //发送跑道喇叭内容
    protected void sendHornContent(String content) {
        IApi.INSTANCE
                .useHornPackageTool("" + hornToolId, content)
                .subscribe(new SimpleObserver<JsonApi<Object>>() {
                    @Override
                    protected void onError(ApiException e) {
                        Logger.e("跑道喇叭", "发送跑道喇叭异常：" + e.toString());
                    }

                    @Override
                    public void onNext(JsonApi<Object> stringJsonApi) {
                        Logger.e("跑道喇叭", "onNext：" + stringJsonApi.toString());
                        SingleToast.show(PlayerActivity.this, stringJsonApi.getReterr());
                        // The server message is toasted whatever the outcome; the dialog closes
                        // only when retval is "ok", so the user can edit and resend after a
                        // failure.
                        if (TextUtils.equals("ok", stringJsonApi.getRetval())) {
                            hornRunwayDialog.dismiss();
                        }
                    }
                });

    }

    /*********************************************************抢座弹窗****************************************************************/
    /**
     * 初始化抢座前三名的占位数据和列表
     */
    private void initGrabSeatDatas() {
        seatDialog = new GrabSeatDialog(this, mIsRecording);
        // Placeholders for seats 1 to 3. A value of -1 marks an empty seat, and getSpikeInfo uses
        // it to offer gifting instead of a paid grab.
        ContributorListBean first = new ContributorListBean(1, -1, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0));
        ContributorListBean second = new ContributorListBean(2, -1, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0));
        ContributorListBean third = new ContributorListBean(3, -1, true, new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false, new LiveBean("", 0), 0, 0, 0));
        grabUsers.add(0, first);
        grabUsers.add(1, second);
        grabUsers.add(2, third);
        grabSeatAdapter = new GrabSeatAdapter(grabUsers);
        grabSeatAdapter.setOnGrabSeatItemClickListener((bean) -> {
            if (mCurrentVideo == null) return;
            getSpikeInfo(mCurrentVideo.getName(), bean);
        });
        grabSeatRV.setHasFixedSize(true);
        grabSeatRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        grabSeatRV.setAdapter(grabSeatAdapter);
    }

    //根据抢座区点击的用户展示不同页面
    private void getSpikeInfo(String anchorName, ContributorListBean bean) {
        Logger.e("自己排名", " 点击的用户：" + GsonUtil.toJson(bean));
        for (int i = 0; i < grabUsers.size(); i++) {
            ContributorListBean seatUser = grabUsers.get(i);
            Logger.e("自己排名", "前三名中【" + i + "】：" + GsonUtil.toJson(seatUser));
            // Matches the current user against the three seats by name. Pairs not listed here,
            // such as own rank 2 clicking seat 1 or own rank 3 clicking seat 1 or 2, fall through
            // to the paid request below.
            if (seatUser.getUser().getName().equals(YZBApplication.getUser_2().getName())) {
                Logger.e("自己排名", "自己的排名：" + seatUser.getIndex() + " 点击的排名：" + bean.getIndex());
                //自己已在前三名时，按自己的名次和点击的名次给出提示
                if (seatUser.getIndex() == 1 && bean.getIndex() == 1) {
                    seatDialog.show(bean, null, "您已在座位上", true);
                    return;
                } else if (seatUser.getIndex() == 1 && bean.getIndex() != 1) {
                    seatDialog.show(bean, null, "你已经是榜单第一名了！", true);
                    return;
                } else if (seatUser.getIndex() == 2 && bean.getIndex() == 2) {
                    seatDialog.show(bean, null, "您已在座位上", true);
                    return;
                } else if (seatUser.getIndex() == 2 && bean.getIndex() == 3) {
                    seatDialog.show(bean, null, "你已经是榜单第二名了！", true);
                    return;
                } else if (seatUser.getIndex() == 3 && bean.getIndex() == 3) {
                    seatDialog.show(bean, null, "您已在座位上", true);
                    return;
                }
            }
        }
        //如果前三名有为空的,抢座条件为赠送礼物,弹出礼物后续操作自行处理
        if (bean.getValue() == -1) {
            seatDialog.setConfirmSpikeListener((contributorListBean, surpassInfoEntity) -> {
                if (surpassInfoEntity != null) return;
                showGiftDialog();
            });
            seatDialog.show(bean, null, "送送礼物就能上座哦", false);
            return;
        }

        // Checked after the empty-seat branch because that branch does not need the video.
        if (mCurrentVideo == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("anchorName", anchorName);
        map.put("rankName", bean.getUser().getName());
        map.put("type", "DAY");
        OkGo.<SurpassInfoEntity>post(ApiConstant.getGetContributorSurpassinfo())
                .tag(this)
                .params(map)
                .executeLotus(new LotusCallback<SurpassInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SurpassInfoEntity> response) {
                        SurpassInfoEntity entity = response.body();
                        if (entity != null) {
                            // Confirming charges only when needEcoin does not exceed currentEcoin;
                            // for example, needing 500 with 300 held opens the recharge dialog.
                            seatDialog.setConfirmSpikeListener((contributorListBean, surpassInfoEntity) -> {
                                //余额不足时去充值，否则抢座
                                if (surpassInfoEntity.getNeedEcoin() > surpassInfoEntity.getCurrentEcoin()) {
                                    showRechargeDialog();
                                } else {
                                    surpassRank(
                                            map,
                                            surpassInfoEntity.getNeedEcoin(),
                                            mCurrentVideo.getVid());
                                }
                            });
                            // A zero price is treated as the user already holding this seat.
                            if (entity.getNeedEcoin() == 0) {
                                seatDialog.show(bean, null, "您已在座位上", true);
                            } else {
                                seatDialog.show(bean, entity, "", false);
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //抢座接口
    private void surpassRank(Map<String, String> map, long needEcoin, String vid) {
        // Adds price, seat and video to the map built in getSpikeInfo, so anchorName, rankName and
        // type stay from that request; a repeat confirm overwrites the same keys.
        map.put("ecoin", needEcoin + "");
        map.put("seat", "1");
        map.put("type", "DAY");
        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }
        OkGo.<SurpassRankResultEntity>post(ApiConstant.getGrabSeatUrl())
                .tag(this)
                .params(map)
                .executeLotus(new LotusCallback<SurpassRankResultEntity>() {
                    @Override
                    public void onSuccess(Response<SurpassRankResultEntity> response) {
                        SurpassRankResultEntity grabEntity = response.body();
                        if (grabEntity != null) {
                            // Only a result of 1 counts as success; the top three are then fetched
                            // again so the strip shows the new order.
                            if (grabEntity.getResult() == 1) {
                                SingleToast.show(
                                        PlayerActivity.this,
                                        "恭喜你，抢座成功！");
                                //刷新前三名排行榜
                                getContributorFor3();
                            } else {
                                SingleToast.show(
                                        PlayerActivity.this,
                                        "抱歉，抢座失败！");
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //获取前三名
    protected void getContributorFor3() {
        if (mCurrentVideo == null || mCurrentVideo.getName() == null) return;
        HashMap<String, String> map = new HashMap<>();
        //主播ID
        map.put("name", mCurrentVideo.getName());
        map.put("type", "DAY");
        // Requests the first three DAY contributors, matching the three slots.
        map.put("start", String.valueOf(0));
        map.put("count", String.valueOf(3));
        map.put("displaySurpass", String.valueOf(0));
        IApi.INSTANCE.contributorList(map).subscribe(new SimpleObserver<ContributorBean>() {
            @Override
            protected void onError(ApiException e) {
                SingleToast.show(PlayerActivity.this, e.getMessage());
            }

            @Override
            public void onNext(ContributorBean bean) {
                // With an empty or null list the strip keeps its current entries and is not
                // redrawn.
                if (bean.getUsers().getList() == null || bean.getUsers().getList().isEmpty()) {
                    return;
                }
                // When fewer than three users come back, the slots beyond them keep whatever they
                // held before, a placeholder or an earlier user.
                if (bean.getUsers().getList().size() == 1) {
                    grabUsers.set(0, bean.getUsers().getList().get(0));
                } else if (bean.getUsers().getList().size() == 2) {
                    grabUsers.set(0, bean.getUsers().getList().get(0));
                    grabUsers.set(1, bean.getUsers().getList().get(1));
                } else if (bean.getUsers().getList().size() >= 3) {
                    grabUsers.set(0, bean.getUsers().getList().get(0));
                    grabUsers.set(1, bean.getUsers().getList().get(1));
                    grabUsers.set(2, bean.getUsers().getList().get(2));
                }
                grabSeatAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRedPack() {

        // 50 is only the starting capacity; the queues can grow past it. Volatile covers the list
        // references, not their contents.
        cdEnvelopQueue = new ArrayList<>(50);
        limitEnvelopQueue = new ArrayList<>(50);
        envelopRainQueue = new ArrayList<>(50);

        envelopRainDialog = new EnvelopRainDialog(this);
        // The head of envelopRainQueue is the rain now playing; it is removed when the animation
        // ends and the next head, if any, is shown.
        envelopRainDialog.setOnEnvelopRainEndListener(() -> {
            envelopRainDialog.dismiss();
            if (envelopRainQueue.isEmpty()) {
                return;
            }
            envelopRainQueue.remove(0);
            if (!envelopRainQueue.isEmpty()) {
                // Falls back to the current video's vid only when mVideoId is empty and a video is
                // loaded.
                String videoId = TextUtils.isEmpty(mVideoId) && (mCurrentVideo != null) ? mCurrentVideo.getVid() : mVideoId;
                envelopRainDialog.show(envelopRainQueue.get(0).code, videoId);
                Logger.e("红包", "动画结束，移除上一个红包雨 --> " + GsonUtil.toJson(envelopRainQueue));
            } else {
                Logger.e("红包", "动画结束，移除上一个红包雨为【空】...");
            }
        });

        // mOperationView must already be set, or these lookups fail.
        envelopLayout = mOperationView.findViewById(com.ccvideo.R.id.envelop_layout);
        cdEnvelopLayout = mOperationView.findViewById(com.ccvideo.R.id.count_down_red_pack_layout);
        cdEnvelopTimeTV = mOperationView.findViewById(com.ccvideo.R.id.count_down_red_pack_time);
        cdEnvelopBerTV = mOperationView.findViewById(com.ccvideo.R.id.count_down_red_pack_ber);
        limitEnvelopIV = mOperationView.findViewById(com.ccvideo.R.id.live_limit_red_pack);

        openCDEnvelopDialog = new OpenRedPackDialog(this);
        // Closing the countdown dialog resets its countdown display, so the next open starts from
        // the same state.
        openCDEnvelopDialog.setOnCloseListener((envelop) -> openCDEnvelopDialog.fillCountDownTime("0", 15));

        openLimitEnvelopDialog = new OpenRedPackDialog(this);
        openLimitEnvelopDialog.fillCountDownTime("抢", 40);
        // Closing a limited-time packet hides its icon, stops its timer and drops it from the
        // queue. If others remain, the new head is posted on the same bus key the observer below
        // listens to, and the observer shows it through systemTimeStart.
        openLimitEnvelopDialog.setOnCloseListener((envelop) -> {
            limitEnvelopIV.setVisibility(View.GONE);
            if (limitEnvelopTimer != null) {
                limitEnvelopTimer.cancel();
                limitEnvelopTimer = null;
            }
            // A packet not in the queue, for example one already removed, changes nothing beyond
            // hiding the icon and stopping the timer.
            if (limitEnvelopQueue.isEmpty() || !limitEnvelopQueue.contains(envelop)) {
                return;
            }
            limitEnvelopQueue.remove(envelop);
            if (limitEnvelopQueue.isEmpty()) {
                currentLimitEnvelop = null;
                Logger.e("红包", "点击Dialog关闭按钮，移除【上一个限时红包】，没有其他的限时红包");
            } else {
                LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class)
                        .setValue(limitEnvelopQueue.get(0));
                Logger.e("红包", "点击Dialog关闭按钮，移除【上一个限时红包】列表 --> " + GsonUtil.toJson(limitEnvelopQueue));
            }
        });

        openLimitEnvelopDialog.setOnOpenRedEnvelopListener((envelop) -> {
            // The server request is sent for every opened packet before the checks below, so a
            // packet that is not current or whose type is not listed is still requested but stays
            // queued.
            requestEnvelopServer(envelop);

            // Acts only when the opened packet is the current limited-time one, compared by code,
            // and its type is 1, 2 or 6; other types leave the icon and timer running.
            if (currentLimitEnvelop == null || !currentLimitEnvelop.code.equals(envelop.code)) {
                return;
            } else if (envelop.type == 1 ||
                    envelop.type == 2 ||
                    envelop.type == 6
            ) {
                limitEnvelopIV.setVisibility(View.GONE);
                if (limitEnvelopTimer != null) {
                    limitEnvelopTimer.cancel();
                    limitEnvelopTimer = null;
                }
                if (limitEnvelopQueue.isEmpty() || !limitEnvelopQueue.contains(envelop)) {
                    return;
                }
                limitEnvelopQueue.remove(envelop);

                if (limitEnvelopQueue.isEmpty()) {
                    currentLimitEnvelop = null;
                    Logger.e("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】后，limitEnvelopQueue为空。。。");
                } else {
                    LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class)
                            .setValue(limitEnvelopQueue.get(0));
                    Logger.e("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】列表 --> " + GsonUtil.toJson(limitEnvelopQueue));
                }
            }
        });

        detailRedPackDialog = new OpenRedPackDetailDialog(this);

        // 订阅各种红包
        LiveDataBusX.getInstance().with("count_down_envelop_show_key", ChatMessageEntity.RedEnvelop.class)  // 倒计时红包
                .observe(this, (envelop) -> {
                    // Both countdown and limited-time packets go through systemTimeStart; the bus
                    // key strings must match the ones used when posting.
                    Logger.e("红包", "收到【倒计时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
                    systemTimeStart(envelop);
                });
        LiveDataBusX.getInstance().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class)    // 限时红包
                .observe(this, (envelop) -> {
                    Logger.e("红包", "收到【限时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
                    systemTimeStart(envelop);
                });
        cdEnvelopLayout.setOnClickListener((v) -> {
            if (currentCDEnvelop != null) {
                // The countdown dialog is shown with no open listener, so opening it there sends
                // no server request from this class.
                openCDEnvelopDialog.setOnOpenRedEnvelopListener(null);
                openCDEnvelopDialog.show(currentCDEnvelop);
            }
        });
        limitEnvelopIV.setOnClickListener((v) -> {
            if (currentLimitEnvelop != null) {
                openLimitEnvelopDialog.show(currentLimitEnvelop);
            }
        });
    }

    private void updateEnvelopLayout() {
        // The cast needs envelopLayout's parent to be a FrameLayout.
        FrameLayout.LayoutParams envelopLayoutParams = (FrameLayout.LayoutParams) envelopLayout.getLayoutParams();
        if (isInPKing) {
            // During PK the packets sit 20% down fl_mid; a 1000 px fl_mid gives a 200 px margin.
            // Before layout its height is 0, which gives a 0 margin.
            envelopLayoutParams.topMargin = (int) (findViewById(com.ccvideo.R.id.fl_mid).getHeight() * 0.2f);
        } else {
            // Otherwise the margin is 220 dp; at a density of 3.0 that is 660 px.
            envelopLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
        }
        envelopLayout.setLayoutParams(envelopLayoutParams);
    }

    /**
     * 初始化右侧菜单
     */
    private void initLiveRightMenuLayout() {
        liveRightMenuLayout = mOperationView.findViewById(R.id.live_right_menu_layout);
        liveRightMenuLayout.setLiveRightMenuClickListener(new LiveRightMenuLayout.LiveRightMenuClickListener() {
            @Override
            public void onLinkMicrophone() {
                RxPermissions rxPermissions = new RxPermissions(PlayerActivity.this);
                // Both permissions are requested together. The callback gets true only when every
                // one is granted.
                rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                PlayerActivity.this.onMicButtonClick();
                            } else {
                                SingleToast.show(mActivity, R.string.open_record_audios);
                            }
                        });

            }

            @Override
            public void onMicLivingButton() {
                if (mMicManager != null)
                    mMicManager.onMicUserClick();
            }

            @Override
            public void soloAnchor() {
                mLiveSoloPresenter.onAnchorSoloViewClick(pkStatus);
            }

            @Override
            public void soloWatcher() {
                // A watcher solo request is sent only while the solo-watcher label is empty.
                if (TextUtils.isEmpty(liveRightMenuLayout.tv_soloWatcher.getText()))
                    mLiveSoloPresenter.onWatcherWantSolo();
            }

            @Override
            public void gameClicked() { //游戏
                if (gameMenuEntity != null) {
                    mGameEntity = new GameInPlayerEntity();
                    mGameEntity.setIcon_url(gameMenuEntity.icon);
                    mGameEntity.setGame_url(gameMenuEntity.url);
                    showGameToolbars();
                    showWebView(true);
                }

            }

            @Override
            public void h5Clicked() { //H5
                if (h5MenuEntity != null && !TextUtils.isEmpty(h5MenuEntity.url)) {
                    // The session id is appended as a query parameter, so the H5 page receives it
                    // in its URL.
                    String url = h5MenuEntity.url + "?sessionid=" + YZBApplication.getSessionId();
                    Logger.e("右侧菜单", " h5地址：" + url);
                    WebViewIntentUtils.startWebViewProcess(mActivity, WebViewIntentUtils
                            .WebParamsHolder.createWebParamsHolder().withUrl(url).withSpecialType(0)
                            .withTitle("").withType(0).withFromLiveRoom(true));
                }
            }

            @Override
            public void recieveReward() { //奖励
                showRechardDialog();
            }

            @Override
            public void envelopClicked() { //红包
                if (publishRedPackDialog == null) {
                    // The vid is mVideoId when it is non-empty, otherwise the current video's vid,
                    // otherwise the empty mVideoId. The dialog is built once, so this vid stays
                    // fixed for later clicks.
                    publishRedPackDialog = new PublishRedPackDialog(PlayerActivity.this, !TextUtils.isEmpty(mVideoId) ?
                            mVideoId : (mCurrentVideo == null ? mVideoId : mCurrentVideo.getVid()));
                }
                publishRedPackDialog.show();
            }

        });
    }

    private void handleRunType2(ChatMessageEntity.RunwayEntity liveData) {
        String fromTxt = liveData.getFrom();
        // The names are wrapped in font tags so they render yellow, while setTextColor below makes
        // the rest white. Html.fromHtml also parses any markup inside the names.
        fromTxt = "<font color=\"#F9E150\">" + fromTxt + "</font>";
        String toTxt = liveData.getTo();
        toTxt = "<font color=\"#F9E150\">" + toTxt + "</font>";
        String msgText = liveData.getRun_msg_format();
        // String.replace substitutes every occurrence of each placeholder, not just the first.
        msgText = msgText.replace("#from#", fromTxt).replace("#to#", toTxt);
        marqueeTV.setTextColor(Color.WHITE);
        marqueeTV.setText(Html.fromHtml(msgText));

        // A level of 1 picks the low background. Every other level picks the high one.
        bgIV.setImageResource(liveData.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
    }

    private void handleRunType0(final ChatMessageEntity.RunwayEntity liveData) {
        List<GiftAllBean.GiftsBean> totalCacheGoods = Utils.getTotalCacheGoods(this);
        GiftAllBean.GiftsBean gift = null;
        for (GiftAllBean.GiftsBean bean : totalCacheGoods) {
            // The gift is matched by id against the cached list, and the first match wins. With no
            // match the URL stays empty, so the failure callback supplies the text.
            if (bean.getId() == liveData.getGoodsid()) {
                gift = bean;
                break;
            }
        }
        String giftPicUrl = "";
        if (gift != null) {
            giftPicUrl = gift.getPic();
        }
        String msgText = liveData.getRun_msg_format();
        msgText = msgText.replace("#from#", liveData.getFrom()).replace("#to#", liveData.getTo())
                .replace("#number#", liveData.number);

        marqueeTV.setTextColor(Color.parseColor("#F9E150"));
        bgIV.setImageResource(liveData.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        // Copied into a final local so the anonymous Glide target can capture it.
        final String finalMsgText = msgText;
        RequestBuilder<Drawable> thumbnail = Glide
                .with(this)
                .asDrawable()
                .load(giftPicUrl)
                .override(33, 23);
        // The marquee text is set only when Glide reports success or failure. The animation
        // started in fillData does not wait for it, so the old text can show first.
        thumbnail.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable>
                    transition) {
                marqueeTV.setText(getSpannableStringRunType0(finalMsgText, resource));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                marqueeTV.setText(getSpannableStringRunType0(finalMsgText, errorDrawable));
            }
        });
    }

    private void handleRunType5(final ChatMessageEntity.RunwayEntity liveData) {
        ChatMessageEntity.SurpassEntity data = liveData.getData();
        // A type-5 entry without data leaves the marquee text and background unchanged.
        if (data != null) {
            String msgText = data.getRun_msg_format();
            // 道具名替换为占位符 "$"，之后在该位置插入道具图标
            msgText = msgText.replace("#from#", data.getFrom()).replace("#to#", data.getTo())
                    .replace("#number#", data.number).replace("#tool_name#", "$");

            marqueeTV.setTextColor(Color.parseColor("#F9E150"));
            bgIV.setImageResource(data.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);

            final String finalMsgText = msgText;
            RequestBuilder<Drawable> thumbnail = Glide
                    .with(this)
                    .asDrawable()
                    .load(data.tool_logo)
                    .override(33, 23);
            thumbnail.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    marqueeTV.setText(getBroadSpannableStringRunType5(finalMsgText, resource));
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    marqueeTV.setText(getBroadSpannableStringRunType5(finalMsgText, errorDrawable));
                }
            });
        }
    }

    private void handleRunType3(ChatMessageEntity.RunwayEntity liveData) {
        ChatMessageEntity.SurpassEntity data = liveData.getData();
        // A type-3 entry without data leaves the marquee text and background unchanged.
        if (data != null) {
            String fromTxt = data.getFrom();
            fromTxt = "<font color=\"#F9E150\">" + fromTxt + "</font>";
            String toTxt = data.getTo();
            toTxt = "<font color=\"#F9E150\">" + toTxt + "</font>";

            String msgText = data.getRun_msg_format();
            msgText = msgText.replace("#from#", fromTxt).replace("#to#", toTxt);

            marqueeTV.setTextColor(Color.WHITE);
            marqueeTV.setText(Html.fromHtml(msgText));
            bgIV.setImageResource(data.level == 1 ? R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        }

    }

    private SpannableString getBroadSpannableStringRunType5(String msgText, Drawable resource) {
        SpannableString string = new SpannableString(msgText);
        try {
            // Turns the stretch from the first "送" through the first "给" white, overriding the
            // yellow set on the view. Only the first "x" is recolored.
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("送"), msgText.indexOf("给") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("x"), msgText.indexOf("x") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A null drawable (a failed load with no error drawable) leaves the text without an
            // icon but keeps the colour spans.
            if (resource != null) {
                // The drawable is drawn at 84x72 whatever size Glide decoded. The 33x23 override
                // only limits the decode size.
                resource.setBounds(0, 0, 84, 72);// 设置图片显示宽高
                CustomImageSpan span = new CustomImageSpan(resource);
                // Only the first "$" becomes the tool icon; any later "$" stays as a literal
                // character.
                string.setSpan(span, msgText.indexOf("$"), msgText.indexOf("$") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return string;
    }

    private SpannableString getSpannableStringRunType0(String msgText, Drawable resource) {
        SpannableString string = new SpannableString(msgText);
        try {
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("送"), msgText.indexOf("给") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)),
                    msgText.indexOf("x"), msgText.indexOf("x") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (resource != null) {
                resource.setBounds(0, 0, 84, 72);// 设置图片显示宽高
                CustomImageSpan span = new CustomImageSpan(resource);
                // The image span runs from the first "$" to the last "$" inclusive, so a run of
                // placeholders collapses under one icon. The type-5 builder covers only the first
                // "$".
                string.setSpan(span, msgText.indexOf("$"), msgText.lastIndexOf("$") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return string;
    }

    private void fillData(final String currentVid, final ChatMessageEntity.RunwayEntity liveData) {
        // Recorded playback has no jump-to-room entry, so the label is cleared and the listener
        // removed.
        if (mIsRecording) { //录播时不提供去观看
            go2watchTV.setText("");
            go2watchTV.setOnClickListener(null);
        } else {
            go2watchTV.setText(getString(R.string.go_to_watch));
            go2watchTV.setOnClickListener(v -> {
                // Stops the running floating animation before the room changes.
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
                // The jump happens only with a non-empty vid and a permission of 0 or 7. Any other
                // value makes the tap do nothing.
                if (!TextUtils.isEmpty(liveData.getVid()) && (liveData.getVideo_permission() == 0 || liveData.getVideo_permission() == 7)) {
                    // Tapping a notice for the room already open shows a toast instead of
                    // reopening it.
                    if (liveData.getVid().equals(currentVid)) {
                        SingleToast.show(PlayerActivity.this, R.string.already_in_room);
                    } else {
                        // Wish status, frame and slide gift queues and graffiti are reset for the
                        // next room before this activity finishes.
                        LiveDataBusX.getInstance().with("key_reset_wish_status", Integer.class).setValue(1);
                        FrameGiftManager.INSTANCE.nextRoom();
                        SlideInOutManager.INSTANCE.nextRoom();
                        if (graffiti_display_view != null)
                            graffiti_display_view.toNextRoom();
                        // Finishes this room first, then opens the target room with the same
                        // permission value.
                        finish();
                        Utils.watchVideo(PlayerActivity.this, liveData.getVid(), liveData.getVideo_permission());
                    }
                }
            });
        }
        // Only run types 0, 2, 3 and 5 change the marquee. Other types keep the previous text and
        // background but still show and animate.
        if (liveData.getRun_type() == 0) {
            handleRunType0(liveData);
        } else if (liveData.getRun_type() == 2) {
            handleRunType2(liveData);
        } else if (liveData.getRun_type() == 3) {
            handleRunType3(liveData);
        } else if (liveData.getRun_type() == 5) {
            handleRunType5(liveData);
        }
        // The floating layout is made visible before the animation starts.
        giftFloatingLayout.setVisibility(View.VISIBLE);

        animatorSet.start();
        Logger.e("飘屏", " ======= 飘屏 -------- 动画 ");

    }

    /**
     * Returns true when the stored "key_in_checking" value is missing or empty.
     */
    private boolean isInChecking() {
        String inCheckingStatus = Preferences.getInstance().getString("key_in_checking", "");
        return TextUtils.isEmpty(inCheckingStatus);
    }

    private void checkReceiveNobleStatus() {
    }

    private void resetGiftView() {
    }

    @Override
    public void onHideGiftRankWrapper() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void dismissSoloView() {

    }

    protected void showAnthorBottom() {
    }

    @Override
    public void showSoloView() {
    }

    @Override
    public void onTTTSubscribe() {
    }

    public void showJoinImage(UserImageEntity entity, WatchingUserEntity watcher) {

    }

    protected void onPkButtonClick() {

    }

    protected void onAnchorJoinRoom(VideoEntity2 videoData) {
    }

    @Override
    public void onUpdateWaitingCount(int count, boolean increase) {

    }

    protected void hideRedPackGift() {

    }

    @Override
    public void onRefreshAwardBurst() {

    }

    public static class NetImageHolder extends Holder<LiveActivityEntity> {
        private ImageView imageView;
        private Context context;

        public NetImageHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            // Glide errors are caught and printed so that one bad item does not break the slider;
            // a failed load shows ic_default_thumb.
            try {
                if (context != null) {
                    Glide.with(context)
                            .load(data.getThumb())
                            .error(R.drawable.ic_default_thumb)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class NetTypeReceiver extends BroadcastReceiver {

        /**
         * Holds the first network type name seen and is never overwritten afterwards.
         */
        String netType = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // With no active or usable network the error view is shown and netType is left
                // untouched.
                if (info == null || !info.isAvailable()) {
                    showNetworkInvalidView(R.string.network_error_message);
                    return;
                }

                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        // The first mobile event only records the type. No reminder is shown for
                        // it.
                        if (TextUtils.isEmpty(netType)) {
                            netType = info.getTypeName();
                        } else {
                            // When the first network seen was Wi-Fi, every later switch to mobile
                            // shows the Wi-Fi to mobile reminder.
                            if (netType.equalsIgnoreCase("WIFI")) {
                                DialogUtil.showNetWifiTo4GRemindDialog(PlayerActivity.this);
                            }
                        }
                        hideNetworkInvalidView();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        if (TextUtils.isEmpty(netType)) {
                            netType = info.getTypeName();
                        }
                        hideNetworkInvalidView();
                        break;
                    // Other network types leave the error view in whatever state it was.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Drives the player's timers, the memeda countdown views and the gift and user-join notifications.
     * A SoftReference keeps the handler from holding the activity strongly.
     */
    protected static class MyHandler extends Handler {
        /**
         * A soft reference lets the activity be reclaimed while delayed messages are still queued.
         * Once it is gone or finishing, every message is dropped without rescheduling, which ends
         * all the loops below.
         */
        private SoftReference<PlayerActivity> softReference;

        public MyHandler(PlayerActivity activity) {
            softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PlayerActivity activity = softReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_JOIN_USER_NAME: {
                    // An empty queue ends the MSG_SHOW_JOIN_USER_NAME/MSG_HIDE_JOIN_USER_NAME loop without rescheduling, so whoever adds to
                    // mNewJoins has to send MSG_SHOW_JOIN_USER_NAME again.
                    if (activity.mNewJoins.size() == 0) {
                        return;
                    }
                    activity.mUserJoinLl.setVisibility(View.VISIBLE);
                    NewComment userJoin = activity.mNewJoins.remove(0);
                    // Each join banner stays up for 800 ms. MSG_HIDE_JOIN_USER_NAME then hides it and posts MSG_SHOW_JOIN_USER_NAME
                    // again after 200 ms, so one entry is shown per second.
                    sendEmptyMessageDelayed(MSG_HIDE_JOIN_USER_NAME, 800);

                    // Stealth users are renamed here. The nickname checks below compare against
                    // this same string, so they also match a real nickname equal to it.
                    if(userJoin.isLiveStealth()){
                        userJoin.setNickname(activity.getResources().getString(R.string.mystery_man));
                    }

                    activity.tv_hold_text.setVisibility(View.GONE);
                    activity.vipLevelImage.setVisibility(View.VISIBLE);

                    if(userJoin.getVip_level() >= 1) {
                        UserUtil.setUserLevelDrawable(activity, 2, userJoin.getVip_level(), activity.vipLevelImage);
                    } else {
                        activity.vipLevelImage.setImageDrawable(null);
                    }

                    if(userJoin.getNoble_level() >=3 ){
                        UserUtil.setUserLevelDrawable(activity, 6, userJoin.getNoble_level(), activity.mUserJoinLl);
                        UserUtil.setUserLevelDrawable(activity, 5, userJoin.getNoble_level(), activity.mUserJoinNameTv);

                        // The leading space separates the name from the noble drawable set on the
                        // left just above.
                        activity.mUserJoinNameTv.setText(" "+userJoin.getNickname());
                    } else {
                        activity.mUserJoinNameTv.setText(userJoin.getNickname());
                        activity.mUserJoinLl.setBackground(null);
                        activity.mUserJoinNameTv.setCompoundDrawables(null, null, null, null);
                    }

                    if(userJoin.getNickname().equals(activity.getString(R.string.mystery_man))){
                        activity.mUserJoinLl.setBackground(null);
                        activity.vipLevelImage.setVisibility(View.GONE);
                        activity.mUserJoinNameTv.setCompoundDrawables(null, null, null, null);
                    }

                    // 升级逻辑添加
                    if(userJoin.agt > 0 && !userJoin.getNickname().equals(activity.getString(R.string.mystery_man))){
                        activity.mUserJoinLl.setBackgroundResource(R.drawable.bg_join_update_grade);
                        switch (userJoin.agt){
                            case 1:
                                activity.vipLevelImage.setImageResource(R.mipmap.ic_follow_you);
                                break;
                            case 2:
                                activity.vipLevelImage.setImageResource(R.mipmap.ic_one_life);
                                break;
                            case 3:
                                activity.vipLevelImage.setImageResource(R.mipmap.ic_true_love);
                                break;
                        }
                        activity.vipLevelImage.setPadding(5, 0, 0, 0);
                        activity.mUserJoinNameTv.setText(userJoin.getNickname());
                        activity.tv_hold_text.setVisibility(View.VISIBLE);
                        activity.mUserJoinNameTv.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                }
                case MSG_HIDE_JOIN_USER_NAME:
                    activity.mUserJoinLl.setVisibility(View.INVISIBLE);
                    sendEmptyMessageDelayed(MSG_SHOW_JOIN_USER_NAME, 200);
                    break;
                case MSG_HIDE_GIFT_VIEW:
                    if (activity.mSendGiftCountText != null) {
                        activity.mSendGiftCountText.setText(activity.getString(R.string.click_me));
                    }
                    if (activity.mSendGiftContainer != null) {
                        activity.mSendGiftContainer.setVisibility(View.GONE);
                    }
                    if (activity.liveViewPager != null) {
                        activity.liveViewPager.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_REMOVE_LUCKY_ANIM:
                    activity.mRewardReceiveView.hide();
                    break;
                case MSG_DISMISS_ANCHOR_INFO_VIEW:
                    activity.hideUserPopupView();
                    break;
                case MSG_RESET_VIEW_BEFORE_SEND_GIFT:
                    activity.resetViewBeforeSendGift();
                    break;
                case MSG_REFRESH_START_TIME:
                    activity.mDurationTv.setText(DateTimeUtil.getDurationTime(activity, activity.mStartTime));
                    activity.mWatchCountInfoTv.setText("ID:" + activity.mPref.getString("name"));
                    Logger.e("mStartTime4", activity.mStartTime + "");
                    // Counts up on every tick whether or not the player is playing, unlike MSG_REFRESH_NATURE_TIME.
                    activity.mStartTime += 1000;

                    long uptime = SystemClock.uptimeMillis();
                    // Schedules the next tick on the next whole second of uptime rather than 1000
                    // ms later, so handling delay does not accumulate. Example: at 12345 ms this
                    // gives 12345 + 655 = 13000.
                    sendEmptyMessageAtTime(MSG_REFRESH_START_TIME, uptime + (1000 - (uptime % 1000)));
                    break;
                case MSG_LOGO_SHAKE_ANIM:
                    // Drops any queued MSG_LOGO_SHAKE_ANIM so repeated triggers do not start parallel loops. The
                    // shake then repeats every 60 s.
                    removeMessages(MSG_LOGO_SHAKE_ANIM);
                    activity.shakeLogoAnimation();
                    sendEmptyMessageDelayed(MSG_LOGO_SHAKE_ANIM, INTERVAL_SHAKE_LOGO_TIME);
                    break;
                case MSG_REFRESH_COUNTDOWN_TIME: {
                    if (activity.mKsVideoView != null && activity.mKsVideoView.isPlaying()) {
                        Logger.e("mStartTime5", activity.mStartTime + "");
                        // A negative time ends this countdown for good, because returning here
                        // skips the reschedule below.
                        if (activity.mStartTime < 0) {
                            return;
                        }
                        activity.mDurationTv.setText(DateTimeUtil.getDurationTime(activity, activity.mStartTime));
                        activity.mStartTime -= 1000;
                    }
                    // Reschedules even while paused. The time only moves while the video is
                    // playing.
                    sendEmptyMessageDelayed(MSG_REFRESH_COUNTDOWN_TIME, 1000);
                    break;
                }
                case MSG_REFRESH_NATURE_TIME:
                    if (activity.mKsVideoView != null && activity.mKsVideoView.isPlaying()) {
                        String durationTime = DateTimeUtil.formatToServerDate(activity.mStartTime);
                        activity.mDurationTv.setText(activity.getString(R.string.time_watch_video_format_value, durationTime));
                        activity.mStartTime += 1000;
                        Logger.e("mStartTime7", activity.mStartTime + "");
                    }
                    sendEmptyMessageDelayed(MSG_REFRESH_NATURE_TIME, 1000);
                    break;
                case MSG_SHOW_MEMEDA_TIME:
                    activity.mMemedaTime--;

                    if (activity.mMemedaTime > 0) {
                        String memedaTime = DateTimeUtil.getDurationTime(activity, activity.mMemedaTime * 1000);
                        // Maps the remaining time to a 10..90 progress range rather than 0..100.
                        // Examples: 300 s gives 100, then 90; 150 s gives 50, then 50; 1 s gives
                        // 0, then 10.
                        int percent = activity.mMemedaTime * 100 / (5 * 60);
                        percent = percent * 80 / 100 + 10;
                        if (activity.mPlayerMemedaTime != null) {
                            activity.mPlayerMemedaTime.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaTime.setText(memedaTime);
                        }
                        if (activity.mPlayerMemedaLandscapeTime != null) {
                            activity.mPlayerMemedaLandscapeTime.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaLandscapeTime.setText(memedaTime);
                        }
                        if (activity.mPlayerMemedaProgress != null) {
                            activity.mPlayerMemedaProgress.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaProgress.setProgress(percent);
                        }
                        if (activity.mPlayerMemedaLandscapeProgress != null) {
                            activity.mPlayerMemedaLandscapeProgress.setVisibility(View.VISIBLE);
                            activity.mPlayerMemedaLandscapeProgress.setProgress(percent);
                        }
                        if (activity.mPlayerMemedaCount != null) {
                            activity.mPlayerMemedaCount.setVisibility(View.GONE);
                        }
                        if (activity.mPlayerMemedaLandscapeCount != null) {
                            activity.mPlayerMemedaLandscapeCount.setVisibility(View.GONE);
                        }
                        long actTime = SystemClock.uptimeMillis();
                        sendEmptyMessageAtTime(MSG_SHOW_MEMEDA_TIME, actTime + (1000 - (actTime % 1000)));
                    } else {
                        // Clears any MSG_SHOW_MEMEDA_TIME still queued so the countdown cannot tick past zero, then
                        // finishes through MSG_SHOW_HIDE_MEMEDA_TIME.
                        removeMessages(MSG_SHOW_MEMEDA_TIME);
                        sendEmptyMessage(MSG_SHOW_HIDE_MEMEDA_TIME);
                    }
                    break;
                case MSG_SHOW_HIDE_MEMEDA_TIME:
                    if (activity.mPlayerMemedaTime != null) {
                        activity.mPlayerMemedaTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeTime != null) {
                        activity.mPlayerMemedaLandscapeTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaProgress != null) {
                        activity.mPlayerMemedaProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeProgress != null) {
                        activity.mPlayerMemedaLandscapeProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaCount != null) {
                        activity.mPlayerMemedaCount.setVisibility(View.VISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeCount != null) {
                        activity.mPlayerMemedaLandscapeCount.setVisibility(View.VISIBLE);
                    }
                    // Gift sending is enabled even when the dialog below is not shown.
                    activity.mIsSendAble = true;
                    if (activity.mIsfirstGetGift) {
                        if (activity.mGetGiftDialog == null) {
                            activity.mGetGiftDialog = new GetGiftDialog(activity);
                        }
                        if (activity.mCountDownEntity != null ) {
                            // Returning here skips clearing mIsfirstGetGift, so the gift dialog is
                            // offered again on a later MSG_SHOW_HIDE_MEMEDA_TIME.
                            if(activity.priceCountDownDialog != null && activity.priceCountDownDialog.isShowing()) return;

                            activity.mGetGiftDialog.show(activity.mCountDownEntity);

                        }
                        // Reached with a null mCountDownEntity too, so in that case the dialog is
                        // never shown.
                        activity.mIsfirstGetGift = false;
                    }
                    break;
                case MSG_SHOW_MEMEDA_GIFT:
                    if (activity.mPlayerMemedaTime != null) {
                        activity.mPlayerMemedaTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeTime != null) {
                        activity.mPlayerMemedaLandscapeTime.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaProgress != null) {
                        activity.mPlayerMemedaProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaLandscapeProgress != null) {
                        activity.mPlayerMemedaLandscapeProgress.setVisibility(View.INVISIBLE);
                    }
                    if (activity.mPlayerMemedaCount != null) {
                        activity.mPlayerMemedaCount.setVisibility(View.GONE);
                    }
                    if (activity.mPlayerMemedaLandscapeCount != null) {
                        activity.mPlayerMemedaLandscapeCount.setVisibility(View.GONE);
                    }
                    break;
                case MSG_COMMENT_NEW:
                    NotificationAction notificationAction = (NotificationAction) msg.obj;
                    // Only an action that has reached its end alignment is echoed into the comment
                    // list. Others are ignored.
                    if (notificationAction.isEndAlignment()) {
                        NewComment giftMsg = new NewComment();
                        if (notificationAction.getAnimType() == AnimType.NOTIFICATION) {
                            giftMsg.setType(2);
                        } else if(notificationAction.getAnimType() == AnimType.EMOJI){
                            giftMsg.setType(3);
                        }

                        // Gtp 6 forces type 2 whatever the anim type set above.
                        if(notificationAction.getGtp() == 6) {
                            giftMsg.setType(2);
                        }
                        giftMsg.setNickname(notificationAction.getSenderName());
                        // The index is zero based, so the first gift reads "x 1".
                        giftMsg.setContent(notificationAction.getGiftName() + " x " + (notificationAction.getIndex() + 1));
                        activity.onNewComment(giftMsg);
                        return;
                    }
                    break;
                case MSG_SHOW_GUIDE:
                    activity.showGuideItem();
                    break;
                case 556:
                    activity.showMoreRed();
                    break;
                case MSG_REFRESH_LIVE_NET_SPEED:
                    long newTotal = NetworkUtil.getTotalRxBytes();
                    // msg.obj carries the total received-byte count from the previous tick, so
                    // this is the bytes received over roughly the last second.
                    long speed = newTotal - (Long) msg.obj;
                    String speedStr = NetworkUtil.formatNetSpeed(speed);
                    String netSpeedTips = (activity.mLiveRoomConfig.isLive()) ?
                            activity.getString(R.string.loading_live_net_speed_tips, speedStr) :
                            activity.getString(R.string.loading_video_net_speed_tips, speedStr);
                    if (speed == 0) {
                        // The reposted message below leaves arg1 at 0. Only the first message can
                        // show the connect text, and later zero-speed ticks show the reconnect
                        // text.
                        if (msg.arg1 == MSG_ARG_1_FIRST_REFRESH_NET_SPEED) {
                            activity.mLiveNetSpeedTv.setText(R.string.loading_video_connect);
                        } else {
                            activity.mLiveNetSpeedTv.setText(R.string.loading_video_reconnect);
                        }
                    } else {
                        activity.mLiveNetSpeedTv.setText(netSpeedTips);
                    }
                    // Passes the current total forward as the baseline for the next one-second
                    // sample.
                    sendMessageDelayed(obtainMessage(MSG_REFRESH_LIVE_NET_SPEED, newTotal), 1000);
                    break;
                case MSG_HIDE_MIC_PROMPT:
                    activity.liveRightMenuLayout.mMicPromptLayout.setVisibility(View.GONE);
                    break;
                case MSG_PERMISSON_STATUS:
                    if (!TextUtils.isEmpty(activity.mPermissionVid)) {
                        activity.requestPkPermission(activity.mPermissionVid);
                    }
                    break;

            }
        }
    }
}
