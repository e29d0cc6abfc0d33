package com.valvivio.video.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.fragment.version_new.HomeRun;
import com.valvivio.video.view.recycler.PullToLoadView;

import org.junit.Test;

import java.util.Collections;

/** An activity page, opened from its home banner, and taking part in it. */
public class ActivityDetailActivityTest extends AppTest {

    private static final String ACTIVITY = "com.valvivio.video.activity.list.ActivityDetailActivity";
    private static final String PREPARE = "com.valvivio.video.activity.LivePrepareActivity";

    @Test
    public void activityBannerListsItsRoomsAndOffersToJoin() {
        AppRun run = HomeRun.openBanner("夏日歌会", ACTIVITY);
        assertTrue(HomeRun.shows(run, "深夜民谣弹唱", 10_000));
        assertTrue(HomeRun.shows(run, "昨晚的演唱回放", 5000));
        // under way: the page offers to take part
        assertTrue(HomeRun.shows(run, "我要\n参加", 5000));
        assertTrue(run.current().getTitle().toString(), "夏日歌会".contentEquals(run.current().getTitle()));
        // taking part: the live's preparation opens with the activity's live title filled in
        HomeRun.tapText(run, "我要\n参加");
        assertTrue(run.waitForActivity(PREPARE, 10_000));
        assertEquals("夏日歌会参赛直播", ((TextView) run.view("et_live_title")).getText().toString());
    }

    @Test
    public void theRoomsAreListedOnceWithTheirViewerCounts() {
        AppRun run = HomeRun.openBanner("夏日歌会", ACTIVITY);
        assertTrue(HomeRun.shows(run, "深夜民谣弹唱", 10_000));
        // the server's last page (next -1) ends the list: scrolled to its end, nothing is added again
        RecyclerView list = ((PullToLoadView) run.view("pull_load_view")).getRecyclerView();
        int rows = list.getAdapter().getItemCount();
        list.scrollBy(0, list.getHeight());
        run.settle(2000);
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(1, Collections.frequency(run.texts(), "深夜民谣弹唱"));
        // a live room's count of viewers: "N人在看"
        assertTrue(run.texts().toString(), run.texts().stream().anyMatch(t -> t.matches("\\d+人在看")));
    }
}
