package com.valvivio.video.utils;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.services.FileDownloadService;

import com.google.gson.JsonObject;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job 67: in-app update (UpdateManager), checked from the settings when the server has a newer release. */
public class UpdateManagerTest extends MeTest {

    /** What the system does when the app binds FileDownloader's service (declared in the manifest): it creates it and hands back its binder. */
    private static void bindableDownloadService() {
        Class<?>[] services = {FileDownloadService.SeparateProcessService.class, FileDownloadService.SharedMainProcessService.class};
        for (Class<?> type : services) {
            @SuppressWarnings("unchecked")
            FileDownloadService service = Robolectric.setupService((Class<FileDownloadService>) type);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            IBinder binder = service.onBind(intent);
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                    .setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(RuntimeEnvironment.getApplication(), type), binder);
        }
    }

    @Test
    public void newerReleaseIsOfferedAndItsPackageDownloads() {
        JsonObject current = MeRun.store().release();
        JsonObject next = new JsonObject();
        next.addProperty("versionCode", 241);
        next.addProperty("versionName", "5.18.11");
        next.addProperty("updateLog", "新增私信表情");
        MeRun.store().publishRelease(next);
        try {
            assertTrue(MeRun.signIn(mRun, "10001"));
            MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
            mRun.tap("manual_check_update_rl");
            MeRun.expect(mRun, "新版本：5.18.11");
            MeRun.expect(mRun, "新增私信表情");
            bindableDownloadService();
            MeRun.tapInDialog(mRun, "新增私信表情", "app_update_id_ok");
            assertTrue(mRun.waitFor(() -> mRun.textView("100%") != null, 20_000));
            assertTrue(new File(UpdateManager.SAVE_FILE_NAME).length() > 0);
        } finally {
            MeRun.store().publishRelease(current);
        }
    }
}
