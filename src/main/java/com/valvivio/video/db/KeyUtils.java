package com.valvivio.video.db;

import android.text.TextUtils;

/**
 * 由服务器参数决定的功能开关
 */
public class KeyUtils {

    /**
     * PK 竞猜是否打开（服务器参数中有竞猜选项时打开）
     */
    public static boolean pkGUessEnable() {
        return !TextUtils.isEmpty(Preferences.getInstance().getString(Preferences.KEY_PK_GUESS_ENABLE, ""));
    }
}
