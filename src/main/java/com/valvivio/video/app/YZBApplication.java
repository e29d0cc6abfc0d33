/*
 * Prepares the app process. When the class loads, it registers default refresh header and footer
 * factories for two refresh-layout packages. onCreate then sets the network user agent, starts
 * monitoring, logging, storage, download, payment and messaging libraries, opens the chat database
 * and subscribes to EventBus. Many steps sit in their own try blocks that swallow failures, so
 * startup continues past a failing library. The single instance lives in a static field, which
 * static helpers use to reach preferences, the cached User, the greenDAO session and screen
 * launches. Instance methods expose in-memory flags and preference-backed feature switches.
 */
package com.valvivio.video.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.brivatix.network.NetworkConfig;
import com.brivatix.network.event.LogoutEvent;
import com.brivatix.network.zeus.ZeusHelper;
import com.kongqw.wechathelper.WeChatHelper;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.paypal.android.sdk.onetouch.core.PayPalOneTouchCore;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.old.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.old.api.RefreshFooter;
import com.scwang.smartrefresh.layout.old.api.RefreshHeader;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.mta.track.StatisticsDataAPI;
import com.valvivio.video.activity_new.UpdateAppActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.greendao.DaoMaster;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.RequestHelper;
import com.valvivio.video.push.PushInitializer;
import com.valvivio.video.utils.AppTrack;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.CrashHandler;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.logcollector.LogCollector;
import com.valvivio.video.utils.qualitymonitor.QualityMonitor;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view_new.refresh.header.MaterialHeader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.Database;

