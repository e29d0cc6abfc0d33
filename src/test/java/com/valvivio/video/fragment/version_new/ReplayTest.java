package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;

import org.junit.Test;

import backend.Store;

/** A replay from the home tab's playback page (VideoListFragment 0) plays in the player's replay mode; the owner's replays. */
public class ReplayTest extends AppTest {

    private static Store.Room room(String vid) {
        return HomeRun.store().rooms().stream().filter(r -> r.vid.equals(vid)).findFirst().orElse(null);
    }

    /** On the own page (the me tab's card), the owner makes one replay private and deletes another, on the server too. */
    @Test
    public void theOwnerMakesAReplayPrivateAndDeletesAnother() {
        AppRun run = HomeRun.startSignedIn("10003");
        run.tap("tab_message");
        run.settle(2000);
        run.tap("cardview");
        assertTrue(run.waitForActivity(UserCenterActivity.class.getName(), 10_000));
        run.settle(2000);
        run.tap("ll_tab_video");
        assertTrue(HomeRun.shows(run, "树洞电台回放", 10_000));
        TextView state = (TextView) HomeRun.inRow(run, "树洞电台回放", "tv_video_state");
        assertEquals("公开", state.getText().toString());
        state.performClick();
        run.settle(500);
        run.tapText("私密");
        assertTrue(run.waitFor(() -> room("v20005").permission == Store.Room.PRIVATE, 10_000));
        assertTrue(run.waitFor(() -> "私密".equals(((TextView) HomeRun.inRow(run, "树洞电台回放", "tv_video_state")).getText().toString()), 5000));

        HomeRun.inRow(run, "新年晚会回放", "iv_video_operation").performClick();
        run.settle(500);
        run.tapText("删除");
        run.settle(500);
        run.tapText("确定");
        assertTrue(run.waitFor(() -> room("v20008") == null, 10_000));
        assertTrue(run.waitFor(() -> !run.texts().contains("新年晚会回放"), 5000));
    }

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
