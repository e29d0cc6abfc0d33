/*
 * Provides device and locale helpers that share one private SharedPreferences file, which holds
 * the chosen language index, a generated device ID and a server-type flag. The saved language
 * index drives both getDefaultLocal, which gives the Locale applied to resources, and
 * getLanguageId, which gives a language tag string. updateLanguageContext, updateLocal and
 * changeAppLanguage push that Locale into a context's configuration, while other methods read
 * available memory, the current process name and the configured locale. Several methods reach the
 * preferences through YZBApplication.getApp() rather than a passed context.
 */
package com.valvivio.video.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvivio.video.app.YZBApplication;

import java.util.Locale;
import java.util.UUID;

public class PhoneUtils {
    private final static String DEVICE_SP_FILE = "dvs_info_db";
    private static final String DEVICE_KEY_ID = "dvs_id";
    private static final String DEVICE_LANGUAGE = "language_key";

    /**
     * Returns MemoryInfo.availMem as filled in by ActivityManager; if the service is missing, the
     * untouched MemoryInfo value is returned, and any exception yields 0.
     */
    public static long getFreeBytes(Context context) {
        long availableBytes = 0;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(info);
            }
            availableBytes = info.availMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableBytes;
    }

    /**
     * Finds the name by matching this process's pid against the running app processes; it returns
     * "" when nothing matches or on any exception.
     */
    public static String getCurProcessName(Context context) {
        String procName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (null != activityManager) {
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        if (null != appProcess.processName) {
                            procName = appProcess.processName;
                        }
                        // Stops at the first pid match; a null processName leaves the result as
                        // "".
                        break;
                    }
                }
            }
            return procName;
        } catch (Exception e) {
            return procName;
        }
    }

    /**
     * 更改语言设置
     * @param newBase
     * @return
     */
    public static Context updateLanguageContext(Context newBase) {
        // On N and later a new configuration context is built and must be used by the caller;
        // before N the existing resources are updated in place and newBase itself is returned.
        Locale newLocal = getDefaultLocal(newBase);
        Context ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.setLocale(newLocal);
            // A single-entry LocaleList makes the chosen locale the only one in the list.
            configuration.setLocales(new LocaleList(newLocal));
            ret = newBase.createConfigurationContext(configuration);
        } else {
            updateLocal(newBase, newLocal);
        }
        // ret stays null only on the pre-N path, so that path falls back to newBase.
        return ret == null ? newBase : ret;
    }

    /**
     * Updates the context's existing Resources in place; any exception is swallowed, leaving the
     * previous locale in effect.
     */
    public static void updateLocal(Context context, Locale locale) {
        try {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            DisplayMetrics dm = resources.getDisplayMetrics();
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
        }

    }

    /**
     * Indexes 1–6 map to Locale constants and 7–9 are built from language tags; 0 or any unlisted
     * value, such as 10 or -1, stays simplified Chinese.
     */
    public static Locale getDefaultLocal(Context context) {
        int lan = getDefaultLan(context);
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        switch (lan) {
            case 1:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = Locale.JAPANESE;
                break;
            case 4:
                locale = Locale.KOREAN;
                break;
            case 5:
                locale = Locale.FRENCH;
                break;
            case 6:
                locale = Locale.GERMAN;
                break;
            case 7:
                locale = Locale.forLanguageTag("th");
                break;
            case 8:
                locale = Locale.forLanguageTag("vi");
                break;
            case 9:
                locale = Locale.forLanguageTag("ar");
                break;
        }
        return locale;
    }

    /**
     * Same in-place update as updateLocal but without a try/catch, so exceptions reach the caller;
     * below API 17 the public locale field is set because setLocale is not available there.
     */
    public static void changeAppLanguage(Context context) {
        Locale locale = getDefaultLocal(context);

        // 本地语言设置
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        resources.updateConfiguration(conf, dm);
    }

    /**
     * 默认的语言
     * 0 简体中文
     * 1 繁体中文
     * 2 英语
     * 3 日语
     * 4 韩语
     * 5 法语
     * 6 德语
     * 7 泰语
     * 8 越南语
     * 9 阿拉伯
     * @return
     */
    public static int getDefaultLan(Context context) {
        // Defaults to 0 when nothing was saved, which gives simplified Chinese in getDefaultLocal
        // and "zh-Hans" in getLanguageId.
        return getPublicSharePreferences(context).getInt(DEVICE_LANGUAGE, 0);
    }

    public static void saveLan(Context context, int lan) {
        // commit() writes synchronously on the calling thread; its boolean result is ignored.
        getPublicSharePreferences(context).edit().putInt(DEVICE_LANGUAGE, lan).commit();
    }

    /**
     * 永久保存设备ID
     *
     * @param context
     * @return 设备ID
     */
    public static String getDeviceId(Context context) {
        SharedPreferences preferences = getPublicSharePreferences(context);
        String id = preferences.getString(DEVICE_KEY_ID, "");
        // Once an ID is stored it is returned unchanged on every later call, until the preferences
        // file is cleared.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        // Build fields are joined with "/", for example "Maker/ModelX/prod/dev/30/4.19.1".
        String device =
                Build.MANUFACTURER + "/" + Build.MODEL + "/"
                        + Build.PRODUCT + "/" + Build.DEVICE + "/"
                        + Build.VERSION.SDK_INT + "/"
                        + System.getProperty("os.version");
        String androidId = getAndroidId(context);
        // The random UUID keeps IDs distinct even when the Android ID is empty and two devices
        // share the same build data; the result has the form androidId-device-uuid, and the
        // androidId part is dropped when empty.
        String uuid = UUID.randomUUID().toString();
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(androidId)) {
            stringBuilder.append(androidId);
            stringBuilder.append("-");
        }

        if (!TextUtils.isEmpty(device)) {
            stringBuilder.append(device);
            stringBuilder.append("-");
        }

        if (!TextUtils.isEmpty(uuid)) {
            stringBuilder.append(uuid);
        }

        String result = stringBuilder.toString();
        // Only a non-empty result is persisted.
        if (!TextUtils.isEmpty(result)) {
            preferences.edit().putString(DEVICE_KEY_ID, result).commit();
        }

        return result;
    }

    /**
     * An index of 0 gives "zh-Hans", while an unknown index falls back to "en", unlike
     * getDefaultLocal, which falls back to simplified Chinese.
     */
    public static String getLanguageId() {
        int lan = PhoneUtils.getDefaultLan(YZBApplication.getApp());
        String lanId = "en";
        switch (lan) {
            case 0:
                lanId = "zh-Hans";
                break;
            case 1:
                lanId = "zh-Hant";
                break;
            case 2:
                lanId = "en";
                break;
            case 3:
                lanId = "ja";
                break;
            case 4:
                lanId = "ko";
                break;
            case 5:
                lanId = "fr";
                break;
            case 6:
                lanId = "de";
                break;
            case 7:
                lanId = "th";
                break;
            case 8:
                lanId = "vi";
                break;
            case 9:
                lanId = "ar";
                break;
        }
        return lanId;
    }

    /**
     * Every value this class persists lives in this one private file under the keys declared
     * above.
     */
    private static SharedPreferences getPublicSharePreferences(Context context) {
        return context.getSharedPreferences(DEVICE_SP_FILE, Context.MODE_PRIVATE);
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isTestServer() {
        // Returns true when "server_type" was never written or has been removed by
        // removeTestServer.
        return getPublicSharePreferences(YZBApplication.getApp()).getBoolean("server_type", true);
    }

    public static void removeTestServer() {
        getPublicSharePreferences(YZBApplication.getApp()).edit().remove("server_type").commit();
    }

    public static void setIsTestServer(boolean isTestServer) {
        getPublicSharePreferences(YZBApplication.getApp()).edit().putBoolean("server_type", isTestServer).commit();
    }

    /**
     * Reads the first locale of the context's current configuration, which reflects any locale
     * applied earlier to that context's resources; an exception falls back to simplified Chinese.
     */
    public static Locale getSystemLocal(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return context.getResources().getConfiguration().getLocales().get(0);
            } else {
                return context.getResources().getConfiguration().locale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Locale.SIMPLIFIED_CHINESE;
    }

    /**
     * Compares only language codes, so zh_CN matches zh_TW and en matches en_US; a null on either
     * side gives false.
     */
    public static boolean sameLanguage(Locale locale1, Locale locale2) {
        if (locale1 == null || locale2 == null) {
            return false;
        }
        return locale1.getLanguage().equals(locale2.getLanguage());
    }


}