public class YZBApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate; getApp returns null until then.
     */
    private static YZBApplication app;
    private static final String TAG = YZBApplication.class.getSimpleName();
    /**
     * Stays null when initGreenDao skips a secondary process or its setup throws, so callers of
     * getDaoSession must handle null.
     */
    private static DaoSession mDaoSession = null;
    /**
     * Filled lazily from UserUtil by getUser_2 and replaced by setUser; nothing in this class
     * clears it.
     */
    private static User mUser;
    private int mResetCount = 0;
    /**
     * Toggled by setPrepareSolo; switching it off also resets soloPrice to 0.
     */
    private boolean mIsPrepareSolo;
    private boolean isRecordActivityLive;
    private boolean mIsHaveLaunchedHome;
    private int soloPrice;
    private static final String MTA_KEY = "YOUR_MTA_KEY";

    static {

        // Runs once at class load, before any layout is inflated. Old-package SmartRefreshLayouts
        // that set no header of their own get a MaterialHeader tinted with the header tab colour.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.header_tab_color);
                // The footer creator below sets the same drag rate of 1, so the limit holds
                // whichever creator runs first.
                layout.setFooterMaxDragRate(1f);
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setBackgroundColor(ContextCompat.getColor(context, R.color.colorF2));
                classicsFooter.setAccentColor(ContextCompat.getColor(context, R.color.black3));
                classicsFooter.setTextSizeTitle(13);
                classicsFooter.setPrimaryColor(ContextCompat.getColor(context, R.color.colorF2));
                layout.setFooterMaxDragRate(1f);
                return classicsFooter;
            }
        });

        // The newer package keeps its own static defaults, separate from the old one, so both must
        // be registered. Its layouts get a classic header and footer with transparent and
        // dark-gray colours.
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.darker_gray);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //全局设置
            //指定为经典Footer
            layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.darker_gray);
            return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else, because later steps reach the instance through getApp,
        // including the background task in consumeIoInThread.
        app = this;

        /* 网络类开始设置 */
        String channel = ChannelUtil.getChannelName(this);
        String version = "5.18.10.0923";
        if (FlavorUtils.isFuRong()) {
            version = "5.13.0.1114";
        }
        // http.agent is the platform's default agent string; if it were null, String.format would
        // insert the text "null".
        String ua = System.getProperty("http.agent");
        // With a default agent "X" and channel "c" on the normal flavor, the result reads "X;
        // ellite android v5.18.10.0923-c".
        ua = String.format("%s; %s android v%s-%s", ua, "ellite", version, channel);
        NetworkConfig.setUserAgent(this, ua);

        // Each init call from here on is wrapped in its own try block that discards any exception,
        // so one failing library cannot abort startup.
        try {
            registerActivityLifecycleCallbacks(CrashHandler.getInstance());
        } catch (Exception e) {

        }

        try {
            // set channel
            ChannelUtil.initChannelFromApk(this);
        } catch (Exception e) {
        }

        try {
            StatisticsDataAPI.instance(this);
        } catch (Exception e) {
        }
        //初始化信息收集
        try {
            DeviceInfoTools.getInstance().init(this);
        } catch (Exception e) {

        }
        //初始化日志收集
        try {
            LogCollector.init(app);
        } catch (Exception e) {

        }
        //日志上传
        try {
            LogCollector.upload(false);
        } catch (Exception e) {

        }
        //质量监控
        try {
            QualityMonitor.init(app);
        } catch (Exception e) {

        }
        try {
            // MMKV must be initialized before any MMKV instance is obtained, which is why this
            // runs during onCreate.
            MMKV.initialize(this);
        } catch (Exception e) {

        }

        doStrictMode();

        // 集成第三方服务
        consumeIoInThread();
        initBugly();

        // OkGo reuses the OkHttpClient built by RequestHelper, so both stacks share its connection
        // settings. Response caching is switched off.
        initOkGo();

        PushInitializer.INSTANCE.initPushFactory();
        initGreenDao();
        initFileDownload();
        // The hidden-API warning exists only from Android 9, so older versions skip the
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        try {
            PayPalOneTouchCore.useHardcodedConfig(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ZeusHelper.init();
        } catch (Exception ignored) {

        }
        //wechat init
        WeChatHelper.getInstance(this).init(false);
        // Registered last; nothing in this class unregisters it, so the subscription lasts as long
        // as the process.
        EventBus.getDefault().register(this);
    }

    /**
     * 服务端结束了会话（LogoutEvent）：回到登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Checks the stored login flag first, so a LogoutEvent that arrives while logged out does
        // not trigger reLogin.
        if (Preferences.getInstance(this).isLogin()) {
            reLogin();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before anything else uses it, so resources resolved through the
        // Application follow the language chosen by PhoneUtils.
        super.attachBaseContext(PhoneUtils.updateLanguageContext(base));
    }

    private void doStrictMode() {
        //Android 7.0以上应用间直接共享File URI 引发的FileUriExposedException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A fresh builder with no detections enabled replaces the VM policy, so from Android 7
            // the file-URI exposure check is not applied to this process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

    }

    /**
     * 自Android 9.0系统开始，非SDK接口的调用会触发Log打印以及Toast弹窗
     * 关闭Android 9.0非SDK接口弹窗和打印
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver. Setting
            // mHiddenApiWarningShown to true on the result makes the framework treat the warning
            // as already shown. Any reflection failure is printed and ignored.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFileDownload() {
        // Downloads use plain URL connections with 15-second connect and read timeouts and bypass
        // any system proxy.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000)// set read timeout.
                        .proxy(Proxy.NO_PROXY))) // set proxy
                .commit();
    }

    private void consumeIoInThread() {
        ThreadPoolManager.get().execute(() -> {
            //统计app安装来源
            try {
                // An encoding failure while building the tracking message is only logged as a
                // warning, and the cache setup below still runs.
                new AppTrack().sendMessage(getApp(), "YOUR_APP_TRACK_KEY");
            } catch (UnsupportedEncodingException e) {
                Logger.w(TAG, "Integration app track failed !", e);
            }

            // 创建缓存文件夹
            FileUtil.checkCacheDir();
            File logoFile = new File(getFilesDir().getAbsolutePath() + File.separator + FileUtil.LOGO_FILE_NAME);
            // Copies the bundled file out of assets only when it is absent, such as on first run
            // or after deletion. An existing copy is never overwritten; the watermark below
            // follows the same rule.
            if (!logoFile.exists()) {
                FileUtil.copyAssetsFiles(this, FileUtil.LOGO_FILE_NAME, logoFile.getAbsolutePath());
            }
            File watermarkFile = new File(getFilesDir().getAbsolutePath() + File.separator
                    + FileUtil.WATERMARK_FILE_NAME);
            if (!watermarkFile.exists()) {
                FileUtil.copyAssetsFiles(this, FileUtil.WATERMARK_FILE_NAME, watermarkFile.getAbsolutePath());
            }
        });
    }

    private void initBugly() {
        try {
            // The false argument is Bugly's debug flag; a failed init is printed and startup
            // continues.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOkGo() {
        OkGo.getInstance().init(this)
                .setOkHttpClient(RequestHelper.getInstance(this).getRequestHelper().getOkHttpClient())
                .setCacheMode(CacheMode.NO_CACHE);
    }

    /**
     * 从自己APP中获取当前正在运行的进程名
     *
     * @param context 上下文
     *
     * @return 返回当前运行进程名
     */
    public String getCurrentProcessName(Context context) {
        // Returns the empty string when the ActivityManager is missing, no running process has
        // this pid, the matching entry has no name, or any exception is thrown. The loop stops at
        // the first entry whose pid equals Process.myPid().
        String procName = "";
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                // return a list of application processes that are running on the
                // device
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcInfo = iterator.next();
                    if (pid == appProcInfo.pid) {
                        if (appProcInfo.processName != null) {
                            procName = appProcInfo.processName;
                        }
                        break;
                    }

                }

            }
        } catch (Exception e) {

        }

        return procName;
    }

    private void initGreenDao() {
        try {
            // Opens the database only in the main process, whose name equals the package name;
            // other processes return early and leave mDaoSession null. A null process name would
            // throw here and be caught the same way.
            if (!PhoneUtils.getCurProcessName(this).equals(getPackageName())) {
                return;
            }

            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes.
            DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(this, "chat-db");
            Database db = openHelper.getWritableDb();
            // Only an Android SQLiteDatabase supports setLocale; the Chinese locale sets the
            // collation used for localized ordering.
            if (db.getRawDatabase() != null && db.getRawDatabase() instanceof SQLiteDatabase) {
                ((SQLiteDatabase) db.getRawDatabase()).setLocale(Locale.CHINESE);
            }
            mDaoSession = new DaoMaster(db).newSession();
        } catch (Exception e) {
        }
    }

    public static String getSessionId() {
        return Preferences.getInstance(app).getSessionId();
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Loads from UserUtil on the first call. If UserUtil returns null, the lookup is tried again
     * on the next call.
     */
    public static User getUser_2() {
        if (mUser == null) {
            mUser = UserUtil.getUser();
        }
        return mUser;
    }

    public static YZBApplication getApp() {
        return app;
    }

    /**
     * Updates the in-memory cache and persists through UserUtil, so later getUser_2 calls see the
     * new user without reloading.
     */
    public static void setUser(final User user) {
        mUser = user;
        UserUtil.setUser(user);
    }

    public static String getNewImuser() {
        // Throws NullPointerException when getUser_2 finds no user.
        return getUser_2().getNew_imuser();
    }

    public static void toUpdateAppActivity() {
        // Skips the launch when CrashHandler reports the update screen as the top activity, so
        // repeated calls do not stack copies of it.
        if (UpdateAppActivity.class.getName().equals(CrashHandler.topActivityName)) {
            return;
        }
        Intent intent = new Intent(getApp(), UpdateAppActivity.class);
        // NEW_TASK is required because the Application context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApp().startActivity(intent);
    }

    public static void reLogin() {
        // Closes the chat socket before UserUtil's re-login flow, so no message traffic continues
        // under the ended session.
        WebSocketClient.getInstance(getApp()).close();
        UserUtil.reLogin();
    }

    public boolean isHaveLaunchedHome() {
        return mIsHaveLaunchedHome;
    }

    public void setHaveLaunchedHome(boolean haveLaunchedHome) {
        mIsHaveLaunchedHome = haveLaunchedHome;
    }

    public boolean isRecordActivityLive() {
        return isRecordActivityLive;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide trim its memory caches when the system reports low memory.
        Glide.with(this).onLowMemory();
    }

    public boolean isPrepareSolo() {
        return mIsPrepareSolo;
    }

    public void setRecordActivityLive(boolean recordActivityLive) {
        isRecordActivityLive = recordActivityLive;
    }

    public boolean isMicEnable() {
        // A switch like this one is on when the stored string is non-empty; its content is not
        // inspected.
        String s = Preferences.getInstance(app).getString("key_mic_enable", "");
        return !TextUtils.isEmpty(s);
    }

    public boolean isPkEnable() {
        String s = Preferences.getInstance(app).getString("key_pk_enable", "");
        return !TextUtils.isEmpty(s);
    }

    public boolean isChangeVideo() {
        // -10 代表废弃
        Preferences.getInstance(app).getInt("home_page_vedio", -10);
        return false;
    }

    public boolean isHideVedio() {
        // Hidden only when the stored value is exactly 1; the default of -10 and any other value
        // mean shown.
        return Preferences.getInstance(app).getInt("home_page_vedio", -10) == 1 ? true : false;
    }

    public boolean isToPayEnable() {
        String s = Preferences.getInstance().getString("video_check_to_pay_desc", "");
        return !TextUtils.isEmpty(s);
    }

    public boolean isToPublicEnable() {
        String s = Preferences.getInstance().getString("video_check_to_public_desc", "");
        return !TextUtils.isEmpty(s);
    }

    public void setPrepareSolo(boolean prepareSolo) {
        mIsPrepareSolo = prepareSolo;
        if (!prepareSolo) {
            // Leaving solo preparation always clears the price to 0, so an old price does not
            // carry into the next preparation.
            setSoloPrice(0);
        }
    }

    public boolean isHideSystemMessage() {
        String s = Preferences.getInstance().getString("KEY_PARAM_YB_ANDROID_TAG", "");
        // Inverts the usual switch rule: messages are hidden while the stored tag is empty.
        return TextUtils.isEmpty(s);
    }

    public void setSoloPrice(int soloPrice) {
        this.soloPrice = soloPrice;
    }

    public int getSoloPrice() {
        return soloPrice;
    }

    public boolean isPaypalEnable() {
        Preferences sp = getSp();
        // Uses the same non-empty rule as the other switches, with the key_pay_pal entry.
        return !TextUtils.isEmpty(sp.getString("key_pay_pal"));
    }

    public boolean isSoloActive() {

        // Active whenever the control entry holds any non-empty string.
        String mimiao = Preferences.getInstance().getString("key_mi_liao_control");
        return !TextUtils.isEmpty(mimiao);
    }

    public boolean hideNoble() {
        return false;
    }

    public boolean isSliveHide() {
        return false;
    }

    /**
     * Shorthand for the preferences bound to the Application context.
     */
    public static Preferences getSp() {
        return Preferences.getInstance(getApp());
    }

    public boolean isOppoPay() {
        ChannelUtil.getChannelName(getApp());
        return false;
    }

    public boolean isqq() {
        // A substring match, so any channel name containing "qq" counts. An empty or null name
        // returns false.
        String channelName = ChannelUtil.getChannelName(getApp());
        if (!TextUtils.isEmpty(channelName)) {
            return channelName.contains("qq");
        }
        return false;
    }

    public boolean isHuawei() {
        ChannelUtil.getChannelName(getApp());
        return false;
    }

    private void initYouZanSDK() {
    }
}
