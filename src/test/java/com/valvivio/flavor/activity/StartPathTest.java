package com.valvivio.flavor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import backend.Store;

/** The start path, step by step, against the backend stand-in: splash, login, home. */
public class StartPathTest extends AppTest {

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
