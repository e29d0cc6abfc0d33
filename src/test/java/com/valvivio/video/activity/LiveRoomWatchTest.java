package com.valvivio.video.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;

import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.dialog.LiveRecommendDialog;
import org.junit.Test;

import backend.RoomApi;
import backend.Store;

/** Watching a live room, opened from the home list, and swiping to the next one. */
public class LiveRoomWatchTest extends AppTest {

    @Test
    public void watchesTheRoomAndSwipesToTheNextOne() {
        RoomRun.logIn("10001");
        PlayerActivity room = RoomRun.watch(mRun, "v20001");
        assertTrue(mRun.texts().contains("ID:10002"));
        assertTrue(mRun.texts().contains("阿杰"));
        assertFalse("the player plays: its loading cover is gone", mRun.view("video_loaded").isShown());
        assertTrue(RoomApi.of(RoomRun.store()).watchers("v20001").contains("10001"));

        RoomRun.swipeUp(room);
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("ID:10003"), 15_000));
        mRun.settle(3000);
        assertTrue(RoomApi.of(RoomRun.store()).watchers("v20002").contains("10001"));
        assertFalse(RoomApi.of(RoomRun.store()).watchers("v20001").contains("10001"));
    }

    @Test
    public void anAnchorsRoomWhoseLiveEndsPlaysTheirNextLive() {
        RoomRun.logIn("10001");
        // the anchor's room as their page opens it (UserCenterActivity: Utils.joinLivingRoom), knocked on
        LiveRoomConfig config = new LiveRoomConfig();
        config.setName("10002");
        config.setLiveRoom(true);
        config.setLive(true);
        RoomRun.app().startActivity(new Intent(RoomRun.app(), PlayerActivity.class)
                .putExtra("EXTRA_LIVE_ROOM_CONFIG", config).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(mRun.waitFor(() -> RoomApi.of(RoomRun.store()).watchers("v20001").contains("10001"), 20_000));
        mRun.settle(3000);
        RoomRun.skipGuide(mRun);
        assertFalse(mRun.view("video_loaded").isShown());

        // the anchor ends the live and goes live again: the room's next poll says it ended, and the knock finds the new one
        Store.Room next = new Store.Room();
        next.vid = "v20901";
        next.owner = "10002";
        next.title = "again";
        next.living = 1;
        next.startTime = System.currentTimeMillis();
        Store.Room ended = RoomRun.store().liveRoomOf("10002");
        ended.living = 0;
        RoomRun.store().addRoom(next);
        try {
            RoomRun.nextChatPoll(mRun);
            assertTrue(mRun.waitFor(() -> RoomApi.of(RoomRun.store()).watchers("v20901").contains("10001"), 20_000));
            mRun.settle(3000);
            assertFalse("the new live plays: its loading cover is gone", mRun.view("video_loaded").isShown());
        } finally {
            RoomRun.store().removeRoom("v20901");
            ended.living = 1;
        }
    }

    @Test
    public void aRoomThatIsGoneIsSaidSoAndLeft() {
        RoomRun.logIn("10001");
        RoomRun.open("v29999");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("视频不存在或已被删除"), 20_000));
        assertFalse(RoomApi.of(RoomRun.store()).watchers("v29999").contains("10001"));
    }

    @Test
    public void theRecommendDialogOverTheRoomOutlivesRotation() {
        RoomRun.logIn("10001");
        PlayerActivity room = RoomRun.watch(mRun, "v20001");
        // the dialog as exitLiveRoom builds and shows it, then the screen turns
        new LiveRecommendDialog.Builder(room.getSupportFragmentManager()).create().show("10002");
        mRun.settle(1000);
        assertTrue(mRun.dialogShows("btn_exit_living_room"));
        room.recreate();
        mRun.settle(1000);
        assertFalse("its listeners stayed with the old room, so it closes", mRun.dialogShows("btn_exit_living_room"));
    }

    @Test
    public void theAwardDialogOverTheRoomOutlivesRotation() {
        RoomRun.logIn("10001");
        PlayerActivity room = RoomRun.watch(mRun, "v20001");
        // the dialog as checkReceiveAwardStatus builds and shows it, then the screen turns
        ArrayList<ReceiveAwardDialog.AwardEntity> awards = new ArrayList<>();
        awards.add(new ReceiveAwardDialog.AwardEntity("gift", null, "1"));
        new ReceiveAwardDialog.Builder(room.getSupportFragmentManager()).setData(awards).create().show();
        mRun.settle(1000);
        assertTrue(mRun.dialogShows("iv_qa"));
        room.recreate();
        mRun.settle(1000);
        assertFalse("its listeners stayed with the old room, so it closes", mRun.dialogShows("iv_qa"));
    }
}
