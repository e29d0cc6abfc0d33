package com.valvivio.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity_new.dialog.BalanceNotEnoughDialog;
import com.valvivio.video.activity_new.dialog.LivingSpikeRankDialog;
import com.valvivio.video.activity_new.dialog.RankFirstDialog;
import com.valvivio.video.activity_new.dialog.SuccessSpikeDialog;
import com.valvivio.video.mvp.activity.HonorListActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The room's contributor list (tap the contribution value), passing a contributor (秒榜) there and on the honor list, the room told of a pass, the week's gift ranks. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RiceRollContributorListDialogTest extends AppTest {

    /** A gift given to the anchor 10004 today (what the gift endpoints record). */
    private static void given(String from, long ecoin) {
        RoomExtras.given(from, "10004", "玫瑰", 1, ecoin);
    }

    private static long givenToday(String from) {
        return given(from, "10004", java.time.LocalDate.now());
    }

    /** What from gave to since a day. */
    private static long given(String from, String to, java.time.LocalDate since) {
        long start = since.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        return RoomExtras.store().gifts().stream()
                .filter(g -> g.to.equals(to) && g.from.equals(from) && g.time >= start).mapToLong(g -> g.ecoin).sum();
    }

    private static boolean shows(Class<?> dialog) {
        return RoomExtras.dialogs().stream().anyMatch(dialog::isInstance);
    }

    @Test
    public void theListShowsTheDaysContributorsAndPassingOneTakesTheDifference() {
        given("10003", 200);
        Store.User me = RoomExtras.store().user("10001");
        me.ecoin = Math.max(me.ecoin, 5000);
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20003");

        assertTrue(RoomExtras.waitForText(mRun, "贡献值", 15_000));
        RoomExtras.tap(mRun, "rice_roll_count_tv");
        assertTrue(RoomExtras.waitForText(mRun, "糖糖", 10_000));

        long need = givenToday("10003") - givenToday("10001") + 1;
        long before = me.ecoin;
        RoomExtras.tap(mRun, "spikeCheck");
        mRun.settle(2000);
        RoomExtras.tap(mRun, "spikeItem");
        assertTrue(RoomExtras.waitForText(mRun, "需要花费：" + need + "易币", 10_000));
        RoomExtras.tap(mRun, "tv_start_spike");

        assertTrue(mRun.waitFor(() -> me.ecoin == before - need, 10_000));
        assertTrue(givenToday("10001") > givenToday("10003"));
    }

    @Test
    public void theHonorListPassesAContributorOnceTheCoinsAreThere() {
        RoomExtras.given("10003", "10002", "玫瑰", 1, 300);
        Store.User me = RoomExtras.store().user("10001");
        long had = me.ecoin;
        me.ecoin = 10;
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");
        assertTrue(RoomExtras.waitForText(mRun, "贡献值", 15_000));
        RoomExtras.tap(mRun, "rice_roll_count_tv");
        assertTrue(RoomExtras.waitForText(mRun, "糖糖", 10_000));
        RoomExtras.tap(mRun, "civ_avatar_1"); // the first of the top three
        assertTrue(mRun.waitForActivity(HonorListActivity.class.getName(), 10_000));
        assertTrue(RoomExtras.waitForText(mRun, "糖糖", 10_000));

        // too few coins to pass 糖糖 on the list: the recharge prompt (the room's list stays open under the honor list)
        mRun.tap("spikeCheck");
        mRun.settle(2000);
        mRun.tap("spikeItem");
        long need = given("10003", "10002", java.time.LocalDate.EPOCH) - given("10001", "10002", java.time.LocalDate.EPOCH) + 1;
        assertTrue(RoomExtras.waitForText(mRun, "需要花费：" + need + "易币", 10_000));
        mRun.tap("tv_start_spike");
        mRun.settle(1000);
        assertTrue(shows(BalanceNotEnoughDialog.class));
        assertEquals(10, me.ecoin);
        mRun.closeDialogs();

        // with the coins: passed, and then first, with nobody left to pass
        me.ecoin = had + need;
        mRun.tap("spikeItem");
        assertTrue(RoomExtras.waitForText(mRun, "需要花费：" + need + "易币", 10_000));
        mRun.tap("tv_start_spike");
        assertTrue(mRun.waitFor(() -> shows(SuccessSpikeDialog.class), 10_000));
        assertEquals(had, me.ecoin);
        mRun.tap("tv_rankSucess");
        mRun.settle(2000);
        mRun.tap("spikeCheck");
        mRun.settle(500);
        assertTrue(shows(RankFirstDialog.class));
    }

    @Test
    public void aViewersPassIsToldToTheRoom() {
        RoomExtras.given("10004", "10003", "玫瑰", 1, 100);
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20002");

        // another viewer passes 老周 on 糖糖's list of the day
        AnchorRun.Other other = new AnchorRun.Other("10203");
        long need = given("10004", "10003", java.time.LocalDate.now()) - given("10203", "10003", java.time.LocalDate.now()) + 1;
        RoomExtras.store().user("10203").ecoin = Math.max(RoomExtras.store().user("10203").ecoin, need);
        assertEquals(1, other.lotus("grab/seat/url", "anchorName", "10003", "rankName", "10004", "type", "DAY",
                "ecoin", String.valueOf(need), "seat", "0", "vid", "v20002").getAsJsonObject().get("result").getAsInt());

        assertTrue(mRun.waitFor(() -> shows(LivingSpikeRankDialog.class), 10_000));
        assertTrue(mRun.texts().contains("路人甲 秒榜登上日榜第1名"));

        // closed by the viewer: the next pass is told next, not the closed one again
        AnchorRun.tapDialog("ic_close");
        AnchorRun.Other next = new AnchorRun.Other("10204");
        long more = given("10203", "10003", java.time.LocalDate.now()) - given("10204", "10003", java.time.LocalDate.now()) + 1;
        RoomExtras.store().user("10204").ecoin = Math.max(RoomExtras.store().user("10204").ecoin, more);
        assertEquals(1, next.lotus("grab/seat/url", "anchorName", "10003", "rankName", "10203", "type", "DAY",
                "ecoin", String.valueOf(more), "seat", "0", "vid", "v20002").getAsJsonObject().get("result").getAsInt());
        assertTrue(mRun.waitFor(() -> shows(LivingSpikeRankDialog.class), 10_000));
        assertTrue(mRun.texts().contains("囊中羞涩 秒榜登上日榜第1名"));
    }

    @Test
    public void theWeeksGiftPagesShowTheAnchorsPlace() {
        RoomExtras.given("10003", "10004", "玫瑰", 5, 5);
        long since = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int roses = RoomExtras.store().gifts().stream().filter(g -> g.to.equals("10004") && "玫瑰".equals(g.giftName) && g.time >= since).mapToInt(g -> g.count).sum();
        long coins = RoomExtras.store().gifts().stream().filter(g -> g.to.equals("10004") && g.time >= since).mapToLong(g -> g.ecoin).sum();
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20003");

        RoomExtras.livePage(mRun, 1);
        assertTrue(RoomExtras.waitForText(mRun, roses + "个", 5000));
        RoomExtras.livePage(mRun, 2);
        assertTrue(RoomExtras.waitForText(mRun, coins + "个", 5000));
        assertFalse(mRun.texts().contains("主播暂未上榜"));
    }
}
