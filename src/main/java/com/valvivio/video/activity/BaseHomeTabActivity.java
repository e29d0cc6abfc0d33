/*
 * Runs the home screen: four bottom tabs live in a TabHost driven by a TabManager, and checking a
 * RadioGroup button goes through showTabByID to showTabByTag, which creates each tab's fragment
 * the first time it is shown. Local broadcasts, EventBus messages and route extras on the launch
 * intent can switch tabs or toggle the unread-message dot, while HomePublishHandler turns
 * WebSocket messages into EventBus posts or HomePresenter calls. onCreate looks up the views,
 * creates the presenter and then starts several one-off requests: a password check, an update log,
 * a rename card, a recharge list and a sign-in dialog. The centre launch button opens a bottom
 * sheet whose entries go through checkPermissions and end in HomePresenter.prepareLiveOrChat.
 * onDestroy undoes the receiver, timer, handler, presenter, tab manager and socket set up along
 * the way.
 */
package com.valvivio.video.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.helper.ResourceHelper;
import com.bytedance.utils.UnzipTask;
import com.ccvideo.R;
import com.github.mzule.activityrouter.router.Routers;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.LiveSignInAdapter;
import com.valvivio.video.app.RouterHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.badger.BadgeUtil;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.base.TabManager;
import com.valvivio.video.bean.RechargeInfoEntity;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.change_psd.CheckPsdEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.event.ShowNoticeBtnEvent;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.bean.userinfo.SignEntity;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.callback.OnCustomDialogListener;
import com.valvivio.video.callback.OnReceiveUserCallListener;
import com.valvivio.video.chat.message.ChatPublishHandler;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.chat_new.object.entity.ChatGiftTypeEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.BottomLiveDialog;
import com.valvivio.video.dialog.CommonAlertDialog;
import com.valvivio.video.dialog.PublishDialog;
import com.valvivio.video.fragment.MyCenterFragment;
import com.valvivio.video.fragment.version_new.FindsFragment;
import com.valvivio.video.fragment.version_new.MainFriendFragment;
import com.valvivio.video.fragment.version_new.MainPageFragment;
import com.valvivio.video.fragment.youshou.mine.HomeMineFragment;
import com.valvivio.video.home.contract.IHomeContract;
import com.valvivio.video.home.presenter.HomePresenter;
import com.valvivio.video.live.AskForLiveActivity;
import com.valvivio.video.live.rtmp.LivePushManager;
import com.valvivio.video.live.solo.AnchorHeartbeatManager;
import com.valvivio.video.mvp.bean.LiveType;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.push.PushHelper;
import com.valvivio.video.utils.AppManager;
import com.valvivio.video.utils.CrashHandler;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UpdateManager;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.utils.dialog.SignDialogUtils;
import com.valvivio.video.view.MyRadioButton;
import com.valvivio.video.view.ViewRechargeAwardUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the home view contract so HomePresenter can drive the loading dialog, the solo-wait
 * button and the incoming-call dialog through the callbacks below.
 */
public class BaseHomeTabActivity extends BaseActivity implements IHomeContract.IHomeView, HomePresenter.ReceiveUserCallListener {

    /**
     * What value MyHandler acts on: it runs mDrawable and posts itself again every 5000 ms.
     * onCreate posts the first one.
     */
    public static final int MESSAGE_ANIM = 110;
    /**
     * Posted to mHandler 2000 ms after the password check reports that the account's password is
     * not initialised.
     */
    public static final int MESSAGE_INIT_PASSWORD = 120;
    /**
     * Public so other code can name the friends and main-page tab buttons without the R ids.
     */
    public static final int TAB_ID_FRIENDS = R.id.tab_friends;
    public static final int TAB_ID_MAIN_PAGE = R.id.tab_main_page;

    private static final String TAG = "HomeTabActivity";

    private static boolean isFirstJoinHome;

    private LinearLayout mIvGroupLl;

    private TabHost mTabHost;

    /**
     * Static, so every caller of isFastDoubleClick shares this one timestamp.
     */
    private static long lastClickTime;


    private ImageView iv_cancelWait;


    private HomePresenter mHomePresenter;

    private PublishDialog mPublishDialog;
    private BottomLiveDialog bottomLiveDialog;
    private ImageView iv_tipLive;
    private TabManager mTabManager;


    private View mTagMessageUnreadView;
    private ImageView mLiveImage;

    /**
     * Tab button id read from the launch intent when the activity is recreated from saved state.
     */
    private int mTabId;

    private RadioGroup mTabBar;


    private ImageView mLiveMainIv;
    private ImageView mLiveFriendIv;
    private ImageView mLiveFindIv;
    private ImageView mLiveMessageIv;

    private BaseHomeTabActivity.MyHandler mHandler;

    /**
     * Set from outside through setTabMyFragmentVisible. onResume clears mMineTag only while this
     * is false.
     */
    private boolean mTabMyFragmentVisible = false;
    /**
     * Time of the last back press on the main tab. A second press within 2000 ms of it exits the
     * app.
     */
    private long mLastPressBack;
    private AnimationDrawable mDrawable;
    private Preferences mPref;
    /**
     * Most tab switches reset this to an empty string. The show-tab-bar broadcast only acts while
     * it is empty.
     */
    private String mMineTag;
    /**
     * Name of the tab last passed to showTabByTag, or empty for an unknown tag. checkUnReadMessage
     * and isPrivateChatPage branch on it.
     */
    private String mTabName = TAB_NAME_MAIN_PAGE;
    /**
     * Every check change in the tab bar, whether from a tap or from setChecked, goes through
     * showTabByID.
     */
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = (group, checkedId) -> showTabByID(checkedId);

    /**
     * Obtained from the presenter in onCreate. The broadcast channel and the personal IM channel
     * are subscribed on it with a HomePublishHandler.
     */
    private WebSocketClient mWebSocketClient;
    /**
     * Bottom sheet used when isSupportYouShouFunction is false. bottomLiveDialog plays the same
     * role when it is true.
     */
    private BottomSheetDialog mBottomLiveDialog;
    private boolean isShowLiveTip;
    /**
     * Holds the 20-second timer that hides the live tip. onDestroy disposes it if it is still
     * running.
     */
    private Disposable mDisposable;
    /**
     * Last incoming one-to-one call dialog. It is kept so a second call does not stack another
     * dialog on one that is still showing.
     */
    private Dialog mSoloDialog;
    private RadioButton findRb;
    private RadioButton friendsRb;
    private RadioButton messageRb;
    private RadioButton timelineRb;
    private FrameLayout fl_start;

