/*
 * Builds quality and diagnostic reports for live streaming and CDN scheduling, then hands them
 * off. Each report method fills an ordered map with shared fields and its own values. The shared
 * fields are the platform "android", the session id and user number from Preferences, and a
 * millisecond timestamp. The method turns the map into a string with
 * RequestUtil.assembleUrlWithAllParams on an empty base and passes that string to a LogCollector
 * channel chosen by the kind of report. postAppLog works differently: it posts a JSON body
 * straight to the stats host through the shared RequestHelper, with signed headers. One lazily
 * created instance holds the Preferences, RequestHelper and number format that every call uses.
 */
package com.valvivio.video.utils.qualitymonitor;

import android.content.Context;

import com.valvivio.video.bean.statistics.LiveStateParams;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.logcollector.LogCollector;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日志上报的帮助类
 */
public class AppStatHelper {
    private static final String TAG = AppStatHelper.class.getSimpleName();
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive; it is used to read the network type.
     */
    private final Context mContext;

    /**
     * Static, but assigned in the constructor, so it is set when the single instance is first
     * built and is then shared by cancelRequest and postAppLog.
     */
    private static RequestHelper sRequestHelper;
    private Preferences mPref;
    private static AppStatHelper mInstance;
    /**
     * Formats CPU, memory and speed values with one decimal and at least one integer digit: 7.26
     * becomes "7.3", 0 becomes "0.0" and 100 becomes "100.0".
     */
    private DecimalFormat formatPercent;

    private AppStatHelper(Context c) {
        formatPercent = new DecimalFormat("##0.0");
        mContext = c.getApplicationContext();
        sRequestHelper = RequestHelper.getInstance(c);
        mPref = Preferences.getInstance(c);
    }

    /**
     * Delegates to the shared RequestHelper, the same one that postAppLog sends through.
     */
    public void cancelRequest() {
        sRequestHelper.cancelRequest();
    }

