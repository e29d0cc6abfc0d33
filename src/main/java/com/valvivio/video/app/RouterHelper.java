/*
 * Builds and checks deep-link strings for in-app navigation and reads the raw link that the
 * ActivityRouter library stores on a routed Intent. The route constants are concatenated from
 * BASE_SCHEME during class initialisation. BASE_SCHEME is public and non-final, so reassigning it
 * later changes what open accepts but not the route constants. assembleSchemeWithParameters
 * appends a URL query built from a map, and open only validates and logs a link without navigating
 * anywhere. isFromScheme depends on getOriginSchemeFromIntent to tell whether an Intent came from
 * a link.
 */
package com.valvivio.video.app;

import android.content.Intent;
import android.text.TextUtils;

import com.github.mzule.activityrouter.router.Routers;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.StatisticsUtil;

import java.util.Iterator;
import java.util.Map;

public class RouterHelper {

    public static final String TAG = "RouterHelper";
    public static String BASE_SCHEME = "oupai://";
    private static final String OP_SCHEME = "oplive://";
    private static final String WASAI_SCHEME = "wasailive://";
    public static final String DISCOVERY = BASE_SCHEME + "discovery";
    public static final String LOGIN = BASE_SCHEME + "login";
    public static final String FORESHOW = BASE_SCHEME + "foreshow";
    public static final String HOT = BASE_SCHEME + "hot";
    public static final String FORESHOW_MY_LIST = BASE_SCHEME + "foreshow/mylist";//我的预告列表
    public static final String FORESHOW_DETAIL = BASE_SCHEME + "foreshow/detail";
    public static final String ACTIVITY_DETAIL = BASE_SCHEME + "activity/detail";
    public static final String ACTIVITY_LIST = BASE_SCHEME + "activity/list";//推荐活动列表
    public static final String TOPIC_DETAIL = BASE_SCHEME + "topic/detail";//推荐话题详情
    public static final String TOPIC_LIST = BASE_SCHEME + "topic/list";//推荐话题列表
    public static final String CHANNEL_DETAIL = BASE_SCHEME + "channel/detail";//分区详情
    public static final String CHANNEL_LIST = BASE_SCHEME + "channel/list";//分区列表
    public static final String USER_ASSETS_EASYCOINPAY = BASE_SCHEME + "user/assets/easycoinpay";
    public static final String USER_MAIN_PAGE = BASE_SCHEME + "user/mainpage";//mainPage
    public static final String LIVE_ROOM = BASE_SCHEME + "live/liveroom";//liveroom
    public static final String USER_ASSETS_EARNINGS = BASE_SCHEME + "user/assets/earnings";//收益记录
    public static final String LIVE_START = BASE_SCHEME + "live/livestart";//开播
    public static final String LIVE_WATCH = BASE_SCHEME + "live/watch";//观看视频或直播
    public static final String MESSAGE = BASE_SCHEME + "message";//消息记录

    public static String getOriginSchemeFromIntent(Intent intent) {
        if (intent != null) {
            // getStringExtra returns null when the raw-URL extra is absent, so the result can be
            // null as well as the empty string returned for a null intent.
            return intent.getStringExtra(Routers.KEY_RAW_URL);
        }
        return "";
    }

    public static String assembleSchemeWithParameters(String baseScheme, Map<String, String> parameters) {
        StringBuilder query = new StringBuilder();
        // A null map returns the base link untouched, with no "?" added.
        if (parameters == null) return baseScheme;
        Iterator<Map.Entry<String, String>> urlParams = parameters.entrySet().iterator();
        while (urlParams.hasNext()) {
            Map.Entry<String, String> tempParam = urlParams.next();
            String value = tempParam.getValue();
            // An empty value or the literal text "null" is skipped and reported to statistics
            // instead of being sent as a parameter.
            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                StatisticsUtil.statisticError("RequestUtil", "key: " + tempParam.getKey() + " is empty !");
                continue;
            }
            // A separator goes before each kept entry except the first.
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(tempParam.getKey()).append("=").append(RequestUtil.encodeValue(value));
        }
        return baseScheme.contains("?") ? baseScheme + "&" + query.toString() : baseScheme + "?" + query.toString();
    }

    /**
     * Returns true for links starting with the current BASE_SCHEME or with "http", which also
     * covers "https", and false for empty or other links.
     */
    public static boolean open(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            Logger.e(TAG, "open: scheme=null");
            return false;
        }
        if (scheme.startsWith(BASE_SCHEME)) {
            Logger.d(TAG, "open: scheme =" + scheme);
            return true;
        } else if (scheme.startsWith("http") || scheme.startsWith("https")) {
            Logger.d(TAG, "open: scheme =" + scheme);
            return true;
        }
        Logger.e(TAG, "open: scheme is invalid!!");
        return false;
    }

    /**
     * Intent  来源是否为协议
     */
    public static boolean isFromScheme(Intent intent) {
        // True only when the Intent carries a non-empty raw link, so both a null intent and a
        // missing extra give false.
        return !TextUtils.isEmpty(getOriginSchemeFromIntent(intent));
    }

}
