package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.StandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The home tab's playback page (VideoListFragment 0): the past videos. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoListFragmentTest {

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
    public void playbackTabListsThePastVideos() {
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        HomeRun.tapTab(run, "回放");
        for (Store.Room room : HomeRun.store().rooms()) {
            if (room.living == 0) {
                assertTrue(room.title, HomeRun.shows(run, room.title, 10_000));
            }
        }
    }
}
