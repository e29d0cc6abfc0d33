package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.live.AskForLiveActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.AnchorApi;
import backend.Store;

/**
 * An anchor goes live from the home screen's centre button (BottomLiveDialog sheet → permission
 * check → LivePrepareActivity → RecorderActivity over the KSY streamer stand-in) and stops, against the
 * backend stand-in; and the live permission rules.
 */
public class RecorderActivityTest extends AnchorTest {

    @Test
    public void anchorGoesLiveAndStops() {
        AnchorRun.signIn(mRun, "10201");
        AnchorRun.openHome(mRun);
        AnchorRun.goLiveFromHome(mRun);
        assertTrue(mRun.waitForActivity(LivePrepareActivity.class.getName(), 20_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("#音乐#"), 10_000));
        mRun.screen();
        mRun.type("et_live_title", "今晚唱新歌");
        mRun.tap("tv_live_start");

        assertTrue(mRun.waitForActivity(RecorderActivity.class.getName(), 20_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("可乐") && mRun.view("live_close_iv").isShown(), 10_000));
        mRun.screen();
        AnchorApi.Live live = AnchorRun.anchors().lastLiveOf("10201");
        assertEquals(AnchorApi.LIVE_ON_AIR, live.state);
        // the streamer reports the push started: the live's heartbeat (pushing) begins
        assertTrue(mRun.waitFor(() -> live.heartbeats.contains(AnchorApi.HEARTBEAT_PUSHING), 10_000));
        Store.Room room = AnchorRun.store().liveRoomOf("10201");
        assertEquals(live.vid, room.vid);
        assertEquals("今晚唱新歌", room.title);

        mRun.tap("live_close_iv");
        mRun.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("直播已结束"), 10_000));
        mRun.screen();
        assertEquals(AnchorApi.LIVE_STOPPED, live.state);
        assertNull(AnchorRun.store().liveRoomOf("10201"));
        assertEquals(AnchorApi.HEARTBEAT_STOPPED, (int) live.heartbeats.get(live.heartbeats.size() - 1));
    }

    @Test
    public void userWithoutLivePermissionIsSentToApply() {
        AnchorRun.signIn(mRun, "10205");
        AnchorRun.openHome(mRun);
        AnchorRun.goLiveFromHome(mRun);
        assertTrue(mRun.waitForActivity(AskForLiveActivity.class.getName(), 20_000));
        mRun.settle(1000);
        mRun.screen();
        // phone bound, certification under review, video not begun (and locked until certified)
        assertEquals("已开通", ((android.widget.TextView) mRun.view("ask_for_live_bind_phone")).getText().toString());
        assertEquals("审核中", ((android.widget.TextView) mRun.view("ask_for_live_certification")).getText().toString());
        mRun.view("ask_for_live_video").performClick();
        mRun.settle(500);
        assertTrue(mRun.on(AskForLiveActivity.class.getName()));
        assertNull(AnchorRun.anchors().lastLiveOf("10205"));
    }

    @Test
    public void prepareIsRefusedWithoutLivePermission() {
        AnchorRun.signIn(mRun, "10205");
        // the way a live notice or an activity page opens it, without the home screen's check
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class));
        mRun.settle(2000);
        mRun.newToast();
        mRun.tap("tv_live_start");
        assertTrue(mRun.waitFor(() -> mRun.newToast() != null, 10_000));
        assertEquals("您还没有开播权限，请先完成开播认证", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        mRun.settle(1000);
        assertTrue(mRun.on(LivePrepareActivity.class.getName()));
        assertTrue(mRun.view("tv_live_start").isEnabled());
        assertNull(AnchorRun.anchors().lastLiveOf("10205"));
    }
}
