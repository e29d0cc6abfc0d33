package com.valvivio.video.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity.account.AccountRun;
import com.valvivio.video.activity.account.AccountTest;
import com.valvivio.video.db.Preferences;

import org.junit.Test;

import backend.Store;

/** Log out from the settings; a session the server ended sends the next start, or the next request, to the login screen. */
public class LogoutTest extends AccountTest {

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

    @Test
    public void sessionEndedWhileInUseGoesBackToLogin() {
        Store.User user = AccountRun.user("10111");
        AccountRun.logIn(mRun, user.name);
        mRun.launch();
        assertTrue(mRun.waitForActivity(AppRun.HOME, 20_000));
        mRun.settle(2000);
        AccountRun.store().closeSession(user.session);
        // the me tab asks the server for the user's lists: the session is gone
        mRun.tap("tab_message");
        assertTrue(mRun.waitForActivity(AppRun.LOGIN, 20_000));
        assertFalse(Preferences.getInstance().isLogin());
    }
}
