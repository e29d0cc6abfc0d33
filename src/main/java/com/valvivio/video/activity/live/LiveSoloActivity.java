/*
 * Runs a one-to-one video call screen in which the local user is either the anchor or the paying
 * client, as set by the AnchorAcceptSoloEntity2 passed in the intent. onCreate reads that entity,
 * builds the swipeable operation and clear panels, and fetches gift-related options.
 * initUIAndEvent creates the RTC manager and joins the channel, with a signed key on the Tencent
 * path or the entity's token otherwise. onJoinChannelSuccess connects the chat server and starts
 * the client heartbeat, and onUserJoined starts the call timer and either the anchor's push URL
 * and billing or the client's remote video view. Event bus codes 18, 59 and 63, RTC failures and
 * billing errors share the isStoppingLive latch, so only the first of them tears the call down and
 * shows an exit dialog.
 */
package com.valvivio.video.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.brivatix.network.bean.RecommendUserLiveEntity;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.AnchorTaskDialog;
import com.valvivio.video.activity_new.dialog.OpenNobleDialog;
import com.valvivio.video.activity_new.dialog.UserAnchorTaskDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CommentAdapterItem;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.OnCustomDialogListener;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.SoloQuestionConfirmDialog;
import com.valvivio.video.dialog.TrueWordAndAdventureDialog;
import com.valvivio.video.live.rtc.BaseRtcManager;
import com.valvivio.video.live.rtc.RtcEventHandler;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.LivePushManager;
import com.valvivio.video.live.solo.AnchorHeartbeatManager;
import com.valvivio.video.live.solo.ui.GridVideoViewContainer;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.TencentPkSign;
import com.valvivio.video.mvp.event.OpenRecharge;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.dialog.RechargePayDialog;
import com.valvivio.video.mvp.view.gift.AnimationInjectManager;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.gift.SlideInOutManager;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ChatHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.gift.GiftAnimator;
import com.valvivio.video.view.gift.action.NotificationAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class LiveSoloActivity extends BaseLiveSoloActivity implements RtcEventHandler {

    public static final String TAG = "LiveSoloActivity";
    /**
     * Gap of 60,000 ms between two watermark shakes. The MSG_LOGO_SHAKE_ANIM case posts itself
     * again with this delay, so the shake repeats each minute while the clear panel is shown,
     * until a swipe back removes the message.
     */
    private static final int INTERVAL_SHAKE_LOGO_TIME = 60 * 1000;

    /**
     * Message codes for MyHandler. MSG_REFRESH_START_TIME drives the call duration tick,
     * MSG_COMMENT_NEW turns a finished gift animation into a comment line, and
     * MSG_RESET_VIEW_BEFORE_SEND_GIFT restores the bottom bar after a delayed gift send.
     */
    protected static final int MSG_REFRESH_START_TIME = 101;
    protected static final int MSG_COMMENT_NEW = 2200;
    protected static final int MSG_RESET_VIEW_BEFORE_SEND_GIFT = 2201;
    protected static final int MSG_HIDE_ZOOM_PANEL = 201;
    protected static final int HIDE_ZOOM_PANEL_DELAY = 2000;
    /**
     * Delay before the lucky reward view hides. Each new award removes and re-posts
     * MSG_REMOVE_LUCKY_ANIM, so the view hides 5,000 ms after the last award rather than after the
     * first.
     */
    protected static final int HIDE_LUCK_ANIM_DELAY = 5000;
    public static final int MSG_SEND_GIFT_ONLY = 1;
    /**
     * Created in onCreate before any code posts to it. It holds a weak reference to this activity,
     * and onDestroy clears all of its messages so no tick or hide runs on a destroyed screen.
     */
    protected MyHandler mHandler;
    public static final int MSG_REMOVE_LUCKY_ANIM = 521;
    public static final int MSG_GUIDE_SECRET = 522;

    /**
     * True from onCreate until onDestroy, and also cleared by the recommend dialog's exit action.
     * Being static, one value is shared by every instance of this activity in the process.
     */
    public static boolean mIsSolo;

    /**
     * Elapsed call time in milliseconds, shown in tv_duration. beginStart resets it to 0 when the
     * other party joins, and each MSG_REFRESH_START_TIME tick adds 1000.
     */
    protected long mStartTime;
    /**
     * Backing list of mCommentAdapter. New comments are inserted at index 0, and the reversed
     * layout manager draws index 0 nearest the bottom edge.
     */
    private ArrayList<NewComment> mCommentList;
    public static final String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    public static final String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    public static final String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";

    /**
     * Set to true when a gift send request is made in mOnGiftSendCallBack.sendGift, and read by
     * checkGoodsShow when deciding whether a gift animation becomes a comment.
     */
    private boolean mIsSendRemoteGift;
    private ImageView iv_close;
    private TextView tv_rollCont;
    private ProgressRelativeLayout mProgressRelativeLayout;
    private TextView tv_liveCount;
    private TextView tv_duration;
    private TextView tv_follow;

    private ImageView iv_gift;
    private LinearLayout rl_bottom;

    /**
     * Local camera preview used only on the anchor side: a GLSurfaceView when the push manager
     * reports the KSY engine, a TXCloudVideoView otherwise.
     */
    private View txCloudVideoView;

    //客户端底部控件
    private ImageView iv_camera;
    private ImageView iv_question;
    private FrameLayout fl_solo_award;
    private LotteryDrawView mLotteryDrawView;
    private ImageView iv_lotteryBtn;
    private ImageView ivAnchorTask;
    private TextView tvUserTask;
    private View ivHighAward;
    GraffitiDisplayView graffiti_display_view;

    private RecyclerView mCommentListView;

    private CommentRcvAdapter mCommentAdapter;
    protected WatchingUserAdapter mWatchingAdapter;

    private LinearLayout mLLWatermark;
    private TextView mTvAnchorName;
    private TextView mSendGiftCountText;
    private RecyclerView mRcvGiftQuantity;
    private GiftQuantityRcvAdapter mGiftQuantityRcvAdapter;
    private FrameLayout guide_fr;

    private ViewGroup mOperationView;
    private ViewFlipper mViewFlipper;
    private LevelNoticeAnimationView mLevelNoticeAnimationView;
    // views end

    private static final int MSG_SHOW_GIFT_VIEW = 5000;

    private static final int MSG_HIDE_GIFT_VIEW = 119;

    public static final String EXTRA_LIVE_ROOM_CONFIG = "EXTRA_LIVE_ROOM_CONFIG";

    public static final int MSG_LOGO_SHAKE_ANIM = 563;

    private Preferences mPref;

    private View mSendGiftContainer;

    private LinearLayout mBurstSendGiftLayout;

    private BubbleFigureView bubbleFigureView;

    private TextView mBurstSendGiftText;

    /**
     * Numeric id of the other party, parsed on event 58 from the client name on the anchor side or
     * the anchor name on the client side.
     */
    private long mOtherUserId;

    /**
     * Call descriptor read from the "data" extra. onCreate finishes the activity when it is null,
     * and most methods here dereference it without a check, so they rely on that early return.
     */
    private AnchorAcceptSoloEntity2 mSoloData;

    /**
     * Frame consumer handed over by the SDK when MyTextureSource opens; it is also passed to
     * LivePushManager so pushed frames reach the RTC channel.
     */
    IVideoFrameConsumer mIVideoFrameConsumer;
    boolean mHasStarted;
    private MyTextureSource mMyTextureSource;
    /**
     * Uid that the local preview is keyed under after onJoinChannelSuccess. startPushing skips
     * this key so the local user is not added to the transcoding layout twice.
     */
    private long mBigUserId = 0;
    /**
     * Subscription of the client heartbeat interval; disposed by cancelUserHeartBeat on quit, peer
     * offline and destroy.
     */
    private Disposable mDisposable;
    /**
     * Buffer of incoming comments not yet shown. onNewComment adds to it and showNewComment moves
     * its contents into mCommentList and empties it.
     */
    private List<NewComment> mNewComments;
    private RiceRollContributorListDialog mContributorListDialog;
    private View mClearView;
    /**
     * Becomes true only when soloAnchorConfirm succeeds. onDestroy then clears the stored solo id,
     * posts event 57 and stops the anchor heartbeat, so these steps are skipped when billing never
     * started.
     */
    private boolean mIsBillingSuccess = false;
    /**
     * Set when onUserJoined fires. The 20-second check in checkUserJoin reads it from the main
     * looper, and the field is volatile.
     */
    private volatile boolean isOtherJoin = false;

    private Dialog mExitDialog;
    private GiftAnimator mGiftAnimator;
    private GuardOptionsEntity mGuardOptions;
    private List<GiftAllBean.GiftsBean> giftList;
    /**
     * Ten minutes in milliseconds. The anchor's close icon starts invisible, and the duration tick
     * makes it visible once mStartTime reaches this value.
     */
    private int mMinCloseTime = 10 * 60 * 1000;

    /**
     * Index of the page shown in mViewFlipper, 0 for the operation panel and 1 for the clear
     * panel. The fling handler keeps it in the range 0 to 1.
     */
    protected int viewSize = 0;
    private HornRunwayDialog hornRunwayDialog;
    private View hornLayout;
    private SurfaceMarqueeView marqueeView;
    private AppCompatTextView hornSenderNickNameTV;
    private GiftDialog giftDialog;

    private AnchorTaskDialog taskDialog;
    private UserAnchorTaskDialog userTaskDialog;
    private TrueWordAndAdventureDialog mTrueWordAndAdventureDialog;

    int mUserIdOther;

    /**
     * No action is taken on the first decoded remote frame; remote views are attached in
     * onUserJoined instead.
     */
    @Override
    public void onFirstRemoteVideoDecoded() {

    }

    /**
     * Sets up the call screen in a fixed order: the handler exists before any delayed message,
     * mSoloData is checked before any use, the role and RTC type are taken from it, and only then
     * are views, event bus registration and option requests started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSolo = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_activity_solo);
        nobleOpenMessageList = new ArrayList<>();
        mHandler = new MyHandler(this);
        // A missing extra means there is no call to join, so a network error toast is shown and
        // the activity finishes before any field depending on mSoloData is used.
        mSoloData = getIntent().getParcelableExtra("data");
        if (null == mSoloData) {
            SingleToast.show(mActivity, R.string.network_error_cant_chat);
            finish();
            return;
        }
        mIsAnchor = mSoloData.isAnchor();
        mRtcType = mSoloData.getType();
        mPref = Preferences.getInstance(this);
        // On the anchor side the solo id comes from the stored "key_solo_id" and the name is the
        // local user number, which overrides what the intent carried. The same stored id is
        // cleared in onDestroy after a successful billing.
        if (mIsAnchor) {
            mSoloData.setSoloId(mPref.getString("key_solo_id"));
            mSoloData.setName(mPref.getUserNumber());
        }

        // Horizontal fling handling for the client only; anchors get false and keep one page. A
        // move of more than 120 px to the left goes from page 0 to page 1, shows the watermark and
        // starts the shake after 1 s. Example: x 500 to 300 is a 200 px left fling and shows page
        // 1. A move of more than 120 px to the right goes back and stops the shake.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                if (mIsAnchor) {
                    return false;
                }

                if (e1.getX() - e2.getX() > 120) {
                    if (viewSize < 1) {
                        viewSize++;
                        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_in));
                        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_out));
                        mViewFlipper.showNext();
                        if (null != mLLWatermark) {
                            mLLWatermark.setVisibility(View.VISIBLE);
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_LOGO_SHAKE_ANIM, 1000);
                    }
                    // True is returned even when already on the last page, so a fling past the
                    // edge is still consumed.
                    return true;
                } else if (e1.getX() - e2.getX() < -120) {
                    if (viewSize > 0) {
                        viewSize--;
                        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_in));
                        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_out));
                        mViewFlipper.showPrevious();
                        if (null != mLLWatermark) {
                            mLLWatermark.setVisibility(View.INVISIBLE);
                        }
                        mHandler.removeMessages(MSG_LOGO_SHAKE_ANIM);
                        if (mLogoAnimation != null) {
                            mLogoAnimation.cancel();
                            mLogoAnimation = null;
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        // Registration is needed for the @Subscribe handlers onEventMessage and
        // event(OpenRecharge); onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // addViewFlipper runs initViews, which creates giftDialog, so the guard and fans option
        // responses below find the dialog already built and can push their data into it.
        addViewFlipper();
        getGuardInfo();
        getFansGroupOptions();
        bindAnimationManager();
    }

    /**
     * The push manager is paused on every pause, but it is released and the frame and slide gift
     * managers destroyed only when the activity is finishing, so a short trip to the background
     * keeps them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LivePushManager.getInstance().onPause();
        if (isFinishing()) {
            LivePushManager.getInstance().release();
        }
        if (isFinishing()) {
            FrameGiftManager.INSTANCE.destroy();
            SlideInOutManager.INSTANCE.destroy();
        }
    }

    /**
     * The anchor's push URL is removed before the base teardown. After that come the frame
     * provider resets, animator and chat shutdown, handler clearing, billing cleanup, event bus
     * unregistration and heartbeat cancellation.
     */
    @Override
    protected void onDestroy() {
        if (mIsAnchor) {
            getRtcManager().removePushUrl(mSoloData.getPushUrl());
        }
        super.onDestroy();
        mIsSolo = false;
        if (graffiti_display_view != null) {
            graffiti_display_view.destroyView();
        }
        mMyTextureSource = null;
        if (mIsAnchor) {
            LivePushManager.getInstance().setmIVideoFrameConsumer(null);
            LivePushManager.getInstance().setTencentVideoFrameProvider(null);
        }

        if (null != mGiftAnimator) {
            mGiftAnimator.stop();
        }

        if (null != mChatHelper) {
            mChatHelper.chatServerDestroy();
        }

        if (mCheckHandler != null) {
            mCheckHandler.removeCallbacksAndMessages(null);
        }

        // Stored solo id, event 57 and the anchor heartbeat are touched only if billing succeeded
        // in startBilling.
        if (mIsBillingSuccess) {
            mPref.putString("key_solo_id", "");
            EventBus.getDefault().post(new EventBusMessage(57));
            AnchorHeartbeatManager.getInstance().stopAnchorHeartBeat();
        }

        EventBus.getDefault().unregister(this);

        cancelUserHeartBeat();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mOpenNobleDialog != null) {
            mOpenNobleDialog.clearNobleHandler();
        }

    }

    /**
     * Resumes the push manager that onPause paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LivePushManager.getInstance().onResume();
    }


    /**
     * Handles call events from the event bus on the main thread. 17 means no balance, 18 a network
     * error, 58 records the other party's id, and 59 and 63 mean the other party left. 18, 59 and
     * 63 check and set isStoppingLive so only one exit dialog appears; 17 does not use the latch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventMsg) {
        if (isFinishing() || eventMsg == null)
            return;

        if (eventMsg.getWhat() == 17) {
            final String msg = getString(R.string.sorry_your_no_money_for_user_solo);
            // The client sees sorry_your_no_money_for_solo and the anchor sees
            // sorry_your_no_money_for_user_solo; in both cases the call is quit and the dialog
            // finishes the activity.
            String dialogText = (!mIsAnchor) ? getString(R.string.sorry_your_no_money_for_solo) : msg;

            quitSolo();

            DialogUtil.showOneButtonCustomDialog(LiveSoloActivity.this, dialogText, new OnCustomDialogListener.SimpleAdapter() {
                @Override
                public void onSure() {
                    finish();
                }
            });
        } else if (eventMsg.getWhat() == 18) {
            if (isStoppingLive) {
                return;
            }
            isStoppingLive = true;

            quitSolo();

            stopSolo();

            DialogUtil.showOneButtonCustomDialog(LiveSoloActivity.this,
                    getString(R.string.net_error_for_solo), new OnCustomDialogListener.SimpleAdapter() {
                        @Override
                        public void onSure() {
                            finish();
                        }
                    });
        } else if (eventMsg.getWhat() == 58) {
            if (getRtcManager().isTencent() || getRtcManager().isRtcRunning()) {
                // The id is only recorded when the RTC manager is Tencent or its RTC is running;
                // the anchor takes the client name and the client takes the anchor name.
                mOtherUserId = NumberUtil.parseNumber(mIsAnchor ? mSoloData.getClientName() : mSoloData.getName());
            }

        } else if (eventMsg.getWhat() == 59) {
            if (isStoppingLive) {
                return;
            }
            isStoppingLive = true;

            quitSolo();

            stopSolo();

            DialogUtil.showOneButtonCustomDialog(LiveSoloActivity.this, getString(R.string.other_is_exit_solo),
                    new OnCustomDialogListener.SimpleAdapter() {
                        @Override
                        public void onSure() {
                            // When FlavorUtils.isFuRong() is true, only the anchor removes the
                            // push URL and finishes here, and the client's dialog only closes.
                            // Other flavors finish for both roles.
                            if (FlavorUtils.isFuRong()) {
                                if (mIsAnchor) {
                                    stopPush();
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                    });
        } else if (eventMsg.getWhat() == 63) {
            Object object = eventMsg.getObject();
            // Event 63 carries a user name; it is acted on only when that name equals this call's
            // client name, so a null payload or another user's exit is ignored.
            if (object == null || !object.toString().equals(mSoloData.getClientName())) {
                return;
            }
            if (isStoppingLive) {
                return;
            }
            isStoppingLive = true;

            quitSolo();

            stopSolo();

            DialogUtil.showOneButtonCustomDialog(LiveSoloActivity.this, getString(R.string.other_is_exit_solo),
                    new OnCustomDialogListener.SimpleAdapter() {
                        @Override
                        public void onSure() {
                            if (FlavorUtils.isFuRong()) {
                                if (mIsAnchor) {
                                    stopPush();
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                    });
        }
    }

    private GestureDetector mGestureDetector;

    private Animation mLogoAnimation;

    /**
     * Maps RTC uid to its video view for GridVideoViewContainer. Key 0 holds the anchor's local
     * preview until onJoinChannelSuccess moves it to the real uid, and onUserJoined adds the
     * remote view.
     */
    private final HashMap<Long, View> mUidViews = new HashMap<>();

    /**
     * Requests guard options for the anchor name and copies the returned list into one reused
     * mGuardOptions object. If giftDialog exists the options are passed at once, and
     * showGiftDialog passes them again on each opening, so the order of response and dialog use
     * does not matter.
     */
    public void getGuardInfo() {
        ApiHelper.getGuardOption(this, mSoloData.getName(), new LotusCallback<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity data = response.body();
                if (data != null) {
                    if (mGuardOptions == null) {
                        mGuardOptions = new GuardOptionsEntity();
                    }
                    mGuardOptions.setList(data.getList());
                    if (giftDialog != null) {
                        giftDialog.setGuardOptions(mGuardOptions);
                    }
                }
            }
        });
    }

    /**
     * Requests fans group cost options for the anchor. The dialog is updated only when the cost
     * list is non-empty; this request runs again after each successful gift send so the dialog
     * reflects the new state.
     */
    private void getFansGroupOptions() {
        Map<String, String> param = new HashMap<>();
        param.put("anchorName", mSoloData.getName());
        ApiHelper.FansGroupOptions(getApplicationContext(), param, new LotusCallback<FansOptionsEntity>() {
            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                FansOptionsEntity options = response.body();
                if (options != null && options.getCostList() != null
                        && options.getCostList().size() > 0) {
                    if (giftDialog != null) {
                        giftDialog.setFansOptions(options.getCostList());
                        giftDialog.setFid(options.getFid());
                    }
                }
            }
        });
    }

    private boolean mIsAnchor = false;

    /**
     * Parses the cached "gift_list" JSON into giftList, later handed to AnimationInjectManager
     * with each new gift batch. The frame and slide views are bound, and comments produced by
     * those animations go through onNewComment with the own-comment filter applied.
     */
    private void bindAnimationManager() {
        giftList = GsonUtil.fromJson(mPref.getString("gift_list"),
                new TypeToken<List<GiftAllBean.GiftsBean>>() {
                }.getType());
        AnimationInjectManager.injectAnimationViewAndListener((FrameSurfaceView) findViewById(R.id.frame_surface_view)
                , (SlideInOutView) findViewById(R.id.slide_in_out_view), new AnimationInjectManager.OnCommentCallback() {
                    @Override
                    public void onComment(NewComment it) {
                        if (it != null) {
                            onNewComment(it, true);
                        }
                    }
                });
    }

    /**
     * Moves the watermark up by 20 px with a CycleInterpolator of 3 over 1600 ms, which gives
     * three up-and-down swings. The animation is kept in mLogoAnimation so a swipe back can cancel
     * it, and it only starts when the watermark is visible.
     */
    protected void shakeLogoAnimation() {
        mLogoAnimation = new TranslateAnimation(0f, 0f, 0f, -20f);
        mLogoAnimation.setInterpolator(new CycleInterpolator(3f));
        mLogoAnimation.setRepeatCount(0);
        mLogoAnimation.setDuration(1600);
        mLogoAnimation.setRepeatMode(Animation.REVERSE);
        if (null != mLLWatermark && mLLWatermark.getVisibility() == View.VISIBLE) {
            mLLWatermark.requestFocus();
            mLLWatermark.clearAnimation();
            mLLWatermark.startAnimation(mLogoAnimation);
        }
    }

    /**
     * The anchor turns every gift notification into a comment; the client does so only when
     * checkGoodsShow accepts the gift name. The action is posted to mHandler and built into a
     * comment in the MSG_COMMENT_NEW case.
     */
    private void updateGiftComment(NotificationAction action) {
        if (mIsAnchor || checkGoodsShow(action.getGiftName())) {
            Message message = mHandler.obtainMessage(MSG_COMMENT_NEW);
            message.obj = action;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Clears both frame providers first so no frames are pushed into a channel being left, then
     * leaves the channel, clears the uid views and stops the client heartbeat. The server-side
     * stop is a separate step, stopSolo.
     */
    private void quitSolo() {
        LivePushManager.getInstance().setTencentVideoFrameProvider(null);
        LivePushManager.getInstance().setmIVideoFrameConsumer(null);
        deInitUIAndEvent();
        cancelUserHeartBeat();
    }

    /**
     * Inflates the video stub once and builds the two flipper pages: page 0 is the operation panel
     * and page 1 the clear panel, matching the viewSize index. If the stub was already inflated it
     * is no longer found, and the method returns before adding panels.
     */
    private void addViewFlipper() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        ViewStub stub = (ViewStub) findViewById(R.id.video_view_stub);
        if (stub == null) {
            return;
        }
        View view = stub.inflate();
        mTvAnchorName = (TextView) view.findViewById(R.id.player_anchor_name);
        mLLWatermark = (LinearLayout) view.findViewById(R.id.ll_watermark);
        // Shows the other party's id: the client name on the anchor side and the anchor name on
        // the client side.
        mTvAnchorName.setText("ID:" + (mIsAnchor ? mSoloData.getClientName() : mSoloData.getName()));

        // Inflated with a null root, so the attach flag has no effect and the flipper supplies
        // layout params when the view is added.
        mOperationView = (ViewGroup) layoutInflater.inflate(R.layout.activity_solo_operation_pannel, null, true);
        mClearView = layoutInflater.inflate(R.layout.activity_player_clear_pannel, rootView, false);
        mOperationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mViewFlipper.addView(mOperationView, 0);
        mViewFlipper.addView(mClearView, 1);
        initViews(mOperationView);
    }

    /**
     * Returns true when the name matches a cached goods entry and at least one of these holds: the
     * stored e-coin balance is not negative, the goods cost type is 0, or no gift send has been
     * made yet.
     */
    private boolean checkGoodsShow(String name) {
        List<GiftAllBean.GiftsBean> list = Utils.getTotalCacheGoods(this);
        for (GiftAllBean.GiftsBean bean : list) {
            if (name.equals(bean.getName()) &&
                    (mPref.getLong("key_param_asset_e_coin_account", 0) >= 0l
                            || bean.getCostType() == 0 || !mIsSendRemoteGift)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up a horizontal watcher strip whose adapter shares the mWatchingUsers list, so the chat
     * callbacks can change that list and then notify the adapter. The adapter receives the anchor
     * name on the anchor side and an empty string on the client side.
     */
    private void initWatchingUserList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);
        mWatchingUserRecyclerView.setLayoutManager(layoutManager);
        mWatchingUsers = new ArrayList<>();
        String userName = mIsAnchor ? mSoloData.getName() : "";
        mWatchingAdapter = new WatchingUserAdapter(this, mWatchingUsers, userName);
        mWatchingAdapter.setOnItemClickListener(new WatchingUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mWatchingUsers.size();
            }
        });
        mWatchingUserRecyclerView.setAdapter(mWatchingAdapter);
    }

    /**
     * Binds the operation panel and sets visibility by role. The anchor gets the task icon and
     * contribution count, with close hidden until the ten-minute mark. The client gets close, the
     * question icon and possibly follow, with the camera switch hidden. The gift dialog, comment
     * list, gift quantity list and watcher strip are also prepared here.
     */
    private void initViews(ViewGroup rootView) {
        setStatusHeight(rootView.findViewById(R.id.view_status));
        marqueeView = (SurfaceMarqueeView) rootView.findViewById(R.id.live_solo_marquee_view);
        hornLayout = rootView.findViewById(R.id.live_solo_horn_run_way_layout);
        hornSenderNickNameTV = (AppCompatTextView) rootView.findViewById(R.id.live_solo_horn_run_way_nick_name);
        marqueeView.setOnMargueeListener(new SurfaceMarqueeView.OnMargueeListener() {
            @Override
            public void onRollOver() {
                if (hornLayout != null) {
                    hornLayout.setVisibility(View.GONE);
                }
            }
        });
        iv_close = (ImageView) rootView.findViewById(R.id.live_close_iv);
        mWatchingUserRecyclerView = (MyRecyclerView) rootView.findViewById(R.id.watching_user_rv);
        mUserPhoto = (MyUserPhoto) rootView.findViewById(R.id.player_user_logo_iv);
        mProgressRelativeLayout = (ProgressRelativeLayout) rootView.findViewById(R.id.player_anchor_logo_rl);
        tv_liveCount = (TextView) rootView.findViewById(R.id.player_watch_info_count_tv);
        tv_liveCount.setText(getString(R.string.unit_person, "0"));
        tv_duration = (TextView) rootView.findViewById(R.id.player_duration_tv);
        tv_follow = (TextView) rootView.findViewById(R.id.player_anchor_follow_tv);
        tv_rollCont = (TextView) rootView.findViewById(R.id.rice_roll_count_tv);

        iv_gift = (ImageView) rootView.findViewById(R.id.live_room_gift_iv);
        rl_bottom = (LinearLayout) rootView.findViewById(R.id.rl_bottom);
        iv_camera = (ImageView) rootView.findViewById(R.id.live_switch_camera_iv);
        iv_question = (ImageView) rootView.findViewById(R.id.iv_live_solo_question);
        fl_solo_award = (FrameLayout) rootView.findViewById(R.id.fl_solo_award);
        mLotteryDrawView = (LotteryDrawView) rootView.findViewById(R.id.lv_lottery_draw_view);
        iv_lotteryBtn = (ImageView) rootView.findViewById(R.id.iv_lottery_btn);
        iv_lotteryBtn.setOnClickListener(onClickListener);
        ivAnchorTask = (ImageView) rootView.findViewById(R.id.anchor_task_iv);
        ivAnchorTask.setOnClickListener(onClickListener);
        tvUserTask = (TextView) rootView.findViewById(R.id.ic_user_anchor_task);
        tvUserTask.setOnClickListener(onClickListener);
        ivHighAward = rootView.findViewById(R.id.iv_high_award);
        // The lottery button appears only for a client and only when lottery is enabled in
        // preferences.
        if (mPref.isLotteryEnable()) {
            if (mIsAnchor) {
                iv_lotteryBtn.setVisibility(View.GONE);
            } else {
                iv_lotteryBtn.setVisibility(View.VISIBLE);
            }
        } else {
            iv_lotteryBtn.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(onClickListener);
        iv_gift.setOnClickListener(onClickListener);
        mUserPhoto.setOnClickListener(onClickListener);
        iv_camera.setOnClickListener(onClickListener);
        tv_rollCont.setOnClickListener(onClickListener);
        tv_follow.setOnClickListener(onClickListener);
        iv_question.setOnClickListener(onClickListener);

        mRewardReceiveView = (RewardReceiveView) rootView.findViewById(R.id.receive_lucky_view);
        mLevelNoticeAnimationView = (LevelNoticeAnimationView) rootView.findViewById(R.id.level_anim_view);
        guide_fr = (FrameLayout) rootView.findViewById(R.id.guide_fr);
        guide_fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(MSG_GUIDE_SECRET);
                guide_fr.setVisibility(View.GONE);
            }
        });
        // The follow button is shown only to a client who does not already follow the anchor; the
        // follow click hides it again after the request succeeds.
        if (!mIsAnchor && !mSoloData.isFollowed()) {
            tv_follow.setVisibility(View.VISIBLE);
        }
        if (mIsAnchor) {//主播端隐藏问号
            iv_close.setVisibility(View.INVISIBLE);
            ivAnchorTask.setVisibility(View.VISIBLE);
            tvUserTask.setVisibility(View.GONE);
            iv_question.setVisibility(View.GONE);
            iv_gift.setVisibility(View.GONE);
            tv_rollCont.setVisibility(View.VISIBLE);
        } else {//客户端反之
            tv_rollCont.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
            ivAnchorTask.setVisibility(View.GONE);
            tvUserTask.setVisibility(View.GONE);
            iv_question.setVisibility(View.VISIBLE);
            iv_camera.setVisibility(View.GONE);
        }
        tv_rollCont.setText(getString(R.string.contribute_value, 0));

        graffiti_display_view = (GraffitiDisplayView) rootView.findViewById(R.id.graffiti_display_view);
        // giftDialog must exist before the graffiti view reads its graffiti list on the next line.
        initGiftDialog();
        graffiti_display_view.setList(giftDialog.getGraffitiList());
        graffiti_display_view.show();

        mCommentListView = (RecyclerView) rootView.findViewById(R.id.video_comment_lv);
        initCommentView();
        mSendGiftContainer = rootView.findViewById(R.id.rl_send_gift_container);
        bubbleFigureView = (BubbleFigureView) rootView.findViewById(R.id.bfv);
        mBurstSendGiftLayout = (LinearLayout) rootView.findViewById(R.id.burst_lucky_gift_ll);
        mBurstSendGiftLayout.setOnClickListener(onClickListener);
        mBurstSendGiftText = (TextView) rootView.findViewById(R.id.tv_burst_send_text);
        mSendGiftCountText = (TextView) rootView.findViewById(R.id.send_lucky_gift_count);

        // Quantity choices come from a stored JSON string list with a self-input entry added last.
        // The vertical layout is reversed, so index 0 is drawn at the bottom: ["1","10","99"]
        // shows 1 at the bottom, then 10, 99 and the self-input entry on top.
        String giftStr = Preferences.getInstance().getString("key_param_goods_send_quantity");
        List<String> giftQuantities = new ArrayList<>();
        List<String> list = GsonUtil.fromJson(giftStr, new TypeToken<List<String>>() {
        }.getType());
        giftQuantities.addAll(list);
        giftQuantities.add(getString(R.string.self_input));
        mGiftAnimator = new GiftAnimator((ViewGroup) rootView.findViewById(R.id.animator_fl), (ViewGroup) rootView.findViewById(R.id.animator_fl_notification)
                            , new WeakReference<>(mOnGiftNotification));

        mBarrageAnimationView = (BarrageAnimationView) rootView.findViewById(R.id.show_barrage_animation_GAV);
        mGiftQuantityRcvAdapter = new GiftQuantityRcvAdapter(this, giftQuantities);
        mRcvGiftQuantity = (RecyclerView) rootView.findViewById(R.id.gift_quantity_list);
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);
        // Self-input opens the number dialog. Any other entry is parsed with a default of 1, so
        // "10" sends 10 and an unparsable entry sends 1.
        mGiftQuantityRcvAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                    String itemStr = mGiftQuantityRcvAdapter.getDataList().get(position);
                    if (getString(R.string.self_input).equals(itemStr)) {
                        showInputDialog();
                    } else {
                        int giftCount = StringUtil.pareseToInt(itemStr, 1);
                        sendGift(giftCount);
                    }
                }
            }
        });
        initWatchingUserList();
        updateViews();
    }

    /**
     * Creates the comment list and the pending buffer, then sets a reversed, stack-from-end
     * vertical layout. Index 0 is the newest comment, drawn at the bottom, which is why new
     * comments are inserted at 0 and the list scrolls to position 0.
     */
    private void initCommentView() {
        mCommentList = new ArrayList<>();
        mNewComments = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentListView.setLayoutManager(layoutManager);
        mCommentListView.setItemAnimator(new DefaultItemAnimator());
        mCommentListView.setHasFixedSize(true);
        mCommentAdapter = new CommentRcvAdapter(this, mCommentList);
        mCommentListView.setAdapter(mCommentAdapter);
        mCommentListView.addOnScrollListener(mOnScrollListener);
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Comment clicks on attention, content, name and system content take no action on this
        // screen.
        mCommentAdapter.setOnCommentViewClickListener(new CommentAdapterItem.OnItemViewClickListener() {
            @Override
            public void onAttentionClick(View view, NewComment entity) {
            }

            @Override
            public void onContentClick(View view, NewComment entity) {
            }

            @Override
            public void onNameClick(View view, NewComment entity) {

            }

            @Override
            public void onSystemContentClick(View view, NewComment entity) {

            }
        });
    }

    /**
     * Wrapped in a WeakReference when passed to GiftAnimator, so this field's strong reference
     * keeps the callback alive as long as the activity.
     */
    private Action1<NotificationAction> mOnGiftNotification = new Action1<NotificationAction>() {
        @Override
        public void call(NotificationAction giftAction) {
            updateGiftComment(giftAction);
        }
    };

    /**
     * Records the combo count chosen in the continuous delivery window. A count of 5 gives mNumber
     * 5 and the "lianSong" type, a count of 1 gives "normal", and dismissal resets mNumber to 1.
     */
    private final ContinuousDeliveryManager.OnSendGiftListener giftListener = new ContinuousDeliveryManager.OnSendGiftListener() {
        @Override
        public void sendGift(String giftName, int count) {
            mNumber = count;
            mGiftType = count > 1 ? EXTRA_LIVE_GIFT_TYPE_LIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
        }

        @Override
        public void giftSendDismiss() {
            mNumber = 1;
        }
    };

    /**
     * Handles gift sends from the gift pager: it adjusts the send view, plays the local animation,
     * and sends the request that updates the stored balances.
     */
    private GiftPagerView.OnGiftSendCallBack mOnGiftSendCallBack = new GiftPagerView.OnGiftSendCallBack() {
        @Override
        public void onLuckSingleShuaEnd(ChatGiftEntity gift, String giftName, int count) {
            try {
                mGiftAnimator.showLocalAlignmentsEndAnim(gift, giftName, count);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sendGift(ChatGiftEntity gift, String giftName, int count) {
            // type 5 keeps the send view for a while instead of resetting it at once
            if (gift.getType() != 5) {
                resetViewBeforeSendGift();
            } else {
                mHandler.removeMessages(MSG_RESET_VIEW_BEFORE_SEND_GIFT);
                mHandler.sendEmptyMessageDelayed(MSG_RESET_VIEW_BEFORE_SEND_GIFT, 5000);
            }
            try {
                // The local animation is skipped only for a type 5 gift sent with a count of 1. A
                // type 5 gift with a count of 3, or any other type, plays it.
                if (gift.getType() != 5 || count != 1) {
                    mGiftAnimator.showLocalAlignmentsEndAnim(gift, giftName, count);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The flag is set before the request, so it is true even if the request fails. On
            // success the barley and e-coin balances from the result are stored, and fans options
            // are fetched again.
            mIsSendRemoteGift = true;
            ApiHelper.getInstance(getApplicationContext())
                    .sendGift(gift.gdid, gift.getGcnt(), mSoloData.getVid(), mSoloData.getName(),
                            new MyRequestCallBack<MyAssetEntity>() {
                                @Override
                                public void onSuccess(MyAssetEntity result) {
                                    if (result != null) {
                                        mPref.putLong("key_param_asset_barley_account", result.getBarley());
                                        mPref.putLong("key_param_asset_e_coin_account", result.getEcoin());
                                        getFansGroupOptions();
                                    }
                                }

                                @Override
                                public void onError(String errorInfo) {
                                    super.onError(errorInfo);
                                }

                                @Override
                                public void onFailure(String msg) {
                                }

                                @Override
                                public boolean showSystemErrorToast() {
                                    return true;
                                }
                            });
        }

        // Restores the bottom bar and comments, resets the gift type and count, and opens the
        // continuous delivery window anchored on the gift icon with giftListener receiving the
        // chosen count.
        @Override
        public void onUpdateView(GiftAllBean.GiftsBean bean) {
            hideGiftToolsBar();
            mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mNumber = 1;
            ContinuousDeliveryManager.showSpecialChannelContinuousDeliveryWindowByGiftDialog(
                    findViewById(R.id.live_room_gift_iv), giftListener);
        }

        @Override
        public void hideGiftBurst() {
        }

        @Override
        public void hideRedPackBurst() {
        }

        @Override
        public void onBurstCountChanged(int burstCount, ChatGiftEntity gift, String giftName, int count) {
        }

        @Override
        public void onNameChanged(String name) {
        }

        @Override
        public void sendBurstGift(ChatGiftEntity gift, String giftName, int count) {
        }

        @Override
        public void sendBurstNotification(ChatGiftEntity gift, String giftName, int count) {
        }
    };

    /**
     * One listener shared by every clickable view of the operation panel, dispatched on view id.
     * Task, question and user task dialogs are created on first use and reused after that.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.anchor_task_iv:
                    if (taskDialog == null) {
                        taskDialog = new AnchorTaskDialog(LiveSoloActivity.this, mSoloData.getVid());
                    }
                    taskDialog.show();
                    break;
                case R.id.burst_lucky_gift_ll:
                    // Releases mNumber bubbles over 2000 ms and restarts the 5-second hide of the
                    // send gift views.
                    bubbleFigureView.releaseBubbles(mNumber, 2000);
                    mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
                    break;
                case R.id.ic_user_anchor_task:
                    if (userTaskDialog == null) {
                        userTaskDialog = new UserAnchorTaskDialog(LiveSoloActivity.this, mSoloData.getName());
                    }
                    userTaskDialog.show();
                    break;
                case R.id.iv_live_solo_question:
                    if (mTrueWordAndAdventureDialog == null) {
                        mTrueWordAndAdventureDialog = new TrueWordAndAdventureDialog(mActivity);
                        mTrueWordAndAdventureDialog.setUserName(mSoloData.getName());
                        mTrueWordAndAdventureDialog.setRoomId(mSoloData.getVid());
                    }
                    mTrueWordAndAdventureDialog.show();
                    break;
                case R.id.iv_lottery_btn:
                    mLotteryDrawView.show(mSoloData.getVid());
                    break;
                case R.id.live_close_iv:
                    confirmExit();
                    break;
                case R.id.live_room_gift_iv:
                    showGiftDialog();
                    break;
                case R.id.live_switch_camera_iv:
                    LivePushManager.getInstance().switchCamera();
                    break;
                case R.id.player_anchor_follow_tv:
                    ApiHelper.setFollow(mActivity, mSoloData.getName(), mSoloData.getVid(), new LotusCallback<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity result = response.body();
                            if (result != null && result.getData()) {
                                SingleToast.show(getApplicationContext(), R.string.msg_follow_success);
                                // v is the follow button itself, hidden after the server confirms
                                // the follow; on error the failure message goes to RequestUtil.
                                v.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLotusError(int code, String msg) {
                            super.onLotusError(code, msg);
                            RequestUtil.handleRequestFailed(msg);
                        }
                    });
                    break;
                case R.id.rice_roll_count_tv:
                    // The contribution list opens only when onInfoUpdate has reported a positive
                    // count; a new dialog is built on each click.
                    if (mRiceRollCount > 0) {
                        mContributorListDialog = new RiceRollContributorListDialog(LiveSoloActivity.this,
                                mSoloData.getName(), getResources().getConfiguration().orientation, true, true);
                        mContributorListDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the quantity list only if it is visible.
     */
    private void hideGiftButton() {
        if (mRcvGiftQuantity.getVisibility() == View.VISIBLE) {
            mRcvGiftQuantity.setVisibility(View.INVISIBLE);
        }
    }

    private String mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;

    /**
     * Stores the count and type for the next burst and restarts the 5-second MSG_HIDE_GIFT_VIEW
     * timer, so repeated sends keep the gift views up.
     */
    private void actionGiftButton(boolean isShow, int severPassCount, String gType) {
        mNumber = severPassCount;
        mGiftType = gType;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
    }

    /**
     * Puts the gift state back to a single normal gift and shows the bottom bar again. It runs at
     * once for most gifts and, for type 5 gifts, after the 5-second
     * MSG_RESET_VIEW_BEFORE_SEND_GIFT delay.
     */
    private void resetViewBeforeSendGift() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
        mNumber = 1;
        mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
        rl_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the pending hide while the number dialog is open. A submit goes through sendGift,
     * which posts a new hide; on dismiss a hide is posted only if none is pending, so the two
     * paths do not stack two timers.
     */
    private void showInputDialog() {
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtil.showInputGiftQuantityDialog(this,
                new DialogUtil.OnInputGiftQuantitySubmitListener() {
                    @Override
                    public void submit(String value) {
                        int giftCount = StringUtil.pareseToInt(value, 1);
                        sendGift(giftCount);
                    }

                    @Override
                    public void dismiss() {
                        if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, 5000);
                        }
                    }
                });
    }


    /**
     * Makes the bottom bar and the comment list visible again.
     */
    private void hideGiftToolsBar() {
        rl_bottom.setVisibility(View.VISIBLE);
        mCommentListView.setVisibility(View.VISIBLE);
    }

    private RewardReceiveView mRewardReceiveView;

    /**
     * Cost type 0 checks the stored barley balance and cost type 1 the stored e-coin balance. A
     * negative value shows the matching shortage message and returns true; any other case returns
     * false.
     */
    private boolean noMoneyCheckAnimation(ChatGiftEntity entity) {
        if (entity.getCosttype() == 0 && mPref.getLong("key_param_asset_barley_account", 0) < 0) {
            SingleToast.show(this, R.string.msg_gift_buy_failed_barley_not_enough);
            return true;
        }
        if (entity.getCosttype() == 1 && mPref.getLong("key_param_asset_e_coin_account", 0) < 0) {
            DialogUtil.showYiCoinShortageDialog(new WeakReference<Activity>(this));
            return true;
        }
        return false;
    }

    private ChatHelper.ChatAdapter mChatAdapter;
    private ChatHelper mChatHelper;
    private Handler mCheckHandler;
    private BarrageAnimationView mBarrageAnimationView;

    /**
     * Builds the chat adapter once, so its runway and barrage lists persist across calls, then
     * starts the chat connection. A helper is created only when the entity has a chat IP; later
     * calls reuse the existing helper. The first-join guide is also shown here to a client.
     */
    protected void chatServerInit(boolean isSolo) {
        if (mChatAdapter == null)
            mChatAdapter = new ChatHelper.ChatAdapter() {
                List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
                List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();

                @Override
                public void onJoinOK(JoinOk info) {
                    // Skipped once finishing. The gift animator gets the logo prefix and suffix
                    // from the chat helper, and the watcher list is replaced with the server's
                    // list.
                    if (isFinishing())
                        return;

                    mGiftAnimator.setPrefix(mChatHelper.getLogoPrex());
                    mGiftAnimator.setSuffix(mChatHelper.getLogoSufx());

                    mWatchingUsers.clear();
                    mWatchingUsers.addAll(info.getWatching_list());
                    mWatchingAdapter.notifyDataSetChanged();
                }

                @Override
                public void onUserJoin(WatchingUserEntity user) {
                    if (isFinishing())
                        return;
                    mWatchingAdapter.add(user);
                }

                // A list holding only the local user is ignored. Otherwise a local user at index 0
                // is removed and the rest are added; once more than 9 watchers are shown, the
                // strip scrolls to the last one. Only index 0 is compared with the local user
                // number.
                @Override
                public void onUserJoinList(List<WatchingUserEntity> list) {
                    // 自己进不显示
                    if (!(list.size() == 1 && mPref.getUserNumber()
                            .equals(list.get(0).getName()))) {
                        if (mPref.getUserNumber().equals(list.get(0).getName())) {
                            list.remove(0);
                        }
                        mWatchingAdapter.addAll(list);
                        if (mWatchingAdapter.getItemCount() > 9) {
                            mWatchingUserRecyclerView.scrollToPosition(mWatchingAdapter.getItemCount() - 1);
                        }
                    }
                }

                // Matches leaving users to current watchers by name, collects them into a separate
                // list and removes them afterwards, so the watcher list is not changed while it is
                // being iterated.
                @Override
                public void onUserLeaveList(List<WatchingUserEntity> userList) {
                    List<WatchingUserEntity> leavingWatchers = new ArrayList<>();
                    int size = mWatchingUsers.size();
                    for (int j = 0; j < size; j++) {
                        for (WatchingUserEntity user : userList) {
                            if (user.getName().equals(mWatchingUsers.get(j).getName())) {
                                leavingWatchers.add(mWatchingUsers.get(j));
                            }
                        }
                    }
                    mWatchingUsers.removeAll(leavingWatchers);
                    mWatchingAdapter.notifyDataSetChanged();
                }

                // Updates the stored contribution count used by the contribution click, the
                // contribution label, the watcher count and the anchor experience progress.
                @Override
                public void onInfoUpdate(InfoUpdate info) {
                    if (isFinishing())
                        return;

                    if (info != null) {
                        mRiceRollCount = info.getRiceRoll_count();
                        tv_rollCont.setText(getString(R.string.contribute_value, mRiceRollCount));
                        tv_liveCount.setText(getString(R.string.unit_person, String.valueOf(info.getWatching_count())));
                        if (mProgressRelativeLayout != null) {
                            mProgressRelativeLayout.setProgress(info.getAnchor_exp_progress());
                        }
                    }
                }

                // Hands each gift batch to AnimationInjectManager with the graffiti view and the
                // cached gift list parsed in bindAnimationManager.
                @Override
                public void onNewGift(List<ChatGiftEntity> chatGiftEntityList) {
                    AnimationInjectManager.startAnimation(mActivity, chatGiftEntityList, graffiti_display_view, giftList);
                }

                // Each message entity can carry several independent parts, and each present part
                // is handled in turn: runway, horn runway, barrage, anchor message, noble
                // purchase, question, gift award, level notice and explosion lottery. Barrages are
                // collected and played once after the loop.
                @Override
                public void onMessage(List<ChatMessageEntity> chatMessageEntityList) {
                    for (ChatMessageEntity chatMessageEntity : chatMessageEntityList) {
                        if (chatMessageEntity.getRunway() != null) {
                            runwayList.add(chatMessageEntity.getRunway());
                        }

                        // A top runway of type 4 shows the horn bar with the sender's nickname and
                        // starts the marquee; the marquee's roll-over callback hides the bar
                        // again. Failures are caught and logged.
                        if (chatMessageEntity.getTop_runway() != null && chatMessageEntity.getTop_runway().getType() == 4) {
                            try {
                                hornLayout.setVisibility(View.VISIBLE);
                                hornSenderNickNameTV.setText(chatMessageEntity.getTop_runway().getNick_name() + "：");
                                marqueeView.setText(chatMessageEntity.getTop_runway().getDetail());
                                marqueeView.startScroll();
                                Logger.e("跑道消息透传", "跑道喇叭开始...");
                            } catch (Exception e) {
                                Logger.e("跑道消息透传", "跑道消息透传异常：" + e.toString());
                            }
                        }

                        if (chatMessageEntity.getBarrage() != null) {
                            barrageList.add(chatMessageEntity.getBarrage());
                        }

                        // Anchor messages are shown only on the anchor side as system comments
                        // inserted at the newest position, with empty messages skipped.
                        if (chatMessageEntity.getAuthormsg() != null) {
                            if (mIsAnchor) {
                                String aMsg = chatMessageEntity.getAuthormsg().getMsg();
                                if (!TextUtils.isEmpty(aMsg)) {
                                    NewComment newComment = new NewComment();
                                    newComment.setNickname(getString(R.string.system_message));
                                    newComment.setContent(aMsg);
                                    mCommentList.add(0, newComment);
                                    filterEmptyMessage();
                                    mCommentAdapter.notifyDataSetChanged();
                                    mCommentListView.smoothScrollToPosition(0);
                                }
                            }
                        }

                        // Noble purchase notices from other users are queued; openVip shows one at
                        // a time. The local user's own purchase is not queued.
                        NobleOpenMessageEntity noble = chatMessageEntity.getBuy_noble_msg();
                        if (noble != null && !noble.getName().equals(mPref.getUserNumber())) {
                            nobleOpenMessageList.add(noble);
                            openVip();
                        }

                        // Each question message opens a new confirm dialog on the anchor side; the
                        // client side ignores it.
                        if (chatMessageEntity.getSoloquestion() != null) {

                            if (mIsAnchor) {
                                ChatMessageEntity.SoloQuestionEntity questionEntity
                                        = chatMessageEntity.getSoloquestion();
                                if (questionEntity != null) {
                                    SoloQuestionConfirmDialog mSoloQuestionDialog
                                            = new SoloQuestionConfirmDialog(mActivity, questionEntity);
                                    mSoloQuestionDialog.show();
                                }
                            }
                        }

                        // A gift award is handled only when it names the local user. The e-coin
                        // amount is parsed, and a positive amount shows the reward view or adds to
                        // it if shown; the hide timer restarts on each award, so the view stays 5
                        // s after the last one.
                        ChatMessageEntity.GiftAwardEntity giftAwardEntity = chatMessageEntity.getGiftAward();
                        if (giftAwardEntity != null && mPref.getUserNumber().equals(giftAwardEntity.getName())) {
                            int escope = NumberUtil.parseNumber(giftAwardEntity.getEcoin());
                            if (escope > 0) {
                                mHandler.removeMessages(MSG_REMOVE_LUCKY_ANIM);
                                mHandler.sendEmptyMessageDelayed(MSG_REMOVE_LUCKY_ANIM, HIDE_LUCK_ANIM_DELAY);
                                if (mRewardReceiveView.isShowing()) {
                                    mRewardReceiveView.addNumber(escope);
                                } else {
                                    mRewardReceiveView.show();
                                    mRewardReceiveView.addNumber(escope);
                                }
                            }
                        }

                        // A level notice is handled when it targets the whole room or names the
                        // current user. An animation is queued if flagged, and the HTML fragments
                        // are concatenated into one system comment.
                        if (chatMessageEntity.getLevel_msg() != null) {
                            ChatMessageEntity.LevelMessageEntity levelMessageEntity = chatMessageEntity.getLevel_msg();
                            boolean showLevelMsg = levelMessageEntity.isWhole_room() || YZBApplication.getUser_2().getName().equals(levelMessageEntity.getName());
                            if (showLevelMsg) {
                                if (levelMessageEntity.isAnimation()) {
                                    mLevelNoticeAnimationView.addAnimation(levelMessageEntity);
                                }
                                List<HtmlStyleEntity> msgHtml = levelMessageEntity.getMsg_html();
                                if (msgHtml != null) {
                                    StringBuilder msg = new StringBuilder();
                                    for (HtmlStyleEntity htmlStyleEntity : msgHtml) {
                                        msg.append(htmlStyleEntity.getString());
                                    }

                                    NewComment newComment = new NewComment();
                                    newComment.setContent(msg.toString());
                                    newComment.setNickname(getString(R.string.system_message));
                                    mCommentList.add(0, newComment);
                                    filterEmptyMessage();
                                    mCommentAdapter.notifyDataSetChanged();
                                    mCommentListView.smoothScrollToPosition(0);
                                }
                            }
                        }

                        // An explosion value of 1 shows the high award icon; any other value hides
                        // it.
                        ExplosionlotteryEntity explosionLottery = chatMessageEntity.getExplosionlottery();
                        if (explosionLottery != null) {
                            if (1 == explosionLottery.getExplosion()) {
                                if (ivHighAward != null) {
                                    ivHighAward.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (ivHighAward != null) {
                                    ivHighAward.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    // The batch is played and then cleared, because the list lives in the adapter
                    // and would otherwise replay in the next callback.
                    if (barrageList.size() > 0) {
                        mBarrageAnimationView.execute(barrageList);
                        barrageList.clear();
                    }
                }

                // History comments are appended after the current ones, so they sit above newer
                // comments in the reversed list.
                @Override
                public void onGetComments(List<NewComment> comments) {
                    if (mCommentList != null &&
                            comments != null && comments.size() > 0) {
                        mCommentList.addAll(comments);
                        filterEmptyMessage();
                        mCommentAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onNewComment(NewComment comment) {
                    LiveSoloActivity.this.onNewComment(comment, true);
                }

                @Override
                public void onConnectError(String msg) {
                    super.onConnectError(msg);
                }
            };

        // The entity is built on each call but used only when the chat helper is first created.
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setVid(mSoloData.getVid());
        videoEntity.setHcs_ip(mSoloData.getChatIp());
        videoEntity.setHcs_port(mSoloData.getChatPort());

        if (mChatHelper != null) {
            mChatHelper.chatServerInit(isSolo);
        } else {
            if (mSoloData != null && !TextUtils.isEmpty(mSoloData.getChatIp())) {
                mChatHelper = new ChatHelper(this, videoEntity.getVideoEntity2(), mChatAdapter, true);
                mChatHelper.chatServerInit(isSolo);
            }
        }

        // The guide is shown to a client the first time a call is joined and the flag is stored as
        // false. The guide hides after 10 s or on a tap.
        if (mPref.getBoolean("IS_FIRST_JOIN_SOLO", true) && !mIsAnchor) {
            guide_fr.setVisibility(View.VISIBLE);
            mPref.putBoolean("IS_FIRST_JOIN_SOLO", false);
            mHandler.sendEmptyMessageDelayed(MSG_GUIDE_SECRET, 10000);
            mPref.putBoolean("IS_FIRST_JOIN_SOLO", false);
        }
    }


    /**
     * Tracks the last visible comment position while scrolling. When scrolling stops at the end of
     * a list of 10 or more comments, the id of the last item is remembered, and a repeat stop at
     * the same item returns early.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        private static final int PAGE_SIZE = 10;

        private long lastCommentId = -1;

        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mCommentAdapter.getItemCount() < PAGE_SIZE) {
                    return;
                }

                if (lastVisiblePosition + 1 == mCommentAdapter.getItemCount()) {
                    //大小相等表示已经滚到底部
                    if (mCommentAdapter.getItemId(mCommentAdapter.getItemCount() - 1) == lastCommentId) {
                        return;
                    }
                    lastCommentId = mCommentAdapter.getItemId(mCommentAdapter.getItemCount() - 1);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (null != recyclerView.getLayoutManager()) {
                // 通过LayoutManager找到当前显示的最后的item的position
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        }
    };

    /**
     * One-way latch that no shown code sets back to false. Each teardown path checks it before
     * acting and sets it, so only the first failure or exit event tears the call down and shows a
     * dialog.
     */
    private volatile boolean isStoppingLive;

    /**
     * Every touch reaches the gesture detector first so page flings work over any child view, then
     * normal dispatch runs; the method returns false whatever the children did.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        mGestureDetector.onTouchEvent(motionEvent);
        super.dispatchTouchEvent(motionEvent);
        return false;
    }

    /**
     * Gift count for the current send or burst. Hide, reset and dismiss paths set it back to 1.
     */
    private int mNumber;

    /**
     * Filters the pending comments, puts them at the head of the list and drops empty entries.
     * Stack-from-end is turned off while fewer than 5 comments exist and on from 5 upwards, so
     * with 4 comments it is off and with 5 it is on. The list then scrolls to the newest item and
     * the buffer is emptied.
     */
    private void showNewComment() {
        if (mNewComments.size() == 0) {
            return;
        }
        mNewComments = filterSystemMessage(mNewComments);
        mCommentList.addAll(0, mNewComments);
        filterEmptyMessage();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mCommentListView.getLayoutManager();
        if (mCommentList.size() < 5) {
            if (layoutManager.getStackFromEnd()) {
                layoutManager.setStackFromEnd(false);
            }
        } else {
            if (!layoutManager.getStackFromEnd()) {
                layoutManager.setStackFromEnd(true);
            }
        }
        mCommentAdapter.notifyDataSetChanged();

        mCommentListView.smoothScrollToPosition(0);
        mNewComments.clear();
        mCommentListView.setVisibility(View.VISIBLE);
    }

    /**
     * With checkSelf, the local user's own comments are dropped unless their type is 2. Accepted
     * comments go to the head of the buffer, which is flushed at once only when the last visible
     * position is 7 or less. Example: last visible 3 flushes now; 12 keeps the comment buffered
     * until a later flush.
     */
    private void onNewComment(NewComment newComment, boolean checkSelf) {
        if (isFinishing())
            return;
        if (newComment != null) {
            if (checkSelf) {
                if (!TextUtils.isEmpty(mPref.getUserNumber()) && mPref.getUserNumber().equals(newComment.getName()) &&
                        newComment.getType() != 2) {
                    return;
                }
            }
            mNewComments.add(0, newComment);

            int lastVisiblePosition = ((LinearLayoutManager) mCommentListView.getLayoutManager()).findLastVisibleItemPosition();
            if (lastVisiblePosition <= 7) {
                showNewComment();
            }
        }
    }

    /**
     * Collects comments whose content and custom content are both empty, then removes them in a
     * second pass so the list is not changed during iteration.
     */
    private void filterEmptyMessage() {
        List<NewComment> emptyList = new ArrayList<>();
        for (NewComment newComment : mCommentList) {
            if ((TextUtils.isEmpty(newComment.getContent()) && TextUtils.isEmpty(newComment.getCustomContent()))) {
                emptyList.add(newComment);
            }
        }

        mCommentList.removeAll(emptyList);
    }

    /**
     * Returns a new list without comments whose name is "0" and whose content starts with the
     * fixed prefix; all others keep their order.
     */
    private List<NewComment> filterSystemMessage(List<NewComment> list) {
        List<NewComment> filteredList = new ArrayList<>();
        for (NewComment newComment : list) {
            if (!TextUtils.isEmpty(newComment.getName()) &&
                    newComment.getName().equals("0") &&
                    newComment.getContent().startsWith("(斗地主)")) {

            } else {
                filteredList.add(newComment);
            }
        }
        return filteredList;
    }

    RechargePayDialog rechargePayDialog;
    protected int hornToolId;
    private OpenNobleDialog mOpenNobleDialog;

    /**
     * Queue of noble purchase notices. Index 0 is the one shown, and it is removed when its dialog
     * is dismissed.
     */
    private List<NobleOpenMessageEntity> nobleOpenMessageList;


    /**
     * Creates the dialog if needed, then sets the anchor identity, load type, guard options and
     * package before each showing.
     */
    private void showGiftDialog(){
        initGiftDialog();
        if (mSoloData != null){
            giftDialog.setAnchorNick(mSoloData.getClientName());
            giftDialog.setVideoId(mSoloData.getVid());
            giftDialog.setAnchorNumber(mSoloData.getName());
        }
        giftDialog.setLoadType(1);
        giftDialog.setGuardOptions(mGuardOptions);
        giftDialog.initPackage();
        giftDialog.show();
    }

    /**
     * Any touch not consumed by a child shows the bottom bar and comments again and hides the
     * lottery view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSendGiftContainer.getVisibility() != View.VISIBLE){
            rl_bottom.setVisibility(View.VISIBLE);
        }
        hideGiftToolsBar();
        mLotteryDrawView.hide();
        return super.onTouchEvent(event);
    }

    /**
     * Fetches a signature for the local user number and joins the Tencent room, whose id was set
     * just before, with an empty channel name and uid 0. Errors are ignored, so a failed signature
     * leaves the channel unjoined.
     */
    private void requestKeyAndJoinChannel() {
        String userId = mPref.getUserNumber();
        IApi.INSTANCE.trtcSign(userId)
                .subscribe(new SimpleObserver<TencentPkSign>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(TencentPkSign sign) {
                        getRtcManager().joinChannel(sign.getUserSign(), "", 0L);
                    }
                });
    }

    /**
     * Creates the solo-mode RTC manager and registers this activity for its events. The anchor
     * also starts the local preview and, on the non-Tencent path, the texture source. The Tencent
     * path needs a numeric channel id: "12345" joins, while "abc" throws and is caught, so no join
     * happens.
     */
    @Override
    protected void initUIAndEvent() {
        getRtcManager().create(BaseRtcManager.MODEL_SOLO);
        getRtcManager().addEventListener(this);
        mGridVideoViewContainer = (GridVideoViewContainer) findViewById(R.id.grid_video_view_container);
        if (mIsAnchor) {
            initKsyCapture();
            setRtcVideos();
        }
        if (getRtcManager().isTencent()) {
            if (mSoloData != null && !TextUtils.isEmpty(mSoloData.getChannelId())) {
                try {
                    getRtcManager().setRoomId(Long.parseLong(mSoloData.getChannelId()));
                    requestKeyAndJoinChannel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            getRtcManager().joinChannel(mSoloData.getToken(), mSoloData.getChannelId(), getRtcManager().getUid());
        }
    }

    /**
     * Loads the anchor's profile, the local user on the anchor side and the intent's name on the
     * client side, to show the photo and pass the nickname to the gift dialog.
     */
    private void updateViews() {
        String name = mIsAnchor ? mPref.getUserNumber() : mSoloData.getName();
        ApiHelper.userSimple(this, name, new LotusCallback<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity entity = response.body();
                if (isFinishing() || entity == null)
                    return;

                UserUtil.showUserPhoto(mActivity, entity.getLogoUrl(), mUserPhoto);
                if (giftDialog != null) {
                    giftDialog.setAnchorNick(entity.getNickname());
                }
            }
        });
    }

    /**
     * True only when device info exists and reports encode_h264 equal to 1.
     */
    protected boolean isHw264EncoderSupported() {
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceInfo != null && deviceInfo.encode_h264 == 1) {
            return true;
        }
        return false;
    }

    /**
     * Starts the push engine and a full-screen preview view matching the engine, registers it
     * under uid key 0 and lays out the grid. On the KSY path the preview resolution is set in a
     * posted runnable, after layout has measured the view.
     */
    private void initKsyCapture() {
        LivePushManager.getInstance().init();
        boolean isUseKSY = LivePushManager.getInstance().isKsy();

        if (isUseKSY) {
            txCloudVideoView = new GLSurfaceView(this);
        } else {
            txCloudVideoView = new TXCloudVideoView(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        txCloudVideoView.setLayoutParams(params);
        LivePushManager.getInstance().startCameraPreview(txCloudVideoView);

        mUidViews.put(0l, txCloudVideoView);
        mGridVideoViewContainer.initViewContainer(getApplicationContext(), 0, mUidViews);
        if (LivePushManager.getInstance().isKsy()) {
            txCloudVideoView.post(new Runnable() {
                @Override
                public void run() {
                    LivePushManager.getInstance().setPreviewResolution(txCloudVideoView.getMeasuredWidth(), txCloudVideoView.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * On the non-Tencent path the RTC manager takes frames from a 640x480 2D texture source
     * created once and reused. The Tencent path feeds frames through iTencentConsumeFrame instead.
     */
    private void setRtcVideos() {
        if (!getRtcManager().isTencent()) {
            if (mMyTextureSource == null) {
                mMyTextureSource = new MyTextureSource(null, 640, 480);
                mMyTextureSource.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
            }
            getRtcManager().setVideoSource(mMyTextureSource);
        }
    }

    /**
     * This overload with state and reason takes no action; the no-argument overload handles the
     * failure.
     */
    @Override
    public void onConnectionStateFailed(int state, int reason) {

    }

    /**
     * Handles a failed connection only once: it quits the call, and the dialog's confirm removes
     * the anchor's push URL and finishes.
     */
    @Override
    public void onConnectionStateFailed() {
        if (!isStoppingLive && !isFinishing()) {
            isStoppingLive = true;

            quitSolo();

            DialogUtil.showOneButtonCustomDialog(this, getString(R.string.network_error_exit_solo), new OnCustomDialogListener.SimpleAdapter() {
                @Override
                public void onSure() {
                    if (mIsAnchor) {
                        stopPush();
                    }
                    finish();
                }
            });
        }
    }

    /**
     * A kick-out goes through the same delayed teardown as a lost connection.
     */
    @Override
    public void onKickedOut(long uid, int reason) {
        onConnectionLost();
    }

    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    @Override
    public void onRestartPush() {

    }

    /**
     * Leaves the channel, passing the anchor flag, and clears all uid views; quitSolo calls this
     * as part of its teardown.
     */
    @Override
    protected void deInitUIAndEvent() {
        getRtcManager().leaveChannel(mSoloData.isAnchor());
        mUidViews.clear();
    }

    /**
     * Waits 1 s before acting, then quits and shows the network error dialog unless another path
     * has already set the latch or the activity is finishing.
     */
    @Override
    public void onConnectionLost() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isStoppingLive && !isFinishing()) {
                    isStoppingLive = true;

                    quitSolo();

                    DialogUtil.showOneButtonCustomDialog(mActivity, getString(R.string.other_network_error), new OnCustomDialogListener.SimpleAdapter() {
                        @Override
                        public void onSure() {
                            if (mIsAnchor) {
                                stopPush();
                            }
                            finish();
                        }
                    });
                }
            }
        }, 1000);
    }


    /**
     * Confirms the channel join to the server with the solo id as "mlId". The request is tagged
     * with this activity; only success is logged.
     */
    private void confirmJoinChannel(String soloId) {
        OkGo.<String>post(ApiConstant.getLotusSoloJoinChannelConfirm())
                .tag(this)
                .params("mlId", soloId)
                .executeLotus(new LotusCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.i(TAG, "confirmJoinChannel ==== onSuccess ");
                    }
                });
    }

    /**
     * Clears any pending tick before posting a new one, so calling this twice still leaves one
     * tick chain starting from 0.
     */
    public void beginStart() {
        mStartTime = 0;
        mHandler.removeMessages(MSG_REFRESH_START_TIME);
        mHandler.sendEmptyMessage(MSG_REFRESH_START_TIME);
    }

    /**
     * RTC callbacks are moved to the UI thread. On join, the anchor's 20-second peer check starts;
     * on Tencent the anchor's frame provider is set and the join is confirmed. The preview is
     * moved from key 0 to the real uid, and chat and the client heartbeat start.
     */
    @Override
    public void onJoinChannelSuccess(String channel, final long uid, int elapsed) {
        Logger.i(TAG, "onJoinChannelSuccess ==== " + channel);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                checkUserJoin();
                if (getRtcManager().isTencent()) {
                    if (mIsAnchor) {
                        LivePushManager.getInstance().setTencentVideoFrameProvider(iTencentConsumeFrame);
                    }
                    confirmJoinChannel(mSoloData.getSoloId());
                }
                getRtcManager().setUid(uid);
                View surfaceV = mUidViews.remove(0L);
                if (surfaceV != null) {
                    mUidViews.put(uid, surfaceV);
                    mBigUserId = uid;
                }
                chatServerInit(true);
                updateUserHeartBeat();
            }
        });

    }

    /**
     * Anchor only, and scheduled once because the handler is created only when null. After 20 s,
     * if no peer has joined, the latch is set and a dialog finishes the activity.
     */
    private void checkUserJoin() {
        if (!mIsAnchor) {
            return;
        }
        if (mCheckHandler == null) {
            mCheckHandler = new Handler(Looper.getMainLooper());

            mCheckHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing())
                        return;

                    if (!isOtherJoin) {
                        isStoppingLive = true;

                        DialogUtil.showOneButtonCustomDialog(LiveSoloActivity.this,
                                getString(R.string.other_cant_join_solo),
                                new OnCustomDialogListener.SimpleAdapter() {
                                    @Override
                                    public void onSure() {
                                        finish();
                                    }
                                });
                    }
                }
            }, 20 * 1000);
        }
    }

    /**
     * Marks the peer as joined, updates the push layout and starts the timer. The anchor adds the
     * push URL and starts billing. The client creates a remote view for the uid, a
     * TXCloudVideoView on Tencent or an SDK surface otherwise, and refreshes the grid.
     */
    @Override
    public void onUserJoined(final long uid, int elapsed) {
        Logger.e("sssss", "onUserJoined ==== " + uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;

                isOtherJoin = true;
                startPushing(uid);
                if (mIsAnchor) {
                    getRtcManager().addPushUrl(mSoloData.getPushUrl());
                    startBilling();
                } else {
                    int uidInt = (int) uid;
                    if (getRtcManager().isTencent()) {
                        TXCloudVideoView videoView = new TXCloudVideoView(LiveSoloActivity.this);
                        mUidViews.put(uid, videoView);
                        getRtcManager().setRemoteView(videoView, uidInt);
                    } else {
                        SurfaceView surfaceV = getRtcManager().createSurfaceView(mActivity);
                        // The remote surface is put on top in z-order so it is drawn over the
                        // other views.
                        surfaceV.setZOrderOnTop(true);
                        surfaceV.setZOrderMediaOverlay(true);
                        mUidViews.put(uid, surfaceV);
                        getRtcManager().setRemoteVideo(surfaceV, 1, uidInt);
                    }

                    switchToDefaultVideoView();
                }
                beginStart();
            }
        });
    }

    /**
     * Removes the peer's view and tells the server the call stopped; the anchor also removes the
     * push URL. The dialog appears only if no other teardown has run, and the client heartbeat is
     * cancelled.
     */
    @Override
    public void onUserOffline(final long uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;

                mUidViews.remove(uid);
                stopSolo();

                if (mIsAnchor) {
                    stopPush();
                }
                if (!isStoppingLive) {
                    isStoppingLive = true;
                    DialogUtil.showOneButtonCustomDialog(LiveSoloActivity.this, getString(R.string.other_is_exit_solo),
                            new OnCustomDialogListener.SimpleAdapter() {
                                @Override
                                public void onSure() {
                                    if (FlavorUtils.isFuRong()) {
                                        if (mIsAnchor) {
                                            finish();
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            });
                }

                if (!mIsAnchor) cancelUserHeartBeat();
            }
        });
    }

    /**
     * Back goes through the same exit confirmation as the close icon instead of finishing
     * directly.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Confirms billing with the server. Success sets mIsBillingSuccess for the cleanup in
     * onDestroy; either error callback leads to confirmError.
     */
    private void startBilling() {
        ApiHelper.soloAnchorConfirm(this, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                mIsBillingSuccess = true;
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                confirmError();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                confirmError();
            }
        });
    }

    private LiveRecommendDialog mLiveRecommendDialog;

    /**
     * A second exit dialog is not opened while one is showing. On confirm, the anchor stops
     * pushing and finishes only when FlavorUtils.isYZB() is true. The client, when
     * FlavorUtils.isFuRong() is true, gets a recommendation dialog built once; other flavors
     * finish.
     */
    private void confirmExit() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            return;
        }
        String notice = getString(R.string.is_solo_call_exit);
        mExitDialog = DialogUtil.showCustomDialog(this, notice, true, new OnCustomDialogListener.SimpleAdapter() {
            @Override
            public void onSure() {
                if (mIsAnchor) {
                    if (FlavorUtils.isYZB()) {
                        stopPush();
                        finish();
                    }
                } else {
                    if (FlavorUtils.isFuRong()) {
                        if (mLiveRecommendDialog == null) {
                            mLiveRecommendDialog = new LiveRecommendDialog.Builder(getSupportFragmentManager())
                                    .setOnItemClickListener(entity -> {
                                        RecommendUserLiveEntity live = entity.getLive();
                                        if (live == null) {
                                            String name = entity.getName();
                                            startActivity(new Intent(LiveSoloActivity.this, UserCenterActivity.class).putExtra("extra_user_id", name));
                                            finish();
                                        } else {
                                            Intent intent = new Intent(LiveSoloActivity.this, PlayerActivity.class);
                                            VideoEntity2 videoEntity = new VideoEntity2();
                                            videoEntity.setLiving(1);
                                            if (!TextUtils.isEmpty(live.getPerm())) {
                                                videoEntity.setPermission(Integer.parseInt(live.getPerm()));
                                            }
                                            videoEntity.setName(entity.getName());
                                            videoEntity.setNickname(entity.getNickname());
                                            videoEntity.setVid(live.getVid());
                                            videoEntity.setThumb(entity.getAvatar());
                                            videoEntity.setLogourl(entity.getAvatar());
                                            if (!TextUtils.isEmpty(live.getWatchingCount())) {
                                                videoEntity.setWatchingCount(Integer.parseInt(live.getWatchingCount()));
                                            }
                                            intent.putExtra("extra_video_id", live.getVid());
                                            intent.putExtra("video_to_watch", videoEntity);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }

                                        return null;
                                    })
                                    .setOnExitClickListener(dialog -> {
                                        mIsSolo = false;
                                        stopSolo();
                                        finish();
                                        return null;
                                    })
                                    .create();
                        }
                        // The recommendation list is keyed on the anchor name, so nothing is shown
                        // without call data.
                        if (mSoloData == null) {
                            return;
                        }
                        mLiveRecommendDialog.show(mSoloData.getName());
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    private long mRiceRollCount;

    /**
     * This path is used only when the RTC manager is not Tencent, and it needs a push URL. The
     * local user is laid out at 360x640 at the origin. Every other uid in mUidViews is added as a
     * 1x1 tile at the origin, with alpha 1. mBigUserId is skipped so the local view is not added
     * twice. For example, with keys {local, peer} the layout holds local at 360x640 and peer at
     * 1x1.
     */
    private void startPushing(long newUid) {
        // Only the Tencent check guards this path; after setting the layout, the anchor also adds
        // the push URL, and that URL is also added in onUserJoined.
        if (!getRtcManager().isTencent()) {
            String pushUrl = mSoloData.getPushUrl();
            if (TextUtils.isEmpty(pushUrl))
                return;

            LiveTranscoding transcoding1 = new LiveTranscoding();
            transcoding1.audioChannels = 2;
            transcoding1.audioBitrate = 48;
            transcoding1.width = 640;
            transcoding1.height = 720;
            transcoding1.videoFramerate = 30;
            transcoding1.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.LC_AAC;
            transcoding1.userCount = 2;

            LiveTranscoding transcoding = new LiveTranscoding();
            LiveTranscoding.TranscodingUser tuser = new LiveTranscoding.TranscodingUser();
            tuser.uid = (int) (getRtcManager().getUid());
            tuser.x = 0;
            tuser.audioChannel = 0;
            tuser.y = 0;
            tuser.width = 360;
            tuser.height = 640;
            transcoding.addUser(tuser);

            for (long uid : mUidViews.keySet()) {
                if (mBigUserId == uid) {
                    continue;
                }
                tuser = new LiveTranscoding.TranscodingUser();
                tuser.uid = (int) uid;
                tuser.x = 0;
                tuser.y = 0;
                tuser.width = 1;
                tuser.height = 1;
                tuser.audioChannel = 0;
                tuser.alpha = 1.0f;
                transcoding.addUser(tuser);
            }

            getRtcManager().setLayout(transcoding);
            if (mIsAnchor) {
                getRtcManager().addPushUrl(mSoloData.getPushUrl());
            }
        }
    }

    /**
     * Lays out the grid around the local uid, then asks for stream type 0 for each remote uid
     * among the first tiles. At most 4 tiles are visited: with 6 views only indexes 0 to 3 are
     * checked.
     */
    private void switchToDefaultVideoView() {
        mGridVideoViewContainer.initViewContainer(this, getRtcManager().getUid(), mUidViews);

        int userSize = mUidViews.size();
        if (userSize > 4) {
            userSize = 4;
        }

        for (int i = 0; i < userSize; i++) {
            long uid = mGridVideoViewContainer.getItem(i).mUid;
            if (getRtcManager().getUid() != uid) {
                getRtcManager().setRemoteVideoStreamType((int) uid, 0);
            }
        }
    }

    /**
     * Billing failed. Unless another teardown ran first, events are no longer received, views are
     * cleared, pushing stops and the server call ends; the channel is left when the dialog is
     * confirmed.
     */
    private void confirmError() {
        if (!isStoppingLive && !isFinishing()) {
            isStoppingLive = true;

            getRtcManager().removeEventListener(this);
            mUidViews.clear();

            stopPush();

            stopSolo();

            DialogUtil.showOneButtonCustomDialog(LiveSoloActivity.this, getString(R.string.net_error_for_solo_money), new OnCustomDialogListener.SimpleAdapter() {
                @Override
                public void onSure() {
                    getRtcManager().leaveChannel(mSoloData.isAnchor());
                    finish();
                }
            });
        }
    }

    /**
     * Tells the server the call ended; the result is not checked.
     */
    private void stopSolo() {
        ApiHelper.soloStop(this, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * Removes the call's push URL from the RTC manager.
     */
    private void stopPush() {
        getRtcManager().removePushUrl(mSoloData.getPushUrl());
    }

    /**
     * Disposes the heartbeat only if it exists and is still active, so repeated calls from several
     * teardown paths do no harm.
     */
    private void cancelUserHeartBeat() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Client only. The first heartbeat is sent at once and then every "heart_beat_interval"
     * seconds, 5 by default, so with the default they go at 0, 5 and 10 s and onward until
     * disposed. The interval emits on RxJava's computation scheduler, so the request call starts
     * off the main thread.
     */
    private void updateUserHeartBeat() {
        if (mIsAnchor) {
            return;
        }
        mDisposable = Observable.interval(0, Preferences.getInstance(this).getInt("heart_beat_interval", 5), TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ApiHelper.soloUserHeartbeat(mActivity, new LotusCallback<String>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                            }
                        });
                    }
                });
    }

    /**
     * Shows the head of the queue if no noble dialog is showing. Dismissal removes the head and
     * calls this again, so a queue of two shows them one after the other; the method is
     * synchronized.
     */
    private synchronized void openVip() {
        if (nobleOpenMessageList.size() > 0) {
            if (mOpenNobleDialog == null) {
                mOpenNobleDialog = new OpenNobleDialog(mActivity, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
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

    /**
     * Sends the horn text with the chosen tool id. The server's message is shown as a toast, and
     * the input dialog closes only when the result value is "ok".
     */
    private void sendHornContent(String content) {
        IApi.INSTANCE.useHornPackageTool("" + hornToolId, content)
                .subscribe(new SimpleObserver<JsonApi<Object>>() {
                    @Override
                    protected void onError(ApiException e) {
                        Logger.e("跑道喇叭", "发送跑道喇叭异常：" + e.toString());
                    }

                    @Override
                    public void onNext(JsonApi<Object> result) {
                        Logger.e("跑道喇叭", "onNext：" + result.toString());
                        SingleToast.show(LiveSoloActivity.this, result.getReterr());
                        if (TextUtils.equals("ok", result.getRetval())) {
                            hornRunwayDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Built once. The send callbacks hide or show the bottom bar, the horn tool opens the horn
     * input dialog, recharge opens the cash-in screen, and the system bars are hidden while the
     * dialog shows and restored on dismiss.
     */
    private void initGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(this, true);
            giftDialog.setAnchorView(iv_gift);
            giftDialog.setAnchorNumber(mSoloData.getName());
            giftDialog.setSendGiftCallBack(new GiftDialog.SendGiftCallBack() {
                @Override
                public void sendGift() {
                    rl_bottom.setVisibility(View.INVISIBLE);
                }

                @Override
                public void showOtherView() {
                    rl_bottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void jumpToCashInActivity() {
                    Intent intent = new Intent(LiveSoloActivity.this, CashInActivityEx.class);
                    startActivity(intent);
                }

                @Override
                public void useHornTool(int toolId) {
                    hornToolId = toolId;
                    if (hornRunwayDialog == null) {
                        hornRunwayDialog = new HornRunwayDialog(LiveSoloActivity.this,
                                content -> sendHornContent(content));
                    }
                    hornRunwayDialog.show();
                }

                @Override
                public void onNameChanged(String name) {
                }

                @Override
                public void showVipLevel(int level) {
                }
            });
            giftDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ImmersionBar.with(LiveSoloActivity.this, giftDialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }
            });
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImmersionBar.destroy(LiveSoloActivity.this, giftDialog);
                }
            });
        }
    }

    /**
     * The recharge dialog is created once and reused.
     */
    private void showRechargeDialog() {
        if (rechargePayDialog == null) {
            rechargePayDialog = new RechargePayDialog(this);
            rechargePayDialog.setActivity(this);
        }
        rechargePayDialog.show();
    }

    /**
     * When FlavorUtils.isFuRong() is true, the recharge dialog opens. Otherwise the cash-in screen
     * opens when no room charge description is stored, and the recharge dialog when one is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(OpenRecharge recharge) {
        if (FlavorUtils.isFuRong()) {
            showRechargeDialog();
        } else if (TextUtils.isEmpty(Preferences.getInstance().getString("key_room_charge_desc"))) {
            startActivity(new Intent(this, CashInActivityEx.class));
        } else {
            showRechargeDialog();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages arriving after
     * the activity is gone or finishing are dropped.
     */
    protected static class MyHandler extends Handler {

        private WeakReference<LiveSoloActivity> activityRef;

        public MyHandler(LiveSoloActivity activity) {
            activityRef = new WeakReference<LiveSoloActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveSoloActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // mStartTime is a millisecond counter that rises by 1000 on each tick. The message
                // re-posts itself every second until onDestroy clears the handler. Each call to
                // beginStart resets it to 0 and restarts the single tick chain.
                case MSG_REFRESH_START_TIME:
                    activity.tv_duration.setText(DateTimeUtil.getDurationTime(activity, activity.mStartTime));
                    activity.mStartTime += 1000;
                    // Reaching 600,000 ms makes the close icon visible, which on the anchor side
                    // starts hidden.
                    if (activity.mStartTime >= activity.mMinCloseTime) {
                        activity.iv_close.setVisibility(View.VISIBLE);
                    }
                    this.sendEmptyMessageDelayed(MSG_REFRESH_START_TIME, 1000);
                    break;
                // Resets the send gift view: hides the quantity list, restores the label, hides
                // the container, shows the bottom bar and sets the count back to 1.
                case MSG_HIDE_GIFT_VIEW:
                    activity.hideGiftButton();
                    activity.mSendGiftCountText.setText(R.string.click_me);
                    activity.mSendGiftContainer.setVisibility(View.GONE);
                    activity.rl_bottom.setVisibility(View.VISIBLE);
                    activity.mNumber = 1;
                    break;
                // This builds a comment line from a finished gift animation. Only end-of-alignment
                // actions produce a comment. NOTIFICATION gives type 2 and EMOJI gives type 3. A
                // gtp of 6 is checked last, so it forces type 2 even for an emoji. The count shown
                // is index plus one: index 0 gives "name x 1". The line goes through
                // onNewComment with checkSelf set, so it gets the same own-comment filter as chat
                // comments.
                case MSG_COMMENT_NEW:
                    NotificationAction action = (NotificationAction) msg.obj;
                    if (action.isEndAlignment()) {
                        NewComment giftMsg = new NewComment();
                        if(action.getAnimType() == AnimType.NOTIFICATION){
                            giftMsg.setType(2);
                        }else if(action.getAnimType() == AnimType.EMOJI){
                            giftMsg.setType(3);
                        }
                        if(action.getGtp() == 6){
                            giftMsg.setType(2);
                        }
                        giftMsg.setNickname(action.getSenderName());
                        giftMsg.setContent(action.getGiftName() + " x " + (action.getIndex() + 1));
                        activity.onNewComment(giftMsg, true);
                    }
                    break;
                case MSG_RESET_VIEW_BEFORE_SEND_GIFT:
                    activity.resetViewBeforeSendGift();
                    break;
                case MSG_REMOVE_LUCKY_ANIM:
                    activity.mRewardReceiveView.hide();
                    break;
                case MSG_GUIDE_SECRET:
                    activity.guide_fr.setVisibility(View.GONE);
                    break;
                // Pending shakes are removed before shaking and re-posting, so only one shake
                // chain runs at a time.
                case MSG_LOGO_SHAKE_ANIM:
                    this.removeMessages(MSG_LOGO_SHAKE_ANIM);
                    activity.shakeLogoAnimation();
                    this.sendEmptyMessageDelayed(MSG_LOGO_SHAKE_ANIM, INTERVAL_SHAKE_LOGO_TIME);
                    break;
            }


        }
    }

    private MyUserPhoto mUserPhoto;
    protected MyRecyclerView mWatchingUserRecyclerView;

    /**
     * 观看者信息
     */
    protected List<WatchingUserEntity> mWatchingUsers;

    /**
     * Counts below 1 are ignored. A count of 1 is sent as a normal gift and any larger count as
     * "lianSong"; the click on the burst layout then releases mNumber bubbles. Example: 10 sets
     * mNumber to 10 and releases 10 bubbles.
     */
    private void sendGift(int count) {
        if (count < 1) {
            return;
        }
        actionGiftButton(false,
                count,
                count == 1 ? EXTRA_LIVE_GIFT_TYPE_NORMAL : EXTRA_LIVE_GIFT_TYPE_LIANSONG);
        mBurstSendGiftLayout.performClick();
    }

    private GridVideoViewContainer mGridVideoViewContainer;

    /**
     * Texture source for the non-Tencent path. On open it stores the SDK's frame consumer and
     * gives it to LivePushManager, and mHasStarted follows the start, stop and close callbacks.
     */
    private class MyTextureSource extends TextureSource {

        public MyTextureSource(EglBase.Context sharedContext, int width, int height) {
            super(sharedContext, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            mIVideoFrameConsumer = mConsumer.get();
            LivePushManager.getInstance().setmIVideoFrameConsumer(mIVideoFrameConsumer);
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            mHasStarted = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            mHasStarted = false;
        }

        @Override
        protected void onCapturerClosed() {
            mHasStarted = false;
        }

        /**
         * Change the fields of the base source that hold the frame size.
         */
        public void setWidth(int width) {
            mWidth = width;
        }

        public void setHeight(int height) {
            mHeight = height;
        }

        @Override
        public int getBufferType() {
            return MediaIO.BufferType.TEXTURE.intValue();
        }

        public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
            mPixelFormat = pixelFormat.intValue();
        }
    }

    /**
     * Wraps each texture frame from the push engine into a TRTC 2D texture frame and sends it to
     * the RTC manager. The EGL context is read from the calling thread, so this must run on the
     * thread where that texture's context is current.
     */
    protected ITencentConsumeFrame iTencentConsumeFrame = new ITencentConsumeFrame() {
        @Override
        public void consumeTextureFrame(int textureType, int width, int height, int rotation, long pts, int textureId) {

            TRTCCloudDef.TRTCVideoFrame videoFrame = new TRTCCloudDef.TRTCVideoFrame();
            videoFrame.texture = new TRTCCloudDef.TRTCTexture();
            videoFrame.texture.textureId = textureId;
            videoFrame.texture.eglContext14 = EGL14.eglGetCurrentContext();
            videoFrame.width = width;
            videoFrame.height = height;

            videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
            videoFrame.rotation = rotation;
            getRtcManager().sendTencentFrame(videoFrame);
        }
    };

}
