package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Job 16: search users, lives and videos from the home tab's search icon, against the backend stand-in. */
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
