package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.LogApi;
import backend.Store;

/** Search users, lives and videos from the home tab's search icon, against the backend stand-in. */
public class SearchActivityTest extends AppTest {

    private static final String SEARCH = "com.valvivio.video.activity_new.SearchActivity";
    private static final String RESULT = "com.valvivio.video.activity_new.SearchResultActivity";

    private static AppRun openSearch() {
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        run.tap("iv_home_search");
        assertTrue(run.waitForActivity(SEARCH, 10_000));
        return run;
    }

    private static void search(AppRun run, String keyword) {
        run.type("et_search_content", keyword);
        run.tap("tv_search_btn");
    }

    @Test
    public void searchListsEachGroupAndMoreOpensTheWholeList() {
        AppRun run = openSearch();
        // the hot tags: the anchors with the most fans she does not follow yet
        assertTrue(HomeRun.shows(run, "糖糖", 10_000));
        search(run, "回放");
        assertTrue(HomeRun.shows(run, "昨晚的演唱回放", 10_000));
        // five past videos hold the word: four are shown, "more" lists them all
        assertFalse(run.texts().contains("新年晚会回放"));
        run.tap("tv_search_video_more");
        assertTrue(run.waitForActivity(RESULT, 10_000));
        for (Store.Room room : HomeRun.store().rooms()) {
            if (room.living == 0 && room.title.contains("回放")) {
                assertTrue(room.title, HomeRun.scrollTo(run, room.title));
            }
        }
    }

    /**
     * A live found by search opens by its vid alone; the room shows its followed anchor as
     * followed, and the player reports its start to the log host.
     */
    @Test
    public void aLiveFoundOpensItsRoomAndThePlayerReportsIt() {
        AppRun run = openSearch();
        search(run, "民谣");
        assertTrue(HomeRun.shows(run, "深夜民谣弹唱", 10_000));
        HomeRun.tapText(run, "深夜民谣弹唱");
        assertTrue(run.waitForActivity(PlayerActivity.class.getName(), 10_000));
        PlayerActivity room = (PlayerActivity) run.current();
        assertTrue(run.waitFor(() -> room.mCurrentVideo != null && "10002".equals(room.mCurrentVideo.getName()), 10_000));
        run.settle(2000);
        assertTrue("小鹿 follows 阿杰", room.mCurrentVideo.isFollow());
        assertTrue(run.waitFor(() -> LogApi.of(HomeRun.store()).reports("play").stream()
                .anyMatch(r -> "v20001".equals(r.get("vid").getAsString()) && "playstart".equals(r.get("action").getAsString())), 10_000));
    }

    @Test
    public void followAndUnfollowFromTheResults() {
        AppRun run = openSearch();
        search(run, "糖糖");
        assertTrue(HomeRun.shows(run, "陪你聊聊天", 10_000));
        HomeRun.inRow(run, "糖糖", "iv_user_attention").performClick();
        assertTrue(run.waitFor(() -> HomeRun.store().follows(HomeRun.USER, "10003"), 10_000));
        assertTrue(HomeRun.shows(run, "已关注", 5000));
        HomeRun.inRow(run, "糖糖", "iv_user_attention").performClick();
        assertTrue(run.waitFor(() -> !HomeRun.store().follows(HomeRun.USER, "10003"), 10_000));
        assertTrue(HomeRun.shows(run, "关注", 5000));
    }

    @Test
    public void emptyKeywordIsNotSentAndNoMatchShowsEmptyThenHistory() {
        AppRun run = openSearch();
        search(run, "  ");
        run.settle(1000);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(run, "没有这个人");
        assertTrue(HomeRun.shows(run, "这里空空如也", 10_000));
        // clearing the field goes back to the tags, the last search first in the history
        run.tap("iv_search_clean");
        assertTrue(HomeRun.shows(run, "没有这个人", 5000));
        assertFalse(run.texts().contains("这里空空如也"));
    }
}
