package com.valvivio.video.utils.logcollector;

import android.content.Context;
import android.text.TextUtils;

import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestHelper;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.logcollector.capture.LogFileStorage;
import com.valvivio.video.utils.logcollector.capture.ScheduleEventHandler;
import com.valvivio.video.utils.qualitymonitor.AppStatHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 日志收集。
 * publish*：事件参数串立即发往日志服务器（ApiConstant.getAppStatHost() + 参数）；
 * schedule*：CDN 调度结果先写入本地日志文件，upload 时统一提交。
 */
public class LogCollector {

    private static final String TAG = LogCollector.class.getSimpleName();

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * 直播事件
     */
    public static void publishEvent(String params) {
        publish(params);
    }

    /**
     * 直播心跳
     */
    public static void publishHeartbeat(String params) {
        publish(params);
    }

    /**
     * 停播
     */
    public static void publishLiveStop(String params) {
        publish(params);
    }

    public static void scheduleGetIP(String params) {
        saveSchedule(params);
    }

    public static void schedulePingResult(String params) {
        saveSchedule(params);
    }

    public static void scheduleGetBestUrl(String params) {
        saveSchedule(params);
    }

    private static void saveSchedule(String params) {
        if (sContext == null || TextUtils.isEmpty(params)) {
            return;
        }
        ScheduleEventHandler.getInstance(sContext).handleScheduleLog(params);
    }

    private static void publish(String params) {
        if (sContext == null || TextUtils.isEmpty(params)) {
            return;
        }
        String url;
        try {
            url = ApiConstant.getAppStatHost() + params;
        } catch (Exception e) {
            Logger.e(TAG, "get log host failed", e);
            return;
        }
        Request request = new Request.Builder().url(url).get().build();
        RequestHelper.getInstance(sContext).getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.w(TAG, "publish log failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * 上传本地日志文件，成功后删除
     *
     * @param gzip 是否压缩请求体
     */
    public static void upload(boolean gzip) {
        if (sContext == null) {
            return;
        }
        final LogFileStorage storage = LogFileStorage.getInstance(sContext);
        String content = storage.readLogFile();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray logs = new JSONArray();
        for (String line : content.split("\r\n")) {
            if (!TextUtils.isEmpty(line.trim())) {
                logs.put(line.trim());
            }
        }
        try {
            json.put("logs", logs);
        } catch (JSONException e) {
            return;
        }
        AppStatHelper.getInstance(sContext).postAppLog(json, gzip, new MyRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                storage.deleteLogFile();
            }

            @Override
            public void onFailure(String message) {
                Logger.w(TAG, "upload log failed: " + message);
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }
        });
    }
}
