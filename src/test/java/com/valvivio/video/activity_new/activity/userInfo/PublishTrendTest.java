package com.valvivio.video.activity_new.activity.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.SocialApi;

/** Publishing a trend with a picture, uploaded to the object storage (OSS). */
public class PublishTrendTest extends AppTest {

    private static SocialApi social() {
        return SocialApi.of(SocialRun.store());
    }

    /** A picture in the phone's gallery. */
    private static File picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-sunset.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(250, 140, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user picks file in the gallery the app opened for a result. */
    private void pick(File file) {
        Activity activity = mRun.current();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aTrendWithAnUploadedPictureIsPublished() throws IOException {
        File picture = picture();
        SocialRun.logIn("10002");
        SocialRun.start(SocialRun.intent(UserCenterActivity.class).putExtra("extra_user_id", "10002"));
        assertTrue(mRun.waitForActivity(UserCenterActivity.class.getName(), 10_000));
        mRun.waitFor(() -> mRun.view("ll_tab_trends").isShown(), 10_000);
        mRun.tap("ll_tab_trends");
        mRun.waitFor(() -> mRun.view("iv_user_trends_add").isShown(), 10_000);
        mRun.tap("iv_user_trends_add");
        assertTrue(mRun.waitForActivity(PulishDynamicActivity.class.getName(), 10_000));

        mRun.type("et_content", "新歌试听，求意见");
        mRun.tap("ll_select_iamge");
        pick(picture);
        // uploaded to the object storage, the picture shows in the grid
        assertTrue(mRun.waitFor(() -> mRun.view("rv_image").isShown(), 15_000));
        mRun.tap("btn_publish");
        assertTrue(mRun.waitFor(() -> mRun.current() instanceof UserCenterActivity, 10_000));
        List<SocialApi.Trend> mine = social().trendsOf("10002");
        SocialApi.Trend trend = mine.get(0);
        try {
            assertEquals("新歌试听，求意见", trend.content);
            assertEquals(1, trend.images.size());
            assertTrue(trend.images.get(0), trend.images.get(0).matches("https://localhost:\\d+/objects/valvivioTrends/10002/\\w+\\.png"));
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        } finally {
            trend.deleted = true;
        }
    }
}
