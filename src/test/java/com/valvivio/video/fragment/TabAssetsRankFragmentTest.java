package com.valvivio.video.fragment;

import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;

import backend.Store;

/** The discovery tab's assets rank (TabAssetsRankFragment): who received the most in gifts. */
public class TabAssetsRankFragmentTest extends AppTest {

    @Test
    public void totalIncomeRankListsWhoReceivedGifts() {
        // a gift sent months ago: in the total rank, not in this week's
        Store.Gift gift = new Store.Gift();
        gift.from = "10004";
        gift.to = "10003";
        gift.vid = "v20002";
        gift.giftName = "玫瑰";
        gift.count = 1;
        gift.ecoin = 520;
        gift.time = System.currentTimeMillis() - 100L * 24 * 60 * 60 * 1000;
        HomeRun.store().recordGift(gift);
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        HomeRun.tapText(run, "发现");
        run.settle(2000);
        run.tap("cb_interval_total");
        assertTrue(HomeRun.shows(run, "糖糖", 10_000));
    }
}
