/*
 * Works out the app's distribution channel name and app key, and answers flavor-dependent feature
 * switches. The channel name comes from the CUSTOM_CHANNEL manifest meta-data, then from the Walle
 * channel in the APK, and when that is the placeholder, from the name saved in preferences.
 * initChannelFromApk fills the saved name and id from a META-INF/channel_ entry in the installed
 * APK, so it must run before getChannelName or getAppKey for those values to apply; otherwise the
 * defaults are used.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.valvivio.video.db.Preferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道配置util
 */
public class ChannelUtil {
    /**
     * Name returned when the Walle channel is the placeholder and no name is saved.
     */
    private static final String DEFAULT_CHANNEL_NAME = "site";
    /**
     * App key used when no channel id is saved.
     */
    private static final String DEFAULT_CHANNEL_ID = "54429e22fd98c50c8a00ed2d";
    /**
     * Returned by getAppKey only while isTestChannel is true, which as written it never is.
     */
    private static final String DEFAULT_DEBUG_CHANNEL_ID = "5587918867e58e25fb002410";
    /**
     * Walle channel value, compared ignoring case, that sends name lookup to preferences.
     */
    private static final String CHANNEL_PLACEHOLDER = "rel";


    public static String getAppShareType() {
        return "ellite";
    }

    /**
     * 是否Google渠道
     */
    public static boolean isGoogleChannel(Context context) {
        return "google".equalsIgnoreCase(getChannelName(context));
    }

    /**
     * 判断是绿色版本
     */
    public static boolean isGreenChannel(Context context) {
        // YZB flavors are always green; QZ counts only with the exact channel onelive; otherwise
        // the name needs the green_ prefix, so green_store is green while store or an empty name
        // is not.
        if (FlavorUtils.isYZB()) {
            return true;
        }
        String channelName = getChannelName(context);
        if (FlavorUtils.isQz() && TextUtils.equals("onelive", channelName)) {
            return true;
        }
        Logger.i("isGreenChannel", "isGreenChannel channelName = " + channelName);
        if (TextUtils.isEmpty(channelName)) return false;
        if (channelName.startsWith("green_")) {
            return true;
        }
        return false;
    }

    /**
     * 自定义渠道的 meta-data 键
     */
    private static final String CUSTOM_CHANNEL = "CUSTOM_CHANNEL";

    public static String getChannelName(Context context) {
        // 自定义渠道优先级最高
        String customChannel = getCustomChannelName(context);
        if (!TextUtils.isEmpty(customChannel)) {
            Logger.i("ChannelUtil", "customChannelName = " + customChannel);
            return customChannel;
        }
        String channel = WalleChannelReader.getChannel(context.getApplicationContext());
        // A placeholder such as REL defers to the saved name; an empty or missing Walle channel
        // gives dev.
        if (CHANNEL_PLACEHOLDER.equalsIgnoreCase(channel)) {
            // 用于更改渠道号
            return Preferences.getInstance(context).getString("key_channel_name", DEFAULT_CHANNEL_NAME);
        } else {
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
            return "dev";
        }
    }

    public static String getAppKey(Context context) {
        if (isTestChannel()) {
            return DEFAULT_DEBUG_CHANNEL_ID;
        } else {
            return Preferences.getInstance(context).getString("key_channel_id", DEFAULT_CHANNEL_ID);
        }
    }

    /**
     * Returns null when the key is absent or the package lookup fails, the failure being logged.
     */
    private static String getCustomChannelName(Context context) {
        String customChannelName = null;
        PackageManager manager;
        ApplicationInfo appInfo;
        try {
            manager = context.getPackageManager();
            appInfo = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            customChannelName = appInfo.metaData.getString(CUSTOM_CHANNEL);
            return customChannelName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return customChannelName;
    }

    public static boolean isSupportMakeWish() {
        return !FlavorUtils.isFuRong();
    }
    public static boolean isSupportRechargeAward() {
        return true;
    }

    public static boolean shouldShowMingLianMask() {
        return FlavorUtils.isFuRong();
    }

    public static boolean isTestChannel() {
        return false;
    }

    /**
     * 是否显示闪屏上面的浮动图片配置
     */
    public static boolean isSupportVideoFloatConfig() {
        return true;
    }


    /**
     * 从apk的META-INF/channel_文件中读取渠道名和渠道id，
     * 存入到sp中，用以返回动态AppId
     */
    public static void initChannelFromApk(Context context) {
        String channelNumber = "";
        String channelName = "";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipEntry entry = null;
        ZipFile zip = null;
        BufferedReader reader;
        // Only the first entry whose name starts with META-INF/channel_ is read; its first line is
        // the channel name and its second the channel id.
        try {
            zip = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> enu = zip.entries();
            while (enu.hasMoreElements()) {
                ZipEntry tempEntry = enu.nextElement();
                if (tempEntry.getName().startsWith("META-INF/channel_")) {
                    entry = tempEntry;
                    break;
                }
            }
            if (entry != null) {
                InputStream in = zip.getInputStream(entry);
                reader = new BufferedReader(new InputStreamReader(in));
                try {
                    channelName = reader.readLine();
                    channelNumber = reader.readLine();
                } catch (IOException err) {
                    // A read failure clears the name, so the check below saves neither value.
                    channelName = "";
                    err.printStackTrace();
                }
            } else {
                // Without such an entry nothing is saved; finally still closes the zip.
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Both lines must be present and non-empty; a one-line file gives a null id from readLine
        // and saves nothing.
        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(channelNumber)) {
            Preferences.getInstance(context).putString("key_channel_name", channelName);
            Preferences.getInstance(context).putString("key_channel_id", channelNumber);
        }
    }

}
