package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An H5 page of the me tab's function list opens in WebViewActivity and loads its address. */
public class WebViewActivityTest extends MeTest {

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