    /**
     * Creates the instance with the given context on the first call; later calls ignore their
     * argument and return the same object.
     */
    public static AppStatHelper getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new AppStatHelper(c);
        }
        return mInstance;
    }

    /**
     * 直播推流状态消息
     */
    public void reportPublishStatus(String action, String vid, String extra, String status) {

        // Insertion order is kept, so the assembler receives the keys in the order they are put
        // here; the same common fields open every report method.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        // Wall-clock time at which the report is built, in milliseconds since the epoch, as a
        // decimal string.
        params.put("pts", System.currentTimeMillis() + "");
        params.put("module", "live");
        params.put("extra", extra);
        params.put("action", action);
        params.put("vid", vid);
        params.put("status", status);

        // An empty base is passed, so only the parameters feed the string handed to the collector.
        String url = RequestUtil.assembleUrlWithAllParams("", params);
        // Status, live-info and interrupt reports all go to this event channel, while heartbeats,
        // stops and CDN reports each use their own.
        LogCollector.publishEvent(url);
    }

    /**
     * 直播过程中消息 采集系统版本、网络类型、推流地址、摄像头分辨率等数据
     */
    public void reportLiveMsg(String action, String vid, String extra, String osver, String nettype, String puburl, String frontCamRes, String backCamRes) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("module", "live");
        params.put("extra", extra);
        params.put("action", action);
        params.put("vid", vid);
        params.put("ostype", "android");
        params.put("osver", osver);
        // Unlike in the cdnSchedule reports, the network type here comes from the caller rather
        // than from NetworkUtil.
        params.put("nettype", nettype);
        params.put("puburl", puburl);
        params.put("frontcamres", frontCamRes);
        params.put("backcamres", backCamRes);

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        LogCollector.publishEvent(url);
    }

    /**
     * 直播流出现问题时中断推流的消息
     */
    public void reportLiveInterrupt(String action, String vid, String extra, String type) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("module", "live");
        params.put("extra", extra);
        params.put("action", action); //事件类型
        params.put("vid", vid);
        params.put("type", type);   // 中断类型

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        LogCollector.publishEvent(url);
    }

    /**
     * 直播过程中的心跳消息 采集码率、fps、缓冲、CPU和内存等数据
     */
    public void reportLiveParameters(String action, String vid, String extra, LiveStateParams liveParams, String sip, QualityStatistics statistics) {

        // liveParams and statistics are dereferenced without checks, so both must be non-null.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("module", "live");
        params.put("extra", extra);
        params.put("action", action);
        params.put("vid", vid);
        params.put("bitrate", liveParams.bitrate + "");
        params.put("fps", liveParams.fps + "");
        params.put("encq", liveParams.encq + "");
        params.put("audiobufferuse", liveParams.audiobufferuse + "");
        params.put("videobufferuse", liveParams.videobufferuse + "");
        params.put("totalvideopack", liveParams.totalvideopack + "");
        params.put("totalaudiopack", liveParams.totalaudiopack + "");
        params.put("speed", formatPercent.format(liveParams.speed));
        params.put("bufferduration", liveParams.bufferduration + "");
        params.put("videopts", liveParams.videopts + "");
        params.put("audiopts", liveParams.audiopts + "");
        params.put("videobufmax", liveParams.videobufmax + "");
        params.put("audiobufmax", liveParams.audiobufmax + "");
        params.put("sip", sip);

        // CPU and memory figures go through the one-decimal format, while memtotal is written as
        // its raw value.
        params.put("cputotal", formatPercent.format(statistics.getCpuTotal()));
        params.put("cpucur", formatPercent.format(statistics.getCpuAM()));
        params.put("memused", formatPercent.format(statistics.getMemUsed()));
        params.put("memcur", formatPercent.format(statistics.getMemAM()));
        params.put("memtotal", statistics.getMemTotal() + "");

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        // Heartbeats use a separate collector channel from one-off events.
        LogCollector.publishHeartbeat(url);
    }

    /**
     * 直播停止时上报的消息
     */
    public void reportLiveStop(String action, String vid, String extra, String reason) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("module", "live");
        params.put("extra", extra);
        params.put("action", action);
        params.put("vid", vid);
        params.put("reason", reason);

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        LogCollector.publishLiveStop(url);
    }

    /**
     * 进行ping测试后的结果
     */
    public void reportPingResult(String action, String rtt, String lossRate, String ip) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        // The network type is read from NetworkUtil when the report is built, as in each
        // cdnSchedule report.
        params.put("nettype", NetworkUtil.getNetType(mContext));
        params.put("module", "cdnSchedule");
        params.put("action", action);
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("rttavg", rtt);
        params.put("rttmdev", lossRate);
        params.put("ip", ip);

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        LogCollector.schedulePingResult(url);
    }

    /**
     * 调用调度接口获取每个ip下的url失败上报的结果
     */
    public void reportGetIPFail(String action, String info, String headersUrl, String requestUrl) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("nettype", NetworkUtil.getNetType(mContext));
        params.put("module", "cdnSchedule");
        params.put("action", action);
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        // Failure and success reports share the scheduleGetIP channel, so the success flag ("0"
        // here, "1" in reportGetIPSuccess) is what tells them apart.
        params.put("success", "0");
        params.put("info", info);
        params.put("headersurl", headersUrl);
        params.put("requesturl", requestUrl);

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        LogCollector.scheduleGetIP(url);
    }

    /**
     * 调用调度接口获取每个ip下的url成功后的结果
     */
    public void reportGetIPSuccess(String action, List<String> ip_list, String headersUrl, String requestUrl) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("nettype", NetworkUtil.getNetType(mContext));
        params.put("module", "cdnSchedule");
        params.put("action", action);
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("success", "1");
        params.put("headersurl", headersUrl);
        params.put("requesturl", requestUrl);

        String ips = "";
        for (int i = 0; i < ip_list.size(); i++) {
            ips += ip_list.get(i);
            if (i != ip_list.size() - 1) {
                ips += ",";
            }
        }
        params.put("ip", ips);

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        LogCollector.scheduleGetIP(url);
    }

    /**
     * 从终端向服务端提交log
     */
    public void postAppLog(JSONObject json, boolean gzip, MyRequestCallBack<String> callBack) {
        // Headers are built fresh for each post; the nonce must be in the map before the signature
        // line, because getAppSignature is given the map as it stands.
        Map<String, String> headers = new HashMap<>();
        // A new 16-character random string for each request.
        headers.put("nonce", Utils.getRandomString(16));
        headers.put("signature", RequestUtil.getAppSignature(headers, "valvivio.log"));

        // gzip only selects the RequestHelper method; both branches send the same JSON, headers
        // and callback to the stats host.
        if (gzip) {
            sRequestHelper.postAsGzip(ApiConstant.getAppStatHost(), json, headers, callBack);
        } else {
            sRequestHelper.postAsString(ApiConstant.getAppStatHost(), json, headers, callBack);
        }
    }

    /**
     * Reports an original URL together with its replacement under the cdnSchedule module, through
     * the best-URL collector channel.
     */
    public void reportGetBestUrl(String action, String originUrl, String newUrl) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", "android");
        params.put("nettype", NetworkUtil.getNetType(mContext));
        params.put("module", "cdnSchedule");
        params.put("action", action);
        params.put("session", mPref.getSessionId());
        params.put("name", mPref.getUserNumber());
        params.put("pts", System.currentTimeMillis() + "");
        params.put("originalUrl", originUrl);
        params.put("newUrl", newUrl);

        String url = RequestUtil.assembleUrlWithAllParams("", params);
        LogCollector.scheduleGetBestUrl(url);
    }
}
