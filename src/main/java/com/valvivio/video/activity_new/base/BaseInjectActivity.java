/*
 * Base activity whose onCreate fixes the startup order for every subclass. initWindow runs first,
 * then the superclass onCreate, then getIntentData with the launch intent, then setContentView
 * with getLayoutRes, white light status bar styling, and finally initViews followed by loadData.
 * Subclasses supply the three abstract steps and may override the two empty hooks. onNewIntent
 * passes the held intent back through getIntentData, and onDestroy cancels OkGo requests tagged
 * with this activity. getLocationMap builds latitude and longitude request parameters from a live
 * fix, a cached pair or zeros.
 */
package com.valvivio.video.activity_new.base;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseInjectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so window settings made here are in place
        // before any content is attached.
        initWindow();

        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            // Extras are read before the layout is set and before initViews, so views can rely on
            // fields filled in getIntentData.
            getIntentData(intent);
        }
        setContentView(getLayoutRes());
        setStatusBarColor(R.color.white);
        setFullLightStatusBar();
        initViews();
        loadData();
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews();

    protected abstract void loadData();

    protected void getIntentData(Intent intent) {

    }

    protected void initWindow() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests created with this activity as their OkGo tag are cancelled when the activity is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sends the intent held by the activity through the same getIntentData hook that onCreate
        // uses.
        final Intent duplicateIntent = getIntent();
        if (duplicateIntent != null) {
            getIntentData(duplicateIntent);
        }
    }

    /**
     * 注册eventbus广播
     */
    protected void registerEventBus() {
        // The isRegistered check lets this be called more than once, since EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取用户经纬度信息
     *
     * @return key 为 gps_latitude 和 gps_longitude
     */

    public Map<String, String> getLocationMap() {
        // Example: a fresh fix of 30.5, 120.25 yields "30.5" and "120.25" and caches
        // "30.5,120.25"; with no fix and nothing cached, both values are "0".
        final Map<String, String> params = new HashMap<>();
        final Location location = Utils.getLocation(mActivity);
        if (location != null) {
            params.put("gps_latitude", location.getLatitude() + "");
            params.put("gps_longitude", location.getLongitude() + "");
            Preferences.getInstance(mActivity).putString("cache_location", location.getLatitude() + "," + location.getLongitude());
            // Utils.removeLocationListener is called only after a fix has been read and cached.
            Utils.removeLocationListener(mActivity);
        } else {
            final String cacheLocation = Preferences.getInstance(mActivity).getString("cache_location");
            if (TextUtils.isEmpty(cacheLocation)) {
                params.put("gps_latitude", "0");
                params.put("gps_longitude", "0");
            } else {
                // The cached string is split on the comma written above, so latitude is at index 0
                // and longitude at index 1.
                String[] cacheLocations = cacheLocation.split(",");
                params.put("gps_latitude", cacheLocations[0]);
                params.put("gps_longitude", cacheLocations[1]);
            }
        }
        return params;
    }
}
