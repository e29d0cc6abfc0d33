package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.SoloApi;

/** The people near the device, from "me" → settings → invite friends → nearby; the anchors to call near it, on the discovery tab. */
public class NearByPeopleFragmentTest extends AppTest {

    private static final String INVITE = "com.valvivio.video.activity_new.activity.message.InviteFriendsActivity";

    /** The device's own fix (by West Lake, Hangzhou), with the location permission granted. */
    private static void deviceAtHangzhou() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(30.2590);
            fix.setLongitude(120.1300);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, fix);
        }
    }

    private static AppRun openNearby() {
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        HomeRun.tapText(run, "我的");
        run.settle(2000);
        run.tap("mine_settings");
        run.settle(2000);
        run.tap("invite_friend");
        assertTrue(run.waitForActivity(INVITE, 10_000));
        run.tap("ll_find_locate");
        return run;
    }

    @Test
    public void nearbyPeopleNearestFirst() {
        deviceAtHangzhou();
        AppRun run = openNearby();
        assertTrue(HomeRun.shows(run, "老周", 10_000));
        List<String> texts = run.texts();
        // Shanghai, Chengdu, Dali: the nearest first; the user is not among them
        assertTrue(texts.toString(), texts.indexOf("糖糖") < texts.indexOf("阿杰") && texts.indexOf("阿杰") < texts.indexOf("老周"));
        assertFalse(texts.contains("小鹿"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("上海") && t.endsWith("Km")));
    }

    /** With solo calls on, the discovery tab's 附近 lists the anchors waiting for calls, the nearest first, with how far. */
    @Test
    public void anchorsToCallNearestFirstWithTheirDistance() {
        SoloApi solo = SoloApi.of(HomeRun.store());
        solo.setActive(true);
        try {
            deviceAtHangzhou();
            AppRun run = HomeRun.startSignedIn(HomeRun.USER);
            run.tap("tab_discovery");
            run.settle(2000);
            HomeRun.tapTab(run, "附近");
            assertTrue(HomeRun.shows(run, "阿紫", 10_000));
            List<String> texts = run.texts();
            // Changsha, then Kunming
            assertTrue(texts.toString(), texts.indexOf("甜甜") < texts.indexOf("阿紫"));
            assertTrue(texts.toString(), texts.contains("733.2km") && texts.contains("1808.2km"));
            // a cell of the two-column grid shows the name and the distance whole, each on one line
            for (String text : new String[]{"阿紫", "甜甜", "733.2km", "1808.2km"}) {
                TextView view = run.textView(text);
                assertEquals(text + " wraps", 1, view.getLineCount());
                assertTrue(text + " is cut", view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight() >= view.getPaint().measureText(text));
            }
        } finally {
            solo.setActive(false);
        }
    }

    @Test
    public void withoutALocationNobodyIsListed() {
        AppRun run = openNearby();
        assertTrue(HomeRun.shows(run, "网络异常，请下拉刷新", 10_000));
        assertFalse(run.texts().contains("糖糖"));
    }
}
