package com.valvivio.video.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.db.Preferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

/** Job 11: log out from the settings; a session the server ended sends the next start to the login screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogoutTest {

    private final AppRun mRun = new AppRun(false);

    @BeforeClass
    public static void backend() {
        assumeTrue("not in the build yet: " + AppRun.startChainMissing(), AppRun.startChainMissing().isEmpty());
        StandIn.get();
    }

    @After
    public void logOut() {
        ShadowLooper.idleMainLooper(); // what the last tap posted (a click debouncer is let go)
        AppRun.logOut();
    }

    @Test
    public void logOutFromSettingsEndsTheSession() {
        Store.User user = AccountRun.user("10108");
        AccountRun.logIn(mRun, user.name);
        AccountRun.start(AccountRun.intent(SettingActivity.class));
        assertTrue(mRun.waitForActivity(SettingActivity.class.getName(), 10_000));
        mRun.settle(1000);
        mRun.tap("logout_btn");
        AccountRun.tapText(mRun, AccountRun.string(R.string.confirm));
        assertTrue(mRun.waitForActivity(AppRun.LOGIN, 10_000));
        mRun.settle(2000);
        assertFalse(Preferences.getInstance().isLogin());
        assertNull(user.session);
    }

    @Test
    public void sessionEndedByTheServerSendsTheNextStartToLogin() {
        Store.User user = AccountRun.user("10111");
        AccountRun.logIn(mRun, user.name);
        assertTrue(Preferences.getInstance().isLogin());
        AccountRun.store().openSession(user, "another phone");
        mRun.launch();
        assertTrue(mRun.waitForActivity(AppRun.LOGIN, 20_000));
        assertFalse(Preferences.getInstance().isLogin());
    }
}
