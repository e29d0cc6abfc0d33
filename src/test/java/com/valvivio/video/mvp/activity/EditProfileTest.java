package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.valvivio.video.activity_new.MeTest;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import backend.MeApi;
import backend.Store;

/** Editing one's profile from one's own home page (nickname, avatar, cover wall). */
public class EditProfileTest extends MeTest {

    private static final String EDIT = "com.valvivio.video.activity.CenterUserInfoActivity";

    /** Signs user in and opens the profile editor from their own home page. */
    private void openEditor(String user) {
        assertTrue(MeRun.signIn(mRun, user));
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), user);
        MeRun.reach(mRun, "com.valvivio.video.activity_new.UserCenterActivity");
        MeRun.shows(mRun, MeRun.store().user(user).nickname);
        mRun.tap("iv_user_data_edit");
        MeRun.reach(mRun, EDIT);
    }

    /** An 800 px square picture in the phone's album, as the picture selector hands it back (cropped, compressed). */
    private static LocalMedia picture(String name) throws IOException {
        int width = 800; // narrower than 720 px the avatar screen refuses it
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60, 150, 230));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setCompressPath(file.getAbsolutePath());
        media.setCompressed(true);
        media.setMimeType("image/jpeg");
        media.setWidth(width);
        media.setHeight(width);
        return media;
    }

    /** Taps the "add" slot of list id/listId (its last row) and picks media in the album it opens. */
    private void addFromAlbum(String listId, LocalMedia media) {
        mRun.settle(2000); // the screen's lists have loaded
        RecyclerView list = (RecyclerView) mRun.view(listId);
        MeRun.tapItem(mRun, listId, list.getChildCount() - 1);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(album), album != null && album.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploadedAndWaitsForReview() throws IOException {
        LocalMedia picture = picture("album-avatar.jpg");
        openEditor("10004");
        List<MeApi.Picture> heads = MeApi.of(MeRun.store()).heads("10004");
        int before = heads.size();
        mRun.tap("ll_user_info_avatar");
        MeRun.reach(mRun, ChangeAvatarActivity.class.getName());
        addFromAlbum("recycleradd", picture);
        assertTrue(mRun.waitFor(() -> heads.size() == before + 1, 15_000));
        MeApi.Picture head = heads.get(before);
        try {
            assertTrue(head.url, head.url.matches("https://localhost:\\d+/objects/userPic/10004/\\w+\\.jpg"));
            assertEquals(0, head.auditStatus);
            assertTrue(mRun.waitForActivity(EDIT, 10_000));
            assertEquals("上传成功，审核通过后可使用", ShadowToast.getTextOfLatestToast());
        } finally {
            heads.remove(head);
        }
    }

    @Test
    public void aCoverPickedFromTheAlbumIsAddedToTheCoverWall() throws IOException {
        LocalMedia picture = picture("album-cover.jpg");
        openEditor("10002");
        List<MeApi.Picture> walls = MeApi.of(MeRun.store()).coverWalls("10002");
        int before = walls.size();
        mRun.tap("ll_user_info_cover");
        MeRun.reach(mRun, ChangeCoverWallActivity.class.getName());
        addFromAlbum("recycleradd", picture);
        assertTrue(mRun.waitFor(() -> walls.size() == before + 1, 15_000));
        MeApi.Picture cover = walls.get(before);
        try {
            assertTrue(cover.url, cover.url.matches("https://localhost:\\d+/objects/videoCover/10002/\\w+\\.jpg"));
            assertEquals(0, cover.auditStatus);
            assertTrue(mRun.waitFor(() -> "封面上传成功".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        } finally {
            walls.remove(cover);
        }
    }

    @Test
    public void newNicknameIsSavedOnTheServerAndShownOnTheHomePage() {
        openEditor("10004");
        Store.User me = MeRun.store().user("10004");
        String nickname = me.nickname;
        try {
            mRun.type("et_user_info_nickname", "周师傅");
            mRun.tap("tv_title_fun");
            assertTrue(mRun.waitFor(() -> "资料已保存".equals(mRun.newToast()), 10_000));
            assertEquals("周师傅", me.nickname);
            UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), me.name);
            MeRun.reach(mRun, "com.valvivio.video.activity_new.UserCenterActivity");
            MeRun.expect(mRun, "周师傅");
        } finally {
            me.nickname = nickname;
        }
    }

    @Test
    public void emptyNicknameIsRefusedAndNothingIsSaved() {
        openEditor("10003");
        mRun.type("et_user_info_nickname", "  ");
        mRun.tap("tv_title_fun");
        mRun.settle(1000);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("糖糖", MeRun.store().user("10003").nickname);
        assertTrue(mRun.on(EDIT));
    }
}
