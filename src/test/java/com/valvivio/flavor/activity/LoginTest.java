package com.valvivio.flavor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import backend.Store;

/** Logging in with phone and password, and with user ID and password, against the backend stand-in. */
public class LoginTest extends AppTest {

    private static Store.User user(String name) {
        return StandIn.get().getStore().user(name);
    }

    /** The message the app shows for the phone form sent with these, waiting for the server's answer when it asks. */
    private String answerTo(String phone, String password) {
        mRun.newToast();
        mRun.logInByPhone(phone, password);
        assertTrue(mRun.waitFor(() -> mRun.newToast() != null || mRun.on(AppRun.HOME), 20_000));
        mRun.settle(1000);
        assertTrue(mRun.on(AppRun.LOGIN));
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userIdAndPasswordReachHome() {
        Store.User user = user("10002");
        assertTrue(mRun.startToLogin());
        mRun.tap("btn_login_type_id");
        mRun.settle(2000);
        mRun.type("et_id", user.name);
        mRun.type("et_password", user.password);
        mRun.tap("btn_login");
        assertTrue(mRun.waitForActivity(AppRun.HOME, 20_000));
        assertNotNull(user.session);
    }

    /** What the app logs of its requests and replies (OkHttp's log and the device log) holds no session. */
    @Test
    public void signingInWritesNoSessionToTheLog() {
        Store.User user = user("10001");
        StringBuilder logged = new StringBuilder();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.append(record.getMessage()).append('\n'); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger okHttp = Logger.getLogger("okhttp3.OkHttpClient");
        okHttp.addHandler(handler);
        try {
            assertTrue(mRun.startToHome(user.phone.substring(3), user.password));
        } finally {
            okHttp.removeHandler(handler);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.append(item.msg).append('\n');
        }
        assertFalse("the session was logged", logged.indexOf(user.session) >= 0);
    }

    @Test
    public void thePhoneFormChecksTheNumberThenTheServerTheAccount() {
        Store.User user = user("10001");
        assertTrue(mRun.startToLogin());
        assertEquals("手机号格式不正确", answerTo("138-0000-0001", user.password));
        assertEquals("用户不存在", answerTo("13900000009", user.password));
    }

    @Test
    public void theCountryCodePickedIsTheAccounts() {
        Store.User user = user("10001");
        assertTrue(mRun.startToLogin());
        mRun.tap("btn_login_type_phone");
        mRun.settle(2000);
        mRun.tap("tv_countryCode");
        assertTrue(mRun.waitForActivity("com.valvivio.video.activity.list.CountryCodeListActivity", 10_000));
        mRun.settle(2000);
        mRun.tapText("中国香港");
        assertTrue(mRun.waitForActivity(AppRun.LOGIN, 10_000));
        mRun.settle(1000);
        assertEquals("+852", ((TextView) mRun.view("tv_countryCode")).getText().toString());
        // the same digits under another country code are another account
        assertEquals("用户不存在", answerTo(user.phone.substring(3), user.password));
    }
}
