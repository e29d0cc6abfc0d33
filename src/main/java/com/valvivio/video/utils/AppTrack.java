package com.valvivio.video.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.RequestHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 统计 app 安装来源：首次启动时把渠道、设备信息发到日志服务器，成功后不再发送
 */
public class AppTrack {

    private static final String TAG = "AppTrack";
    private static final String KEY_TRACK_SENT = "key_app_track_sent";

    public void sendMessage(final Context context, String appKey) throws UnsupportedEncodingException {
        final Preferences pref = Preferences.getInstance(context);
        if (pref.getBoolean(KEY_TRACK_SENT, false)) {
            return;
        }
        String channel = ChannelUtil.getChannelName(context);
        StringBuilder sb = new StringBuilder(ApiConstant.getAppStatHost());
        sb.append("module=apptrack&action=install");
        sb.append("&appkey=").append(URLEncoder.encode(appKey, "UTF-8"));
        sb.append("&channel=").append(URLEncoder.encode(TextUtils.isEmpty(channel) ? "" : channel, "UTF-8"));
        sb.append("&devid=").append(URLEncoder.encode(PhoneUtils.getDeviceId(context), "UTF-8"));
        sb.append("&model=").append(URLEncoder.encode(Build.MODEL == null ? "" : Build.MODEL, "UTF-8"));
        sb.append("&osver=").append(URLEncoder.encode(Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE, "UTF-8"));
        sb.append("&version=").append(URLEncoder.encode(Utils.initAppVersion(context), "UTF-8"));

        Request request = new Request.Builder().url(sb.toString()).get().build();
        RequestHelper.getInstance(context).getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.w(TAG, "app track failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    pref.putBoolean(KEY_TRACK_SENT, true);
                }
                response.close();
            }
        });
    }
}
