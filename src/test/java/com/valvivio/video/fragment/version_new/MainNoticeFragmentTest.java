package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import backend.HomeApi;

/** Live notices (foreshow) on the home tab: browse, subscribe, publish, delete, detail. */
public class MainNoticeFragmentTest extends AppTest {

    private static final String PUBLISH = "com.valvivio.video.activity_new.activity.PublishActivity";
    private static final String DETAIL = "com.valvivio.video.activity.LiveNoticeDetailActivity";
    private static final String PREPARE = "com.valvivio.video.activity.LivePrepareActivity";

    private static HomeApi.Notice notice(String title) {
        for (HomeApi.Notice n : HomeApi.of(HomeRun.store()).allNotices()) {
            if (n.title.equals(title)) {
                return n;
            }
        }
        return null;
    }

    private static AppRun openNotices() {
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        HomeRun.tapTab(run, "预告");
        assertTrue(HomeRun.shows(run, "深夜树洞电台", 10_000));
        return run;
    }

    /** A finger dragging the wheel by items rows (up: later) and letting go once it stands still. */
    private static void dragWheel(AppRun run, String idName, int items) {
        View wheel = run.view(idName);
        float itemHeight = wheel.getHeight() / 5f;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x, y - items * itemHeight * i / 10, 0));
        }
        float end = y - items * itemHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, x, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 610, MotionEvent.ACTION_UP, x, end, 0));
        run.settle(1500);
    }

    /** The texts the wheel draws, top to bottom. */
    private static List<String> drawn(AppRun run, String idName) {
        List<String> drawn = new ArrayList<>();
        run.view(idName).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /** On the publish screen: the start time set one day later than the wheels show (now). */
    private static void chooseTomorrow(AppRun run) {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DAY_OF_MONTH) == now.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            dragWheel(run, "month", 1);
        }
        dragWheel(run, "day", 1);
    }

    @Test
    public void browseSubscribePublishAndDelete() {
        AppRun run = openNotices();
        // someone else's notice: subscribe
        HomeRun.inRow(run, "深夜树洞电台", "live_notice_delete_btn").performClick();
        assertTrue(run.waitFor(() -> notice("深夜树洞电台").subscribers.contains(HomeRun.USER), 10_000));
        assertEquals("已订阅", ((android.widget.TextView) HomeRun.inRow(run, "深夜树洞电台", "live_notice_delete_btn")).getText().toString());
        // publish one: title and a start time on the wheels
        run.tap("discover_notice_submit_btn");
        assertTrue(run.waitForActivity(PUBLISH, 10_000));
        run.type("et_title", "明晚一起唱歌");
        chooseTomorrow(run);
        run.tap("tv_title_fun");
        assertTrue(run.waitFor(() -> notice("明晚一起唱歌") != null, 10_000));
        assertTrue(run.waitForActivity(AppRun.HOME, 10_000));
        assertEquals("预告发布成功", ShadowToast.getTextOfLatestToast());
        long ahead = notice("明晚一起唱歌").startTime - System.currentTimeMillis();
        assertTrue("ahead " + ahead, ahead > 23 * 3600_000L && ahead <= 24 * 3600_000L);
        // the list reloads with it; one's own notice offers "delete"
        assertTrue(HomeRun.shows(run, "明晚一起唱歌", 10_000));
        HomeRun.inRow(run, "明晚一起唱歌", "live_notice_delete_btn").performClick();
        run.settle(500);
        HomeRun.tapText(run, "确定");
        assertTrue(run.waitFor(() -> notice("明晚一起唱歌") == null, 10_000));
        assertTrue(run.waitFor(() -> !run.texts().contains("明晚一起唱歌"), 5000));
        // and the subscription ended again
        HomeRun.inRow(run, "深夜树洞电台", "live_notice_delete_btn").performClick();
        assertTrue(run.waitFor(() -> !notice("深夜树洞电台").subscribers.contains(HomeRun.USER), 10_000));
    }

    /**
     * On 17 December the month after is January of the next year, the year wheel showing 2027 beside
     * it. Robolectric's clock (SystemClock) is the one System.currentTimeMillis gives the classes it
     * instruments: here the publish screen and the stand-in's notices.
     */
    @Test
    @Config(instrumentedPackages = {"com.valvivio.video.activity_new.activity.PublishActivity", "backend.HomeApi"})
    public void publishInDecemberForJanuary() {
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 22, 0).getTimeInMillis());
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        HomeRun.tapTab(run, "预告");
        run.tap("discover_notice_submit_btn");
        assertTrue(run.waitForActivity(PUBLISH, 10_000));
        run.type("et_title", "新年开唱");
        assertEquals(Arrays.asList("2026年"), drawn(run, "year"));
        dragWheel(run, "month", 1);
        assertEquals(Arrays.asList("12月", "01月"), drawn(run, "month"));
        assertEquals(Arrays.asList("2027年"), drawn(run, "year"));
        dragWheel(run, "day", 15); // from the 17th, on January's 31 days: the 1st
        run.tap("tv_title_fun");
        assertTrue(run.waitFor(() -> notice("新年开唱") != null, 10_000));
        assertEquals("2027-01-01", String.format("%tF", notice("新年开唱").startTime));
    }

    @Test
    public void publishNeedsTitleAndComingTime() {
        AppRun run = openNotices();
        int before = HomeApi.of(HomeRun.store()).allNotices().size();
        run.tap("discover_notice_submit_btn");
        assertTrue(run.waitForActivity(PUBLISH, 10_000));
        run.tap("tv_title_fun");
        run.settle(500);
        assertEquals("请输入预告标题", ShadowToast.getTextOfLatestToast());
        // the wheels stand at now until one is turned
        run.type("et_title", "马上开播");
        run.tap("tv_title_fun");
        run.settle(1000);
        assertEquals("请选择开播时间", ShadowToast.getTextOfLatestToast());
        assertTrue(run.on(PUBLISH));
        assertEquals(before, HomeApi.of(HomeRun.store()).allNotices().size());
    }

    /** The owner taps the cover of a notice whose time has come: the live is prepared for that notice. */
    @Test
    public void ownNoticeCoverPreparesItsLive() {
        HomeApi.Notice tree = notice("深夜树洞电台");
        long start = tree.startTime;
        tree.startTime = System.currentTimeMillis() - 60_000;
        try {
            AppRun run = HomeRun.startSignedIn(tree.owner);
            HomeRun.tapTab(run, "预告");
            assertTrue(HomeRun.shows(run, "深夜树洞电台", 10_000));
            HomeRun.inRow(run, "深夜树洞电台", "live_notice_thumb_iv").performClick();
            assertTrue(run.waitForActivity(PREPARE, 10_000));
            assertEquals(tree.nid, run.current().getIntent().getStringExtra("extra_live_notice_id"));
            assertEquals(HomeRun.store().liveRoomOf(tree.owner).vid, run.current().getIntent().getStringExtra("extra_video_id"));
        } finally {
            tree.startTime = start;
        }
    }

    @Test
    public void detailSubscribesAndUnsubscribes() {
        AppRun run = openNotices();
        HomeApi.Notice folk = notice("周末民谣专场");
        int count = folk.subscribers.size();
        // a notice still to come: its cover opens the detail
        HomeRun.inRow(run, "周末民谣专场", "live_notice_thumb_iv").performClick();
        assertTrue(run.waitForActivity(DETAIL, 10_000));
        assertTrue(HomeRun.shows(run, count + "人已订阅", 10_000));
        run.tap("tv_notice_subscribe");
        assertTrue(run.waitFor(() -> folk.subscribers.contains(HomeRun.USER), 10_000));
        assertTrue(HomeRun.shows(run, (count + 1) + "人已订阅", 5000));
        run.tap("tv_notice_subscribe");
        assertTrue(run.waitFor(() -> !folk.subscribers.contains(HomeRun.USER), 10_000));
        assertTrue(HomeRun.shows(run, count + "人已订阅", 5000));
        assertTrue(HomeRun.shows(run, "订阅", 5000));
    }

    /** A notice due within the minute counts down in seconds. */
    @Test
    public void aNoticeDueWithinTheMinuteShowsItsSeconds() {
        HomeApi.Notice folk = notice("周末民谣专场");
        long start = folk.startTime;
        folk.startTime = System.currentTimeMillis() + 45_000;
        try {
            AppRun run = openNotices();
            assertTrue(HomeRun.shows(run, "周末民谣专场", 10_000));
            String countdown = ((android.widget.TextView) HomeRun.inRow(run, "周末民谣专场", "live_notice_countdown_tv")).getText().toString();
            assertTrue(countdown, countdown.matches("[3-5][0-9]秒"));
        } finally {
            folk.startTime = start;
        }
    }
}
