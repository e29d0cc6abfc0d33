package com.valvivio.video.activity_new.dialog;

import static com.valvivio.flavor.activity.Looks.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** The anchor's tasks (seen by a viewer, claimed by the anchor), the free-gift countdown, the task centre and the ingot malls. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class UserAnchorTaskDialogTest extends AppTest {

    private final TimeZone mZone = TimeZone.getDefault();

    /**
     * The stand-in counts a task's day from midnight in the JVM's zone (LocalDate.now(), which
     * Robolectric's clock does not reach), so a room started 40 minutes back is not 30 minutes live
     * today before 00:30. Each test runs in a zone where it is now 12:xx, whatever the hour here.
     */
    @Before
    public void atNoon() {
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(mZone);
    }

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

    @Test
    public void aBroadcastingAnchorClaimsTheIngotsOfADoneTaskAndOpensTheMall() {
        AnchorRun.goLive(mRun, "10201", "晚间闲聊");
        // on air for 40 minutes: the task of 30 minutes live is done
        RoomExtras.store().liveRoomOf("10201").startTime -= 40 * 60_000L;
        long before = RoomExtras.extras().ingots("10201");

        mRun.tap("anchor_task_iv");
        assertTrue(RoomExtras.waitForText(mRun, "今日开播满30分钟", 10_000));
        // the tasks are rows of a list: several of them show at once, whole
        RecyclerView tasks = (RecyclerView) AnchorRun.dialogView("recycler_view");
        Rect list = onScreen(tasks);
        int whole = 0;
        for (int i = 0; i < tasks.getChildCount(); i++) {
            whole += list.contains(onScreen(tasks.getChildAt(i))) ? 1 : 0;
        }
        assertTrue(whole + " task rows shown whole in " + list, whole >= 2);
        AnchorRun.dialogItem("recycler_view", "今日开播满30分钟").findViewById(com.ccvideo.R.id.tv_task_btn).performClick();
        assertTrue(RoomExtras.waitForText(mRun, "恭喜获得20", 10_000));
        assertEquals(before + 20, RoomExtras.extras().ingots("10201"));
        mRun.closeDialogs();

        // the ingots held, and the anchors' ingot mall
        mRun.tap("anchor_task_iv");
        assertTrue(RoomExtras.waitForText(mRun, String.valueOf(before + 20), 10_000));
        RoomExtras.tap(mRun, "yuanbao_mall_ll");
        mRun.settle(500);
        String vid = RoomExtras.store().liveRoomOf("10201").vid;
        assertEquals("https://gw.streamhub.example/mall/ingot?sessionid=" + RoomExtras.store().user("10201").session + "&vid=" + vid,
                shadowOf((WebView) RoomExtras.find(mRun, "web_view")).getLastLoadedUrl());
    }

    @Test
    public void theFreeGiftCountdownRunsOutIntoTheGift() {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20002");
        assertNotNull("the stand-in counts the viewer's time", RoomExtras.extras().freeGiftCountdown("10001"));

        // the room counts down what the stand-in told it (180 s at most), then gives the free gift
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertTrue(RoomExtras.waitForText(mRun, "恭喜获得玫瑰", 5000));
        assertTrue(mRun.texts().contains("在直播间每看满3分钟，可免费送主播一朵玫瑰"));
    }

    @Test
    public void theMorePanelOpensTheIngotMallAndTheTaskCentre() {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");
        RoomExtras.tap(mRun, "player_bottom_more_btn");
        mRun.settle(500);
        RoomExtras.tapText(mRun, "游戏商城");
        mRun.settle(500);
        assertEquals("https://h5.streamhub.example/mall/ingot?sessionid=" + RoomExtras.store().user("10001").session + "&vid=",
                shadowOf((WebView) RoomExtras.find(mRun, "web_view")).getLastLoadedUrl());
        mRun.closeDialogs();

        RoomExtras.tap(mRun, "player_bottom_more_btn");
        mRun.settle(500);
        RoomExtras.tapText(mRun, "任务中心");
        assertTrue(mRun.waitForActivity(WebViewActivity.class.getName(), 10_000));
        mRun.settle(1000);
        assertTrue(shadowOf((WebView) mRun.view("web_view")).getLastLoadedUrl().startsWith("https://h5.streamhub.example/task"));
    }
}
