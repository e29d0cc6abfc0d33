package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity.list.CitySelectListActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import backend.SocialApi;

/** A short video picked from the album, its place and lock set, uploaded and published. */
public class ShootVideoTest extends AppTest {

    private static SocialApi social() {
        return SocialApi.of(SocialRun.store());
    }

    /** A 12-second video in the phone's album, its first frame orange. */
    private static LocalMedia video() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-fishing.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4, 5, 6, 7, 8});
        }
        Bitmap frame = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(250, 140, 40));
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), -1, frame);
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1, frame);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("video/mp4");
        media.setDuration(12_000);
        return media;
    }

    /** On the short-video screen: its album, where the user picks the video; the publish screen opens. */
    public static void pickFromAlbum(AppRun run) throws IOException {
        LocalMedia video = video();
        assertTrue(run.waitForActivity(ShootVideoActivity.class.getName(), 10_000));
        run.tap("tv_shoot_video_album");
        // the picture selector's album opens; the user picks the video there
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(album.getComponent().getClassName(), album.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        List<LocalMedia> picked = Collections.singletonList(video);
        PictureSelectionConfig.listener.onResult(picked);
        assertTrue(run.waitForActivity(PublishVideoActivity.class.getName(), 10_000));
    }

    @Test
    public void aVideoFromTheAlbumIsUploadedAndPublishedWithItsFirstFrameAsCover() throws IOException {
        SocialRun.logIn("10003");
        int before = social().clipsOf("10003").size();
        // HomePresenter's "short video" entry
        SocialRun.start(SocialRun.intent(ShootVideoActivity.class));
        pickFromAlbum(mRun);

        // without a place the app asks for one
        mRun.type("content", "夜钓第二弹");
        mRun.tap("publish");
        assertTrue(mRun.waitFor(() -> "请选择位置".equals(ShadowToast.getTextOfLatestToast()), 5_000));

        mRun.tap("location_layout");
        assertTrue(mRun.waitForActivity(CitySelectListActivity.class.getName(), 10_000));
        mRun.tapText("上海");
        assertTrue(mRun.waitForActivity(PublishVideoActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("上海"), 5_000));

        // locked: 5 free seconds, then 30 e-coins; free seconds as long as the video are refused
        mRun.tap("lock_layout");
        assertTrue(mRun.waitForActivity(VideoLockActivity.class.getName(), 10_000));
        mRun.tap("cb_video_lock");
        mRun.type("et_video_lock_free_time", "12");
        mRun.type("et_video_lock_price", "30");
        mRun.tap("btn_video_lock_confirm");
        assertTrue(mRun.waitFor(() -> "免费时长需小于视频时长".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        mRun.type("et_video_lock_free_time", "5");
        mRun.tap("btn_video_lock_confirm");
        assertTrue(mRun.waitForActivity(PublishVideoActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("试看5秒后需付费观看，价格30易币"), 5_000));

        mRun.tap("publish");
        assertTrue(mRun.waitFor(() -> social().clipsOf("10003").size() == before + 1, 20_000));
        SocialApi.Clip clip = social().clipsOf("10003").get(0);
        try {
            assertEquals("夜钓第二弹", clip.description);
            assertEquals("上海", clip.location);
            assertEquals(12_000, clip.duration);
            assertEquals(30, clip.price);
            assertEquals(5, clip.freeTime);
            assertTrue(clip.playUrl, clip.playUrl.matches("https://localhost:\\d+/objects/shortVideo/10003/\\w+\\.mp4"));
            assertTrue(clip.thumb, clip.thumb.matches("https://localhost:\\d+/objects/videoThumb/10003/\\w+\\.jpg"));
            // both screens close, the user is back where the entry was
            assertTrue(mRun.waitFor(() -> mRun.current() == null, 10_000));
            assertEquals("短视频发布成功", ShadowToast.getTextOfLatestToast());
        } finally {
            clip.deleted = true;
        }
    }
}
