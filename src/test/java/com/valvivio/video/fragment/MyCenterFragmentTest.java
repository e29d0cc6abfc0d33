package com.valvivio.video.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity_new.MeRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** Job 57: the "me" tab of the home screen (MyCenterFragment) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCenterFragmentTest {

    private final AppRun mRun = new AppRun(Boolean.getBoolean("me.record"));

    @BeforeClass
    public static void backend() {
        StandIn.get();
    }

    @After
    public void logOut() {
        mRun.settle(3000); // what the screens still load lands before the next test's app starts
        AppRun.logOut();
    }

    @Test
    public void meTabShowsTheProfileAndOpensWalletAndSettings() {
        assertTrue(MeRun.signIn(mRun, "10002"));
        Store.User me = MeRun.store().user("10002");
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), com.valvivio.flavor.activity.HomeTabActivity.class)
                .putExtra("extra_key_is_from_splash", true));
        mRun.tap("tab_message");
        MeRun.expect(mRun, me.nickname);
        MeRun.expect(mRun, "ID:" + me.name);
        MeRun.expect(mRun, String.valueOf(MeRun.store().fansCount(me.name)));
        MeRun.tapText(mRun, "我的收益");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity");
        mRun.current().finish();
        MeRun.reach(mRun, "com.valvivio.flavor.activity.HomeTabActivity");
        mRun.tap("mine_settings");
        MeRun.reach(mRun, "com.valvivio.video.activity.SettingActivity");
    }
}
