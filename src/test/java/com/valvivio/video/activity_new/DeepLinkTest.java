package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.RadioButton;

import com.github.mzule.activityrouter.router.Routers;
import com.valvivio.video.activity.PlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.RoomApi;

/** Links into the app: app links through the splash (parseUri), oupai:// routes, and links found on the clipboard. */
public class DeepLinkTest extends MeTest {

    @Test
    public void appLinkToAUserPageOpensItThroughTheSplash() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        // what the system does with a tapped link: it finds the activity whose filter takes it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("oupai://com.ccvideo/user/mainpage?userNumber=10002"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(target);
        link.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        MeRun.open(mRun, link);
        MeRun.reach(mRun, UserCenterActivity.class.getName());
        MeRun.expect(mRun, MeRun.store().user("10002").nickname);
    }

    @Test
    public void routeToTheMessageTabOpensHomeOnThatTab() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        Intent route = Routers.resolve(RuntimeEnvironment.getApplication(), "oupai://message");
        assertNotNull(route);
        MeRun.open(mRun, route);
        assertTrue(mRun.waitFor(() -> ((RadioButton) mRun.view("tab_message")).isChecked(), 10_000));
        MeRun.expect(mRun, "ID:10001");
    }

    @Test
    public void copiedUserPageLinkIsOfferedOnTheHomeScreen() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "oupai://com.ccvideo/user/mainpage?userNumber=10003"));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), com.valvivio.flavor.activity.HomeTabActivity.class)
                .putExtra("extra_key_is_from_splash", true));
        MeRun.tapInDialog(mRun, "检测到你复制了用户10003的主页链接，是否前往查看？", "btn_suxbmit");
        MeRun.reach(mRun, UserCenterActivity.class.getName());
        MeRun.expect(mRun, MeRun.store().user("10003").nickname);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aChannelLinkFromAnotherAppOpensThroughTheRouter() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        // with no coid the page closes, and the app lives on
        openFromAnotherApp("oupai://channel/detail?thumb=&description=");
        assertTrue(mRun.waitFor(() -> mRun.current() == null, 10_000));
        openFromAnotherApp("oupai://channel/detail?coid=1&thumb=&description=%E9%9F%B3%E4%B9%90");
        MeRun.reach(mRun, CooperationDetailListActivity.class.getName());
        MeRun.expect(mRun, "深夜民谣弹唱");
    }

    @Test
    public void liveRoomLinksFromAnotherAppOpenTheAnchorsLiveOrTheirRoomOfflineAndCloseWithNoName() {
        // on WiFi (the room asks before playing on a mobile network)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(MeRun.signIn(mRun, "10001"));
        // with no name the page closes, and the app lives on
        openFromAnotherApp("oupai://live/liveroom?name=");
        assertTrue(mRun.waitFor(() -> mRun.current() == null, 10_000));
        openFromAnotherApp("oupai://live/liveroom?name=10002");
        MeRun.reach(mRun, PlayerActivity.class.getName());
        // the room knocked on is 10002's live, joined and shown
        assertTrue(mRun.waitFor(() -> RoomApi.of(MeRun.store()).watchers("v20001").contains("10001"), 20_000));
        MeRun.expect(mRun, "ID:10002");
        mRun.settle(3000);
        assertEquals(PlayerActivity.class, mRun.current().getClass());
        assertFalse("the player plays: its loading cover is gone", mRun.view("video_loaded").isShown());
        mRun.screen();
        // an anchor who is not live: their room, offline
        openFromAnotherApp("oupai://live/liveroom?name=10207");
        assertTrue(mRun.waitFor(() -> RoomApi.of(MeRun.store()).watchers("10207").contains("10001"), 20_000));
        MeRun.expect(mRun, RuntimeEnvironment.getApplication().getString(com.ccvideo.R.string.not_live_tip));
        MeRun.expect(mRun, "ID:10207");
        mRun.settle(3000);
        assertEquals(PlayerActivity.class, mRun.current().getClass());
        // a watch link whose vid is no live or replay (10201 is a user, not a room)
        openFromAnotherApp("oupai://live/watch?vid=10201");
        MeRun.expect(mRun, RuntimeEnvironment.getApplication().getString(com.ccvideo.R.string.not_video_dialog));
    }

    /** What the system does with a link another app opens: it starts the exported activity whose filter takes it. */
    private static void openFromAnotherApp(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        for (ResolveInfo target : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0)) {
            if (target.activityInfo.exported && link.getComponent() == null) {
                link.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
            }
        }
        assertNotNull(link.getComponent());
        link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(link);
    }
}
