/*
 * Handles JPush notifications as they arrive by reading the notification's extras string as JSON
 * and reposting a notification through JPushHelper. Before parsing, if PushHelper reports no
 * registration, the JPush registration ID is prefixed and saved, except on phone models naming
 * Xiaomi or HUAWEI. Any parse or send failure is logged and the notification is dropped.
 */
package com.valvivio.video.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.Utils;

import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // A null message is ignored.
        if (message != null) {
           processCustomMessage(context, message.notificationExtras);
        }
    }

    private void processCustomMessage(Context context, String message) {
        Log.i("Chosen", message+"额外信息======");
        boolean isLogined = PushHelper.getInstance(context).isRegistered();
        if (!isLogined){
            String jPushId = JPushInterface.getRegistrationID(context);
            Logger.d(TAG,"jPushId=="+jPushId);
            String phoneModle = Utils.getPhoneModel();
            Logger.d(TAG, "phoneModle=" + Utils.getPhoneModel());
            // Xiaomi and Huawei devices do not save the JPush id
            if (!phoneModle.contains("Xiaomi")&&!phoneModle.contains("HUAWEI")) {
                // For example, a registration ID of abc is saved as j_abc under the key JPushID.
                jPushId = "j_" + jPushId;
                JPushHelper.getInstance(context).savePushInfo("JPushID", "", jPushId);
            }
        }
        // Null or empty extras skip parsing entirely, so no notification is sent.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject meJson = new JSONObject(message);
                Logger.e("cai==meJson=",meJson.toString());
                // Defaults to true, so a payload without custom_content or app_show still produces
                // a notification.
                boolean isShow = true;
                String title = "";
                String description = "";
                if (!meJson.isNull("title")){
                    title = meJson.getString("title");
                }
                if (!meJson.isNull("description")){
                    description = meJson.getString("description");
                }
                String customContent = "";
                if (!meJson.isNull("custom_content")) {
                    customContent = meJson.getString("custom_content");
                    // custom_content must itself be a JSON object string, or the exception is
                    // caught below and nothing is shown.
                    JSONObject customJson = new JSONObject(customContent);
                    if (!customJson.isNull("app_show")){
                        isShow = customJson.getBoolean("app_show");
                    }
                }
                if (isShow){

                    // customContent is passed as the raw string, and stays empty when the key is
                    // absent.
                    Intent notificationIntent = JPushHelper.getInstance(context).assembleIntent(context,customContent);
                    JPushHelper.getInstance(context).sendMessage(context,title,description,notificationIntent);
                }
            } catch (Exception e) {
                Logger.w(TAG, "onMessage parsing failed !", e);
            }
        }
    }
}
