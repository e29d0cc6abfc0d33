package com.valvivio.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.UpdateAppActivity;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** In-app update (UpdateManager), checked from the settings when the server has a newer release. */
public class UpdateManagerTest extends MeTest {

    @Test
    public void newerReleaseIsOfferedDownloadedAndHandedToTheInstaller() {
        JsonObject current = MeRun.store().release();
        try {
            offerRelease();
            MeRun.expect(mRun, "新增私信表情");
            // the user has let the app install packages (the system's setting for it)
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            MeRun.tapInDialog(mRun, "新增私信表情", "app_update_id_ok");
            assertTrue(mRun.waitFor(() -> mRun.textView("100%") != null, 20_000));
            assertTrue(new File(UpdateManager.SAVE_FILE_NAME).length() > 0);
            // the downloaded package goes to the system's installer through the app's file provider
            assertTrue(mRun.waitFor(() -> !mRun.handedOn().isEmpty(), 10_000));
            Intent install = mRun.handedOn().get(mRun.handedOn().size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.ccvideo.fileprovider", install.getData().getAuthority());
        } finally {
            MeRun.store().publishRelease(current);
        }
    }

    /** The package is gone when it is fetched (the release was withdrawn): the download fails and the button is offered again. */
    @Test
    public void aFailedDownloadOffersTheUpdateButtonAgain() {
        JsonObject current = MeRun.store().release();
        try {
            offerRelease();
            MeRun.store().publishRelease(current);
            MeRun.tapInDialog(mRun, "新增私信表情", "app_update_id_ok");
            assertTrue(mRun.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 20_000));
            assertTrue(mRun.waitFor(() -> mRun.textView("立即更新") != null, 5000));
        } finally {
            MeRun.store().publishRelease(current);
        }
    }

    /** The update page (UpdateAppDialog) with no package address stored: its download fails and offers the retry. */
    @Test
    public void theUpdatePageWithNoAddressOffersTheRetry() {
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), UpdateAppActivity.class));
        MeRun.tapInDialog(mRun, "立即下载", "iv_btn");
        assertTrue(mRun.waitFor(() -> mRun.textView("重试") != null, 5000));
    }

    /** The server publishes 5.18.11; the user, signed in, checks for it in the settings and is offered it. */
    private void offerRelease() {
        JsonObject next = new JsonObject();
        next.addProperty("versionCode", 241);
        next.addProperty("versionName", "5.18.11");
        next.addProperty("updateLog", "新增私信表情");
        MeRun.store().publishRelease(next);
        assertTrue(MeRun.signIn(mRun, "10001"));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        mRun.tap("manual_check_update_rl");
        MeRun.expect(mRun, "新版本：5.18.11");
    }
}
