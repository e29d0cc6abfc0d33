package com.valvivio.video.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.receiver.NotificationClickReceiver;
import com.valvivio.video.utils.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * 阿里云推送：保存推送 id / 通道 id，并向服务器登记设备；收到自定义消息时组装点击 Intent 并发通知。
 * 推送信息与 JPushHelper 存在同一个多进程 MMKV 中，设备登记（ApiHelper.deviceRegister）读取的是最近一次保存的推送信息。
 */
public class PushHelper {

    private static final String TAG = PushHelper.class.getSimpleName();

    private static final String PREF_NAME = "push.local.dbfile";
    private static final String KEY_PUSH_PUSHID = "push_pushid";
    private static final String KEY_PUSH_CHANNELID = "push_channelid";
    private static final String KEY_PUSH_APPID = "push_appid";
    private static final String KV_ID = "InterProcessKV";

    /**
     * 通知 id，也是桌面角标数
     */
    public static int NOTIFICATION_ID = 0;

    private volatile static PushHelper mInstance;

    private final SharedPreferences mSettings;
    private final Context mContext;
    private boolean isRegistered = false;

    private PushHelper(Context ctx) {
        mSettings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mContext = ctx;
    }

    /**
     * 参数 ctx 不使用，单例总是用 YZBApplication.getApp()
     */
    public static PushHelper getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (PushHelper.class) {
                if (mInstance == null) {
                    mInstance = new PushHelper(YZBApplication.getApp());
                }
            }
        }
        return mInstance;
    }

    private static MMKV kv() {
        return MMKV.mmkvWithID(KV_ID, MMKV.MULTI_PROCESS_MODE);
    }

    public String getPushID() {
        return kv().getString(KEY_PUSH_PUSHID, "");
    }

    public String getChannelID() {
        return kv().getString(KEY_PUSH_CHANNELID, "");
    }

    public String getAppID() {
        return kv().getString(KEY_PUSH_APPID, "");
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * 保存推送信息；通道 id 去掉 "a_" 前缀后为空时不保存
     */
    public void savePushInfo(String appId, String pushId, String channel) {
        Logger.i(TAG, "appId : " + appId + " , pushId : " + pushId + " , channelId : " + channel);
        SharedPreferences.Editor editor = mSettings.edit();
        MMKV kv = kv();
        if (!TextUtils.isEmpty(appId)) {
            editor.putString(KEY_PUSH_APPID, appId);
            kv.encode(KEY_PUSH_APPID, appId);
        }
        editor.putString(KEY_PUSH_PUSHID, pushId);
        kv.encode(KEY_PUSH_PUSHID, pushId);
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(channel.replaceAll("a_", ""))) {
            editor.putString(KEY_PUSH_CHANNELID, channel);
            kv.encode(KEY_PUSH_CHANNELID, channel);
        }
        editor.apply();
    }

    /**
     * 向服务器登记设备；没有通道 id 时不登记
     */
    public void deviceRegister() {
        String channelId = getChannelID();
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelId.replaceAll("a_", ""))) {
            Logger.w(TAG, "Channel id is empty, can not register device! " + channelId);
            return;
        }
        isRegistered = true;
        ApiHelper.getInstance(mContext).deviceRegister(new RetInfoCallback<DeviceEntity>() {
            @Override
            public void onSuccess(Response<DeviceEntity> response) {
                DeviceEntity entity = response.body();
                if (entity != null) {
                    Preferences.getInstance(mContext).putBoolean("key_is_new_devices", entity.getIsnew() == 1);
                    Preferences.getInstance(mContext).putString("key_new_devices_trace", entity.getTrace_id());
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                Logger.i(TAG, String.format("register push : %1$s , %2$s", errorCode, errorMsg));
            }
        });
    }

    /**
     * 由推送的自定义内容组装点击通知时广播给 NotificationClickReceiver 的 Intent
     *
     * @param data             自定义内容（JSON）
     * @param showNotification 为 true 时用其中的 title、description 发出通知
     * @return 内容不是合法 JSON 时返回 null
     */
    public Intent assembleIntent(Context context, String data, boolean showNotification) {
        Intent intent = null;
        String title = "";
        String description = "";
        try {
            JSONObject obj = new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
            String path = obj.isNull("path") ? "" : obj.getString("path");
            if (!obj.isNull("title")) {
                title = obj.getString("title");
            }
            if (!obj.isNull("description")) {
                description = obj.getString("description");
            }
            path = path.replaceAll("\\\\", "");
            intent = new Intent(context, NotificationClickReceiver.class);
            intent.putExtra("test", path);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
        } catch (Exception e) {
            Logger.w(TAG, "assembleIntent failed !", e);
        }
        if (showNotification && intent != null) {
            JPushHelper.getInstance(context).sendMessage(context, title, description, intent);
        }
        return intent;
    }

    public boolean isTopActivity(ActivityManager.RunningTaskInfo runningTaskInfo, String appPackageName, String cls) {
        if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
            ComponentName cn = runningTaskInfo.topActivity;
            return cn.getPackageName().equals(appPackageName) && cn.getClassName().equals(cls);
        }
        return false;
    }

    public ActivityManager.RunningTaskInfo getTopTask(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
