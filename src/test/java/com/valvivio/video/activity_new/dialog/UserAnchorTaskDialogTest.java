package com.valvivio.video.activity_new.dialog;

import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** Job 29: a viewer looks at the anchor's tasks in the room (the task bar, UserAnchorTaskDialog). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class UserAnchorTaskDialogTest extends AppTest {

    @Test
    public void theTaskBarCountsTheAnchorsDoneTasksAndListsThem() {
        Store store = RoomExtras.store();
        Store.Room room = store.liveRoomOf("10002");
        // the anchor's room: live for more than 30 minutes and over 1000 likes, fewer than 3 fans
        room.startTime = Math.min(room.startTime, System.currentTimeMillis() - 40 * 60_000L);
        room.likeCount = Math.max(room.likeCount, 1000);
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, room.vid);

        long since = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int gifts = store.gifts().stream().filter(g -> g.to.equals("10002") && g.time >= since).mapToInt(g -> g.count).sum();
        String done = (2 + (store.fansCount("10002") >= 3 ? 1 : 0) + (gifts >= 10 ? 1 : 0)) + "/4";
        assertTrue(RoomExtras.waitForText(mRun, done, 10_000));
        RoomExtras.tap(mRun, "anchor_task_layout");
        assertTrue(RoomExtras.waitForText(mRun, "今日收到10个礼物", 10_000));
        assertTrue(mRun.texts().contains("今日开播满30分钟"));
    }
}
