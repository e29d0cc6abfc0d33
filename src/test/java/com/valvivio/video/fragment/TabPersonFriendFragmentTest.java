package com.valvivio.video.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** The 好友 tab (TabPersonFriendFragment) lists the rooms of the users one follows, and no one else's, and recommends others to follow. */
public class TabPersonFriendFragmentTest extends AppTest {

    @Test
    public void friendsTabListsTheFollowedUsersVideos() {
        Store store = HomeRun.store();
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        run.tap("tab_friends");
        run.settle(2000);
        for (Store.Room room : store.rooms()) {
            if (room.living == 0 && store.follows(HomeRun.USER, room.owner)) {
                assertTrue(room.title, HomeRun.scrollTo(run, room.title));
            }
        }
        for (Store.Room room : store.rooms()) {
            if (!store.follows(HomeRun.USER, room.owner)) {
                assertFalse(room.title, run.texts().contains(room.title));
            }
        }
    }

    @Test
    public void theRecommendedUsersAreNeitherHerselfNorThoseSheFollows() {
        Store store = HomeRun.store();
        String me = "10002";
        AppRun run = HomeRun.startSignedIn(me);
        run.closeDialogs();
        run.tap("tab_friends");
        assertTrue(run.waitFor(() -> run.shows("recommend_gv") && ((GridView) run.view("recommend_gv")).getChildCount() > 0, 10_000));
        GridView grid = (GridView) run.view("recommend_gv");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.recommend_name)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains(store.user("10004").nickname));
        assertFalse(shown.toString(), shown.contains(store.user(me).nickname));
        for (String followed : store.following(me)) {
            assertFalse(shown.toString(), shown.contains(store.user(followed).nickname));
        }
    }
}
