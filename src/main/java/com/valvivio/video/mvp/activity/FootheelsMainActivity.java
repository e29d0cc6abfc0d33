/*
 * Main tabbed home screen: five pages sit in a view pager tied to a sliding tab bar, and the
 * center button opens a bottom sheet for starting a live stream, a one-to-one video chat, a trend
 * post or a short video. onCreate binds views, registers a broadcast receiver and EventBus,
 * creates the presenter, and fires network requests for update notes, sign-in status and password
 * setup; onDestroy undoes these registrations. IM messages from the presenter's websocket reach
 * HomePublishHandler, which mostly re-posts them as EventBus messages. Solo-chat waiting state
 * lives in the application object's prepare-solo flag, and the cancel button's visibility follows
 * it.
 */
package com.valvivio.video.mvp.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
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
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.change_psd.CheckPsdEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.userinfo.SignEntity;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.callback.OnCustomDialogListener;
import com.valvivio.video.callback.OnReceiveUserCallListener;
import com.valvivio.video.chat.message.ChatPublishHandler;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.CommonAlertDialog;
import com.valvivio.video.dialog.PublishDialog;
import com.valvivio.video.fragment.version_new.FindsFragment;
import com.valvivio.video.fragment.version_new.MainFriendFragment;
import com.valvivio.video.fragment.version_new.MainPageFragment;
import com.valvivio.video.home.contract.IHomeContract;
import com.valvivio.video.home.presenter.FootheelsHomePresenter;
import com.valvivio.video.live.AskForLiveActivity;
import com.valvivio.video.live.solo.AnchorHeartbeatManager;
import com.valvivio.video.mvp.adapter.FootheelsMainTabsAdapter;
import com.valvivio.video.mvp.fragment.FootheelsMyCenterFragment;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.push.PushHelper;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatusBarCompat;
import com.valvivio.video.utils.UpdateManager;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.utils.dialog.SignDialogUtils;
import com.valvivio.video.view.NoSlideViewPager;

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
 * Acts as the home view of the presenter; the presenter calls back through onAnchorCalled,
 * onAnchorStopWait, onInvisibleTip and onLoadingDialog.
 */
public class FootheelsMainActivity extends BaseActivity implements IHomeContract.IHomeView {
    /**
     * Code posted to mHandler two seconds after the server reports that the user's password is not
     * initialized; MyHandler receives it.
     */
    public static final int MESSAGE_INIT_PASSWORD = 0x78;
    /**
     * Keyed by tab position 0 to 4, in the same order as the titles array; isPrivateChatPage casts
     * slots 0 and 3, so those must stay MainPageFragment and MainFriendFragment.
     */
    private SparseArray<Fragment> fragments;
    private Preferences mPref;
    /**
     * Holds the 20-second live-tip timer from checkTip so onDestroy can dispose it before it
     * touches liveTip.
     */
    private Disposable mDisposable;
    /**
     * Kept so showSomeWantSoloDialog can tell whether an incoming-call dialog is already on
     * screen.
     */
    private Dialog mSoloDialog;
    /**
     * Created on the first showLoadingDialog call and reused afterwards, so the content and cancel
     * flags passed that first time stay in effect.
     */
    protected Dialog mLoadingDialog;

    /**
     * Holds the activity through a SoftReference, and onDestroy clears its queue, so delayed
     * messages cannot keep a finished activity alive.
     */
    private FootheelsMainActivity.MyHandler mHandler;
    /**
     * Inflated on the first center-button tap and reused; showBottomView rewires its listeners
     * each time.
     */
    private BottomSheetDialog mBottomLiveDialog;
    private PublishDialog mPublishDialog;

    @BindView(R.id.activity_footheels_tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.activity_footheels_view_pager)
    NoSlideViewPager viewPager;
    @BindView(R.id.activity_footheels_center)
    AppCompatImageView centerButton;
    /**
     * Small promotional hint shown by checkTip until the user taps it or 20 seconds pass.
     */
    @BindView(R.id.activity_footheels_live_tip)
    AppCompatImageView liveTip;
    /**
     * Unread-message dot, toggled both by broadcasts in mReceiver and by EventBus codes 33 and 49.
     */
    @BindView(R.id.activity_footheels_message_unread)
    View mTagMessageUnreadView;
    /**
     * Visible while this user is waiting as an anchor for a solo call; tapping it offers to stop
     * waiting.
     */
    @BindView(R.id.activity_footheels_cancel_btn)
    AppCompatImageView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the home screen as launched in app-wide state before any other setup.
        YZBApplication.getApp().setHaveLaunchedHome(true);
        setContentView(R.layout.activity_footheels);
        // Binding has to follow setContentView and come before any bound view is used below.
        ButterKnife.bind(this);
        // Created early because the password check started later in onCreate posts its delayed
        // message to this handler.
        mHandler = new FootheelsMainActivity.MyHandler(this);

