/*
 * Runs the app's launch screen as a chain of steps that ends in a screen chosen by the subclass.
 * onCreate may first require UpdateEnclosureDialog to be accepted; then permissions are checked,
 * and once phone and storage access are both granted, initData sets up the view, background asset
 * copying, analytics and push, and asks UpdateManager about updates. When no update blocks the
 * way, checkUserSession validates a stored login (setting isLogin), then showDynamicSplashImage
 * either shows a cached splash image with a countdown or moves on at once. These forward paths end
 * in toLogin, which calls onToHomePage or onToLoginPage from isLogin and finishes the activity.
 * Separately, parseUri maps deep links whose host is this package to target intents.
 */
package com.valvivio.video.activity_new;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.keyboard.utils.EmoticonsUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valvivio.share.ShareBlock;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.bean.serverparam.SplashScreen;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.CheckAgainDialog;
import com.valvivio.video.dialog.UpdateEnclosureDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.push.PushInitializer;
import com.valvivio.video.utils.AppManager;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.UpdateManager;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.permission.Permission;
import com.valvivio.video.utils.permission.RxPermissions;
import com.valvivio.video.utils.thread.ThreadPoolManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 开屏页面（启动页）
 */

public abstract class BaseSplashActivity extends AppCompatActivity {

    /**
     * Extra set to true on each intent that parseUri builds from a recognised deep link, marking
     * the target screen as opened from a link.
     */
    public static final String EXTRA_IS_SHARE_PAGE = "extra_is_share";
    /**
     * Minimum gap in milliseconds between system permission prompts; 172800000 ms is two days.
     * Within that gap after a prompt, checkUsefulPermission shows the explanation dialog instead
     * of prompting again.
     */
    private static final long REQUEST_PERMISSION_TIME_INTERVAL = 172800000;

    /**
     * Requested together. onNext maps READ_PHONE_STATE to mPhonePermission and both storage
     * entries to mReadStoragePermission, so the storage flag ends up holding whichever storage
     * result arrives last.
     */
    private static final String[] PERMISSION_LIST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Countdown label, made visible only when countDown subscribes.
     */
    @BindView(R.id.splash_timer_tv)
    TextView mTvSplashTime;
    /**
     * Skip button; it becomes visible after the session check finishes, and clicking it cancels
     * the countdown and leaves via toLogin.
     */
    @BindView(R.id.splash_jump_over_tv)
    TextView mTvSplashJumpOver;
    /**
     * Container for the dynamic splash image, made visible only when the image loads; the update
     * dialog also reads its visibility to decide whether the session check still has to run.
     */
    @BindView(R.id.splash_dynamic_rl)
    ConstraintLayout mRlDynamicLayout;
    @BindView(R.id.splash_screen_iv)
    ImageView mIvSplashScreen;
    /**
     * Splash background, made invisible but still taking space when YZBApplication's device check
     * returns true.
     */
    @BindView(R.id.fl_splash)
    View mFlSplash;

    /**
     * Results of the latest permission request; both start false, so a dialog shown without a
     * fresh request lists both kinds of permission.
     */
    private boolean mReadStoragePermission;
    private boolean mPhonePermission;

    /**
     * Set only when checkSession succeeds; toLogin reads it to choose between the home and login
     * pages.
     */
    private boolean isLogin;
    // 权限
    private Dialog mPermissionDialog;
    /**
     * ButterKnife binding made in onCreate and unbound in onDestroy.
     */
    private Unbinder mUnbinder;
    /**
     * Created in initView; checkAppUpdate does nothing while it is null, and onDestroy releases
     * and clears it.
     */
    private UpdateManager mUpdateManager;
    /**
     * Handle to the running countdown; disposing it stops onComplete from calling toLogin after a
     * skip or after onDestroy.
     */
    Disposable countDownDisposable;
    /**
     * Launcher alias names used by changeLauncherIcon; they stay null until initLauncherIcons
     * fills them, and currentComponent holds the alias chosen for the current time.
     */
    ComponentName currentComponent;
    ComponentName defaultComponent;
    ComponentName doubleElevenComponent;
    ComponentName annualEventComponent;
    ComponentName newYearComponent;
    ComponentName dogYearComponent;
    /**
     * Time windows parsed from the stored launcher_icon JSON; null when nothing is stored.
     */
    List<GiftAllBean.LauncherIcons> launcherIcons;
    /**
     * Both dialogs are created lazily once and reused on each later show.
     */
    private CheckAgainDialog checkAgainDialog;
    private UpdateEnclosureDialog updateEnclosureDialog;
    /**
     * Handle to the permission request, disposed in onDestroy.
     */
    private Disposable mPermDisposable;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through PhoneUtils before the activity uses it, so resources
        // resolve in the chosen language from the start.
        super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The layout must be inflated before ButterKnife binds, or the bound view fields stay
        // null.
        mUnbinder = ButterKnife.bind(this);
        // Registers with AppManager; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);

