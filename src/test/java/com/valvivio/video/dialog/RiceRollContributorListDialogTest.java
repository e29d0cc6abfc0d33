package com.valvivio.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** Job 30: the room's contributor list (tap the contribution value) and passing a contributor (秒榜). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RiceRollContributorListDialogTest extends AppTest {

    /** A gift given to the anchor 10004 today (what the gift endpoints record). */
    private static void given(String from, long ecoin) {
        Store.Gift gift = new Store.Gift();
        gift.from = from;
        gift.to = "10004";
        gift.vid = "v20003";
        gift.giftName = "玫瑰";
        gift.count = 1;
        gift.ecoin = ecoin;
        RoomExtras.store().recordGift(gift);
    }

    private static long givenToday(String from) {
        long since = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        return RoomExtras.store().gifts().stream()
                .filter(g -> g.to.equals("10004") && g.from.equals(from) && g.time >= since).mapToLong(g -> g.ecoin).sum();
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
}
