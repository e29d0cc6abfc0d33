package com.valvivio.video.utils.qualitymonitor;

import android.content.Context;
import android.os.Build;

import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.logcollector.LogCollector;

import java.util.LinkedHashMap;

/**
 * 播放与推流质量监控：把播放事件和推流状态上报到日志服务器
 */
public class QualityMonitor {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static LinkedHashMap<String, String> playbackParams(String vid, String extra, String action) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Preferences pref = Preferences.getInstance(sContext);
        params.put("from", "android");
        params.put("session", pref.getSessionId());
        params.put("name", pref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("module", "play");
        params.put("nettype", NetworkUtil.getNetType(sContext));
        params.put("extra", extra);
        params.put("action", action);
        params.put("vid", vid);
        return params;
    }

    private static void publish(LinkedHashMap<String, String> params) {
        LogCollector.publishEvent(RequestUtil.assembleUrlWithAllParams("", params));
    }

    /**
     * 开始播放
     */
    public static void playbackStart(String vid, String extra, boolean isLive, String status, String url) {
        if (sContext == null) {
            return;
        }
        LinkedHashMap<String, String> params = playbackParams(vid, extra, "playstart");
        params.put("live", isLive ? "1" : "0");
        params.put("status", status);
        params.put("url", url);
        publish(params);
    }

    /**
     * 播放准备完成，cost 为从开始播放到准备完成的毫秒数
     */
    public static void playbackPrepared(String vid, String extra, int event, int cost) {
        if (sContext == null) {
            return;
        }
        LinkedHashMap<String, String> params = playbackParams(vid, extra, "playprepared");
        params.put("event", event + "");
        params.put("cost", cost + "");
        publish(params);
    }

    /**
     * 播放事件（缓冲开始、停止等）
     */
    public static void playbackEvent(String vid, String extra, int event) {
        if (sContext == null) {
            return;
        }
        LinkedHashMap<String, String> params = playbackParams(vid, extra, "playevent");
        params.put("event", event + "");
        publish(params);
    }

    /**
     * 缓冲结束，duration 为缓冲毫秒数
     */
    public static void playbackBufferingEnd(String vid, String extra, int duration) {
        if (sContext == null) {
            return;
        }
        LinkedHashMap<String, String> params = playbackParams(vid, extra, "bufferingend");
        params.put("duration", duration + "");
        publish(params);
    }

    /**
     * 播放出错
     */
    public static void playbackError(String vid, String extra, int what, int errorExtra) {
        if (sContext == null) {
            return;
        }
        LinkedHashMap<String, String> params = playbackParams(vid, extra, "playerror");
        params.put("what", what + "");
        params.put("errorextra", errorExtra + "");
        publish(params);
    }

    /**
     * 开始直播：系统版本、网络类型、推流地址、前后摄像头分辨率
     */
    public static void reportStartLiveAction(Context context, String action, String pubUrl, String vid,
                                             int rearWidth, int rearHeight, int frontWidth, int frontHeight,
                                             String extra) {
        AppStatHelper.getInstance(context).reportLiveMsg(action, vid, extra, Build.VERSION.RELEASE,
                NetworkUtil.getNetType(context), pubUrl, frontWidth + "x" + frontHeight,
                rearWidth + "x" + rearHeight);
    }

    /**
     * 推流状态
     */
    public static void reportPublishStatus(Context context, String vid, String extra, String status) {
        AppStatHelper.getInstance(context).reportPublishStatus("publishstatus", vid, extra, status);
    }

    /**
     * 停播原因
     */
    public static void reportLiveStopReason(Context context, String vid, String extra, String reason) {
        AppStatHelper.getInstance(context).reportLiveStop("livestop", vid, extra, reason);
    }
}
