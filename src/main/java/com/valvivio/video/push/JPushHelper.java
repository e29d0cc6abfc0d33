/*
 * Keeps push registration data and builds local notifications. savePushInfo writes the app id,
 * push id and channel id both into a private SharedPreferences file and into a multi-process MMKV
 * store, while the getters read only from MMKV. A preference listener registered in the
 * constructor calls deviceRegister when the channel id key changes in that SharedPreferences file,
 * so saving a new channel sends a server registration. The static NOTIFICATION_ID counter is the
 * notification id in sendNM and sendMessage and the badge count in sendNM, and
 * createNotificationChannel supplies the channel used on Android 8.0 and later.
 */
package com.valvivio.video.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ccvideo.R;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.receiver.NotificationClickReceiver;
import com.valvivio.video.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class JPushHelper {

    private static final String TAG = JPushHelper.class.getSimpleName();

    /**
     * Name of the private SharedPreferences file that mirrors the push ids and whose channel id
     * changes trigger deviceRegister.
     */
    private static final String PREF_NAME = "push.local.dbfile";
    private static final String KEY_USER_ID = "name";
    private static final String KEY_PUSH_PUSHID = "push_pushid";
    private static final String KEY_PUSH_CHANNELID = "push_channelid";
    private static final String KEY_PUSH_APPID = "push_appid";

    private static final String KEY_NICKNAME = "nickname";
    /**
     * Values for the payload's "type" field; assembleIntent falls back to
     * NOTIFICATION_TYPE_DEFAULT when the field is absent.
     */
    private static final int NOTIFICATION_TYPE_VIDEO = 0;
    private static final int NOTIFICATION_TYPE_LIVE_NOTICE = 1;
    private static final int NOTIFICATION_TYPE_FOLLOWED = 2;
    private static final int NOTIFICATION_TYPE_MESSAGE = 3;
    private static final int NOTIFICATION_TYPE_ACTIVE = 4;

    private static final int NOTIFICATION_TYPE_DEFAULT = NOTIFICATION_TYPE_VIDEO;


    private SharedPreferences mSettings;
    /**
     * Set to true once deviceRegister passes its channel id check, before the server answers, and
     * never set back to false in this class, so it does not mean the request succeeded.
     */
    private boolean isRegistered = false;
    /**
     * Shared counter: sendNM posts with the current value and then increments it for the badge,
     * while sendMessage increments first and posts with the new value.
     */
    public static int NOTIFICATION_ID = 0;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static JPushHelper mInstance;
    private Context mContext;
    private ActivityManager mActivityManager;

    /**
     * Held in a field because SharedPreferences keeps listeners only weakly; an anonymous listener
     * passed straight to the register call could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mOnPrefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (KEY_PUSH_CHANNELID.equals(key)) {
                deviceRegister();
            }
        }
    };

    /**
     * Splits on every comma and keeps empty pieces, returning null for null or empty input; e.g.
     * "a,,b," gives [a, "", b, ""], because the loop adds each piece before a comma and the last
     * add takes whatever follows the final comma.
     */
    public List<String> getTagsList(String originalText) {

        if (originalText == null || originalText.equals("")) {
            return null;
        }

        List<String> tags = new ArrayList<String>();
        int indexOfComma = originalText.indexOf(',');
        String tag;
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);

            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }

        tags.add(originalText);
        return tags;
    }


    /**
     * The listener is registered here for the lifetime of the singleton and is never unregistered
     * in this class.
     */
    private JPushHelper(Context ctx) {
        mSettings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mSettings.registerOnSharedPreferenceChangeListener(mOnPrefChangeListener);
        mContext = ctx;
    }

    /**
     * The ctx argument is not used; the instance is built from YZBApplication.getApp(), and every
     * later call returns that same instance.
     */
    public static JPushHelper getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (JPushHelper.class) {
                if (mInstance == null) {
                    mInstance = new JPushHelper(YZBApplication.getApp());
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the multi-process MMKV store rather than mSettings, so a value encoded by savePushInfo
     * in another process is visible; returns "" when nothing is stored.
     */
    public String getPushID() {
        MMKV kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
        return kv.getString(KEY_PUSH_PUSHID, "");
    }

    /**
     * App id is written only when non-empty, and the channel only when something is left after
     * removing every "j_"; the push id is always written, even when empty. E.g. channel "j_" is
     * skipped while "j_123" is stored.
     */
    public void savePushInfo(String appId, String pushId, String channel) {
        Logger.i("Chosen", "appId : " + appId + " , userId : " + pushId + " , channelId : " + channel);
        SharedPreferences.Editor editor = mSettings.edit();
        MMKV kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
        if (!TextUtils.isEmpty(appId)) {
            editor.putString(KEY_PUSH_APPID, appId);
            kv.encode(KEY_PUSH_APPID, appId);
        }
        editor.putString(KEY_PUSH_PUSHID, pushId);
        kv.encode(KEY_PUSH_PUSHID, pushId);
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(channel.replaceAll("j_", ""))) {
            editor.putString(KEY_PUSH_CHANNELID, channel);
            kv.encode(KEY_PUSH_CHANNELID, channel);
        }
        // The MMKV values are encoded before this apply, so when the channel id change fires the
        // listener, deviceRegister already reads the new channel from MMKV.
        editor.apply();
    }

    public String getChannelID() {
        MMKV kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
        return kv.getString(KEY_PUSH_CHANNELID, "");
    }

    public String getAppID() {
        MMKV kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
        return kv.getString(KEY_PUSH_APPID, "");
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * Needs a channel id in MMKV that is more than "j_" prefixes; the request passes only a
     * callback, and a reply only updates the new-device flag and trace id in Preferences.
     */
    public void deviceRegister() {
        String channelId = getChannelID();
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelId.replaceAll("j_", ""))) {
            Logger.w(TAG, "Channel id is empty, can not register device! " + channelId);
            return;
        }

        String pushId = getPushID();
        // An empty MMKV push id writes the placeholder "NULL" into mSettings only; MMKV, which
        // getPushID reads, stays empty.
        if (TextUtils.isEmpty(pushId)) {
            mSettings.edit().putString(KEY_PUSH_PUSHID, "NULL").apply();
        }

        isRegistered = true;
        ApiHelper.getInstance(mContext).deviceRegister(new RetInfoCallback<DeviceEntity>() {
            @Override
            public void onSuccess(Response<DeviceEntity> response) {
                DeviceEntity entity = response.body();
                if (entity != null) {
                    // getIsnew() equal to 1 marks a new device; any other value stores false.
                    boolean isNewDevices = entity.getIsnew() == 1;
                    Preferences.getInstance(mContext).putBoolean("key_is_new_devices", isNewDevices);
                    Preferences.getInstance(mContext).putString("key_new_devices_trace", entity.getTrace_id());
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                Logger.i(String.format("regsiter push : %1$s , %2$s", errorCode, errorMsg));
            }
        });
    }

    /**
     * Wraps the intent as a broadcast PendingIntent with request code 0 and FLAG_UPDATE_CURRENT,
     * so a later call with an equal intent replaces the extras of the earlier pending broadcast.
     */
    protected void sendNM(Context context, String title, String content, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder =
                new Notification.Builder(context)
                        .setAutoCancel(true)
                        .setTicker(content)
                        .setSmallIcon(R.mipmap.app_logo)

                        .setContentTitle(title)
                        .setContentText(content)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL);
        // Only Android 8.0 and later get a channel id; createNotificationChannel returns null
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createNotificationChannel(context));
        }
        Notification notification = builder.build();
        // Posts under the current counter, then the badge shows the incremented value; e.g. with
        // NOTIFICATION_ID at 2 this posts id 2 and sets the badge to 3.
        notificationManager.notify(NOTIFICATION_ID, notification);
        // the launcher badge shows the running notification count
        ShortcutBadger.applyCount(context, ++NOTIFICATION_ID);
    }


    /**
     * Returns a LoginActivity intent when the user is not logged in, otherwise a broadcast intent
     * to NotificationClickReceiver with the payload's path, title and description; returns null
     * when the JSON is invalid, the login class cannot be loaded or any other step throws.
     */
    protected Intent assembleIntent(Context context, String data) {
        Intent intent = null;

        try {
            boolean isLogin = Preferences.getInstance(context).isLogin();
            if (!isLogin) {
                // Loaded by name at runtime; a ClassNotFoundException is caught below and the
                // method returns null.
                Class mClass = Class.forName("com.valvivio.flavor.activity.LoginActivity");
                intent = new Intent(context, mClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return intent;
            }
            Logger.e(TAG, data);
            JSONObject obj = new JSONObject(data);
            String username = "";
            String nickname = "";
            String vid = "";
            String groupId = "";
            String groupName = "";
            String noticeId = "";
            int permission = 0;
            int type = NOTIFICATION_TYPE_DEFAULT;
            // Each field is read only when the key is present and not JSON null, so missing keys
            // keep the defaults above.
            if (!obj.isNull("living")) {
                int isLiving = obj.getInt("living");
            }
            if (!obj.isNull("permission")) {
                permission = obj.getInt("permission");
            }
            if (!obj.isNull("vid")) {
                vid = obj.getString("vid");
            }
            if (!obj.isNull("noticeid")) {
                noticeId = obj.getString("noticeid");
            }
            if (!obj.isNull("type")) {
                type = obj.getInt("type");
            }
            if (!obj.isNull("name")) {
                username = obj.getString("name");
            }
            // When both "name" and "username" are present, "username" wins because it is read
            // second.
            if (!obj.isNull("username")) {
                username = obj.getString("username");
            }
            if (!obj.isNull(KEY_NICKNAME)) {
                nickname = obj.getString(KEY_NICKNAME);
            }
            if (!obj.isNull("groupid")) {
                groupId = obj.getString("groupid");
            }

            if (!obj.isNull("groupname")) {
                groupName = obj.getString("groupname");
            }
            // A present "activity_id" overrides "noticeid", since both fill the same variable.
            if (!obj.isNull("activity_id")) {
                noticeId = obj.getString("activity_id");
            }
            String path = "";
            if (!obj.isNull("path")) {
                path = obj.getString("path");
            }
            String titleShow = "";
            if (!obj.isNull("title")) {
                titleShow = obj.getString("title");
            }
            String description = "";
            if (!obj.isNull("description")) {
                description = obj.getString("description");
            }
            // The regex "\\\\" matches one backslash, so every backslash is removed; e.g. "a\/b"
            // becomes "a/b".
            path = path.replaceAll("\\\\", "");
            intent = new Intent(context, NotificationClickReceiver.class);
            // The path travels under the extra key "test", not "path".
            intent.putExtra("test", path);
            intent.putExtra("title", titleShow);
            intent.putExtra("description", description);
        } catch (Exception e) {
            Logger.w(TAG, "assembleIntent failed !", e);
        }
        return intent;
    }

    /**
     * Shows a notification that, when tapped, starts the given intent's activity, else broadcasts it.
     *
     * @param nTitle
     * @param content
     * @param intent
     */
    public void sendMessage(Context ctx, String nTitle, String content, Intent intent) {
        // A null intent leaves pi null, so the notification gets no tap action. A random request
        // code below 10000 keeps most calls from sharing one PendingIntent, though two calls can
        // still draw the same code.
        PendingIntent pi = null;
        if (intent != null) {
            // The intent is started as an activity only when the package manager resolves it to
            // one; anything else is sent as a broadcast.
            pi = ctx.getPackageManager().resolveActivity(intent, 0) != null
                    ? PendingIntent.getActivity(ctx, new Random().nextInt(10000), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getBroadcast(ctx, new Random().nextInt(10000), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, createNotificationChannel(ctx));
        int iconId = R.mipmap.app_logo;
        // The application's own icon is preferred; app_logo stays only if reading it throws.
        if (ctx != null && ctx.getApplicationInfo() != null) {
            try {
                iconId = ctx.getApplicationInfo().icon;
            } catch (Exception e) {
                // ignore
            }
        }
        Notification notif = builder
                .setContentTitle(nTitle)
                .setContentText(content).setAutoCancel(true)
                .setTicker(content)
                .setWhen(System.currentTimeMillis()).setSmallIcon(iconId)
                .setContentIntent(pi).setDefaults(Notification.DEFAULT_ALL)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        // Incremented before posting, so this notification uses the new counter value.
        NOTIFICATION_ID++;
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(ctx);
        notificationMgr.notify(NOTIFICATION_ID, notif);
    }

    /**
     * Creates the single channel "channelId" on every call and returns its id; below Android 8.0
     * nothing is created and null is returned. Creating a channel that already exists keeps the
     * user's settings for it.
     */
    public static String createNotificationChannel(Context ctx) {
        String channelId = null;
        // Android 8.0 and later need a NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = ctx.getResources().getString(R.string.app_name);
            String description = ctx.getResources().getString(R.string.notification_channel);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channelId = "channelId";
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
        return channelId;
    }

    /**
     * Makes sure the channel exists and builds a placeholder notification with the same icon
     * choice as sendMessage; that notification is not posted.
     */
    public void initChannelNotification(Context ctx) {
        int iconId = R.mipmap.app_logo;
        if (ctx != null && ctx.getApplicationInfo() != null) {
            try {
                iconId = ctx.getApplicationInfo().icon;
            } catch (Exception e) {
                // ignore
            }
        }
        String channelId = createNotificationChannel(ctx);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId);
        Notification notification = builder.setContentTitle("title")
                .setContentText("desc").setSmallIcon(iconId)
                .build();
    }

    /**
     * True only when the task's top activity matches both package and class name exactly; a null
     * task gives false.
     */
    public boolean isTopActivity(ActivityManager.RunningTaskInfo runningTaskInfo, String appPackageName,
                                 String cls) {
        boolean isActivityOnTop = false;
        if (runningTaskInfo != null) {
            ComponentName cn = runningTaskInfo.topActivity;
            if (cn.getPackageName().equals(appPackageName)
                    && cn.getClassName().equals(cls)) {
                isActivityOnTop = true;
            }
        }
        return isActivityOnTop;
    }


    /**
     * Asks for at most one running task, the front one, and returns null when the list is null or
     * empty. Since Android 5.0 this call reports only the caller's own tasks.
     */
    public ActivityManager.RunningTaskInfo getTopTask(Context context) {
        ActivityManager.RunningTaskInfo runningTaskInfo = null;
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = mActivityManager.getRunningTasks(1);
        if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
            runningTaskInfo = runningTaskInfoList.get(0);
            return runningTaskInfo;
        }
        return null;
    }

}
