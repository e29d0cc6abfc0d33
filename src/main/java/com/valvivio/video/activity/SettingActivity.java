/*
 * Settings screen: it shows server-side account settings as checkboxes, saves local notification
 * choices, opens related screens, clears download caches, checks for updates and logs the user
 * out. initViews finds every view, wires clicks to onClick, restores saved preference values,
 * starts the async cache-size read and requests the account settings with getUserSetting. The
 * checkbox states and mIsLiveNoticed are shared state: getUserSetting fills them, the live push
 * screen's result updates mIsLiveNoticed, and putUserSetting sends them back on logout and from
 * onDestroy while logged in. Cache measuring and clearing run on an RxJava io thread and report on
 * the main thread.
 */
package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.brivatix.network.cache.LoginCache;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AboutUsActivity;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.activity.list.BlackListActivity;
import com.valvivio.video.activity.list.LiveMessageSetListActivity;
import com.valvivio.video.activity_new.LanguageActivity;
import com.valvivio.video.activity_new.activity.message.InviteFriendsActivity;
import com.valvivio.video.activity_new.activity.password.ManagePasswordSelectorActivity;
import com.valvivio.video.activity_new.activity.setting.BindAccountActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.ElovePrivateProtocalDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.AppManager;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UpdateManager;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.WebViewIntentUtils;
import com.valvivio.video.view.floating.videoview.room.FloatingPermissionManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置
 */
public class SettingActivity extends BaseInjectActivity implements View.OnClickListener {

    public static final String TAG = SettingActivity.class.getSimpleName();

    private TextView mTvCacheSize, tvTitle;
    private ImageView mIvback;
    private RelativeLayout mPushMessagelayout, mPariseLayout;
    private View mLinePrivateNotice, mPrivateNotice, mUserAgreeMent, mUserCashAgreeMent;
    private View mViewContactUs, mLineUserAgreeMent;
    /**
     * 语言设置
     */
    private View mLanguageSet;
    private View mViewQQ, mViewWechat, mViewWeibo, mViewPhone;
    /**
     * doNotDisturbMode and tessaYou mirror the server values no_disturb_mode and
     * pickup_auto_reply, while the three notice boxes write their local preference keys as soon as
     * they change.
     */
    private CheckBox mNoticeFollowedCb, mNoticeNewChatCb, mNoticeAllCb, doNotDisturbMode, tessaYou;
    /**
     * Each stealth row is hidden when the server reports -1 for it; otherwise its checkbox shows
     * the value.
     */
    private LinearLayout llLiveStealth, llListStealth;
    private CheckBox cbLiveStealth, cbListStealth;
    private Button logoutBtn;
    /**
     * Built on the first logout tap and then reused; onDestroy dismisses it.
     */
    private Dialog confirmDialog;
    //是否开启推送接收
    private boolean mIsLiveNoticed;
    //接收开启还是关闭推送
    private final int REQUEST_CODE_LIVE_PUSH_STATE = 1;
    /**
     * Assigned in initViews; the server callbacks in getUserSetting and putUserSetting write
     * through it, so they rely on initViews having run.
     */
    private Preferences sp;


