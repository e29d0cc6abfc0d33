/*
 * Thin wrappers over Umeng's MobclickAgent that report errors and events, mostly with the
 * application context from YZBApplication. statisticSocialEvent sends a "socialShare" event with
 * the share type and the signed-in user's gender.
 */
package com.valvivio.video.utils;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;

import java.util.Iterator;
import java.util.Map;

public class StatisticsUtil {


    public static void statisticError(Throwable e) {
        MobclickAgent.reportError(YZBApplication.getApp(),e);
    }

    /**
     * Sends a text error in the form "CATCH_INFO <catchInfo>: <errorMessage>".
     */
    public static void statisticError(String catchInfo, String errorMessage) {
        MobclickAgent.reportError(YZBApplication.getApp(),"CATCH_INFO " + catchInfo + ": " + errorMessage);
    }

    public static void statisticEvent(String event) {
        MobclickAgent.onEvent(YZBApplication.getApp(),event);
    }

    /**
     * type is one of the strings from shareTypeString. The matching linked account is looked up:
     * "sina" for weibo, "weixin" for both WeChat types, "qq" for qq. Its token is never sent, so
     * userId is always empty. Nothing is sent without a user and an auth list.
     */
    public static void statisticSocialEvent(Context appContext, String type, String content) {
        String userId = "";
        User user = YZBApplication.getUser_2();
        if(user != null && user.getAuth() != null) {
            Iterator<User.AuthEntity> iterator = user.getAuth().iterator();
            // Walks the linked accounts and stops at the first one whose type belongs to the share
            // type; a type outside the handled names finds none.
            while (iterator.hasNext()) {
                User.AuthEntity authEntity = iterator.next();
                if ("weibo".equals(type)) {
                    if (authEntity.getType().equals("sina")) {
                        userId = authEntity.getToken();
                        break;
                    }
                } else if ("weixin".equals(type) || "weixin_circle".equals(type)) {
                    if (authEntity.getType().equals("weixin")) {
                        userId = authEntity.getToken();
                        break;
                    }
                } else if ("qq".equals(type)) {
                    if (authEntity.getType().equals("qq")) {
                        userId = authEntity.getToken();
                        break;
                    }
                }
            }
            Map<String,String> eventHashMap = new ArrayMap<>();
            eventHashMap.put("type", type);
            eventHashMap.put("userId", "");
            eventHashMap.put("gender", user.getGender());
            MobclickAgent.onEvent(appContext, "socialShare",eventHashMap);
        }
    }

    /**
     * Passes the caller's event id and attribute map through unchanged, using the caller's context
     * rather than the application one.
     */
    public static void statisticEventProperties(Context appContext, String enterGift, Map<String,String> giftType) {
        MobclickAgent.onEvent(appContext,enterGift, giftType);

    }

    /**
     * Sends exactly as statisticEvent does.
     */
    public static void statisticApiEvent(String event) {
        MobclickAgent.onEvent(YZBApplication.getApp(),event);
    }
}
