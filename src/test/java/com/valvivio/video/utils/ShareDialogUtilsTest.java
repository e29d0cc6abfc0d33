package com.valvivio.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity_new.MeRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** Job 64: sharing a user's page through the share sheet (ShareDialogUtils) of their home page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareDialogUtilsTest {

    private final AppRun mRun = new AppRun(Boolean.getBoolean("me.record"));

    @BeforeClass
    public static void backend() {
        StandIn.get();
    }

    @After
    public void logOut() {
        mRun.settle(3000); // what the screens still load lands before the next test's app starts
        AppRun.logOut();
    }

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
}