        PhoneUtils.changeAppLanguage(this);
        // When the flavor supports this function, the enclosure dialog must be accepted once
        // before permissions are asked; acceptance is stored under key_agree_update_enclosure, so
        // later launches go straight to the permission check.
        if (FlavorUtils.isSupportYouShouFunction()) {
            if (!Preferences.getInstance().getBoolean("key_agree_update_enclosure", false)) {
                CheckUpdateEnclosure();
            } else {
                checkUsefulPermission();
            }
        } else {
            checkUsefulPermission();
        }
    }

    /**
     * Chooses between prompting for permissions and showing the explanation dialog, and calls
     * initData only when the prompt completes with phone and storage both granted. Example:
     * permissions missing and a prompt one hour ago means now minus the stored timestamp is below
     * the two-day interval, so only the dialog appears.
     */
    private void checkUsefulPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The condition is false both when all permissions are already granted and when the last
        // prompt is older than the interval; either case goes to the request branch.
        if (!isPermissionsGranted() && System.currentTimeMillis()
                - Preferences.getInstance().getLong("key_last_request_permission_timestamp", 0)
                < REQUEST_PERMISSION_TIME_INTERVAL) {
            showPermissionDialog();
        } else {
            rxPermissions
                    .requestEach(PERMISSION_LIST)
                    .subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The timestamp is written as the request starts, so the interval
                            // counts from the prompt, not from the user's answer.
                            Preferences.getInstance().putLong(
                                    "key_last_request_permission_timestamp",
                                    System.currentTimeMillis());
                            mPermDisposable = d;
                        }

                        @Override
                        public void onNext(Permission permission) {
                            if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                                mPhonePermission = permission.granted;
                            } else {
                                mReadStoragePermission = permission.granted;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Runs after all results have arrived; any denial leads to the dialog
                            // instead of moving on.
                            if (mPhonePermission && mReadStoragePermission) {
                                initData();
                            } else {
                                showPermissionDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Runs the launch steps after permissions; initView must come first because it creates
     * mUpdateManager, which checkAppUpdate needs.
     */
    private void initData() {
        initView();
        checkAppUpdate();
        PushInitializer.INSTANCE.initPush();
    }

    /**
     * Returns false at the first permission not granted, and true only if all three are granted.
     */
    private boolean isPermissionsGranted() {
        RxPermissions rxPermissions = new RxPermissions(this);
        for (String permission : PERMISSION_LIST) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prepares the window and starts background work. It is called from initData before
     * checkAppUpdate, which relies on the mUpdateManager set here.
     */
    protected void initView() {
        setFullscreen();

        StatusBarUtil.setDarkMode(this);

        mUpdateManager = UpdateManager.getInstance();
        if (!YZBApplication.getApp().isHuawei()) {
            mFlSplash.setVisibility(View.VISIBLE);
        } else {
            mFlSplash.setVisibility(View.INVISIBLE);
        }

        //拷贝视频数据和表情数据
        ThreadPoolManager.get().execute(() -> {
            // Runs on a pool thread, keeping file work off the main thread: the bundled video is
            // copied into the cache image directory, then the emoticon database is filled.
            copyVideoDataToSD(FileUtil.CACHE_IMAGE_DIR + File.separator + "output.mp4");
            EmoticonsUtils.initEmoticonsDB(getApplicationContext(), false);
        });

        ShareBlock.getInstance().initShare("", "", "", "");

        UserUtil.checkImTokenExpire(getApplicationContext());
        initUMeng();
    }

    /**
     * Configures analytics for a phone device with the channel name from ChannelUtil and automatic
     * page collection; onResume and onPause then feed it lifecycle events.
     */
    private void initUMeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                ChannelUtil.getChannelName(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
    }

    /**
     * Below API level 23 (M) the window is left unchanged. Otherwise the layout extends under the
     * status bar while the bar stays visible, and setDarkMode in initView adjusts its icons.
     */
    public void setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Window window = getWindow();
            if (window == null) {
                return;
            }
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Single hand-off from the session step to the splash image step.
     */
    private void showAd() {
        showDynamicSplashImage();
    }

    /**
     * Asks for update info, and continues to checkUserSession when no update is offered or the
     * check fails. When an update is offered, only an event is logged and the flow waits on the
     * update dialog. Status 4 logs a confirm. Statuses 5 and 6 run the session check unless the
     * update is forced or the splash layout is already showing, then log an ignore.
     */
    private void checkAppUpdate() {
        if (mUpdateManager == null) {
            return;
        }
        mUpdateManager.checkUpdateInfo(new UpdateManager.UpdateListener() {
            @Override
            public void onUpdateReturned(UpdateInfoEntity updateInfo) {
                // The check time is recorded even when no update info comes back.
                Preferences.getInstance().putLong("last_check_update_time",
                        System.currentTimeMillis());
                if (updateInfo != null && updateInfo.getUpdate()) {
                    StatisticsUtil.statisticEvent("update_show");
                } else {
                    checkUserSession();
                }
            }

            @Override
            public void onError() {
                checkUserSession();
            }
        }, new UpdateManager.UpdateDialogListener() {
            @Override
            public void onClick(int updateStatus) {
                switch (updateStatus) {
                    case 4:
                        StatisticsUtil.statisticEvent("update_confirm");
                        break;
                    case 5:
                    case 6:
                        // A shown splash layout means the flow has already passed the session
                        // check, so it is not started again.
                        if (!mUpdateManager.isForceUpdate()
                                && !mRlDynamicLayout.isShown()) {
                            checkUserSession();
                        }
                        StatisticsUtil.statisticEvent("update_ignore");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the enclosure dialog, which is created once. Accepting runs the permission check and
     * stores the choice. Declining hides the dialog and shows CheckAgainDialog, whose callback
     * shows the enclosure dialog again, so the two alternate until the user accepts.
     */
    private void CheckUpdateEnclosure() {
        if (updateEnclosureDialog == null) {
            updateEnclosureDialog = new UpdateEnclosureDialog(BaseSplashActivity.this, () -> {
                checkUsefulPermission();
                Preferences.getInstance().putBoolean("key_agree_update_enclosure", true);
            }, () -> {
                updateEnclosureDialog.dismiss();
                if (checkAgainDialog == null) {
                    checkAgainDialog = new CheckAgainDialog(BaseSplashActivity.this, updateEnclosureDialog::show);
                }
                checkAgainDialog.show();
            });
        }
        updateEnclosureDialog.show();
    }

    /**
     * Validates a stored login only when the user is marked as logged in and not flagged as logged
     * out; otherwise it goes straight on. Each callback outcome calls showAd, but only success
     * sets isLogin, so a failed check leads to the login page.
     */
    private void checkUserSession() {
        if (Preferences.getInstance().isLogin()
                && !Preferences.getInstance().getBoolean("is_logout", false)) {
            ApiHelper.checkSession(this, new LotusCallback<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    UserUtil.handleAfterLoginBySession();
                    isLogin = true;
                    showAd();
                }

                @Override
                public void onLotusError(int errorCode, String message) {
                    super.onLotusError(errorCode, message);
                    showAd();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    showAd();
                }

                @Override
                public void onErrorInfo(String errorMsg, String errorDetail) {
                    super.onErrorInfo(errorMsg, errorDetail);
                    showAd();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (!isFinishing()) {
                        mTvSplashJumpOver.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            showAd();
        }
    }

    /**
     * Reads the cached splash list JSON and uses only its first entry. Empty JSON, a null or empty
     * list, a null first entry or an unbound image view each go straight to toLogin. Otherwise a
     * click handler is attached, and if now lies between the entry's start and end times, Glide
     * loads the image. Success shows it and starts a countdown of the entry's duration; a failed
     * load or an expired entry hides the layout and moves on.
     */
    private void showDynamicSplashImage() {
        String json = Preferences.getInstance().getString("key_param_screen_list_json");
        Logger.e("Splash1Activity", json);
        if (TextUtils.isEmpty(json)) {
            toLogin();
        } else {
            List<SplashScreen> list = GsonUtil.fromJson(json, new TypeToken<List<SplashScreen>>() {
            }.getType());
            if (list == null || list.isEmpty()) {
                toLogin();
                return;
            }
            SplashScreen selectScreen = list.get(0);
            if (selectScreen == null) {
                toLogin();
                return;
            }

            if (mIvSplashScreen == null) {
                toLogin();
                return;
            }

            // Only type 1 entries react to a click, opening WebViewActivity with the entry's ad
            // URL; the countdown is not stopped by the click.
            mIvSplashScreen.setOnClickListener(v -> {
                if (selectScreen.getType() == 1) {
                    Intent intent = new Intent(getApplicationContext(),
                            WebViewActivity.class);
                    intent.putExtra("extra_key_type", 16);
                    intent.putExtra("extra_title", " ");
                    intent.putExtra("extra_key_url", selectScreen.getAd_url());
                    startActivity(intent);
                }
            });

            if (DateTimeUtil.isCurrentDateInSpan(selectScreen.getStart_time(),
                    selectScreen.getEnd_time())) {

                Glide.with(getApplicationContext())
                        .load(selectScreen.getUrl())
                        .into(new SimpleTarget<Drawable>() {
                            // Glide delivers this on the main thread, possibly after the activity
                            // has begun finishing; the early return then keeps the views untouched
                            // and the countdown unstarted.
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                //资源加载完成
                                if (isFinishing()) {
                                    return;
                                }
                                if (mIvSplashScreen != null) {
                                    mIvSplashScreen.setImageDrawable(resource);
                                }
                                if (mRlDynamicLayout != null) {
                                    mRlDynamicLayout.setVisibility(View.VISIBLE);
                                }
                                // The countdown starts only once the image is visible, so the
                                // duration counts displayed time.
                                countDown(selectScreen.getDuration());
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                //资源加载失败
                                if (isFinishing()) {
                                    return;
                                }
                                if (mRlDynamicLayout != null) {
                                    mRlDynamicLayout.setVisibility(View.GONE);
                                }
                                toLogin();
                            }
                        });
            } else {
                // The entry is outside its date span, so the layout is hidden and launch
                // continues.
                mRlDynamicLayout.setVisibility(View.GONE);
                toLogin();
            }
        }
    }

    /**
     * Maps a deep link to a target intent and otherwise returns the given intent unchanged. Only
     * links whose host equals this package name count, and each known path needs its own query
     * value: vid for /live/watch, userNumber for /user/mainpage and url for /webview. Example:
     * path /webview with an encoded url parameter yields a WebViewActivity intent carrying the
     * decoded address and EXTRA_IS_SHARE_PAGE true.
     */
    public Intent parseUri(Intent intent, Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        String vId = uri.getQueryParameter("vid");
        String username = uri.getQueryParameter("userNumber");
        String url = uri.getQueryParameter("url");
        try {
            // With no url parameter, decode throws on the null value and the catch sets url to an
            // empty string, so the /webview branch then keeps the original intent.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Throwable e) {
            url = "";
        }

        if (host != null && host.equals(getPackageName())) {
            if ("/live/watch".equals(path)) { // 进入直播播放页面
                if (!TextUtils.isEmpty(vId)) {
                    intent = Utils.getIntentFromVideo(this, vId);
                    intent.putExtra(EXTRA_IS_SHARE_PAGE, true);
                }
            } else if ("/user/mainpage".equals(path)) {
                if (!TextUtils.isEmpty(username)) {
                    // A new intent replaces the incoming one, so extras on the incoming intent are
                    // not carried over.
                    intent = new Intent(this, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", username);
                    intent.putExtra(EXTRA_IS_SHARE_PAGE, true);
                }
            } else if ("/webview".equals(path)) {
                if (!TextUtils.isEmpty(url)) {
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("extra_key_url", url);
                    intent.putExtra(EXTRA_IS_SHARE_PAGE, true);
                }
            }
        }
        return intent;
    }

    /**
     * Common exit of the splash flow. It opens the home page when the session check succeeded;
     * otherwise it clears the stored login and opens the login page. The activity finishes in both
     * cases.
     */
    private void toLogin() {
        if (isLogin) {
            onToHomePage();
        } else {
            Preferences.getInstance().logout(true);
            onToLoginPage();
        }

        finish();
    }

    /**
     * Subclasses supply the actual screens; toLogin calls exactly one of these two, then finishes.
     */
    public abstract void onToHomePage();

    public abstract void onToLoginPage();

    /**
     * Builds the explanation text from the two permission flags and returns at once if both are
     * granted. Example: phone denied and storage granted gives only the phone label; both denied
     * inserts the phone label, a comma and the storage label into permission_desc.
     */
    private void showPermissionDialog() {
        if (mPhonePermission && mReadStoragePermission) {
            return;
        }
        String permissionText;
        String phonePermission = getString(R.string.permission_phone);
        String storagePermission = getString(R.string.permission_storage);
        if (!mPhonePermission && !mReadStoragePermission) {
            permissionText = phonePermission + "," + storagePermission;
        } else if (!mPhonePermission) {
            permissionText = phonePermission;
        } else {
            permissionText = storagePermission;
        }
        // A new dialog is built only when none is showing, so a visible dialog keeps its earlier
        // text; show is then called either way.
        if (mPermissionDialog == null || !mPermissionDialog.isShowing()) {
            String permissionContent = String.format(getString(R.string.permission_desc), permissionText);
            mPermissionDialog = DialogUtil.showPermissionTip(this, permissionContent);
        }
        mPermissionDialog.show();
    }

    /**
     * Emits second, second minus 1 and so on down to 0, once a second starting at once, then
     * completes and calls toLogin. Example: second 3 takes ticks 0 to 3, mapped to 3, 2, 1, 0,
     * about three seconds in all. A duration of 0 shows 0 and leaves at once.
     */
    private void countDown(final long second) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long elapsed) throws Exception {
                        return second - elapsed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                        if (mTvSplashTime != null) {
                            mTvSplashTime.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // observeOn moves these updates to the main thread; the null check covers
                        // views already unbound.
                        if (mTvSplashTime != null) {
                            mTvSplashTime.setText(getString(R.string.splash_time_countdown, aLong + ""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the splash the same way completion does.
                        toLogin();
                    }

                    @Override
                    public void onComplete() {
                        toLogin();
                    }
                });
    }

    /**
     * Disposing the countdown before toLogin stops its onComplete from calling toLogin a second
     * time.
     */
    @OnClick(R.id.splash_jump_over_tv)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.splash_jump_over_tv:
                if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                    countDownDisposable.dispose();
                }
                toLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 从assets目录中复制视频数据到内存卡SD卡。
     *
     * @param toLocation SD卡路径
     */
    private void copyVideoDataToSD(String toLocation) {
        InputStream is = null;
        OutputStream os = null;
        try {
            os = new FileOutputStream(toLocation);
            is = getAssets().open("output.mp4");
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream. Failures
            // are only printed, and both streams are passed to FileUtil.tryClose in finally.
            byte bytes[] = new byte[1024];
            int count = is.read(bytes);
            while (count > 0) {
                os.write(bytes, 0, count);
                count = is.read(bytes);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.tryClose(is);
            FileUtil.tryClose(os);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses analytics tracking, Glide image requests and JPush, matching onResume, which
        // resumes all three.
        MobclickAgent.onPause(this);
        Glide.with(this).pauseRequests();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Cleanup stops the countdown so it cannot call toLogin, and cancels OkGo requests tagged
        // with this activity. It then unbinds views, deregisters from AppManager, releases the
        // update manager and disposes the permission request.
        super.onDestroy();
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        OkGo.getInstance().cancelTag(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        AppManager.getAppManager().clearCurrentActivity(this);
        if (mUpdateManager != null) {
            mUpdateManager.release();
            mUpdateManager = null;
        }
        if (mPermDisposable != null) {
            mPermDisposable.dispose();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops this activity's Glide requests; any exception is printed and swallowed, so onStop
        // still completes.
        try {
            Glide.with(this).onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 restarts the launch steps through initData, whatever resultCode is.
        if (requestCode == 100) {
            initData();
        }
    }

    /**
     * Picks the launcher alias for the current time and switches the enabled launcher entry to it.
     * The first item whose window contains now and whose type is 1 to 4 wins; items with other
     * types are passed over. initLauncherIcons must run first to fill the list and the component
     * names; with a null or empty list nothing changes. Any exception falls back to the default
     * alias.
     */
    private void changeLauncherIcon() {
        try {
            if (launcherIcons != null && !launcherIcons.isEmpty()) {
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < launcherIcons.size(); i++) {
                    GiftAllBean.LauncherIcons item = launcherIcons.get(i);
                    if (currentTime >= item.startTime && currentTime <= item.endTime) {
                        if (item.type == 1) {
                            currentComponent = doubleElevenComponent;
                            break;
                        } else if (item.type == 2) {
                            currentComponent = annualEventComponent;
                            break;
                        } else if (item.type == 3) {
                            currentComponent = newYearComponent;
                            break;
                        } else if (item.type == 4) {
                            currentComponent = dogYearComponent;
                            break;
                        }
                    }
                }
                // The chosen alias is disabled along with all the others, including the default,
                // and then enabled last.
                if (currentComponent != null) {
                    disableComponent(defaultComponent);
                    disableComponent(doubleElevenComponent);
                    disableComponent(annualEventComponent);
                    disableComponent(newYearComponent);
                    disableComponent(dogYearComponent);
                    enableComponent(currentComponent);
                } else {
                    // No window matched: the four special aliases are turned off and the default
                    // alias is turned on.
                    disableComponent(doubleElevenComponent);
                    disableComponent(annualEventComponent);
                    disableComponent(newYearComponent);
                    disableComponent(dogYearComponent);
                    enableComponent(defaultComponent);
                }
            }
        } catch (Exception e) {
            disableComponent(doubleElevenComponent);
            disableComponent(annualEventComponent);
            disableComponent(newYearComponent);
            disableComponent(dogYearComponent);
            enableComponent(defaultComponent);
        }
    }

    private void initLauncherIcons() {
        // Fills launcherIcons from the stored launcher_icon JSON, leaving it null when nothing is
        // stored. It then builds the five component names in this package that changeLauncherIcon
        // switches between.
        String iconStr = Preferences.getInstance().getString("launcher_icon", "");
        if (!TextUtils.isEmpty(iconStr)) {
            Logger.e("launcher_icon", iconStr);
            launcherIcons = GsonUtil.fromJson(iconStr, new TypeToken<List<GiftAllBean.LauncherIcons>>() {
            }.getType());
        } else {
            Logger.e("launcher_icon", "空空如也");
        }
        defaultComponent = new ComponentName(getBaseContext(), "com.valvivio.flavor.activity.SplashActivity");
        doubleElevenComponent = new ComponentName(getBaseContext(), "com.ccvideo.launcher.double.eleven");
        annualEventComponent = new ComponentName(getBaseContext(), "com.ccvideo.launcher.annual.event");
        newYearComponent = new ComponentName(getBaseContext(), "com.ccvideo.launcher.new.year");
        dogYearComponent = new ComponentName(getBaseContext(), "com.ccvideo.launcher.dog.year");
    }

    private void disableComponent(ComponentName component) {
        // Skips the call when the component is already disabled; DONT_KILL_APP keeps the running
        // process alive while the setting changes.
        if (getApplicationContext().getPackageManager().getComponentEnabledSetting(component)
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return;
        }
        getApplicationContext().getPackageManager()
                .setComponentEnabledSetting(component,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void enableComponent(ComponentName component) {
        // Only an explicit ENABLED state counts, so a component still in its manifest default
        // state gets set to ENABLED explicitly.
        if (getApplicationContext().getPackageManager().getComponentEnabledSetting(component)
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return;
        }
        getApplicationContext().getPackageManager()
                .setComponentEnabledSetting(component,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
