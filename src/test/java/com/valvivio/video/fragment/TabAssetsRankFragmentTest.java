package com.valvivio.video.fragment;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.list.AssetsRankListActivity;
import com.valvivio.video.fragment.version_new.HomeRun;
import com.valvivio.video.view.recycler.PullToLoadView;

import org.junit.Test;

import backend.Store;

/** The discovery tab's assets rank (TabAssetsRankFragment): who received the most in gifts; the whole list (AssetsRankListActivity). */
public class TabAssetsRankFragmentTest extends AppTest {

    @Test
    public void totalIncomeRankListsWhoReceivedGifts() {
        // a gift sent months ago: in the total rank, not in this week's
        AppRun run = totalRankAfterAnOldGift("10004", "v20002");
        assertTrue(HomeRun.shows(run, "糖糖", 10_000));
    }

    /** A rose from {@code from} to 10003 a hundred days ago; then the discovery tab's total rank. */
    private static AppRun totalRankAfterAnOldGift(String from, String vid) {
        Store.Gift gift = new Store.Gift();
        gift.from = from;
        gift.to = "10003";
        gift.vid = vid;
        gift.giftName = "玫瑰";
        gift.count = 1;
        gift.ecoin = 520;
        gift.time = System.currentTimeMillis() - 100L * 24 * 60 * 60 * 1000;
        HomeRun.store().recordGift(gift);
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        HomeRun.tapText(run, "发现");
        run.settle(2000);
        run.tap("cb_interval_total");
        return run;
    }

    @Test
    public void aShortRankingSwitchesToWhoGave() {
        // a gift sent months ago: the total rank has its top three and no row below them
        AppRun run = totalRankAfterAnOldGift("10002", "");
        run.tap("cb_assets_rank_send");
        assertTrue(HomeRun.shows(run, "阿杰", 10_000));
    }

    @Test
    public void aRankingLongerThanItsPageLeadsOnToTheWholeList() {
        // this week 10001 gave to 21 listeners: one more than the tab's page holds
        for (int i = 1; i <= 21; i++) {
            Store.User listener = new Store.User();
            listener.nickname = "听众" + i;
            listener.gender = "female";
            HomeRun.store().addUser(listener);
            RoomExtras.given("10001", listener.name, "玫瑰", i, i);
        }
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        run.closeDialogs();
        HomeRun.tapText(run, "发现");
        run.settle(2000);
        // the page's last row (the 21st) leads on to the week's whole income list
        RecyclerView list = ((PullToLoadView) run.view("pull_load_view")).getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(HomeRun.shows(run, "听众1", 5000));
        HomeRun.tapText(run, "听众1");
        assertTrue(run.waitForActivity(AssetsRankListActivity.class.getName(), 10_000));
        assertTrue(HomeRun.shows(run, "听众21", 10_000));
        assertTrue(HomeRun.scrollTo(run, "听众1"));
        run.tap("tv_assets_rank_consume");
        assertTrue(HomeRun.shows(run, "小鹿", 5000));
    }
}
