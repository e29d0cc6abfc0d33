package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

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

/** Job 68: an H5 page of the me tab's function list opens in WebViewActivity and loads its address. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebViewActivityTest {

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
    public void helpPageOfTheMeTabLoadsItsAddress() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), com.valvivio.flavor.activity.HomeTabActivity.class)
                .putExtra("extra_key_is_from_splash", true));
        mRun.tap("tab_message");
        MeRun.tapText(mRun, "帮助与反馈");
        MeRun.reach(mRun, WebViewActivity.class.getName());
        assertEquals("https://h5.streamhub.example/help", shadowOf((WebView) mRun.view("web_view")).getLastLoadedUrl());
        MeRun.expect(mRun, "帮助与反馈");
        assertTrue("the page offers sharing", mRun.view("iv_title_fun").isShown());
    }
}
