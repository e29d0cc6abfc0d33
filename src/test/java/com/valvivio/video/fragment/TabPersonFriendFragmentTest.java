package com.valvivio.video.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** Job 49: the 好友 tab (TabPersonFriendFragment) lists the rooms of the users one follows, and no one else's. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabPersonFriendFragmentTest {

    @BeforeClass
    public static void backend() {
        assumeTrue("not in the build yet: " + AppRun.startChainMissing(), AppRun.startChainMissing().isEmpty());
        StandIn.get();
    }

    @After
    public void logOut() {
        AppRun.logOut();
    }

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
