package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import backend.HornApi;

/** The runways across a room's top: a viewer's horn from the gift panel's backpack (type 4), a lucky gift's burst (types 1 and 3). */
public class HornRunwayTest extends AppTest {

    private static final int HORN = 1701; // the runway horn 10001 holds (horn.json)

    @Test
    public void aHornFromTheBackpackIsSpentAndRunsAcrossTheRoom() {
        HornApi horns = HornApi.of(RoomRun.store());
        int held = horns.count("10001", HORN);
        RoomRun.logIn("10001");
        RoomRun.watch(mRun, "v20001");

        mRun.tap("live_gift_iv");
        mRun.settle(1000);
        mRun.tapText("背包");
        mRun.settle(1000);
        mRun.tapText("跑道喇叭");
        mRun.tap("btn_package_tool_use");
        mRun.settle(1000);
        mRun.type("et_horn_content", "今晚八点见");
        mRun.tap("tv_horn_send");
        assertTrue("the horn is spent", mRun.waitFor(() -> horns.count("10001", HORN) == held - 1, 5000));
        mRun.settle(1000);
        assertTrue("the horn dialog closes", !mRun.dialogShows("et_horn_content"));

        // the room's next chat poll brings the horn (the clock moves as the app runs): its text runs across the room's top
        ShadowChoreographer.setPaused(true); // frames come as the clock moves: the runway does not run out at once
        try {
            assertTrue("the room's top shows the horn", mRun.waitFor(() -> mRun.shows("horn_run_way_layout")
                    && mRun.texts().contains("小鹿：") && mRun.texts().contains("今晚八点见"), 3000 + RoomRun.CHAT_INTERVAL_S * 1000));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void aLuckyBurstInAnotherRoomRunsAcrossThisRoomsTop() {
        RoomRun.logIn("10001");
        RoomRun.watch(mRun, "v20001");

        // another viewer's ten lucky stars fill the lucky pool of 糖糖's room
        AnchorRun.Other other = new AnchorRun.Other("10203");
        RoomRun.store().user("10203").ecoin = Math.max(RoomRun.store().user("10203").ecoin, 100);
        assertEquals("", other.old("v2/buy/product", "goodsid", "1005", "vid", "v20002", "number", "10").get("reterr").getAsString());

        ShadowChoreographer.setPaused(true);
        try {
            assertTrue("the room's top shows the game runway", mRun.waitFor(() -> mRun.shows("runway_bg")
                    && mRun.texts().contains("路人甲：在糖糖的直播间送出幸运星爆奖，获得500易币"), 3000 + RoomRun.CHAT_INTERVAL_S * 1000));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }
}