    /**
     * Registered in onCreate for exactly the actions added to the filter there, and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Four actions lead to the main tab. The hot variant also posts event 32, and the
            // refresh variant posts 32 and then 44.
            if ("action_tab_discover".equals(action) || "action_tab_main_page".equals(action)
                    || "action_tab_main_page_hot".equals(action)
                    || "action_tab_main_page_hot_refresh_data".equals(action)) {
                mMineTag = "";
                ((RadioButton) findViewById(R.id.tab_main_page)).setChecked(true);
                mLiveMainIv.setSelected(true);
                mLiveFriendIv.setSelected(false);
                mLiveFindIv.setSelected(false);
                mLiveMessageIv.setSelected(false);
                showTabByTag(TAB_TAG_MAIN_PAGE);
                if ("action_tab_main_page_hot".equals(action)) {
                    EventBus.getDefault().post(new EventBusMessage(32));
                }
                if ("action_tab_main_page_hot_refresh_data".equals(action)) {
                    EventBus.getDefault().post(new EventBusMessage(32));
                    EventBus.getDefault().post(new EventBusMessage(44));
                }
            } else if ("action_tab_discovery".equals(action)) {
                mMineTag = "";
                ((RadioButton) findViewById(R.id.tab_discovery)).setChecked(true);
                mLiveMainIv.setSelected(false);
                mLiveFriendIv.setSelected(false);
                mLiveFindIv.setSelected(true);
                mLiveMessageIv.setSelected(false);
            } else if ("action_tab_massage".equals(action)) {
                mMineTag = "";
                ((RadioButton) findViewById(R.id.tab_message)).setChecked(true);

                mLiveMainIv.setSelected(false);
                mLiveFriendIv.setSelected(false);
                mLiveFindIv.setSelected(false);
                mLiveMessageIv.setSelected(true);
            } else if ("action_go_tab_friends".equals(action)) {
                mMineTag = "";
                ((RadioButton) findViewById(R.id.tab_friends)).setChecked(true);

                mLiveMainIv.setSelected(false);
                mLiveFriendIv.setSelected(true);
                mLiveFindIv.setSelected(false);
                mLiveMessageIv.setSelected(false);
            } else if ("action_show_new_message_icon".equals(action)) {
                mMineTag = "";

                mTagMessageUnreadView.setVisibility(View.VISIBLE);
            } else if ("action_show_notice_new_message_icon".equals(action)) {
                mMineTag = "";
                mTagMessageUnreadView.setVisibility(View.VISIBLE);
            } else if ("action_hide_new_message_icon".equals(action)) {
                mMineTag = "";
                mTagMessageUnreadView.setVisibility(View.INVISIBLE);
            } else if ("action_show_home_tab_bar".equals(action)) {
                // Shows the bar only if no mine tag is pending and setShowBar has not turned the
                // bar off.
                if (TextUtils.isEmpty(mMineTag) && mIsShowBar) {
                    toggleTabBar(true);
                }
            } else if ("action_hide_home_tab_bar".equals(action)) {
                toggleTabBar(false);
            } else if ("action_go_login_out".equals(action)) {
                mMineTag = "";
                finish();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    EventBus.getDefault().post(new EventBusMessage(37));
                }
            }
        }
    };

    /**
     * Changed through setShowBar. It gates the show-tab-bar broadcast.
     */
    private boolean mIsShowBar = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class
        // initialises.
        mIsActionBarColorStatusBar = true;
        super.onCreate(savedInstanceState);
        YZBApplication.getApp().setHaveLaunchedHome(true);
        initByteDanceResource();
        setLightStatusBar();
        // The layout must be set before any of the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_home);
        // Created before handleScheme, isSetPassword and the delayed MESSAGE_ANIM post, which all
        // use it.
        mHandler = new MyHandler(this);
        fl_start = (FrameLayout) findViewById(R.id.live_start_ll);
        iv_cancelWait = (ImageView) findViewById(R.id.iv_cancelWait);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        timelineRb = (RadioButton) findViewById(TAB_ID_MAIN_PAGE);
        findRb = (RadioButton) findViewById(R.id.tab_discovery);
        friendsRb = (RadioButton) findViewById(R.id.tab_friends);
        messageRb = (RadioButton) findViewById(R.id.tab_message);


        mLiveImage = (ImageView) findViewById(R.id.tab_live);
        mHomeShadowRl = findViewById(R.id.home_shadow_rl);

        mLiveMainIv = findViewById(R.id.tab_main_page_iv);
        mLiveFindIv = findViewById(R.id.tab_discovery_iv);
        mLiveMessageIv = findViewById(R.id.tab_message_iv);
        mLiveFriendIv = findViewById(R.id.tab_friends_iv);


        iv_tipLive = (ImageView) findViewById(R.id.iv_liveTip);
        mTagMessageUnreadView = findViewById(R.id.iv_tab_message_unread);
        mTagCareUnreadView = findViewById(R.id.iv_tab_care_unread);

