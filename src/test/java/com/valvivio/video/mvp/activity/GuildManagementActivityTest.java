package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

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

/** Job 60: guild management (GuildManagementActivity; nothing in the app starts it, so it is opened directly). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuildManagementActivityTest {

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

    private void open(String user) {
        assertTrue(MeRun.signIn(mRun, user));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), GuildManagementActivity.class));
    }

    @Test
    public void guildWithManagersShowsTheList() {
        open("10002");
        ViewGroup list = (ViewGroup) mRun.view("recycler_view");
        assertTrue(mRun.waitFor(() -> list.isShown() && list.getChildCount() > 0, 10_000));
        assertFalse(mRun.texts().contains("暂无数据"));
    }

    @Test
    public void guildWithoutManagersShowsTheEmptyState() {
        open("10001");
        MeRun.expect(mRun, "暂无数据");
        assertFalse(mRun.view("recycler_view").isShown());
    }
}