        fragments = new SparseArray<>(5);

        fragments.put(0, new MainPageFragment());
        fragments.put(1, new FindsFragment());
        // Slot 2 is a blank Fragment so the adapter has five pages for the five titles; the live
        // actions are reached through centerButton's bottom sheet instead.
        fragments.put(2,  new Fragment());
        fragments.put(3, new MainFriendFragment());
        fragments.put(4, new FootheelsMyCenterFragment());

        viewPager.setSlide(true);
        FootheelsMainTabsAdapter adapter = new FootheelsMainTabsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The titles count must match the fragment count, because setViewPager pairs each title
        // with the page at the same position.
        String[] titles = new String[]{"首页", "发现", "直播", "关注", "我"};
        tabLayout.setViewPager(viewPager, titles);
        // A tab click jumps straight to its page rather than scrolling across the pages in
        // between.
        tabLayout.setSnapOnTabClick(true);

        centerButton.setOnClickListener(v -> showBottomView());

        mPref = Preferences.getInstance(this);
        // Read here and written back unchanged in onDestroy under the same key.
        mStartRecordCount = mPref.getInt("show_home_live_tip_count", 0);

        // Restores the cancel button when the app already has a pending solo wait, for example
        // when this activity is created again while waiting.
        if (YZBApplication.getApp().isPrepareSolo()) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        // Confirming asks the presenter to stop the wait; onAnchorStopWait is the view callback
        // that hides this button and clears the flag.
        cancelButton.setOnClickListener(v -> DialogUtil.showCustomDialog(FootheelsMainActivity.this, getString(R.string.are_you_cancel_ready_status), false, new OnCustomDialogListener.SimpleAdapter() {
            @Override
            public void onSure() {
                // mHomePresenter is assigned later in onCreate, but this runs only on a click,
                // after onCreate has finished.
                mHomePresenter.stopAuthorWait();
            }
        }));

        initReceiver();

        // Broadcasts action_finish_userinfosecond so any receiver registered for that action can
        // react now that home is open.
        Intent intent = new Intent();
        intent.setAction("action_finish_userinfosecond");
        sendBroadcast(intent);

