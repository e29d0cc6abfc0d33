package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;

import org.junit.Test;

/** Job 55: a replay from the home tab's playback page (VideoListFragment 0) plays in the player's replay mode. */
public class ReplayTest extends AppTest {

    @Test
    public void aReplayTappedOnThePlaybackPagePlaysWithItsAnchor() {
        // signed in, on the home screen the login opens
        SocialRun.logIn(HomeRun.USER);
        AppRun run = new AppRun(false);
        SocialRun.start(SocialRun.intent(HomeTabActivity.class));
        assertTrue(run.waitForActivity(HomeTabActivity.class.getName(), 10_000));
        assertTrue("the playback tab is tapped", run.waitFor(() -> {
            try {
                HomeRun.tapTab(run, "回放");
                return true;
            } catch (AssertionError notYetShown) {
                return false;
            }
        }, 10_000));
        // 阿杰's (10002) replay v20004
        assertTrue(HomeRun.shows(run, "昨晚的演唱回放", 10_000));
        HomeRun.tapText(run, "昨晚的演唱回放");
        assertTrue(run.waitForActivity(PlayerActivity.class.getName(), 10_000));
        PlayerActivity player = (PlayerActivity) run.current();
        assertEquals("v20004", player.getIntent().getStringExtra("extra_video_id"));
        assertEquals(0, player.getIntent().getIntExtra("extra_video_type", -1));
        assertTrue(run.waitFor(() -> run.texts().contains("阿杰") && run.texts().contains("ID:10002"), 15_000));
        assertTrue("the player plays: its loading cover is gone", run.waitFor(() -> !run.view("video_loaded").isShown(), 10_000));
    }
}