    /**
     * 视频播放悬浮窗开关
     */
    private void initVideoPlayToggle() {
        // When the channel does not support the setting, the row stays hidden and the stored
        // video_float_enable value is left untouched (default true).
        if (ChannelUtil.isSupportVideoFloatConfig()) {
            findViewById(R.id.iv_floating_divider_line).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_video_float_toggle_container).setVisibility(View.VISIBLE);
            CheckBox videoPlayFloatToggle = findViewById(R.id.cb_video_float_play_toggle);
            boolean videoFloatEnable = Preferences.getInstance().getBoolean("video_float_enable", true);
            videoPlayFloatToggle.setChecked(videoFloatEnable);
            // The listener is attached after setChecked, so restoring the saved state does not
            // trigger a permission request or a write.
            videoPlayFloatToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // 开启时若无悬浮窗权限则先申请，结果由回调写入
                if (!FloatingPermissionManager.checkPermission(mActivity) && isChecked) {
                    // The preference is not written on this branch; the callback sets the box to
                    // the outcome. A denial unchecks it, which fires this listener again with
                    // false and stores false through the else branch.
                    FloatingPermissionManager.applyPermission(mActivity,
                            new VideoFloatPermissionCallback(this, videoPlayFloatToggle));
                } else {
                    Preferences.getInstance().putBoolean("video_float_enable", isChecked);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; an id with no matching case does nothing.
        switch (view.getId()) {
            case R.id.item_private_notice_rl:
                ElovePrivateProtocalDialog.showInstance(mActivity, false);
                break;
            case R.id.invite_friend:
                StatisticsUtil.statisticEvent("mine_search_friend");
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            //语言设置
            case R.id.language_setting:
                startActivity(LanguageActivity.class);
                break;
            case R.id.my_grade:
                // The level page opens only when a non-empty URL has been stored; otherwise the
                // tap has no effect.
                String url = Preferences.getInstance(this).getString("key_param_user_level_info_url");
                if (!TextUtils.isEmpty(url)) {
                    WebViewIntentUtils.startWebViewProcess(mActivity,
                            WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                    .withTitle(getString(R.string.my_level))
                                    .withUrl(url)
                                    .withType(17));
                }
                break;
            case R.id.item_account_bind_rl:
                StatisticsUtil.statisticEvent("mine_bind_account");
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
            case R.id.item_clean_cached:
                // cleanCache only starts the async deletion and returns at once. Glide needs
                // clearMemory on the main thread and clearDiskCache off it, hence the looper
                // checks below.
                cleanCache();
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Glide.get(getApplicationContext()).clearMemory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        // From the main thread the disk cache is cleared on a new plain thread;
                        // the else branch runs it directly because the caller is already off the
                        // main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(getApplicationContext()).clearDiskCache();
                            }
                        }).start();

                    } else {
                        Glide.get(getApplicationContext()).clearDiskCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_blacklist_rl:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.item_about_us_rl:
                StatisticsUtil.statisticEvent("mine_about_yzb");
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.contact_us_rl:
                String contactUsUrl = Preferences.getInstance(this).getString("key_param_contact_info_url");
                WebViewIntentUtils.startWebViewProcess(mActivity,
                        WebViewIntentUtils.WebParamsHolder.createWebParamsHolder()
                                .withUrl(contactUsUrl)
                                .withTitle(getString(R.string.contact_us)));
                break;
            case R.id.pariseLayout:
                Utils.gotoAppMarket(mActivity);
                break;
            case R.id.item_user_agreement_lr:
                Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                intent.putExtra("extra_type", TextActivity.TYPE_AGREEMENT);
                intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement));
                startActivity(intent);
                break;
            case R.id.logout_btn:
                StatisticsUtil.statisticEvent("mine_logout");
                showConfirmDialog();
                break;
            // The back arrow and title come from the com.qzlemontea resources, not this module's
            // R.
            case com.qzlemontea.R.id.iv_common_back:
                finish();
                break;
            //密码管理
            case R.id.password_manager_setting_rl:
                isSetPassword();
                break;
            case R.id.notice_push_message_setting_rl:
                StatisticsUtil.statisticEvent("mine_setting_notification_live");
                Intent intentPush = new Intent(getApplicationContext(), LiveMessageSetListActivity.class);
                intentPush.putExtra("extra_key_is_live_push", mIsLiveNoticed);
                // The current flag is passed in; the edited value returns through onActivityResult
                // under REQUEST_CODE_LIVE_PUSH_STATE.
                startActivityForResult(intentPush, REQUEST_CODE_LIVE_PUSH_STATE);
                break;
            case R.id.manual_check_update_rl:
                StatisticsUtil.statisticEvent("about_check_update");
                // The loading dialog is dismissed first thing in the callback, so it also closes
                // when the result is null.
                showLoadingDialog(R.string.loading_data, false, true);
                UpdateManager.getInstance().checkUpdateInfo(new UpdateManager.UpdateListener() {
                    @Override
                    public void onUpdateReturned(UpdateInfoEntity updateInfoEntity) {
                        dismissLoadingDialog();
                        // A null result ends here with no toast.
                        if (updateInfoEntity == null)
                            return;
                        boolean hasUpdate = updateInfoEntity.getUpdate();
                        // When an update exists only a statistics event is recorded here; the
                        // toast is shown only when the version is already the latest.
                        if (hasUpdate) {
                            StatisticsUtil.statisticEvent("update_show");
                        } else {
                            SingleToast.show(getApplicationContext(), R.string.msg_version_is_the_latest);
                        }
                    }
                }, null);
                break;
        }
    }


    /**
     * Opens ManagePasswordSelectorActivity without checking anything first.
     */
    private void isSetPassword() {
        Intent intent = new Intent(this, ManagePasswordSelectorActivity.class);
        startActivity(intent);
    }

    private void showConfirmDialog() {
        // Created once, so the positive-button listener below is built only on the first call.
        if (null == confirmDialog) {
            confirmDialog = DialogUtil.getButtonsDialog(this, getString(R.string.content_confirm_exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Local cleanup before logout(): the saved playback resume point is
                            // removed, the set-password prompt flag is raised, the login cache is
                            // cleared and a stored status flag is reset.
                            Preferences.getInstance(getApplicationContext()).remove("last_watch_playback_vid");
                            Preferences.getInstance(getApplicationContext()).remove("last_watch_playback_position");
                            Preferences.getInstance(getApplicationContext()).putBoolean("user_show_set_password", true);

                            LoginCache.getInstance(getApplicationContext()).clear();
                            Preferences.getInstance().putBoolean("ling_qu_big_bless_bag_status", false);
                            logout();
                        }
                    });
        }
        confirmDialog.show();
    }

    /**
     * 注销操作
     */
    public void logout() {
        // The current toggles are sent before the server logout request and before the local
        // Preferences logout.
        putUserSetting();
        // The request is not awaited: success is ignored, failures only go to handleRequestFailed,
        // and the steps below run at once.
        ApiHelper.userLogout(SettingActivity.this, new LotusCallback<String>() {
            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                RequestUtil.handleRequestFailed(msg);
            }

            @Override
            public void onSuccess(Response<String> response) {

            }
        });
        Preferences.getInstance(YZBApplication.getApp()).logout(true);
        // NEW_TASK with CLEAR_TASK empties the task's back stack so the login screen starts a
        // fresh task.
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Two broadcasts and an EventBus message with code 21 tell other components about the
        // logout before the remaining tracked activities are finished.
        sendBroadcast(new Intent("action_go_login_home"));
        sendBroadcast(new Intent("action_go_login_out"));
        EventBus.getDefault().post(new EventBusMessage(21));
        AppManager.getAppManager().finishAllActivityExa();
    }

    /**
     * Overload that starts an activity from its class using the application context.
     */
    private void startActivity(Class c) {
        startActivity(new Intent(getApplicationContext(), c));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    /**
     * 计算文件大小，并刷新到界面上
     */
    private void refreshCacheSize() {
        // Errors are swallowed, so on failure the size label keeps its previous text.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Measures the same two folders that cleanCache empties, and emits FileUtil's
                // ready-made size string.
                String dir = FileUtil.getSimpleFolderSize(FileUtil.CACHE_DOWNLOAD_DIR, FileUtil.CACHE_MUSIC_DOWNLOAD);
                subscriber.onNext(dir);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        mTvCacheSize.setText(s);
                    }
                });
    }

    private void cleanCache() {
        // Both folders are deleted and then recreated empty. On completion the label is set to "0
        // KB" without measuring again; an error shows no toast and leaves the label unchanged.
        Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                File dir = new File(FileUtil.CACHE_DOWNLOAD_DIR);
                File dirMusic = new File(FileUtil.CACHE_MUSIC_DOWNLOAD);
                FileUtil.deleteDir(dir);
                FileUtil.deleteDir(dirMusic);
                dir.mkdirs();
                dirMusic.mkdirs();
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Logger.d(TAG, "cleanCache  onCompleted");
                        SingleToast.show(getApplicationContext(), R.string.clean_success);
                        mTvCacheSize.setText("0 KB");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so bound accounts and the update badge
        // refresh after returning from another screen.
        super.onStart();
        setAuth();
        UpdateManager updateManager = UpdateManager.getInstance();
        if (updateManager.isHaveUpdate()) {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.GONE);
        }
    }

    private void setAuth() {
        // QQ, WeChat and Weibo icons are disabled first and then re-enabled from the auth list;
        // the phone icon is never disabled here. Example: auth types [phone, weixin] enable phone
        // and WeChat and leave QQ and Weibo disabled. Unknown types are ignored.
        mViewQQ.setEnabled(false);
        mViewWechat.setEnabled(false);
        mViewWeibo.setEnabled(false);
        User user = YZBApplication.getUser_2();
        if (null != user && null != user.getAuth()) {
            for (User.AuthEntity entity : user.getAuth()) {
                if ("phone".equals(entity.getType())) {
                    mViewPhone.setEnabled(true);
                } else if ("qq".equals(entity.getType())) {
                    mViewQQ.setEnabled(true);
                } else if ("weixin".equals(entity.getType())) {
                    mViewWechat.setEnabled(true);
                } else if ("sina".equals(entity.getType())) {
                    mViewWeibo.setEnabled(true);
                }
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 点击返回键 是0
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (requestCode == REQUEST_CODE_LIVE_PUSH_STATE) {
            // A result without the extra is read as true.
            mIsLiveNoticed = data.getBooleanExtra("extra_key_is_live_push", true);

        }

    }

    @Override
    protected void onDestroy() {
        mIsCancelRequestAfterDestroy = false;
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its window.
        if (null != confirmDialog) {
            confirmDialog.dismiss();
        }
        // Leaving the screen pushes the current toggles, but only while the user is logged in.
        boolean isLogin = Preferences.getInstance(this).isLogin();
        if (isLogin) {
            putUserSetting();
        }
    }

    /**
     * Sized to the status bar height by setStatusHeight in initViews.
     */
    Space vStatusSpace;

    @Override
    protected void initViews() {
        setFullLightStatusBar();
        setStatusBarColor(R.color.white);
        sp = Preferences.getInstance(this);
        vStatusSpace = findViewById(R.id.v_status_space);
        setStatusHeight(vStatusSpace);
        llLiveStealth = findViewById(R.id.ll_live_stealth);
        tvTitle = findViewById(com.qzlemontea.R.id.tv_common_title);
        cbLiveStealth = findViewById(R.id.live_stealth_cb);
        llListStealth = findViewById(R.id.ll_list_stealth);
        cbListStealth = findViewById(R.id.list_stealth_cb);
        mViewWeibo = findViewById(R.id.account_bind_weibo_iv);
        mViewQQ = findViewById(R.id.account_bind_qq_iv);
        mViewWechat = findViewById(R.id.account_bind_wexin_iv);
        mViewPhone = findViewById(R.id.account_bind_phone_iv);
        mIvback = findViewById(com.qzlemontea.R.id.iv_common_back);
        tvTitle.setText(R.string.settings);
        mViewContactUs = findViewById(R.id.contact_us_rl);
        doNotDisturbMode = findViewById(R.id.do_not_disturb_mode_cb);
        tessaYou = findViewById(R.id.cb_live_room);
        // Outside the FuRong flavor, the live room invite row shows only when this stored text is
        // non-empty.
        String top = Preferences.getInstance().getString("KEY_SLIDE_DESC");
        // 阜融版本隐藏以下入口
        if (FlavorUtils.isFuRong()) {
            findViewById(R.id.do_not_disturb_mode_layout).setVisibility(View.GONE);
            findViewById(R.id.layout_live_room_invite).setVisibility(View.GONE);
            findViewById(R.id.my_grade).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_live_room_invite).setVisibility(TextUtils.isEmpty(top) ? View.GONE : View.VISIBLE);
        }
        mUserAgreeMent = findViewById(R.id.item_user_agreement_lr);
        mUserCashAgreeMent = findViewById(R.id.item_cash_agreement_lr);
        mPrivateNotice = findViewById(R.id.item_private_notice_rl);
        mLineUserAgreeMent = findViewById(R.id.line_user_agreement);
        mLinePrivateNotice = findViewById(R.id.line_private_notice);
        mLanguageSet = findViewById(R.id.language_setting);
        mPushMessagelayout = findViewById(R.id.notice_push_message_setting_rl);
        mPariseLayout = findViewById(R.id.pariseLayout);
        mPariseLayout.setOnClickListener(this);
        mPushMessagelayout.setOnClickListener(this);

        mUserAgreeMent.setOnClickListener(this);
        mUserCashAgreeMent.setOnClickListener(this);
        mPrivateNotice.setOnClickListener(this);
        mLanguageSet.setOnClickListener(this);
        // These rows and dividers are hidden on every build even though listeners are attached;
        // only the language row is forced visible.
        mLineUserAgreeMent.setVisibility(View.GONE);
        mLinePrivateNotice.setVisibility(View.GONE);
        mLanguageSet.setVisibility(View.VISIBLE);
        mUserAgreeMent.setVisibility(View.GONE);
        mUserCashAgreeMent.setVisibility(View.GONE);
        mViewContactUs.setVisibility(View.GONE);
        mPrivateNotice.setVisibility(View.GONE);

        if (TextUtils.isEmpty("")) {
            mViewQQ.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("")) {
            mViewWeibo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty("")) {
            mViewWechat.setVisibility(View.GONE);
        }
        mNoticeFollowedCb = (CheckBox) findViewById(R.id.notice_follow_event_cb);
        // The notice listeners are attached before the setChecked calls at the end of this method,
        // so a restored value that differs from the box's current state fires the listener,
        // rewrites the same key and records a statistics event.
        mNoticeFollowedCb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Preferences.getInstance(getApplicationContext()).putBoolean("key_notice_me_advise", isChecked);
            StatisticsUtil.statisticEvent("mine_setting_notification_followed");
        });
        mNoticeNewChatCb = (CheckBox) findViewById(R.id.notice_chat_event_cb);
        mNoticeNewChatCb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Preferences.getInstance(getApplicationContext()).putBoolean("key_private_chat_me_advise", isChecked);
            // Both keys get the same value. The box is restored first from
            // key_notice_push_new_chat and later from key_private_chat_me_advise, so the later
            // read decides what is shown.
            Preferences.getInstance(getApplicationContext()).putBoolean("key_notice_push_new_chat", isChecked);
            StatisticsUtil.statisticEvent("mine_setting_notification_new_chat");
        });
        mNoticeNewChatCb.setChecked(Preferences.getInstance(getApplicationContext()).getBoolean("key_notice_push_new_chat", true));
        mNoticeAllCb = (CheckBox) findViewById(R.id.notice_all_cb);
        mNoticeAllCb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The all-notice box defaults to checked when the key was never stored.
            Preferences.getInstance(getApplicationContext()).putBoolean("key_not_notice", isChecked);
            StatisticsUtil.statisticEvent("mine_setting_not_disturb");
        });

        findViewById(R.id.item_account_bind_rl).setOnClickListener(this);
        findViewById(R.id.item_clean_cached).setOnClickListener(this);
        findViewById(R.id.item_blacklist_rl).setOnClickListener(this);
        findViewById(R.id.item_about_us_rl).setOnClickListener(this);
        mViewContactUs.setOnClickListener(this);
        mViewContactUs.setOnClickListener(this);


        mIvback.setOnClickListener(this);
        logoutBtn = (Button) findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(this);
        findViewById(R.id.invite_friend).setOnClickListener(this);
        findViewById(R.id.my_grade).setOnClickListener(this);
        findViewById(R.id.item_wifi).setOnClickListener(this);
        findViewById(R.id.password_manager_setting_rl).setOnClickListener(this);
        mNoticeFollowedCb.setChecked(Preferences.getInstance(getApplicationContext()).getBoolean("key_notice_me_advise", true));
        mNoticeNewChatCb.setChecked(Preferences.getInstance(getApplicationContext()).getBoolean("key_private_chat_me_advise", true));
        mNoticeAllCb.setChecked(Preferences.getInstance(getApplicationContext()).getBoolean("key_not_notice", true));

        findViewById(R.id.manual_check_update_rl).setOnClickListener(this);
        // The manual update row is hidden when isGoogleChannel reports true.
        if (ChannelUtil.isGoogleChannel(this)) {
            findViewById(R.id.manual_check_update_rl).setVisibility(View.GONE);
        }
        mTvCacheSize = (TextView) findViewById(R.id.cached_size_tv);
        // Must follow the lookup of mTvCacheSize, which the async result writes to.
        refreshCacheSize();
        // Called after all views and sp are assigned because its callback writes to them.
        getUserSetting();

        initVideoPlayToggle();
    }

    /**
     * 获取设置项
     */
    private void getUserSetting() {
        // On success each server int is cached in sp, and 1 checks its box while any other value
        // unchecks it. mIsLiveNoticed is true only when getLive() is 1. A null response changes
        // nothing, so the boxes keep their layout state.
        ApiHelper.getInstance(this).userSettingInfo(new MyRequestCallBack<UserSettingEntity>() {
            @Override
            public void onSuccess(UserSettingEntity data) {
                if (null != data) {
                    sp.putInt("do_not_disturb_mode_switch", data.no_disturb_mode);
                    doNotDisturbMode.setChecked(data.no_disturb_mode == 1);
                    sp.putInt("key_tessa_you", data.pickup_auto_reply);
                    tessaYou.setChecked(data.pickup_auto_reply == 1);
                    mIsLiveNoticed = data.getLive() == 1;
                    // Stealth values: -1 hides the row, 0 shows it unchecked, and any other value
                    // shows it checked; for example 2 shows it checked.
                    if (data.getLive_stealth() == -1) {
                        llLiveStealth.setVisibility(View.GONE);
                    } else {
                        llLiveStealth.setVisibility(View.VISIBLE);
                        if (data.getLive_stealth() == 0) {
                            cbLiveStealth.setChecked(false);
                        } else {
                            cbLiveStealth.setChecked(true);
                        }
                    }
                    if (data.getList_stealth() == -1) {
                        llListStealth.setVisibility(View.GONE);
                    } else {
                        llListStealth.setVisibility(View.VISIBLE);
                        if (data.getList_stealth() == 0) {
                            cbListStealth.setChecked(false);
                        } else {
                            cbListStealth.setChecked(true);
                        }
                    }
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.handleRequestFailed(msg);
            }
        });
    }

    /**
     * 修改设置项
     */
    private void putUserSetting() {
        // Sends seven flags in this argument order. Success, error and failure all write the two
        // toggles to sp as 1 or 0, so the local copies follow the checkboxes even when the server
        // rejects the change.
        ApiHelper
                .getInstance(this)
                .userEditSetting(
                        mIsLiveNoticed,
                        mNoticeFollowedCb.isChecked(),
                        mNoticeAllCb.isChecked(),
                        cbListStealth.isChecked(),
                        cbLiveStealth.isChecked(),
                        doNotDisturbMode.isChecked(),
                        tessaYou.isChecked(),
                        new MyRequestCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                sp.putInt("do_not_disturb_mode_switch", doNotDisturbMode.isChecked() ? 1 : 0);
                                sp.putInt("key_tessa_you", tessaYou.isChecked() ? 1 : 0);
                            }

                            @Override
                            public void onError(String result) {
                                super.onError(result);
                                sp.putInt("do_not_disturb_mode_switch", doNotDisturbMode.isChecked() ? 1 : 0);
                                sp.putInt("key_tessa_you", tessaYou.isChecked() ? 1 : 0);
                            }

                            @Override
                            public void onFailure(String msg) {
                                RequestUtil.handleRequestFailed(msg);
                                sp.putInt("do_not_disturb_mode_switch", doNotDisturbMode.isChecked() ? 1 : 0);
                                sp.putInt("key_tessa_you", tessaYou.isChecked() ? 1 : 0);
                            }
                        });
    }

}
