package com.valvivio.video.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ApplicationUtil {

    /**
     * 应用是否在前台
     */
    public static boolean isRunForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 应用是否在后台
     */
    public static boolean isRunBackground(Context context) {
        return !isRunForeground(context);
    }
}
