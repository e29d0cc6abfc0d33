package com.valvivio.video.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivatix.network.NetworkConfig;
import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.ChannelUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.Md5Utils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求的公共参数与签名。
 * 签名：除 sign 以外的全部参数按 key 排序，拼成 k1=v1&k2=v2...，末尾加 &key=签名密钥，取 MD5。
 */
public class RequestUtil {

    private static final String TAG = "RequestUtil";

    /**
     * 接口签名密钥
     */
    private static final String APP_SIGN_KEY = "a7c3e9f1d5b24680valvivio";

    public static final String PARAM_SIGN = "sign";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 每个请求都带的公共参数
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        YZBApplication app = YZBApplication.getApp();
        params.put("devtype", "android");
        if (app != null) {
            params.put("devid", PhoneUtils.getDeviceId(app));
            params.put("version", Utils.initAppVersion(app));
            params.put("channel", ChannelUtil.getChannelName(app));
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * 参数加上公共参数和签名
     */
    public static Map<String, String> getAllParams(Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        for (Map.Entry<String, String> entry : getCommonParams().entrySet()) {
            if (!all.containsKey(entry.getKey())) {
                all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        all.remove(PARAM_SIGN);
        all.put(PARAM_SIGN, getSignature(all, APP_SIGN_KEY));
        return all;
    }

    /**
     * url 后面拼上全部参数（含公共参数和签名）。url 为空时只返回参数串。
     */
    public static String assembleUrlWithAllParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (sb.length() > 0) {
            char last = sb.charAt(sb.length() - 1);
            if (sb.indexOf("?") < 0) {
                sb.append('?');
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : getAllParams(params).entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encodeValue(entry.getKey())).append('=').append(encodeValue(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 按 key 排序后计算签名
     */
    public static String getAppSignature(Map<String, String> params, String key) {
        return getSignature(params, key);
    }

    private static String getSignature(Map<String, String> params, String key) {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && !PARAM_SIGN.equals(entry.getKey())) {
                    sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            return Md5Utils.getMD5(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "md5 failed", e);
            return "";
        }
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 客户端标识（启动时写入 NetworkConfig 的 User-Agent）
     */
    public static String getAppUA() {
        YZBApplication app = YZBApplication.getApp();
        String ua = app == null ? null : NetworkConfig.getUserAgent(app);
        return ua == null ? System.getProperty("http.agent") : ua;
    }

    /**
     * 请求失败的统一处理：提示失败原因，没有原因时提示网络错误
     */
    public static void handleRequestFailed(final String msg) {
        final YZBApplication app = YZBApplication.getApp();
        if (app == null) {
            return;
        }
        Logger.w(TAG, "request failed: " + msg);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    SingleToast.show(app, R.string.Network_error);
                } else {
                    SingleToast.show(app, msg);
                }
            }
        });
    }
}