        UpdateManager.getInstance().checkUpdateAfterSplash();
        DialogUtil.checkShowRewardDialog(this);
        showNewVersionDialog();
        // handleScheme only writes tab extras into the launch intent; it must run before anything
        // reads them.
        handleScheme(getIntent());
        // The presenter must exist before getWebSocket below and before EventBus registration,
        // because event codes 21 and 6 use it.
        createPresenter();
        isSetPassword();
        EventBus.getDefault().register(this);
        // Cached once here; event code 6 in onMessageEvent subscribes on this client and returns
        // quietly if it is null.
        mWebSocketClient = mHomePresenter.getWebSocket();
        showNewSignDialog();
        // Records the selected position for isPrivateChatPage; tab 4 gets a translucent status bar
        // and every other tab a solid black one.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabLayoutPosition = position;
                if (position == 4){
                    StatusBarCompat.translucentStatusBar(FootheelsMainActivity.this);
                } else {
                    StatusBarCompat.setStatusBarColor(FootheelsMainActivity.this, getResources().getColor(R.color.base_black));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 显示签到弹框
     */
    private void showNewSignDialog() {
        // Fetches today's sign-in state and opens the dialog only when a body arrives and signed
        // is false; both error paths go to the base callback with no toast.
        ApiHelper.getSignInformation(this, new LotusCallback<SignEntity>() {
            @Override
            public void onSuccess(Response<SignEntity> response) {
                SignEntity signEntity = response.body();
                if (signEntity != null && !signEntity.signed) {
                    SignDialogUtils signDialogUtils = new SignDialogUtils(FootheelsMainActivity.this, signEntity);
                    signDialogUtils.setonSignButtonClickListener(new SignDialogUtils.onSignButtonClickListener() {
                        @Override
                        public void signButtonClicked(LiveSignInAdapter adapter, AppCompatTextView title, AppCompatTextView singBtn) {
                            // today is used only to find the matching adapter row; the request in
                            // sign sends 0 as its day.
                            sign(signEntity.today, adapter, title, singBtn);
                        }

                        @Override
                        public void reSign(int day, View itemView, AppCompatTextView score, AppCompatTextView reSignLabel) {
                            // Tapping a past day makes a make-up request for that specific day
                            // through endorsement.
                            endorsement(day, itemView, score, reSignLabel);
                        }
                    });
                    signDialogUtils.showSignDialog();
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
            }

            @Override
            public void onError(Response<SignEntity> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Make-up sign-in for mDay. On success it hides the re-sign label, recolors the score and
     * drops the row's click listener, so that day cannot be sent again from this row.
     */
    private void endorsement(int mDay, View itemVIew, AppCompatTextView score, AppCompatTextView reSignLabel) {
        ApiHelper.sign(this, mDay, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                reSignLabel.setVisibility(View.GONE);
                score.setTextColor(Color.WHITE);
                score.setBackgroundResource(R.drawable.shape_ffa946_solid_5);
                // Removing the listener is what stops a second make-up request for a day that is
                // already done.
                itemVIew.setOnClickListener(null);
            }

            @Override
            public void onLotusError(int code, String msg) {
                // Server-level errors show the server's message; transport errors below show a
                // fixed failure text.
                super.onLotusError(code, msg);
                SingleToast.show(getApplicationContext(), msg);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                SingleToast.show(getApplicationContext(), "抱歉，补签失败!");
            }
        });
    }

    /**
     * 签到
     *
     * @param day      value
     * @param adapter  mAdapter
     * @param title    fragment title
     * @param singBtn  fragment signButton
     */
    private void sign(int day, LiveSignInAdapter adapter, AppCompatTextView title, AppCompatTextView singBtn) {
        // Signs in for today by sending day 0; the day parameter only selects which adapter row to
        // refresh.
        ApiHelper.sign(FootheelsMainActivity.this, 0, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                title.setText(getString(R.string.home_sign_success));
                singBtn.setText(getString(R.string.home_have_signed));
                // Finds the first row whose day matches and sets its status to 3, then refreshes
                // only that row. Example: day 5 stored at index 4 gives status 3 and
                // notifyItemChanged(4). If no row matches, only the title and button texts change.
                if (adapter.taskSigns != null && adapter.taskSigns.size() > 0) {
                    for (int i = 0; i < adapter.taskSigns.size(); i++) {
                        if (adapter.taskSigns.get(i).day == day) {
                            adapter.taskSigns.get(i).status = 3; // 修改一下按钮显示已签
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                SingleToast.show(getApplicationContext(), "抱歉，签到失败!");

            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                SingleToast.show(getApplicationContext(), "抱歉，签到失败!");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 更新桌面上的icon的小红点
        if (Utils.getPhoneModel().contains("Xiaomi")) {
            BadgeUtil.resetBadgeCount(this);
            PushHelper.NOTIFICATION_ID = 0;
        } else {
            ShortcutBadger.removeCount(this);
            PushHelper.NOTIFICATION_ID = 0;
        }

        // The clipboard is checked on every resume, and text starting with the router scheme is
        // treated as a shared in-app link.
        final String clipBoardText = ClipboardUtil.getClipText(YZBApplication.getApp()).toString();
        if (!TextUtils.isEmpty(clipBoardText) && clipBoardText.startsWith(RouterHelper.BASE_SCHEME)){
            // Posted through the handler so the dialog opens after onResume returns, not during
            // it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showClipboardContentDialog(clipBoardText);
                }
            });
        }

        // Shows the cancel button only when a solo wait is pending and solo is active; this method
        // never hides it.
        if (YZBApplication.getApp().isPrepareSolo() && YZBApplication.getApp().isSoloActive()) {
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the unread check and the live tip are
        // re-evaluated on every return.
        ApiUtil.checkUnreadMessage(this);
        checkTip();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new launch data before
        // handleScheme updates it.
        setIntent(intent);
        handleScheme(intent);
    }

    private void showClipboardContentDialog(final String clipBoardText) {
        // Empties the clipboard before the isFinishing check, so the link is used up even when no
        // dialog is shown and won't trigger again on the next resume.
        ClipboardUtil.copyText(YZBApplication.getApp(), "");
        if (isFinishing()){
            return;
        }
        Uri uri = Uri.parse(clipBoardText);
        String domain = uri.getHost();
        final String path = uri.getPath();
        final String vid = uri.getQueryParameter("vid");
        final String userNumber = uri.getQueryParameter("userNumber");
        final String url = uri.getQueryParameter("url");

        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(path) && domain != null && domain.equals(getPackageName())){
            String message = "";
            if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)){
                message = getString(R.string.page_guide_live);
            } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
                message = String.format(getString(R.string.page_guide_userinfo), userNumber);
            } else if ("/webview".equals(path) && !TextUtils.isEmpty(url)) {
                message = getString(R.string.page_guide_webview);
            } else {
                return;
            }
            new CommonAlertDialog(FootheelsMainActivity.this, message, new CommonAlertDialog.OnSubmitListener() {

                @Override
                public void onConfirm() {
                    String formatUrl = "";
                    try {
                        // Any exception, including a null url on a non-webview link, is swallowed
                        // and leaves formatUrl as the empty string.
                        formatUrl = URLDecoder.decode(url, "UTF-8");
                    }catch (Throwable ignore){}
                    if ("/live/watch".equals(path) && !TextUtils.isEmpty(vid)){
                        Intent intent = Utils.getIntentFromVideo(FootheelsMainActivity.this, vid);
                        startActivity(intent);
                    } else if ("/user/mainpage".equals(path) && !TextUtils.isEmpty(userNumber)) {
                        Intent intent = new Intent(FootheelsMainActivity.this, UserCenterActivity.class);
                        intent.putExtra("extra_user_id", userNumber);
                        startActivity(intent);
                    } else if ("/webview".equals(path) && !TextUtils.isEmpty(formatUrl)){
                        WebViewIntentUtils.WebParamsHolder holder = WebViewIntentUtils.WebParamsHolder.createWebParamsHolder().withUrl(formatUrl);
                        WebViewIntentUtils.startWebViewProcess(mActivity, holder);
                    }
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * Asks the server whether this user may perform the given action. If phone binding,
     * certification and image/video checks all equal 2, prepare 2 and 1 go to the presenter as-is
     * and any other value becomes 4; so prepare 3 from the short-video button also starts flow 4.
     * Otherwise it opens AskForLiveActivity with the solo flag and the returned LiveAuth.
     */
    private void checkPermissions(boolean solo, int prepare) {
        ApiHelper.checkPermission(this, prepare, new LotusCallback<LiveAuth>() {
            @Override
            public void onSuccess(Response<LiveAuth> response) {
                LiveAuth liveAuth = response.body();
                if (liveAuth != null) {
                    if (liveAuth.bindPhone == 2 && liveAuth.certification == 2 && liveAuth.imageVideo == 2) {
                        if (prepare == 2) {
                            mHomePresenter.prepareLiveOrChat(2);
                        } else if (prepare == 1) {
                            mHomePresenter.prepareLiveOrChat(1);
                        } else {
                            mHomePresenter.prepareLiveOrChat(4);
                        }
                    } else {
                        Intent intent = new Intent(FootheelsMainActivity.this, AskForLiveActivity.class);
                        intent.putExtra("isSolo", solo);
                        intent.putExtra("liveAuth", liveAuth);
                        startActivity(intent);
                    }
                } else {
                    // A response with no body counts as a failed permission check.
                    SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                SingleToast.show(getApplicationContext(), msg);
            }

            @Override
            public void onError(Response<LiveAuth> response) {
                super.onError(response);
                SingleToast.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
            }
        });
    }

    /**
     * Maps the router's raw URL prefix to a tab id extra written back into the same intent; the
     * first matching prefix wins, FORESHOW also sets title state 2, and an intent with no raw URL
     * is left unchanged.
     */
    private void handleScheme(Intent intent) {
        String rawUrl = intent.getStringExtra(Routers.KEY_RAW_URL);
        if (!TextUtils.isEmpty(rawUrl)) {
            if (rawUrl.startsWith(RouterHelper.HOT)) {
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
            } else if (rawUrl.startsWith(RouterHelper.DISCOVERY)) {
                intent.putExtra("extra_tab_id", R.id.tab_discovery);
            } else if (rawUrl.startsWith(RouterHelper.MESSAGE)) {
                intent.putExtra("extra_tab_id", R.id.tab_message);
            } else if (rawUrl.startsWith(RouterHelper.FORESHOW)) {
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
                intent.putExtra("extra_tab_title_state", 2);
            }
        }
    }

    /**
     * Listeners are set again on every call, replacing the previous ones, and visibility is
     * recomputed from the current preferences and app flags before the sheet is shown.
     */
    private void showBottomView(){
        if (mBottomLiveDialog == null) {
            mBottomLiveDialog = new BottomSheetDialog(this);
            mBottomLiveDialog.setContentView(R.layout.live_live_chat_view);
        }

        TextView live = mBottomLiveDialog.findViewById(R.id.tv_live);
        if (live != null) {
            live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each action closes the sheet before acting.
                    if (mBottomLiveDialog.isShowing()) {
                        mBottomLiveDialog.dismiss();
                    }
                    // 直播
                    String liveAuth = mPref.getString("key_live_auth_desc");
                    if (TextUtils.isEmpty(liveAuth)) {
                        mHomePresenter.prepareLiveOrChat(1);
                    } else {
                        checkPermissions(false, 1);
                    }
                }
            });
        }

        TextView chat = mBottomLiveDialog.findViewById(R.id.tv_chat);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomLiveDialog.isShowing()) {
                    mBottomLiveDialog.dismiss();
                }
                // 视频聊天
                if (YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mActivity, R.string.cant_prepare_solo_again);
                    return;
                }
                // User data must be loaded before a video chat can start; until then a waiting
                // toast is shown.
                if (YZBApplication.getUser_2() != null) {
                    String liveAuth = mPref.getString("key_live_auth_desc");
                    if (TextUtils.isEmpty(liveAuth)) {
                        mHomePresenter.prepareLiveOrChat(2);
                    } else {
                        checkPermissions(true, 2);

                    }
                } else {
                    SingleToast.show(mActivity, R.string.data_loading_and_waiting);
                }
            }
        });
        TextView trend = mBottomLiveDialog.findViewById(R.id.tv_trend);
        trend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomLiveDialog.isShowing()) {
                    mBottomLiveDialog.dismiss();
                }
                // 动态
                if (YZBApplication.getUser_2() != null) {
                    // Trend posting always goes through the permission check with code 4.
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
                // The permission request is sent before dismissing; its result arrives later
                // through the callback.
                checkPermissions(false, 3);
                mBottomLiveDialog.dismiss();
            }
        });
        // With the hide-video flag, chat and live are hidden and shortVideo keeps whatever
        // visibility it already had. Otherwise shortVideo shows only when the dsp_superb
        // preference is non-empty, and chat only while solo is active.
        if (YZBApplication.getApp().isHideVedio()) {
            chat.setVisibility(View.GONE);
            live.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(Preferences.getInstance(null).getString("dsp_superb"))) {
                shortVideo.setVisibility(View.VISIBLE);
            } else {
                shortVideo.setVisibility(View.GONE);
            }
            if (YZBApplication.getApp().isSoloActive()) {
                chat.setVisibility(View.VISIBLE);
            } else {
                chat.setVisibility(View.GONE);
            }
        }
        // Trend visibility depends only on key_trend_desc, whatever the hide-video flag says.
        if (!TextUtils.isEmpty(Preferences.getInstance().getString("key_trend_desc"))) {
            trend.setVisibility(View.VISIBLE);
        } else {
            trend.setVisibility(View.GONE);
        }

        if (mBottomLiveDialog != null) {
            if (!mBottomLiveDialog.isShowing()) {
                mBottomLiveDialog.show();
            }
        }
    }

    /**
     * Delegates to the fragment of the current tab; only tabs 0 and 3 can answer true, and every
     * other position returns false.
     */
    public boolean isPrivateChatPage() {
        if (tabLayoutPosition == 0) {
            MainPageFragment mainPageFragment = (MainPageFragment)fragments.get(0);
            return mainPageFragment.isPrivateChatPage();
        } else if (tabLayoutPosition == 3) {
            MainFriendFragment mainFriendFragment = (MainFriendFragment) fragments.get(3);
            return mainFriendFragment.isPrivateChatPage();
        }

        return false;
    }

    /**
     * Presenter callback when this user starts waiting for a solo call: shows the cancel button,
     * sets the app flag, and notifies others by broadcast and by EventBus code 28.
     */
    @Override
    public void onAnchorCalled() {
        cancelButton.setVisibility(View.VISIBLE);
        YZBApplication.getApp().setPrepareSolo(true);
        sendBroadcast(new Intent("hide_solo_flag"));
        EventBus.getDefault().post(new EventBusMessage(28));
    }

    @Override
    public void onInvisibleTip() {
        if (liveTip != null)
            liveTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnchorStopWait() {
        cancelButton.setVisibility(View.GONE);
        YZBApplication.getApp().setPrepareSolo(false);
        sendBroadcast(new Intent("show_solo_flag"));
        EventBus.getDefault().post(new EventBusMessage(29));
        AnchorHeartbeatManager.getInstance().stopAnchorHeartBeat();
    }

    @Override
    protected void showLoadingDialog(String content, boolean isCancel, boolean cancelable) {
        // A finishing activity cannot show a window, so the request is ignored.
        if (isFinishing()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getProcessDialog(this, content, isCancel, cancelable);
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setCanceledOnTouchOutside(isCancel);
        }
        mLoadingDialog.show();
    }

    @Override
    public void onLoadingDialog(boolean isShow){
        if (isShow){
            //显示加载动画
            showLoadingDialog(getString(R.string.loading_data), false, true);
        }else {
            //隐藏
            if (mLoadingDialog != null){
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Requests update info tagged with this activity. It shows the update log only when the
     * server's version equals the first seven characters of the fixed literal and differs from the
     * last stored remote version, then stores that version so the log appears once per version.
     * Example: stored value differs, so the log shows; next launch with the same version, it is
     * skipped.
     */
    private void showNewVersionDialog(){
        PostRequest postRequest = OkGo.post(ApiConstant.getLotusCheckUpdate());
                ((PostRequest) ((PostRequest) postRequest.tag(this))
                .params("versionCode", "240"))
                .executeLotus(new LotusCallback<UpdateInfoEntity>(){
                    @Override
                    public void onSuccess(Response<UpdateInfoEntity> response) {
                        UpdateInfoEntity result = response.body();
                        if (result != null && !TextUtils.isEmpty(result.getUpdateVersion()) && "5.18.10.0923".subSequence(0, 7).toString().equals(result.getUpdateVersion())) {
                            if (!mPref.getString("key_current_remote_version").equals(result.getUpdateVersion())) {
                                DialogUtil.showUpdateLog(FootheelsMainActivity.this, result);
                            }
                            mPref.putString("key_current_remote_version", result.getUpdateVersion());
                        }
                    }

                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        RequestUtil.handleRequestFailed(msg);
                    }

                    @Override
                    public void onError(Response<UpdateInfoEntity> response) {
                        super.onError(response);
                    }

                });
    }

    FootheelsHomePresenter mHomePresenter;
    @Override
    public void createPresenter() {
        // The presenter gets a WeakReference to this activity, so it does not hold the screen
        // strongly.
        mHomePresenter = new FootheelsHomePresenter(this,new WeakReference<FootheelsMainActivity>(this));
    }

    boolean mIsBackPressed;
    @Override
    public void onBackPressed() {
        // First press arms mIsBackPressed and shows a toast; a Timer thread clears the flag after
        // 2000 ms. A second press within that window opens a non-cancelable confirm dialog whose
        // confirm runs the default back handling.
        if (!mIsBackPressed) {
            new java.util.Timer().schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    mIsBackPressed = false;
                }
            }, 2000);
            mIsBackPressed = true;
            SingleToast.show(FootheelsMainActivity.this, "再次点击退出程序");
        } else {
            NormalDialog normalDialog = DialogUtil.createConfirmDialog(this, "确定退出？","确定", () -> super.onBackPressed());
            normalDialog.setCancelable(false);
            normalDialog.showAnim(new BounceEnter());
            normalDialog.show();
        }
    }

    private void isSetPassword() {
        // Skipped entirely once a previous check found the password set, because that branch turns
        // user_show_set_password off; the default true means new installs always check.
        boolean isShowSetPassword = Preferences.getInstance(getApplicationContext()).getBoolean("user_show_set_password", true);
        if (isShowSetPassword) {
            GetRequest getRequest = OkGo.get(ApiConstant.getCheckUserSetPassword());
            ((GetRequest) getRequest.tag(this))
                    .execute(new RetInfoCallback<CheckPsdEntity>() {

                        @Override
                        public void onSuccess(Response<CheckPsdEntity> response) {
                            CheckPsdEntity data = response.body();
                            if (data != null && !isFinishing()) {
                                // Not initialized: schedules MESSAGE_INIT_PASSWORD after 2 s and
                                // records user_set_password false, leaving the check on for next
                                // launch.
                                if (!data.getInit()) {
                                    mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_PASSWORD, 2000);
                                    Preferences.getInstance(getApplicationContext()).putBoolean("user_set_password", false);
                                } else {
                                    Preferences.getInstance(getApplicationContext()).putBoolean("user_set_password", true);
                                    Preferences.getInstance(getApplicationContext()).putBoolean("user_show_set_password", false);
                                }
                            }
                        }

                        @Override
                        public void onErrorInfo(String code, String msg) {
                            super.onErrorInfo(code, msg);
                            if (!isFinishing()) {
                                try {
                                    // Server messages arrive URL-encoded and are decoded before
                                    // the toast.
                                    SingleToast.show(getApplicationContext(), URLDecoder.decode(msg, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<CheckPsdEntity> response) {
                            super.onError(response);
                            if (!isFinishing()) {
                                SingleToast.show(FootheelsMainActivity.this, R.string.msg_network_bad_check_retry);
                            }
                        }
                    });
        }
    }

    public void showSomeWantSoloDialog(IMReceiveEntity.UserCall userCall, OnReceiveUserCallListener listener) {
        // A call arriving while a call dialog is showing is dropped rather than stacked.
        if (mSoloDialog == null || !mSoloDialog.isShowing()) {
            mSoloDialog = DialogUtil.showSomeOneWant1to1(this, userCall, listener);
            mSoloDialog.show();
        }
    }

    private void checkTip() {
        // Shows the tip only when it isn't already visible and the user hasn't dismissed it
        // before; the visibility test stops each onStart from restarting the animation and timer.
        if (!isFinishing() && liveTip.getVisibility() != View.VISIBLE && !mPref.getBoolean("key_show_live_tip", false)) {
            liveTip.setVisibility(View.VISIBLE);
            liveTip.setOnClickListener(view -> {
                mPref.putBoolean("key_show_live_tip", true);
                liveTip.setVisibility(View.GONE);
            });
            AnimatorSet animatorSet = new AnimatorSet();
            // Both axes scale 0 to 1.6 and back to 1 over one second, a pop-in effect.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(liveTip, "scaleX", 0, 1.6f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(liveTip, "scaleY", 0, 1.6f, 1f);
            animatorSet.setDuration(1000);
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.start();
            // The timer runs on the io scheduler but is observed on the main thread because it
            // changes a view; tap or timeout both set key_show_live_tip, so the tip never returns.
            mDisposable = Observable.timer(20, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mPref.putBoolean("key_show_live_tip", true);
                            liveTip.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private WebSocketClient mWebSocketClient;

    /**
     * Turns app-wide broadcasts into tab changes, unread-dot toggles, EventBus codes or finishing;
     * every action handled here must also be added in initReceiver, or it is never delivered.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // All four main-page actions select page 0; the hot actions also post code 32, and the
            // refresh variant adds code 44.
            if ("action_tab_discover".equals(action) || "action_tab_main_page".equals(action) || "action_tab_main_page_hot".equals(action) || "action_tab_main_page_hot_refresh_data".equals(action)) {
                viewPager.setCurrentItem(0);
                if ("action_tab_main_page_hot".equals(action)) {
                    EventBus.getDefault().post(new EventBusMessage(32));
                }
                if ("action_tab_main_page_hot_refresh_data".equals(action)){
                    EventBus.getDefault().post(new EventBusMessage(32));
                    // 刷新房间列表
                    EventBus.getDefault().post(new EventBusMessage(44));
                }
            } else if ("action_tab_discovery".equals(action)) {
                viewPager.setCurrentItem(1);
            } else if ("action_tab_massage".equals(action)) {// 跳转消息tab
                // Selects page 4, the last entry in the titles array.
                viewPager.setCurrentItem(4);
            } else if ("action_go_tab_friends".equals(action)) {// 跳转关注tab
                viewPager.setCurrentItem(3);
            } else if ("action_show_new_message_icon".equals(action) || "action_show_notice_new_message_icon".equals(action)) {// 显示红点
                mTagMessageUnreadView.setVisibility(View.VISIBLE);
            } else if ("action_hide_new_message_icon".equals(action)) {// 关闭红点
                mTagMessageUnreadView.setVisibility(View.INVISIBLE);
            } else if ("action_show_home_tab_bar".equals(action) || "action_hide_home_tab_bar".equals(action)) {

            } else if ("action_go_login_out".equals(action)) {
                // Logout closes the home screen; onDestroy then releases its registrations.
                finish();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Code 37 is posted only when a connectivity change leaves the network available,
                // not when it is lost.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    EventBus.getDefault().post(new EventBusMessage(37));
                }
            }
        }
    };

    private int mStartRecordCount;
    /**
     * Updated only by the tab-select listener; isPrivateChatPage reads it.
     */
    private int tabLayoutPosition;

    /**
     * Registers the actions mReceiver handles; the registration is paired with unregisterReceiver
     * in onDestroy.
     */
    private void initReceiver() {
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
    }


    /**
     * Called from HomePublishHandler on a private letter; the broadcast is caught by this
     * activity's own receiver, which shows the unread dot.
     */
    private void checkUnReadMessage() {
        Preferences.getInstance(this).putBoolean("is_ignore_update", true);
        sendBroadcast(new Intent("action_show_new_message_icon"));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards memory pressure to Glide so it can free its image caches.
        Glide.get(this).onLowMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        if (!isFinishing() && event != null) {
            if (49 == event.getWhat()) {
                mTagMessageUnreadView.setVisibility(View.INVISIBLE);
            }
            if (33 == event.getWhat()) {
                mTagMessageUnreadView.setVisibility(View.VISIBLE);
            }
            if (30 == event.getWhat()) {
                mPref.putBoolean("from_hot_solo_sort", true);
            }
            if (21 == event.getWhat()) {
                if (mHomePresenter != null) {
                    // Code 21 makes the presenter dispose its subscriptions.
                    mHomePresenter.disposable();
                }
            }

            if (6 == event.getWhat()) {
                if (mWebSocketClient == null) return;
                // Code 6 subscribes the personal IM channel stored in preferences with a fresh
                // handler, so incoming messages reach HomePublishHandler.
                mWebSocketClient.subscribe(mPref.getString("key_im_person_channel"), new HomePublishHandler(this));
            }
            if (57 == event.getWhat()) {
                // 取消主播连线
                onAnchorStopWait();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level to Glide so it can shrink its caches to match.
        Glide.get(this).onTrimMemory(level);
    }

    /**
     * Routes IM messages by module. Private letters are saved into their chat room, set the unread
     * flag and post code 7 with the letter. For solo messages the first non-null field in the
     * fixed order below decides the code posted. System messages post code 61, and other modules
     * are ignored.
     */
    private static class HomePublishHandler extends ChatPublishHandler {

        /**
         * A SoftReference lets the activity be collected while the socket still holds this
         * handler.
         */
        private SoftReference<FootheelsMainActivity> mHomePresenterRef;

        public HomePublishHandler(FootheelsMainActivity presenter) {
            mHomePresenterRef = new SoftReference<FootheelsMainActivity>(presenter);
        }

        @Override
        public void onReceive(IMReceiveEntity entity) {

            FootheelsMainActivity activity = mHomePresenterRef.get();
            if (activity == null || entity == null) /*activity wk被回收*/
                return;

            if ("privateletter".equals(entity.getModule())) {
                PrivateLetter letter = entity.getPl_message();
                ChatUtil.savePrivateLetter(letter, ChatRoomUtil.createOrQueryRoom(letter));
                EventBusMessage message = new EventBusMessage(7);
                message.setObject(entity.getPl_message());
                activity.checkUnReadMessage();
                EventBus.getDefault().post(message);
            } else if ("solo".equals(entity.getModule())) {
                if (entity.getUser_call() != null) {
                    // An incoming call is forwarded as code 13 while the app reports an active
                    // live recording; otherwise the presenter handles it directly.
                    if (YZBApplication.getApp().isRecordActivityLive()) {
                        EventBusMessage message = new EventBusMessage(13);
                        message.setObject(entity.getUser_call());
                        EventBus.getDefault().post(message);
                    } else {
                        activity.mHomePresenter.receiveUserCall(entity.getUser_call());
                    }
                } else if (entity.getAnchor_accept() != null) {
                    EventBusMessage message = new EventBusMessage(12);
                    message.setObject(entity.getAnchor_accept());
                    EventBus.getDefault().post(message);
                } else if (entity.getAnchor_refuse() != null) {
                    EventBusMessage message = new EventBusMessage(19);
                    message.setObject(entity.getAnchor_refuse());
                    EventBus.getDefault().post(message);
                } else if (entity.getAnchor_cancel() != null) {
                    EventBusMessage message = new EventBusMessage(11);
                    message.setObject(entity.getAnchor_cancel());
                    EventBus.getDefault().post(message);
                } else if (entity.getUser_run_out() != null) {
                    EventBusMessage message = new EventBusMessage(17);
                    EventBus.getDefault().post(message);
                } else if (entity.getPush_stop() != null) {
                    EventBusMessage message = new EventBusMessage(18);
                    EventBus.getDefault().post(message);
                } else if (entity.getJoin_channel() != null) {
                    EventBus.getDefault().post(new EventBusMessage(58));
                } else if (entity.getAnchor_offline() != null) {
                    EventBus.getDefault().post(new EventBusMessage(59));
                } else if (entity.getStop_solo() != null) {
                    EventBusMessage message = new EventBusMessage(63);
                    // Code 63 carries only the user from the stop message, not the whole object.
                    message.setObject(entity.getStop_solo().getUser());
                    EventBus.getDefault().post(message);
                }
            } else if ("sysMessage".equals(entity.getModule())) {
                EventBus.getDefault().post(new EventBusMessage(61));

            }
        }
    }

    /**
     * Static with a SoftReference, so queued messages do not pin the activity.
     */
    protected static class MyHandler extends Handler {
        private SoftReference<FootheelsMainActivity> softReference;

        public MyHandler(FootheelsMainActivity activity) {
            this.softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns early when the activity has been collected; index holds the posted code such
            // as MESSAGE_INIT_PASSWORD.
            FootheelsMainActivity activity = softReference.get();
            if (activity == null) {
                return;
            }
            int index = msg.what;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the live-tip timer so it cannot update a view after destruction.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // mHomePresenter is always set in onCreate, so release is called unconditionally.
        mHomePresenter.release();
        if (mHandler != null) {
            // Clears the delayed password message and any pending clipboard runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
        mPref.putInt("show_home_live_tip_count", mStartRecordCount);
        // Unregistering the receiver and EventBus pairs with the registrations in onCreate;
        // WebSocketClient.closeConnect is static and closes the shared connection.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        WebSocketClient.closeConnect();
    }

}
