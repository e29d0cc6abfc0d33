package com.valvivio.video.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * activity 是否是当前最上层（前台）的页面
     */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.getClass().getName().equals(CrashHandler.topActivityName);
    }
}
