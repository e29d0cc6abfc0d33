package com.valvivio.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sharing a user's page through the share sheet (ShareDialogUtils) of their home page, and a live room from its more panel. */
public class ShareDialogUtilsTest extends MeTest {

    @Test
    public void copyLinkPutsTheUsersPageOnTheClipboard() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), "10002");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.UserCenterActivity");
        MeRun.expect(mRun, MeRun.store().user("10002").nickname);
        mRun.tap("iv_share");
        MeRun.expect(mRun, "分享");
        assertFalse("no share target without its SDK key", mRun.texts().contains("微信"));
        MeRun.tapText(mRun, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(mRun.waitFor(() -> clipboard.hasPrimaryClip(), 5_000));
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("https://h5.streamhub.example/share/user/mainpage?userNumber=10002&app_name="));
        assertEquals("已复制到剪贴板", mRun.newToast());
    }

    @Test
    public void copyLinkInARoomPutsTheRoomsPageOnTheClipboard() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        RoomExtras.openRoom(mRun, "v20002");
        RoomExtras.tap(mRun, "player_bottom_more_btn");
        mRun.settle(500);
        RoomExtras.tapText(mRun, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(mRun.waitFor(() -> clipboard.hasPrimaryClip(), 5_000));
        assertEquals("https://h5.streamhub.example/share/live/watch?vid=v20002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", mRun.newToast());
    }
}
