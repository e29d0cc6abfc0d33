package com.valvivio.video.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import org.junit.Test;

import backend.RoomApi;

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
    public void aRoomThatIsGoneIsSaidSoAndLeft() {
        RoomRun.logIn("10001");
        RoomRun.open("v29999");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("视频不存在或已被删除"), 20_000));
        assertFalse(RoomApi.of(RoomRun.store()).watchers("v29999").contains("10001"));
    }
}
