/*
 * Keeps one push strategy for the whole process, chosen by a mode string and handed out through
 * static calls; when none has been chosen, the KSY push manager's instance is returned.
 */
package com.valvivio.video.live.rtmp;

import android.text.TextUtils;

import com.valvivio.video.live.rtmp.inter.IPushStrategy;
import com.valvivio.video.live.rtmp.ksy.KSYPushManager;
import com.valvivio.video.live.rtmp.tencent.TXYPushManager;

/**
 *
 * 推流工作类
 */
public class LivePushManager {
    static IPushStrategy iPushStrategy;

    private LivePushManager(){}

    public static IPushStrategy getInstance(){
        if (iPushStrategy == null)
            return KSYPushManager.getInstance();
        return iPushStrategy;
    }

    /**
     * 设置推流策略
     * @param mode "kls",  "trtc"
     *
     */
    public static void setPushStrategy(String mode) {
        // A mode other than "kls" or "trtc", including null, leaves the earlier strategy in place.
        if (TextUtils.equals("kls",mode))
            iPushStrategy = KSYPushManager.getInstance();
        else if (TextUtils.equals("trtc",mode))
            iPushStrategy = TXYPushManager.getInstance();

    }

}
