package com.valvivio.video.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 字符串里取单个字段；解析失败时返回空字符串 / -1 / null。
 */
public class JsonParserUtil {

    public static JSONObject getJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(String json, String key) {
        JSONObject object = getJsonObject(json);
        if (object == null) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getInt(String json, String key) {
        JSONObject object = getJsonObject(json);
        if (object == null) {
            return -1;
        }
        return object.optInt(key, -1);
    }

    /**
     * 帧动画 animation.json 中的播放时长（秒）
     */
    public static String getFrameAnimDuration(String json) {
        return getString(json, "duration");
    }

    /**
     * 帧动画 animation.json 中的播放方式
     */
    public static String getFrameAnimTime(String json) {
        return getString(json, "time");
    }
}