        // Double-tapping the main-page button posts RefreshMainPageFragmentEvent.
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                EventBus.getDefault().post(new RefreshMainPageFragmentEvent());
                return super.onDoubleTap(e);
            }
        });
        // The touch listener returns whatever the detector reports, so the button's normal click
        // handling still runs whenever the detector does not consume the event.
        timelineRb.setOnTouchListener((v, event) -> detector.onTouchEvent(event));


        // A TabHost obtained through findViewById must have setup() called before any tab is added
        // to it.
        mTabHost.setup();
        // Fragments for each tab are placed in real_tab_content. The tab widget itself is replaced
        // by the RadioGroup below.
        mTabManager = new TabManager(this, mTabHost, R.id.real_tab_content);
        mTabBar = (RadioGroup) findViewById(R.id.tab_bar_radio_group);

        mIvGroupLl = findViewById(R.id.ll_bar_radio_group);


        // From here on, checking a tab button through setChecked or check() switches the visible
        // fragment.
        mTabBar.setOnCheckedChangeListener(mCheckedChangeListener);

        mLiveImage.setOnClickListener(v -> showBottomView());
        // A second tap on the friends tab within 1000 ms of the first broadcasts
        // extra_scroll_first.
        friendsRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    sendBroadcast(new Intent("extra_scroll_first"));
                }
            }
        });

        mPref = Preferences.getInstance(this);
        // Loaded here and written back in onDestroy.
        mStartRecordCount = mPref.getInt("show_home_live_tip_count", 0);

        // Restores the cancel-wait button when a solo wait was already in progress, for example
        // after the activity was recreated.
        if (YZBApplication.getApp().isPrepareSolo()) {
            iv_cancelWait.setVisibility(View.VISIBLE);
        }

        iv_cancelWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCustomDialog(BaseHomeTabActivity.this,
                        getString(R.string.are_you_cancel_ready_status),
                        false, new OnCustomDialogListener.SimpleAdapter() {
                            @Override
                            public void onSure() {
                                // Stopping the wait is left to the presenter. onAnchorStopWait
                                // then hides this button and clears the app flag.
                                mHomePresenter.stopAuthorWait();
                            }
                        });
            }
        });
        // Only actions added here reach mReceiver, so a new branch in onReceive also needs its
        // action added to this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_tab_discover");
        filter.addAction("action_tab_discovery");
        filter.addAction("action_tab_main_page");
        filter.addAction("action_tab_main_page_hot");

        filter.addAction("action_tab_massage");
        filter.addAction("action_go_tab_friends");
        filter.addAction("action_go_login_out");
        filter.addAction("action_show_new_message_icon");
        filter.addAction("action_show_notice_new_message_icon");
        filter.addAction("action_hide_new_message_icon");
        filter.addAction("action_show_home_tab_bar");
        filter.addAction("action_hide_home_tab_bar");
        filter.addAction("action_tab_main_page_hot_refresh_data");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mReceiver, filter);
        // Sent on every creation of the home screen.
        Intent intent = new Intent();
        intent.setAction("action_finish_userinfosecond");
        sendBroadcast(intent);

        // On recreation, re-checks the tab named by the launch intent, defaulting to the main
        // page. The cast requires that id to belong to a MyRadioButton.
        if (savedInstanceState != null) {
            mTabId = getIntent().getIntExtra("extra_tab_id", R.id.tab_main_page);
            View button = findViewById(mTabId);
            if (button != null) {
                ((MyRadioButton) button).setChecked(true);
            }
        }
        // Starts the update check and the update-log request.
        UpdateManager.getInstance().checkUpdateAfterSplash();
        showNewVersionDialog();

        DialogUtil.checkShowRewardDialog(this);
        // Starts the MESSAGE_ANIM loop after 5000 ms.
        mHandler.sendEmptyMessageDelayed(MESSAGE_ANIM, 5000);
        // Must run after mTabBar is assigned, because handleScheme reads the checked button from
        // it.
        handleScheme(getIntent());
        // The presenter must exist before getWebSocket is called below. It also exists before
        // EventBus registration, so presenter-related events arrive after it is created.
        createPresenter();
        isSetPassword();
        EventBus.getDefault().register(this);
        mWebSocketClient = mHomePresenter.getWebSocket();
        // Only the request is made here. The success callback is empty.
        ApiHelper.getRenameCard(this, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        // The broadcast channel is subscribed only when a non-empty channel name is stored in
        // preferences.
        if (!TextUtils.isEmpty(mPref.getString("broadcast_channel"))) {
            mWebSocketClient.subscribe(mPref.getString("broadcast_channel"),
                    new HomePublishHandler(this));
        }

        ViewRechargeAwardUtil.getRechargeList();
        showNewSignDialog();

    }

    /**
     * 准备字节特效资源，未就绪时解压
     */
    private void initByteDanceResource() {
        // If the resources are reported ready, the ready flag is written again. Otherwise they are
        // unzipped in the background and marked ready only when the unzip succeeds. Any exception
        // is swallowed so the home screen still opens.
        try {
            if (ResourceHelper.isResourceReady(this, 240)) {
                ResourceHelper.setResourceReady(this, true, 240);
            } else {
                UnzipTask unzipTask = new UnzipTask(new UnzipTask.IUnzipViewCallback() {
                    @Override
                    public Context getContext() {
                        return getApplicationContext();
                    }

                    @Override
                    public void onStartTask() {
                    }

                    @Override
                    public void onEndTask(boolean isSuccess) {
                        if (isSuccess) {
                            ResourceHelper.setResourceReady(getApplicationContext(), true, 240);
                        }
                    }
                });
                // The unzip callback uses the application context, so the task keeps no reference
                // to this activity.
                unzipTask.execute("resource");
            }
        } catch (Exception e) {

        }
    }


    /**
     * Runs on the main thread. Each check below is independent, so the codes are matched one by
     * one against the same message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusEntity) {
        if (isFinishing()) {
            return;
        }
        if (eventBusEntity == null) {
            return;
        }
        if (49 == eventBusEntity.getWhat()) {
            mMineTag = "";

            mTagMessageUnreadView.setVisibility(View.INVISIBLE);
        }
        if (33 == eventBusEntity.getWhat()) {
            mMineTag = "";

            mTagMessageUnreadView.setVisibility(View.VISIBLE);
        }
        // Stores the flag first so the friends tab can read it once check() has switched the tab
        // through the listener.
        if (30 == eventBusEntity.getWhat()) {
            mPref.putBoolean("from_hot_solo_sort", true);
            mTabBar.check(R.id.tab_friends);
        }
        if (21 == eventBusEntity.getWhat()) {
            if (mHomePresenter != null) {
                mHomePresenter.disposable();
            }
        }
        // Subscribes the personal IM channel once event 6 arrives. It returns early if no socket
        // has been obtained yet.
        if (eventBusEntity.getWhat() == 6) {
            if (mWebSocketClient == null) {
                return;
            }
            mWebSocketClient.subscribe(mPref.getString(
                    "key_im_person_channel"), new HomePublishHandler(this));
        }

        if (eventBusEntity.getWhat() == 57) {
            onAnchorStopWait();
        }
    }

    /**
     * 成功发起约战成功，进入等待，有挂断按钮
     */
    @Override
    public void onAnchorCalled() {
        // Shows the cancel-wait button, sets the app-wide prepare flag, broadcasts hide_solo_flag
        // and posts event 28. onAnchorStopWait undoes each of these steps.
        iv_cancelWait.setVisibility(View.VISIBLE);
        YZBApplication.getApp().setPrepareSolo(true);
        sendBroadcast(new Intent("hide_solo_flag"));
        EventBus.getDefault().post(new EventBusMessage(28));
    }

    @Override
    public void createPresenter() {
        // The presenter gets the activity both as its view and through a WeakReference. It also
        // gets this activity as its incoming-call listener.
        mHomePresenter = new HomePresenter<>(this,
                YZBApplication.getApp(), new WeakReference<>(this));
        mHomePresenter.setReceiveUserCallListener(this);
    }

    @Override
    public void onAnchorStopWait() {
        // Also stops the anchor heartbeat, which onAnchorCalled does not start here.
        iv_cancelWait.setVisibility(View.GONE);
        YZBApplication.getApp().setPrepareSolo(false);
        sendBroadcast(new Intent("show_solo_flag"));
        EventBus.getDefault().post(new EventBusMessage(29));
        AnchorHeartbeatManager.getInstance().stopAnchorHeartBeat();
    }

    /**
     * A false detection flag skips the check for this launch only and is reset to true, so the
     * next launch checks again.
     */
    private void isSetPassword() {
        if (!Preferences.getInstance(getApplicationContext())
                .getBoolean("user_show_set_password_detection", true)) {
            Preferences.getInstance(getApplicationContext())
                    .putBoolean("user_show_set_password_detection", true);
            return;
        }
        // The request is made only while user_show_set_password is true (the default). A confirmed
        // password turns it off for later launches.
        if (Preferences.getInstance(getApplicationContext()).getBoolean("user_show_set_password", true)) {
            ((GetRequest) OkGo.get(ApiConstant.getCheckUserSetPassword())
                    .tag(this))
                    .execute(new RetInfoCallback<CheckPsdEntity>() {
                        @Override
                        public void onSuccess(Response<CheckPsdEntity> response) {
                            CheckPsdEntity checkPsdEntity = response.body();
                            if (checkPsdEntity != null && !isFinishing()) {

                                // When the password is not yet set, the init-password message is
                                // posted after 2000 ms and user_set_password is stored as false.
                                // When it is set, both flags are stored so the request is not
                                // repeated.
                                if (!checkPsdEntity.getInit()) {
                                    mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_PASSWORD, 2000);
                                    Preferences.getInstance(getApplicationContext())
                                            .putBoolean("user_set_password", false);
                                } else {
                                    Preferences.getInstance(getApplicationContext())
                                            .putBoolean("user_set_password", true);
                                    Preferences.getInstance(getApplicationContext())
                                            .putBoolean("user_show_set_password", false);
                                }
                            }
                        }

                        @Override
                        public void onErrorInfo(String errorCode, String data) {
                            super.onErrorInfo(errorCode, data);
                            if (!isFinishing()) {
                                try {
                                    // Error text from the server is URL-decoded as UTF-8 before it
                                    // is toasted.
                                    data = URLDecoder.decode(data, "UTF-8");
                                    SingleToast.show(getApplicationContext(), data);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<CheckPsdEntity> response) {
                            super.onError(response);
                            if (!isFinishing()) {
                                SingleToast.show(BaseHomeTabActivity.this, R.string.msg_network_bad_check_retry);
                            }
                        }
                    });
        }
    }

    // 检查更新
    private void showNewVersionDialog() {
        // Sends a versionCode parameter with the request. The response's updateVersion is then
        // compared with the local version prefix.
        PostRequest checkRequest =
                OkGo.post(ApiConstant.getLotusCheckUpdate())
                        .tag(this)
                        .params("versionCode", "240");
        checkRequest.executeLotus(new LotusCallback<UpdateInfoEntity>() {
            @Override
            public void onSuccess(Response<UpdateInfoEntity> response) {
                UpdateInfoEntity versionEntity = response.body();
                if (versionEntity != null && !TextUtils.isEmpty(versionEntity.getUpdateVersion())) {
                    // Takes the first seven characters of the hard-coded version string. The
                    // update log is shown only when the server's updateVersion equals this prefix.
                    String currentRemoteVersion = "5.18.10.0923".subSequence(0, 7).toString();
                    if (!currentRemoteVersion.equals(versionEntity.getUpdateVersion())) {
                        return;
                    } else {
                        // The update log is shown only the first time a given updateVersion is
                        // seen. The version is then saved, so later launches with the same version
                        // skip the dialog.
                        if (!mPref.getString("key_current_remote_version").equals(
                                versionEntity.getUpdateVersion())) {
                            DialogUtil.showUpdateLog(BaseHomeTabActivity.this, versionEntity);
                        }
                        mPref.putString("key_current_remote_version", versionEntity.getUpdateVersion());
                    }
                }
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                // API-level failures go to RequestUtil. HTTP failures are left to the default
                // callback.
                RequestUtil.handleRequestFailed(errorMessage);

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<UpdateInfoEntity> response) {
                super.onError(response);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab id from the launch intent, defaulting to the main page.
        outState.putInt(KEY_LAST_TAB_ID,
                getIntent().getIntExtra("extra_tab_id", R.id.tab_main_page));
    }

    private static final String KEY_LAST_TAB_ID = "key_last_tab_id";

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, and checkTip decides whether to animate the live tip.
        checkTip();
    }

    /**
     * Skips the tip when finishing, when the tip is already visible, or once key_show_live_tip has
     * been stored as true.
     */
    private void checkTip() {
        if (isFinishing()) {
            return;
        }
        if (iv_tipLive.getVisibility() == View.VISIBLE) {
            return;
        }
        isShowLiveTip = mPref.getBoolean("key_show_live_tip", false);
        if (isShowLiveTip) {
            return;
        }
        // Tapping the tip dismisses it for good by storing the shown flag.
        iv_tipLive.setOnClickListener(v -> {
            mPref.putBoolean("key_show_live_tip", true);
            iv_tipLive.setVisibility(View.GONE);
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes go from 0 up to 1.6 and back to 1.0, so the tip overshoots and settles over
        // 1000 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_tipLive, "scaleX", 0.0f, 1.6f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_tipLive, "scaleY", 0.0f, 1.6f, 1.0f);

        animatorSet.setDuration(1000);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();

        // After 20 seconds, counted on the io scheduler and delivered on the main thread, the tip
        // is hidden and marked as shown even if it was never tapped.
        mDisposable = Observable.timer(20, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long second) throws Exception {
                        mPref.putBoolean("key_show_live_tip", true);
                        iv_tipLive.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the launcher badge, using BadgeUtil when the phone model string contains that
        // vendor name and ShortcutBadger otherwise. Both branches reset the notification id to 0.
        if (Utils.getPhoneModel().contains("Xiaomi")) {
            BadgeUtil.resetBadgeCount(this);
            PushHelper.NOTIFICATION_ID = 0;
        } else {
            ShortcutBadger.removeCount(this);
            PushHelper.NOTIFICATION_ID = 0;
        }

        // Clears the mine tag when the intent targets the main page and the tab-my fragment is not
        // visible.
        if (getIntent() != null && getIntent().getIntExtra("extra_tab_id", 0) == R.id.tab_main_page &&
                !mTabMyFragmentVisible) {
            mMineTag = "";
        }

        // A clipboard text that starts with the app's route scheme is offered as a link. The
        // dialog is posted to the handler so it opens after onResume returns.
        final String clipBoardText = ClipboardUtil.getClipText(YZBApplication.getApp()).toString();
        if (!TextUtils.isEmpty(clipBoardText) && clipBoardText.startsWith(RouterHelper.BASE_SCHEME)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showClipboardContentDialog(clipBoardText);
                }
            });
        }
        // The cancel-wait button is shown again only when both the prepare flag and the
        // solo-active flag are set.
        if (YZBApplication.getApp().isPrepareSolo() && YZBApplication.getApp().isSoloActive()) {
            if (iv_cancelWait != null) {
                iv_cancelWait.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls in onResume and
        // onSaveInstanceState see the new extras.
        setIntent(intent);
        handleScheme(intent);
    }

    /**
     * Maps the router URL's prefix to a tab id. The foreshow prefix also sets title state 2. With
     * no URL, or an unmatched prefix, any existing extra_tab_id is kept.
     */
    private void handleScheme(Intent intent) {
        String raw = intent.getStringExtra(Routers.KEY_RAW_URL);
        if (!TextUtils.isEmpty(raw)) {
            if (raw.startsWith(RouterHelper.HOT)) {
                intent.putExtra("extra_tab_id", TAB_ID_MAIN_PAGE);
            } else if (raw.startsWith(RouterHelper.DISCOVERY)) {
                intent.putExtra("extra_tab_id", R.id.tab_discovery);
            } else if (raw.startsWith(RouterHelper.MESSAGE)) {
                intent.putExtra("extra_tab_id", R.id.tab_message);
            } else if (raw.startsWith(RouterHelper.FORESHOW)) {
                intent.putExtra("extra_tab_id", TAB_ID_MAIN_PAGE);
                intent.putExtra("extra_tab_title_state", 2);
            }
        }
        int tabId = intent.getIntExtra("extra_tab_id", TAB_ID_MAIN_PAGE);
        // setChecked does not fire the listener for the button that is already checked, so that
        // case calls showTabByID directly. For example, a hot-prefixed link while the main page is
        // checked still re-runs the main-page switch.
        if (tabId == mTabBar.getCheckedRadioButtonId()) {
            showTabByID(tabId);
        }
        // tabId must name a MyRadioButton in this layout, since the result is used without a null
        // check.
        MyRadioButton checkedRadioButton = findViewById(tabId);
        checkedRadioButton.setChecked(true);
    }

    private void showClipboardContentDialog(final String clipBoardText) {
        // Clears the clipboard first, even when finishing, so the same text does not prompt again
        // on the next resume.
        ClipboardUtil.copyText(YZBApplication.getApp(), "");
        if (isFinishing()) {
            return;
        }
        Uri clipBoardUri = Uri.parse(clipBoardText);
        final String host = clipBoardUri.getHost();
        final String path = clipBoardUri.getPath();
        final String vid = clipBoardUri.getQueryParameter("vid");
        final String userNumber = clipBoardUri.getQueryParameter("userNumber");
        final String url = clipBoardUri.getQueryParameter("url");
        // Only links whose host equals this app's package name and that have a non-empty path go
        // further.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)
                || host == null || !host.equals(getPackageName())) {
            return;
        }
        String clipboardHint;
        // Each supported path needs its own parameter: vid for live watch, userNumber for the user
        // main page and url for the webview. Anything else returns without a dialog. For example,
        // path /user/mainpage with userNumber 123 gives a hint formatted with 123.
        if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)) {
            clipboardHint = getString(R.string.page_guide_live);
        } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
            clipboardHint = String.format(getString(R.string.page_guide_userinfo), userNumber);
        } else if ("/webview".equals(path) && !TextUtils.isEmpty(url)) {
            clipboardHint = getString(R.string.page_guide_webview);
        } else {
            return;
        }
        CommonAlertDialog dialog = new CommonAlertDialog(this, clipboardHint,
                new CommonAlertDialog.OnSubmitListener() {
                    @Override
                    public void onConfirm() {
                        String realUrl = "";
                        try {
                            // The url parameter is URL-decoded as UTF-8. Any failure leaves
                            // realUrl empty, so the webview branch is skipped.
                            realUrl = URLDecoder.decode(url, "UTF-8");
                        } catch (Throwable ex) {
                        }
                        if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)) {
                            startActivity(Utils.getIntentFromVideo(mActivity, vid));
                        } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
                            // Continuing the example above, this opens UserCenterActivity with
                            // extra_user_id set to "123".
                            Intent userIntent = new Intent(mActivity, UserCenterActivity.class);
                            userIntent.putExtra("extra_user_id", userNumber);
                            startActivity(userIntent);
                        } else if ("/webview".equals(path) && !TextUtils.isEmpty(realUrl)) {
                            WebViewIntentUtils.startWebViewProcess(mActivity,
                                    WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(realUrl));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // Pairs with registerReceiver in onCreate.
            unregisterReceiver(mReceiver);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // The presenter is created unconditionally in onCreate, so it is released here without a
        // null check.
        mHomePresenter.release();
        if (mHandler != null) {
            // Removing all callbacks stops the self-reposting MESSAGE_ANIM loop and any delayed
            // init-password message.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Writes back the count loaded in onCreate.
        mPref.putInt("show_home_live_tip_count", mStartRecordCount);
        if (mTabManager != null) {
            mTabManager.release();
        }
        // Closes the socket through a static call, so the connection is closed rather than only
        // this activity's subscriptions.
        WebSocketClient.closeConnect();
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab shows the bar and returns to the main page. Only on the main
        // page does back count toward exiting.
        String currentTag = mTabHost.getCurrentTabTag();
        mMineTag = "";
        if (!TAB_TAG_MAIN_PAGE.equals(currentTag)) {
            toggleTabBar(true);
            // If the main-page button is already checked, setChecked would not fire the listener,
            // so the tab is switched directly.
            if (timelineRb.isChecked()) {
                showTabByTag(TAB_TAG_MAIN_PAGE);
            } else {
                timelineRb.setChecked(true);
            }
        } else if (mLastPressBack + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();

            PushHelper.NOTIFICATION_ID = 0;
            AppManager.getAppManager().AppExit(mActivity);

        } else {
            SingleToast.show(this, R.string.msg_click_again_to_exit);
            mLastPressBack = System.currentTimeMillis();
            toggleTabBar(true);
        }
    }

    /**
     * 是否连续两次点击
     *
     * @return 是否两次点击
     */
    public static boolean isFastDoubleClick() {
        // lastClickTime is updated only when the click is not a double click. With clicks at 0,
        // 500, 900 and 1200 ms, the calls return true, true and then false, and the 1200 ms click
        // becomes the new base. A zero elapsed time also counts as a single click.
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastClickTime;
        if (0L < elapsed && elapsed < 1000L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    private void showTabByTag(String tag) {

        // Tags other than the four constants leave the index at -1 and mTabName empty. No fragment
        // is added for them, and setCurrentTabByTag is still called.
        int tagIndex = -1;
        mTabName = "";

        switch (tag) {
            case TAB_TAG_FRIENDS:
                tagIndex = 0;
                break;
            case TAB_TAG_MAIN_PAGE:
                tagIndex = 1;
                break;
            case TAB_TAG_MESSAGE:
                tagIndex = 2;
                break;
            case TAB_TAG_DISCOVERY:
                tagIndex = 3;
                break;
        }
        // Sets the tab name and status bar colour and posts the tab's event: 41 for friends, 39
        // for main page, 42 for message and 40 for discovery. The discovery tab leaves the status
        // bar colour unchanged.
        switch (tagIndex) {
            case 0:
                mTabName = TAB_NAME_PERSON_MAIN;
                setStatusBarColor(R.color.white);
                EventBus.getDefault().post(new EventBusMessage(41));
                break;
            case 1:
                mTabName = TAB_NAME_MAIN_PAGE;
                setStatusBarColor(R.color.white);
                EventBus.getDefault().post(new EventBusMessage(39));
                break;

            case 2:
                mTabName = TAB_NAME_MESSAGE;
                // The message tab's status bar colour depends on the build flavour: isQz first,
                // then isSupportYouShouFunction.
                if (FlavorUtils.isQz()) {
                    setStatusBarColor(R.color.volite);
                } else {
                    if (FlavorUtils.isSupportYouShouFunction()) {
                        setStatusBarColor(R.color.white);
                    } else {
                        setStatusBarColor(R.color.my_center_tab);
                    }
                }
                EventBus.getDefault().post(new EventBusMessage(42));
                break;
            case 3:
                mTabName = TAB_NAME_ACTIVITY;
                EventBus.getDefault().post(new EventBusMessage(40));
                break;
        }
        // Fragments are created lazily, the first time their tag is shown, so getTabInfoByTag
        // stays null for a tab that has never been opened.
        if (mTabManager.getTabInfoByTag(tag) == null) {
            if (TAB_TAG_DISCOVERY.equals(tag)) {
                mTabManager.addTab(mTabHost.newTabSpec(TAB_TAG_DISCOVERY).setIndicator(""), FindsFragment.class, null);
                mTabName = TAB_NAME_ACTIVITY;
                mMineTag = "";
            } else if (TAB_TAG_MAIN_PAGE.equals(tag)) {
                mTabManager.addTab(mTabHost.newTabSpec(TAB_TAG_MAIN_PAGE).setIndicator(""), MainPageFragment.class, null);
                mTabName = TAB_NAME_MAIN_PAGE;
                mMineTag = "";
            } else if (TAB_TAG_MESSAGE.equals(tag)) {
                // The message tab hosts HomeMineFragment or MyCenterFragment depending on
                // isSupportYouShouFunction.
                if (FlavorUtils.isSupportYouShouFunction()) {
                    mTabManager.addTab(mTabHost.newTabSpec(TAB_TAG_MESSAGE).setIndicator(""), HomeMineFragment.class, null);
                } else {
                    mTabManager.addTab(mTabHost.newTabSpec(TAB_TAG_MESSAGE).setIndicator(""), MyCenterFragment.class, null);
                }
                mTabName = TAB_NAME_MESSAGE;
                mMineTag = "";
            } else if (TAB_TAG_FRIENDS.equals(tag)) {
                mTabManager.addTab(mTabHost.newTabSpec(TAB_TAG_FRIENDS).setIndicator(""), MainFriendFragment.class, null);
                mTabName = TAB_NAME_PERSON_MAIN;
                mMineTag = "";
            }
        }

        // Runs on every call, including when the tab was just added above.
        mTabHost.setCurrentTabByTag(tag);
    }

    /**
     * Values of mTabName. checkUnReadMessage and isPrivateChatPage compare against them.
     */
    private static final String TAB_NAME_MESSAGE = "TabMessage";
    private static final String TAB_NAME_ACTIVITY = "TabActivity";
    private static final String TAB_NAME_MAIN_PAGE = "TabTimelineMain";
    private static final String TAB_NAME_PERSON_MAIN = "TabPersonMain";

    /**
     * The tag values are the same strings as the broadcast actions that mReceiver handles for tab
     * switches.
     */
    private static final String TAB_TAG_FRIENDS = "action_go_tab_friends";
    private static final String TAB_TAG_MAIN_PAGE = "action_tab_main_page";
    private static final String TAB_TAG_DISCOVERY = "action_tab_discovery";
    private static final String TAB_TAG_MESSAGE = "action_tab_massage";

    /**
     * Logs a statistics event, updates the four tab icons and then shows the matching tag. Ids
     * outside the four tab buttons do nothing.
     */
    private void showTabByID(int checkedId) {

        switch (checkedId) {
            case R.id.tab_main_page:
                StatisticsUtil.statisticEvent("tab_timeline");
                // When isSupportYouShouFunction is true, each branch sets the check state and bold
                // typeface on all four buttons by hand, shows the notice button only on the main
                // page, and gives the chosen icon a freshly loaded animated drawable that it
                // starts. The other icons get their static unchecked images.
                if (FlavorUtils.isSupportYouShouFunction()) {
                    EventBus.getDefault().post(new ShowNoticeBtnEvent(true));
                    findRb.setChecked(false);
                    findRb.setTypeface(Typeface.DEFAULT);

                    timelineRb.setChecked(true);
                    timelineRb.setTypeface(Typeface.DEFAULT_BOLD);
                    messageRb.setChecked(false);
                    messageRb.setTypeface(Typeface.DEFAULT);
                    friendsRb.setChecked(false);
                    friendsRb.setTypeface(Typeface.DEFAULT);


                    // The drawable is cast to AnimationDrawable, so the resource has to be an
                    // animation list.
                    AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.gif_recommend);
                    mLiveFindIv.setImageResource(R.mipmap.home_tab_discovery_unchecked);
                    mLiveMessageIv.setImageResource(R.mipmap.tab_mine_unchecked);
                    mLiveFriendIv.setImageResource(R.mipmap.tab_focus_unchecked);
                    mLiveMainIv.setImageDrawable(drawable);
                    drawable.start();
                } else {
                    // When isSupportYouShouFunction is false, the icons rely on their selected
                    // state instead of swapping images.
                    mLiveMainIv.setSelected(true);
                    mLiveFriendIv.setSelected(false);
                    mLiveFindIv.setSelected(false);
                    mLiveMessageIv.setSelected(false);
                }
                showTabByTag(TAB_TAG_MAIN_PAGE);

                break;
            case R.id.tab_friends:

                StatisticsUtil.statisticEvent("tab_friends");
                if (FlavorUtils.isSupportYouShouFunction()) {
                    EventBus.getDefault().post(new ShowNoticeBtnEvent(false));
                    findRb.setChecked(false);
                    findRb.setTypeface(Typeface.DEFAULT);
                    timelineRb.setChecked(false);
                    timelineRb.setTypeface(Typeface.DEFAULT);
                    messageRb.setChecked(false);
                    messageRb.setTypeface(Typeface.DEFAULT);
                    friendsRb.setChecked(true);
                    friendsRb.setTypeface(Typeface.DEFAULT_BOLD);

                    AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.gif_focus);
                    mLiveFindIv.setImageResource(R.mipmap.home_tab_discovery_unchecked);
                    mLiveMainIv.setImageResource(R.mipmap.tab_home_unchecked);
                    mLiveMessageIv.setImageResource(R.mipmap.tab_mine_unchecked);
                    mLiveFriendIv.setImageDrawable(drawable);
                    drawable.start();

                } else {
                    mLiveMainIv.setSelected(false);
                    mLiveFriendIv.setSelected(true);
                    mLiveFindIv.setSelected(false);
                    mLiveMessageIv.setSelected(false);
                }
                showTabByTag(TAB_TAG_FRIENDS);
                break;

            case R.id.tab_discovery:

                StatisticsUtil.statisticEvent("tab_activity");

                if (FlavorUtils.isSupportYouShouFunction()) {
                    EventBus.getDefault().post(new ShowNoticeBtnEvent(false));
                    findRb.setChecked(true);
                    findRb.setTypeface(Typeface.DEFAULT_BOLD);
                    timelineRb.setChecked(false);
                    timelineRb.setTypeface(Typeface.DEFAULT);
                    messageRb.setChecked(false);
                    messageRb.setTypeface(Typeface.DEFAULT);
                    friendsRb.setChecked(false);
                    friendsRb.setTypeface(Typeface.DEFAULT);
                    AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.gif_square);
                    mLiveMainIv.setImageResource(R.mipmap.tab_home_unchecked);
                    mLiveMessageIv.setImageResource(R.mipmap.tab_mine_unchecked);
                    mLiveFriendIv.setImageResource(R.mipmap.tab_focus_unchecked);
                    mLiveFindIv.setImageDrawable(drawable);
                    drawable.start();

                } else {
                    mLiveMainIv.setSelected(false);
                    mLiveFriendIv.setSelected(false);
                    mLiveFindIv.setSelected(true);
                    mLiveMessageIv.setSelected(false);
                }
                showTabByTag(TAB_TAG_DISCOVERY);
                break;

            case R.id.tab_message:


                StatisticsUtil.statisticEvent("tab_message");

                if (FlavorUtils.isSupportYouShouFunction()) {
                    EventBus.getDefault().post(new ShowNoticeBtnEvent(false));
                    findRb.setChecked(false);
                    findRb.setTypeface(Typeface.DEFAULT);
                    timelineRb.setChecked(false);
                    timelineRb.setTypeface(Typeface.DEFAULT);
                    messageRb.setChecked(true);
                    messageRb.setTypeface(Typeface.DEFAULT_BOLD);
                    friendsRb.setChecked(false);
                    friendsRb.setTypeface(Typeface.DEFAULT);

                    AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.gif_mine);
                    mLiveFindIv.setImageResource(R.mipmap.home_tab_discovery_unchecked);
                    mLiveMainIv.setImageResource(R.mipmap.tab_home_unchecked);
                    mLiveFriendIv.setImageResource(R.mipmap.tab_focus_unchecked);
                    mLiveMessageIv.setImageDrawable(drawable);
                    drawable.start();
                } else {
                    mLiveMainIv.setSelected(false);
                    mLiveFriendIv.setSelected(false);
                    mLiveFindIv.setSelected(false);
                    mLiveMessageIv.setSelected(true);
                }

                showTabByTag(TAB_TAG_MESSAGE);
                break;
        }
    }


    public void toggleTabBar(final boolean isShowIt) {
    }

    private void showBottomView() {
        // The dialog for each flavour is built once and reused. The plain bottom sheet gets its
        // click listeners attached again on every open.
        if (FlavorUtils.isSupportYouShouFunction()) {
            if (bottomLiveDialog == null) {
                bottomLiveDialog = new BottomLiveDialog(this, new BottomLiveDialog.BottomLiveDialogCallback() {

                    @Override
                    public void liveIconClicked() {
                        bottomLiveDialog.dismiss();
                        // With no live auth description stored, the presenter is called straight
                        // away. Otherwise the server permission check runs first.
                        if (TextUtils.isEmpty(mPref.getString("key_live_auth_desc"))) {
                            mHomePresenter.prepareLiveOrChat(1);
                        } else {
                            checkPermissions(false, 1);
                        }
                    }

                    @Override
                    public void dynamicIconClicked() {
                        bottomLiveDialog.dismiss();
                        // Publishing a dynamic needs the user data to be loaded, otherwise a
                        // waiting toast is shown.
                        if (YZBApplication.getUser_2() != null) {
                            checkPermissions(false, 4);
                        } else {
                            SingleToast.show(mActivity, R.string.data_loading_and_waiting);
                        }
                    }

                    @Override
                    public void videoIconClicked() {
                        bottomLiveDialog.dismiss();
                        checkPermissions(false, 3);
                    }

                    @Override
                    public void matchIconClicked() {
                        bottomLiveDialog.dismiss();
                        // A match is refused while a solo wait is already being prepared, and does
                        // nothing while the cancel-wait button is visible.
                        if (YZBApplication.getApp().isPrepareSolo()) {
                            SingleToast.show(mActivity, R.string.cant_prepare_solo_again);
                        } else if (iv_cancelWait.getVisibility() != View.VISIBLE) {
                            if (YZBApplication.getUser_2() != null) {
                                if (TextUtils.isEmpty(mPref.getString("key_live_auth_desc"))) {
                                    mHomePresenter.prepareLiveOrChat(2);
                                } else {
                                    checkPermissions(true, 2);
                                }
                            } else {
                                SingleToast.show(mActivity, R.string.data_loading_and_waiting);
                            }
                        }
                    }
                });
            }
            bottomLiveDialog.show();
        } else {
            if (mBottomLiveDialog == null) {
                mBottomLiveDialog = new BottomSheetDialog(this);
                mBottomLiveDialog.setContentView(R.layout.live_live_chat_view);
            }
            TextView live = mBottomLiveDialog.findViewById(R.id.tv_live);
            if (live != null) {
                live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBottomLiveDialog.isShowing()) {
                            mBottomLiveDialog.dismiss();
                        }
                        if (TextUtils.isEmpty(mPref.getString("key_live_auth_desc"))) {
                            mHomePresenter.prepareLiveOrChat(1);
                        } else {
                            checkPermissions(false, 1);
                        }
                    }
                });
            }
            TextView chat = mBottomLiveDialog.findViewById(R.id.tv_chat);
            // The chat entry is shown only while solo is active.
            chat.setVisibility(YZBApplication.getApp().isSoloActive() ? View.VISIBLE : View.GONE);

            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBottomLiveDialog.isShowing()) {
                        mBottomLiveDialog.dismiss();
                    }
                    if (YZBApplication.getApp().isPrepareSolo()) {
                        SingleToast.show(mActivity, R.string.cant_prepare_solo_again);
                    } else if (iv_cancelWait.getVisibility() != View.VISIBLE) {
                        if (YZBApplication.getUser_2() != null) {
                            if (TextUtils.isEmpty(mPref.getString("key_live_auth_desc"))) {
                                mHomePresenter.prepareLiveOrChat(2);
                            } else {
                                checkPermissions(true, 2);
                            }
                        } else {
                            SingleToast.show(mActivity, R.string.data_loading_and_waiting);
                        }
                    }
                }
            });

            TextView tvTrend = mBottomLiveDialog.findViewById(R.id.tv_trend);
            tvTrend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBottomLiveDialog.isShowing()) {
                        mBottomLiveDialog.dismiss();
                    }
                    if (YZBApplication.getUser_2() != null) {
                        checkPermissions(false, 4);
                    } else {
                        SingleToast.show(mActivity, R.string.data_loading_and_waiting);
                    }
                }
            });

            TextView shortVideo = mBottomLiveDialog.findViewById(R.id.short_video);
            shortVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other entries, this one starts the permission check before
                    // dismissing the sheet.
                    checkPermissions(false, 3);
                    mBottomLiveDialog.dismiss();
                }
            });
            // The trend and short-video entries are shown only when their preference strings are
            // non-empty.
            if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_trend_desc"))) {
                tvTrend.setVisibility(View.VISIBLE);
            } else {
                tvTrend.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(Preferences.getInstance(null).getString("dsp_superb"))) {
                shortVideo.setVisibility(View.VISIBLE);
            } else {
                shortVideo.setVisibility(View.GONE);
            }

            // The live push strategy is fetched each time the sheet is about to open, and the
            // sheet is shown only when it is not already showing.
            if (mBottomLiveDialog != null && !mBottomLiveDialog.isShowing()) {
                checkLiveType();

                mBottomLiveDialog.show();
            }
        }
    }

    private void checkPermissions(final boolean isSolo, final int source) {
        // The server's answer decides between going straight to the presenter and an authorisation
        // flow.
        ApiHelper.checkPermission(this, source, new LotusCallback<LiveAuth>() {
            @Override
            public void onSuccess(Response<LiveAuth> response) {
                LiveAuth liveAuth = response.body();
                if (liveAuth != null) {
                    // The presenter is called only when bindPhone, certification and imageVideo
                    // all equal 2. Sources map to presenter codes as 1 to 1, 2 to 2, 3 to 4 and 4
                    // to 3.
                    if (liveAuth.bindPhone == 2 && liveAuth.certification == 2
                            && liveAuth.imageVideo == 2) {
                        if (source == 2) {
                            mHomePresenter.prepareLiveOrChat(2);
                        } else if (source == 1) {
                            mHomePresenter.prepareLiveOrChat(1);
                        } else if (source == 3) {
                            mHomePresenter.prepareLiveOrChat(4);
                        } else if (source == 4) {
                            mHomePresenter.prepareLiveOrChat(3);
                        }
                    } else {
                        // For sources 3 and 4 the certification dialog is shown and the sheet is
                        // dismissed. Other sources open AskForLiveActivity with the solo flag and
                        // the LiveAuth response.
                        if (source == 4) {
                            DialogUtil.getCertificationDialogNoFilish(BaseHomeTabActivity.this).show();
                            if (mBottomLiveDialog != null) {
                                mBottomLiveDialog.dismiss();
                            }
                        } else if (source == 3) {
                            DialogUtil.getCertificationDialogNoFilish(BaseHomeTabActivity.this).show();
                            if (mBottomLiveDialog != null) {
                                mBottomLiveDialog.dismiss();
                            }
                        } else {
                            Intent intent = new Intent(BaseHomeTabActivity.this, AskForLiveActivity.class);
                            intent.putExtra("isSolo", isSolo);
                            intent.putExtra("liveAuth", liveAuth);
                            startActivity(intent);
                        }
                    }
                } else {
                    // An empty body, an API error and an HTTP error all end in the same
                    // permission-failure toast.
                    SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
                }
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<LiveAuth> response) {
                super.onError(response);
                //http 错误
                SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
            }
        });
    }

    @Override
    public void onLoadingDialog(boolean isShow) {
        if (isShow) {
            // Shows a loading dialog with fixed flags when isShow is true and dismisses it
            // otherwise.
            showLoadingDialog(R.string.loading_data, false, true);
        } else {
            dismissLoadingDialog();
        }
    }

    //不在消息页时显示未读标记
    private void checkUnReadMessage() {
        // Does nothing while the message tab is current. Otherwise the broadcast comes back to
        // mReceiver, which shows the unread dot.
        if (TAB_NAME_MESSAGE.equals(mTabName)) {
            return;
        }
        Preferences.getInstance(this).putBoolean("is_ignore_update", true);
        sendBroadcast(new Intent("action_show_new_message_icon"));
    }

    private void checkLiveType() {
        // Shows a toast for each of two known schedule types, then passes the schedule type to
        // LivePushManager in every case. Errors are ignored.
        IApi.INSTANCE.liveType()
                .subscribe(new SimpleObserver<LiveType>() {
                    @Override
                    public void onNext(LiveType liveType) {
                        if (TextUtils.equals("kls", liveType.getLiveSchedType())) {
                            SingleToast.show(BaseHomeTabActivity.this, "使用的金山云采集");
                        } else if (TextUtils.equals("trtc", liveType.getLiveSchedType())) {
                            SingleToast.show(BaseHomeTabActivity.this, "使用的腾讯云采集");
                        }
                        LivePushManager.setPushStrategy(liveType.getLiveSchedType());
                    }

                    @Override
                    protected void onError(ApiException e) {

                    }
                });

    }

    @Override
    public void onInvisibleTip() {
    }


    private void cancelCalledView() {
        // Hides the cancel-wait button without changing the app-wide prepare flag, unlike
        // onAnchorStopWait.
        iv_cancelWait.setVisibility(View.GONE);
    }

    /**
     * Holds the activity through a SoftReference, so a collected activity makes queued messages
     * no-ops. Only MESSAGE_ANIM is acted on.
     */
    protected static class MyHandler extends Handler {
        private SoftReference<BaseHomeTabActivity> softReference;

        public MyHandler(BaseHomeTabActivity activity) {
            softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseHomeTabActivity activity = softReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MESSAGE_ANIM) {
                // The loop ends once mDrawable is null or the handler is gone. Otherwise it
                // reposts itself every 5000 ms.
                if (activity.mDrawable == null || activity.mHandler == null) {
                    return;
                }
                activity.mDrawable.run();
                activity.mHandler.sendEmptyMessageDelayed(MESSAGE_ANIM, 5000);
            }
        }
    }

    /**
     * Routes socket messages by module and keeps the activity through a SoftReference. It drops
     * messages once the activity has been collected.
     */
    private static class HomePublishHandler extends ChatPublishHandler {
        private SoftReference<BaseHomeTabActivity> mActivityRef;

        public HomePublishHandler(BaseHomeTabActivity activity) {
            mActivityRef = new SoftReference<>(activity);
        }

        @Override
        public void onReceive(IMReceiveEntity imReceiveEntity) {
            BaseHomeTabActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }

            if (imReceiveEntity != null) {
                if ("privateletter".equals(imReceiveEntity.getModule())) {

                    long roomId;
                    PrivateLetter privateLetter = imReceiveEntity.getPl_message();
                    // A letter whose sender is the current IM user is filed with
                    // createOrQueryRoomMyself. Any other letter goes to createOrQueryRoom.
                    if (TextUtils.equals(privateLetter.getImUser(), YZBApplication.getNewImuser())) {

                        if (TextUtils.equals("5", privateLetter.getMessageContentType())) { // 自己发给自己的礼物特殊处理
                            ChatGiftTypeEntity giftEntity = GsonUtil.fromJson(privateLetter.getMessageContent(),
                                    ChatGiftTypeEntity.class);
                            if (giftEntity != null) {
                                // The gift receiver from the message JSON becomes the letter's
                                // target before the room lookup, so the right room is found.
                                privateLetter.setToImUser(giftEntity.getReceiver());
                            }
                        }

                        roomId = ChatRoomUtil.createOrQueryRoomMyself(privateLetter);
                    } else {
                        roomId = ChatRoomUtil.createOrQueryRoom(privateLetter);
                    }
                    ChatUtil.savePrivateLetterMySelf(privateLetter, roomId);

                    EventBusMessage eventBusMessage = new EventBusMessage(7);
                    eventBusMessage.setObject(imReceiveEntity.getPl_message());
                    // Saves the letter, then sets the unread state, then posts event 7 with the
                    // letter, so listeners see a letter that is already stored.
                    activity.checkUnReadMessage();
                    EventBus.getDefault().post(eventBusMessage);

                } else if ("solo".equals(imReceiveEntity.getModule())) {

                    // Only the first non-null solo field, in this order, is handled. Each one maps
                    // to its own event code.
                    if (imReceiveEntity.getUser_call() != null) {
                        // While an activity live recording is running, the call is posted as event
                        // 13 instead of reaching the presenter's call dialog.
                        if (YZBApplication.getApp().isRecordActivityLive()) {
                            EventBusMessage eventBusMessage = new EventBusMessage(13);
                            eventBusMessage.setObject(imReceiveEntity.getUser_call());
                            EventBus.getDefault().post(eventBusMessage);
                        } else {
                            activity.mHomePresenter.receiveUserCall(imReceiveEntity.getUser_call());
                        }
                    } else if (imReceiveEntity.getAnchor_accept() != null) {
                        EventBusMessage eventBusMessage = new EventBusMessage(12);
                        eventBusMessage.setObject(imReceiveEntity.getAnchor_accept());
                        EventBus.getDefault().post(eventBusMessage);
                    } else if (imReceiveEntity.getAnchor_refuse() != null) {
                        EventBusMessage eventBusMessage = new EventBusMessage(19);
                        eventBusMessage.setObject(imReceiveEntity.getAnchor_refuse());
                        EventBus.getDefault().post(eventBusMessage);
                    } else if (imReceiveEntity.getAnchor_cancel() != null) {
                        EventBusMessage eventBusMessage = new EventBusMessage(11);
                        eventBusMessage.setObject(imReceiveEntity.getAnchor_cancel());
                        EventBus.getDefault().post(eventBusMessage);
                    } else if (imReceiveEntity.getUser_run_out() != null) {
                        EventBusMessage eventBusMessage = new EventBusMessage(17);
                        EventBus.getDefault().post(eventBusMessage);
                    } else if (imReceiveEntity.getPush_stop() != null) {
                        EventBusMessage eventBusMessage = new EventBusMessage(18);
                        EventBus.getDefault().post(eventBusMessage);
                    } else if (imReceiveEntity.getJoin_channel() != null) {
                        EventBus.getDefault().post(new EventBusMessage(58));
                    } else if (imReceiveEntity.getAnchor_offline() != null) {
                        EventBus.getDefault().post(new EventBusMessage(59));
                    } else if (imReceiveEntity.getStop_solo() != null) {
                        EventBusMessage eventBusMessage = new EventBusMessage(63);
                        eventBusMessage.setObject(imReceiveEntity.getStop_solo().getUser());
                        EventBus.getDefault().post(eventBusMessage);
                    }
                } else if ("sysMessage".equals(imReceiveEntity.getModule())) {
                    EventBus.getDefault().post(new EventBusMessage(61));
                } else if ("broadcast".equals(imReceiveEntity.getModule())) {
                    if (imReceiveEntity.slide_message != null) {
                        if (imReceiveEntity.slide_message.content != null) {
                            // Posts the slide content object itself, not an EventBusMessage, so
                            // only subscribers of that content type receive it.
                            EventBus.getDefault().post(imReceiveEntity.slide_message.content);
                        }
                    }
                }
            }
        }
    }

    public void setTabMyFragmentVisible(boolean visible) {
        mTabMyFragmentVisible = visible;
    }

    private RelativeLayout mHomeShadowRl;

    private View mTagCareUnreadView;
    /**
     * Read from preferences in onCreate and saved back in onDestroy.
     */
    private int mStartRecordCount;

    public boolean isPrivateChatPage() {
        // Asks the current tab's fragment, and only for the friends and main-page tabs. It returns
        // false when the fragment has not been created or is of another type.
        if (TAB_NAME_PERSON_MAIN.equals(mTabName)) {
            TabManager.TabInfo tabInfoByTag = mTabManager.getTabInfoByTag(TAB_TAG_FRIENDS);
            if (tabInfoByTag != null) {
                Fragment fragment = tabInfoByTag.getFragment();
                if (fragment instanceof MainFriendFragment) {
                    return ((MainFriendFragment) fragment).isPrivateChatPage();
                }
            }
        }
        if (TAB_NAME_MAIN_PAGE.equals(mTabName)) {
            TabManager.TabInfo tabInfoByTag = mTabManager.getTabInfoByTag(TAB_TAG_MAIN_PAGE);
            if (tabInfoByTag != null) {
                Fragment fragment = tabInfoByTag.getFragment();
                if (fragment instanceof MainPageFragment) {
                    return ((MainPageFragment) fragment).isPrivateChatPage();
                }
            }
        }
        return false;
    }

    public void setShowBar(boolean showBar) {
        mIsShowBar = showBar;
    }

    /**
     * 好友页当前显示的页面
     *
     * @return 当前页，未找到时为 -1
     */
    public int getFriendVisiablePage() {
        // Tabs are added lazily, so before the friends tab is first opened there is no TabInfo and
        // -1 is returned.
        TabManager.TabInfo tabInfoByTag = mTabManager.getTabInfoByTag(TAB_TAG_FRIENDS);
        if (tabInfoByTag != null) {
            Fragment fragment = tabInfoByTag.getFragment();
            if (fragment instanceof MainFriendFragment) {
                return ((MainFriendFragment) fragment).getCurrentPage();
            }

        }

        return -1;
    }

    // 签到

    private void showNewSignDialog() {
        // No dialog is shown when the body is empty or the user has already signed in today.
        ApiHelper.getSignInformation(this, new LotusCallback<SignEntity>() {
            @Override
            public void onSuccess(Response<SignEntity> response) {
                SignEntity signEntity = response.body();
                if (signEntity == null || signEntity.signed) {
                    return;
                }

                SignDialogUtils signDialogUtils = new SignDialogUtils(BaseHomeTabActivity.this, signEntity);
                signDialogUtils.setonSignButtonClickListener(new SignDialogUtils.onSignButtonClickListener() {
                    @Override
                    public void signButtonClicked(LiveSignInAdapter liveSignAdapter, AppCompatTextView signTitle, AppCompatTextView signtext) {
                        // Signs in for today. A re-sign for an earlier day goes through
                        // endorsement with that day.
                        sign(signEntity.today, liveSignAdapter, signTitle, signtext);
                    }

                    @Override
                    public void reSign(int day, View signButton, AppCompatTextView signScore, AppCompatTextView reSignButton) {
                        endorsement(day, signButton, signScore, reSignButton);
                    }
                });
                signDialogUtils.showSignDialog();
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
            }

            @Override
            public void onError(Response<SignEntity> response) {
                super.onError(response);
            }
        });
    }

    private void sign(int day, LiveSignInAdapter liveSignAdapter, AppCompatTextView signTitle, AppCompatTextView signtext) {
        // Passes 0 as the day argument. Endorsement passes the chosen day instead.
        ApiHelper.sign(this, 0, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                signTitle.setText(getString(R.string.home_sign_success));
                signtext.setText(getString(R.string.home_have_signed));
                if (liveSignAdapter.taskSigns == null || liveSignAdapter.taskSigns.size() <= 0) {
                    return;
                }
                // Marks only the first entry matching the signed day with status 3, and refreshes
                // just that row.
                for (int i = 0; i < liveSignAdapter.taskSigns.size(); i++) {
                    if (liveSignAdapter.taskSigns.get(i).day == day) {
                        liveSignAdapter.taskSigns.get(i).status = 3;
                        liveSignAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                SingleToast.show(getApplicationContext(), "抱歉，签到失败!");
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                SingleToast.show(getApplicationContext(), "抱歉，签到失败!");
            }
        });
    }

    private void endorsement(int day, View signButton, AppCompatTextView signScore, AppCompatTextView reSignButton) {
        ApiHelper.sign(this, day, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // Hides the re-sign button, restyles the score and clears the button's click
                // listener, so the same day cannot be re-signed from this dialog.
                reSignButton.setVisibility(View.GONE);
                signScore.setTextColor(Color.WHITE);
                signScore.setBackgroundResource(R.drawable.shape_ffa946_solid_5);
                signButton.setOnClickListener(null);
            }

            @Override
            public void onLotusError(int errorCode, String errorMessage) {
                super.onLotusError(errorCode, errorMessage);
                // API errors show the server's message. HTTP errors show a fixed failure text.
                SingleToast.show(getApplicationContext(), errorMessage);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                SingleToast.show(getApplicationContext(), "抱歉，补签失败!");
            }
        });
    }

    @Override
    public void onShowSomeWantSoloDialog(IMReceiveEntity.UserCall userCall, OnReceiveUserCallListener onReceiveUserCallListener) {
        // Builds a new dialog only when none exists or the last one has been dismissed, so
        // repeated calls never stack.
        if (mSoloDialog == null || !mSoloDialog.isShowing()) {
            Activity topActivity = CrashHandler.getInstance().getTopActivity();
            // The dialog is attached to the top activity when it is alive, so it appears over
            // whatever screen is showing. Otherwise it falls back to this activity.
            if (topActivity != null && !topActivity.isFinishing()) {
                mSoloDialog = DialogUtil.showSomeOneWant1to1(topActivity, userCall, onReceiveUserCallListener);
            } else {
                mSoloDialog = DialogUtil.showSomeOneWant1to1(mActivity, userCall, onReceiveUserCallListener);
            }
            mSoloDialog.show();
        }
    }


    public void oneRechargeRequest() {
        // Caches the recharge info only when the body is non-empty. Failures leave the cached
        // values untouched.
        ApiHelper.getRechargeInfo(this, new LotusCallback<RechargeInfoEntity>() {
            @Override
            public void onSuccess(Response<RechargeInfoEntity> response) {
                //缓存
                RechargeInfoEntity rechargeInfoEntity = response.body();
                if (rechargeInfoEntity != null) {
                    // Stores the show flag and the full entity as JSON, and resets the
                    // first-recharge count to 0 each time new info arrives.
                    mPref.putBoolean("key_is_recharge_show", rechargeInfoEntity.isShow());
                    mPref.putString("key_first_recharge_info", GsonUtil.toJson(rechargeInfoEntity));
                    mPref.putInt("first_recharge_count", 0);
                }
            }
        });
    }
}
