package com.valvivio.flavor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The start path, step by step, against the backend stand-in: splash, login, home. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the stand-in's HttpsServer shares in this JVM
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartWalk.QUALIFIERS)
public class StartPathTest {

    private final AppRun mRun = new AppRun(false);

    @BeforeClass
    public static void backend() {
        assumeTrue("not in the build yet: " + AppRun.startChainMissing(), AppRun.startChainMissing().isEmpty());
        StandIn.get();
    }

    @After
    public void logOut() {
        AppRun.logOut();
    }

    private static Store.User user() {
        return StandIn.get().getStore().user("10001");
    }

    private static String phoneDigits(Store.User user) {
        return user.phone.substring(user.phone.indexOf('_') + 1);
    }

    @Test
    public void splashOpensLoginWhenNotLoggedIn() {
        assertTrue(mRun.startToLogin());
    }

    @Test
    public void rightPasswordReachesHome() {
        mRun.startToLogin();
        mRun.logInByPhone(phoneDigits(user()), user().password);
        assertTrue(mRun.waitForActivity(AppRun.HOME, 30_000));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithError() {
        mRun.startToLogin();
        mRun.logInByPhone(phoneDigits(user()), user().password + "0");
        assertTrue(mRun.waitFor(() -> mRun.newToast() != null || mRun.on(AppRun.HOME), 30_000));
        mRun.settle(3000);
        assertTrue(mRun.on(AppRun.LOGIN));
        assertEquals("密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabListsTheLiveRooms() {
        mRun.startToLogin();
        mRun.logInByPhone(phoneDigits(user()), user().password);
        mRun.waitForActivity(AppRun.HOME, 30_000);
        for (Store.Room room : StandIn.get().getStore().liveRooms()) {
            assertTrue(room.title, mRun.waitFor(() -> mRun.texts().contains(room.title), 30_000));
        }
    }
}
