package com.valvivio.flavor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.net.ApiConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.LogApi;
import backend.Store;
import okhttp3.HttpUrl;

/** The launch: the install tracking, the session check and the update check of the splash, against the backend stand-in. */
public class LaunchTest extends AppTest {

    private static Store store() {
        return StandIn.get().getStore();
    }

    private static Store.User user() {
        return store().user("10001");
    }

    /** Logged in, the app is started again from its icon: the next screen after the splash, LOGIN or a new HOME. */
    private String relaunchAfterLogin() {
        assertTrue(mRun.startToHome(user().phone.substring(3), user().password));
        Activity home = mRun.current();
        mRun.launch();
        assertTrue(mRun.waitFor(() -> mRun.on(AppRun.LOGIN) || (mRun.on(AppRun.HOME) && mRun.current() != home), 20_000));
        return mRun.current().getClass().getName();
    }

    /** A new install reports itself to the log host (NetworkConfig.APP_STAT_HOST, asked for before Zeus is set up). */
    @Test
    public void theFirstStartReportsTheInstall() {
        mRun.launch();
        assertTrue(mRun.waitFor(() -> !LogApi.of(store()).reports("apptrack").isEmpty(), 10_000));
        assertEquals("install", LogApi.of(store()).reports("apptrack").get(0).get("action").getAsString());
    }

    @Test
    public void aValidSessionGoesStraightHome() {
        assertTrue(AppRun.HOME.equals(relaunchAfterLogin()));
    }

    /** The update check fails (no network): the session is checked as when no update is offered. */
    @Test
    public void aFailedUpdateCheckStillGoesStraightHome() {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().equals(HttpUrl.get(ApiConstant.getLotusCheckUpdate()))) {
                throw new IOException("no network");
            }
            return chain.proceed(chain.request());
        }).build());
        assertTrue(AppRun.HOME.equals(relaunchAfterLogin()));
    }

    @Test
    public void anEndedSessionGoesToLogin() {
        Store.User user = user();
        assertTrue(mRun.startToHome(user.phone.substring(3), user.password));
        store().closeSession(user.session);
        Activity home = mRun.current();
        mRun.launch();
        assertTrue(mRun.waitFor(() -> mRun.on(AppRun.LOGIN) || (mRun.on(AppRun.HOME) && mRun.current() != home), 20_000));
        assertTrue(mRun.on(AppRun.LOGIN));
    }

    @Test
    public void theStatisticsSdkStartsWithoutAnError() {
        assertTrue(mRun.startToLogin());
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    @Test
    public void deniedPermissionsShowTheSettingsTipAndAreNotAskedForAgainSoon() {
        String tip = "请在设置中开启电话,存储权限，以便正常使用";
        mRun.allowPermissions(false);
        mRun.launch();
        assertTrue(mRun.waitFor(() -> mRun.texts().contains(tip), 10_000));
        mRun.settle(2000);
        assertTrue(mRun.on(AppRun.SPLASH));
        assertEquals(1, mRun.permissionRequests());
        // started again within two days: the tip at once, no new request
        mRun.launch();
        assertTrue(mRun.waitFor(() -> mRun.texts().contains(tip), 10_000));
        assertEquals(1, mRun.permissionRequests());
    }

    @Test
    public void anOfferedUpdateCanWaitAForcedOneCannot() {
        JsonObject before = store().release();
        JsonObject next = before.deepCopy();
        next.addProperty("versionCode", 241);
        next.addProperty("versionName", "5.18.11");
        next.addProperty("updateLog", "新增连麦美颜");
        try {
            store().publishRelease(next);
            mRun.launch();
            assertTrue(mRun.waitFor(() -> mRun.dialogShows("app_update_id_ok"), 20_000));
            assertTrue(mRun.texts().toString(), mRun.texts().contains("新版本：5.18.11") && mRun.texts().contains("新增连麦美颜"));
            mRun.tap("app_update_id_cancel");
            assertTrue(mRun.waitForActivity(AppRun.LOGIN, 20_000));

            next.addProperty("forceBelow", 241);
            store().publishRelease(next);
            mRun.launch();
            assertTrue(mRun.waitFor(() -> mRun.dialogShows("app_update_id_ok"), 20_000));
            assertFalse(mRun.view("app_update_id_cancel").isShown());
            mRun.settle(3000);
            assertTrue(mRun.on(AppRun.SPLASH));
        } finally {
            store().publishRelease(before);
        }
    }
}
