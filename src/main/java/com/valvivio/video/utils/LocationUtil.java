package com.valvivio.video.utils;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.Preferences;

/**
 * 当前位置：取系统定位，取不到时用上次缓存的位置（Preferences 的 cache_location），都没有时为 "0"
 */
public class LocationUtil {

    public static class Location {
        public String latitude = "0";
        public String longtitude = "0";
    }

    public static Location getFineLocation() {
        Location result = new Location();
        YZBApplication app = YZBApplication.getApp();
        if (app == null) {
            return result;
        }
        Preferences pref = Preferences.getInstance(app);
        android.location.Location location = Utils.getLocation(app);
        if (location != null) {
            result.latitude = String.valueOf(location.getLatitude());
            result.longtitude = String.valueOf(location.getLongitude());
            pref.putString("cache_location", result.latitude + "," + result.longtitude);
            return result;
        }
        String cacheLocation = pref.getString("cache_location");
        if (!TextUtils.isEmpty(cacheLocation)) {
            String[] latLng = cacheLocation.split(",");
            if (latLng.length == 2) {
                result.latitude = latLng[0];
                result.longtitude = latLng[1];
            }
        }
        return result;
    }
}
