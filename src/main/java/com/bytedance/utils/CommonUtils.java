package com.bytedance.utils;

/**
 * 通用工具
 */
public class CommonUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * 两次点击间隔过短时返回true
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
