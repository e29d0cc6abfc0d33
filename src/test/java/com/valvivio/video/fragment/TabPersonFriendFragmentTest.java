package com.valvivio.video.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;

import backend.Store;

/** Job 49: the 好友 tab (TabPersonFriendFragment) lists the rooms of the users one follows, and no one else's. */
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
}
