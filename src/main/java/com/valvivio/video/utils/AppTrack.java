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
        sb.append("&appkey=").append(encode(appKey));
        sb.append("&channel=").append(encode(channel));
        sb.append("&devid=").append(encode(PhoneUtils.getDeviceId(context)));
        sb.append("&model=").append(encode(Build.MODEL));
        sb.append("&osver=").append(encode(Build.VERSION.RELEASE));
        sb.append("&version=").append(encode(Utils.initAppVersion(context)));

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

    /**
     * 参数值 URL 编码，没有值时为空串
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(TextUtils.isEmpty(value) ? "" : value, "UTF-8");
    }
}
