package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity_new.dialog.BalanceNotEnoughDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The noble centre (opened from the "me" tab), buying a noble with coins. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NobleCenterActivityTest extends AppTest {

    private void openCenter() {
        // MyCenterFragment: startActivity(new Intent(mActivity, NobleCenterActivity.class))
        RoomExtras.start(mRun, new Intent(RoomExtras.app(), NobleCenterActivity.class));
        assertTrue(RoomExtras.waitForText(mRun, "骑士", 10_000));
    }

    @Test
    public void buyingTheFirstTierTakesItsPriceAndShowsTheNoble() {
        RoomExtras.logIn("10001");
        Store.User user = RoomExtras.store().user("10001");
        long before = user.ecoin;
        openCenter();
        assertTrue(mRun.texts().contains("300易币/月"));

        RoomExtras.tap(mRun, "tv_noble_open");
        assertTrue(mRun.texts().contains("确定花费300易币开通骑士吗？"));
        RoomExtras.tap(mRun, "tv_confirm");

        assertTrue(mRun.waitFor(() -> RoomExtras.extras().noble("10001") != null, 10_000));
        assertEquals(1, RoomExtras.extras().noble("10001").level);
        assertEquals(before - 300 + 30, user.ecoin);
        assertTrue(RoomExtras.waitForText(mRun, "恭喜你开通了", 5000));
    }

    @Test
    public void aTierAboveTheBalanceAsksToRechargeAndBuysNothing() {
        RoomExtras.logIn("10003");
        long before = RoomExtras.store().user("10003").ecoin;
        openCenter();
        RoomExtras.tapText(mRun, "皇帝");
        mRun.settle(1000);
        assertTrue(mRun.texts().contains("100000易币/月"));

        RoomExtras.tap(mRun, "tv_noble_open");
        RoomExtras.tap(mRun, "tv_confirm");
        mRun.settle(1000);

        assertTrue(RoomExtras.dialogs().stream().anyMatch(d -> d instanceof BalanceNotEnoughDialog));
        assertNull(RoomExtras.extras().noble("10003"));
        assertEquals(before, RoomExtras.store().user("10003").ecoin);
    }
}
