package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import org.junit.Test;

import backend.RoomApi;
import backend.Store;

/** Jobs 25 and 26: guarding the anchor and joining their fans group, from the room's guard panel. */
public class LiveRoomGuardFansTest extends AppTest {

    private static RoomApi rooms() {
        return RoomApi.of(RoomRun.store());
    }

    /** The guard entry of the room opens the guard panel once the room's guard tiers are in (the user taps again until then). */
    private void openGuardPanel() {
        for (int i = 0; i < 10 && !mRun.shows("btn_openGuard"); i++) {
            mRun.tap("iv_guard");
            mRun.settle(1000);
        }
    }

    @Test
    public void guardsTheAnchorForAMonthsCoins() {
        RoomRun.logIn("10001");
        Store.User me = RoomRun.store().user("10001");
        long coins = me.ecoin;
        RoomRun.watch(mRun, "v20001");

        openGuardPanel();
        mRun.tap("btn_openGuard"); // the first tier, chosen when the panel opens
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("恭喜你成为阿杰的青铜守护"), 5000));
        assertEquals(Integer.valueOf(1), rooms().guards("10002").get("10001"));
        assertEquals(coins - 100, me.ecoin);
    }

    @Test
    public void joinsTheAnchorsFansGroup() {
        RoomRun.logIn("10002");
        Store.User me = RoomRun.store().user("10002");
        long coins = me.ecoin;
        RoomRun.watch(mRun, "v20002");

        openGuardPanel();
        mRun.tap("rb_fans");
        mRun.settle(2000);
        mRun.tap("btn_openFan"); // the first tier, chosen when the panel opens
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("恭喜你加入糖糖的粉丝团"), 5000));
        assertEquals(Integer.valueOf(1), rooms().fans("10003").get("10002"));
        assertEquals(coins - 10, me.ecoin);
    }
}
