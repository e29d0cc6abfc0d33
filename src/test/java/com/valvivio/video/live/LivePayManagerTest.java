package com.valvivio.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity_new.dialog.ChangeLivePriceCountDownDialog;
import com.valvivio.video.activity_new.dialog.BalanceNotEnoughDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** A paid live room (its anchor set a price): paying with coins, with a watch ticket, or not enough coins; the difference after a price rise. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LivePayManagerTest extends AppTest {

    private static final String VID = "v20002";
    @After
    public void free() {
        RoomExtras.extras().setPrice(VID, 0);
    }

    private void openPaidRoom(String viewer, long price) {
        RoomExtras.extras().setPrice(VID, price);
        RoomExtras.logIn(viewer);
        RoomExtras.openRoom(mRun, VID);
        assertTrue(RoomExtras.waitForText(mRun, "付费直播", 10_000));
        assertTrue(mRun.texts().contains(String.valueOf(price)));
    }

    @Test
    public void payingThePriceInCoinsOpensTheRoom() {
        Store.User me = RoomExtras.store().user("10002");
        me.ecoin = Math.max(me.ecoin, 1000);
        long before = me.ecoin;
        openPaidRoom("10002", 66);

        RoomExtras.tap(mRun, "living_action_tv");
        assertTrue(mRun.waitFor(() -> RoomExtras.extras().paid(VID, "10002", 66), 10_000));
        assertEquals(before - 66, me.ecoin);
        mRun.settle(2000);
        assertFalse(RoomExtras.find(mRun, "living_action_tv") != null);
    }

    @Test
    public void aWatchTicketPaysInsteadOfCoins() {
        Store.User me = RoomExtras.store().user("10004");
        long before = me.ecoin;
        RoomExtras.extras().tickets().put("10004", 1);
        openPaidRoom("10004", 5000);
        assertTrue(mRun.texts().contains("观看券：1张"));

        RoomExtras.tap(mRun, "btn_quan_watch");
        assertTrue(mRun.waitFor(() -> RoomExtras.extras().paid(VID, "10004", 5000), 10_000));
        assertEquals(0, (int) RoomExtras.extras().tickets().get("10004"));
        assertEquals(before, me.ecoin);
    }

    @Test
    public void tooFewCoinsAsksToRechargeAndPaysNothing() {
        Store.User me = RoomExtras.store().user("10001");
        long had = me.ecoin;
        me.ecoin = 10;
        try {
            openPaidRoom("10001", 500);

            RoomExtras.tap(mRun, "living_action_tv");
            mRun.settle(1000);
            assertTrue(RoomExtras.dialogs().stream().anyMatch(d -> d instanceof BalanceNotEnoughDialog));
            assertFalse(RoomExtras.extras().paid(VID, "10001", 500));
            assertEquals(10, me.ecoin);
        } finally {
            me.ecoin = had;
        }
    }

    @Test
    public void aPriceRiseAsksTheViewerForTheDifference() {
        // 10206 goes live at 10 coins a viewer; 10001 pays to watch
        AnchorRun.Other anchor = new AnchorRun.Other("10206");
        String vid = anchor.lotus("live/prepare", "liveChange", "false").getAsJsonObject().get("vid").getAsString();
        anchor.lotus("live/start", "vid", vid, "title", "付费夜谈", "permission", "7", "price", "10");
        Store.User me = RoomExtras.store().user("10001");
        me.ecoin = Math.max(me.ecoin, 1000);
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, vid);
        assertTrue(RoomExtras.waitForText(mRun, "付费直播", 10_000));
        RoomExtras.tap(mRun, "living_action_tv");
        assertTrue(mRun.waitFor(() -> RoomExtras.extras().paid(vid, "10001", 10), 10_000));
        mRun.settle(2000);
        long before = me.ecoin;

        // the anchor raises the price to 30: the room asks for the 20 more, and takes them
        anchor.lotus("change/living/price", "vid", vid, "price", "30");
        assertTrue(mRun.waitFor(() -> RoomExtras.dialogs().stream().anyMatch(d -> d instanceof ChangeLivePriceCountDownDialog), 10_000));
        assertTrue(mRun.texts().contains("20金币"));
        RoomExtras.tap(mRun, "live_price_pay_btn");
        assertTrue(mRun.waitFor(() -> RoomExtras.extras().paid(vid, "10001", 30), 10_000));
        assertEquals(before - 20, me.ecoin);
        anchor.stopLive(vid);
    }
}
