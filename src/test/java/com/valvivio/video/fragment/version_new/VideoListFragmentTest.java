package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;

import org.junit.Test;

import backend.Store;

/** The home tab's playback page (VideoListFragment 0): the past videos. */
public class VideoListFragmentTest extends AppTest {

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
