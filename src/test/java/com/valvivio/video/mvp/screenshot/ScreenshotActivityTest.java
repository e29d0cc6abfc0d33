package com.valvivio.video.mvp.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjectionManager;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.utils.FileUtil;

import org.junit.Test;

import java.io.File;

/**
 * A screenshot share from a live room (更多 → 截屏 → ScreenshotActivity): the system asks for the
 * user's consent, the user agrees, the screen is captured (the host's stand-in, ScreenCapture) and the share
 * dialog shows the captured picture.
 */
public class ScreenshotActivityTest extends AppTest {

    private void tapScreenCapture(boolean allow) {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");
        mRun.allowPermissions(allow);
        RoomExtras.tap(mRun, "player_bottom_more_btn");
        assertTrue(RoomExtras.waitForText(mRun, "截屏", 5000));
        RoomExtras.tapText(mRun, "截屏");
    }

    @Test
    public void theRoomsShareIsCapturedOnceTheSystemAgrees() {
        // camera and microphone allowed before (the screen is captured with them)
        shadowOf(RoomExtras.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tapScreenCapture(true);
        assertTrue(mRun.waitForActivity(ScreenshotActivity.class.getName(), 10_000));
        Intent intent = mRun.current().getIntent();
        assertEquals("10002", intent.getStringExtra("key_name"));
        assertEquals("https://h5.streamhub.example/share/live/watch?vid=v20001", intent.getStringExtra("key_share_url"));

        // the system's screen-capture consent is asked (taken here, before the driver would open it)
        Intent asked = shadowOf(RoomExtras.app()).getNextStartedActivity();
        assertNotNull(asked);
        Intent capture = RoomExtras.app().getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        assertTrue(capture.filterEquals(asked));

        // the user agrees: the screen is captured, saved and shown in the share dialog
        shadowOf(mRun.current()).receiveResult(asked, Activity.RESULT_OK, new Intent());
        assertTrue(mRun.waitFor(() -> AnchorRun.dialogView("image_view") != null, 10_000));
        mRun.screen();
        File[] shots = new File(FileUtil.CACHE_SHARE_DIR).listFiles((dir, name) -> name.startsWith("tmp_screenshot_"));
        assertEquals(1, shots.length);
        Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
        assertEquals(RoomExtras.app().getResources().getDisplayMetrics().widthPixels, shot.getWidth());
    }

    @Test
    public void withoutCameraAndMicrophoneItSaysWhichToAllow() {
        tapScreenCapture(false);
        assertTrue(mRun.waitForActivity(ScreenshotActivity.class.getName(), 10_000));
        assertTrue(RoomExtras.waitForText(mRun, "请在设置中开启相机,麦克风权限，以便正常使用", 5000));
    }
}
