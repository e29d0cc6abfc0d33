/*
 * Handles callbacks from the Alibaba cloud push SDK by extending its MessageReceiver. A
 * notification with extras increments PushHelper.NOTIFICATION_ID and shows it as the launcher
 * badge, through BadgeUtil on models matched by one string check and ShortcutBadger elsewhere. A
 * tap on a notification without an action clears the badge the same way and passes the extras to
 * processCustomMessage. That method passes the push device id to PushHelper.savePushInfo when
 * PushHelper reports no registration, and parses the JSON to decide whether to call
 * assembleIntent. Most other callbacks only log.
 */
package com.valvivio.video.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.valvivio.video.badger.BadgeUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.Utils;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当推送消息到达之后，会有多个通道接收到，随后会通过PushService通知SDK @see MessageReceiver.
 * MessageReceiver是一个抽象类，需要开发者继承他来完成自己的消息处理逻辑
 */
public class MyMessageReceiver extends MessageReceiver {


    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Empty title or summary clears the push service's notifications, but handling of the
        // extras below still goes on.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary)) {
            PushServiceFactory.getCloudPushService().clearNotifications();
        }

        if (extraMap != null) {
            // Raised once per notification that carries extras, so the badge counts those
            // notifications in this process.
            PushHelper.NOTIFICATION_ID++;
            JSONObject mePushJson = new JSONObject();
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
                try {
                    mePushJson.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Models matching the check get the badge through BadgeUtil, with its errors caught so
            // the log line below still runs.
            if (Utils.getPhoneModel().contains("Xiaomi")) {
                try {
                    BadgeUtil.sendBadgeNotification(context, PushHelper.NOTIFICATION_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ShortcutBadger.applyCount(context, PushHelper.NOTIFICATION_ID);
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }

        Log.i(REC_TAG, "收到一条推送通知 ： " + title);

    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        PushServiceFactory.getCloudPushService();
        Log.i(REC_TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Bundle bundle = intent.getExtras();
    }


    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }


    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        try {
            Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle());
        } catch (Exception e) {
            Log.i(REC_TAG, e.toString());
        }
    }



    /**
     * Expects content as a JSON object with optional "title", "description" and "custom_content";
     * the latter is itself a JSON string whose optional boolean "app_show" defaults to true. Empty
     * content skips parsing, and any parse error is logged and dropped.
     */
    private void processCustomMessage(Context context, String content) {
        Log.i(REC_TAG,"收到消息了。。。。"+content);
        boolean isRegistered = PushHelper.getInstance(context).isRegistered();
        // When not registered, passes the cloud push device id prefixed with "a_" as the third
        // argument, together with "AliPushId" and an empty string.
        if (!isRegistered) {
            String registerId = PushServiceFactory.getCloudPushService().getDeviceId();
            PushHelper.getInstance(context).savePushInfo("AliPushId", "", "a_"+ registerId);
        }
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject mePushJson = new JSONObject(content);

                Logger.e("cai==meAliJson=", mePushJson.toString());

                String title = "";
                String description = "";
                String custom_content = "";
                boolean isAppShow = true;
                if (!mePushJson.isNull("title")) {
                    title = mePushJson.getString("title");
                }
                if (!mePushJson.isNull("description")) {
                    description = mePushJson.getString("description");
                }
                if (!mePushJson.isNull("custom_content")) {
                    custom_content = mePushJson.getString("custom_content");
                    JSONObject jsonObject = new JSONObject(custom_content);
                    if (!jsonObject.isNull("app_show")) {
                        isAppShow = jsonObject.getBoolean("app_show");
                    }
                }
                // An "app_show" of false skips assembleIntent; without custom_content it is called
                // with an empty string.
                if (isAppShow) {
                    PushHelper.getInstance(context).assembleIntent(context, custom_content, true);
                }

            } catch (Exception e) {
                Logger.w(REC_TAG, "onMessage parsing failed !", e);
            }
        }
    }

    /**
     * 通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // The badge is cleared before the extras are handled, so opening one notification removes
        // the whole count.
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);

        if (Utils.getPhoneModel().contains("Xiaomi")) {
            try {
                BadgeUtil.resetBadgeCount(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ShortcutBadger.removeCount(context);
        }
        // extraMap arrives here as one string, unlike the Map in onNotification, and
        // processCustomMessage parses it as JSON.
        processCustomMessage(context, extraMap);


    }

    /**
     * 删除通知回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
    }
}
