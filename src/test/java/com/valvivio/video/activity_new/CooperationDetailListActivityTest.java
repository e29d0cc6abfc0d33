package com.valvivio.video.activity_new;

import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;

import java.util.Set;

import backend.HomeApi;

/** A channel, opened from its home banner through the oupai://channel/detail route. */
public class CooperationDetailListActivityTest extends AppTest {

    private static final String CHANNEL = "com.valvivio.video.activity_new.CooperationDetailListActivity";

    private static Set<String> subscribers(String title) {
        for (HomeApi.Notice n : HomeApi.of(HomeRun.store()).allNotices()) {
            if (n.title.equals(title)) {
                return n.subscribers;
            }
        }
        throw new AssertionError("no notice " + title);
    }

    @Test
    public void channelBannerListsItsRoomsVideosAndNotices() {
        AppRun run = HomeRun.openBanner("音乐频道", CHANNEL);
        // the channel's words, its members' live rooms, past videos and notices
        assertTrue(HomeRun.shows(run, "弹唱、翻唱和原创，每晚都有人唱", 10_000));
        for (String title : new String[]{"深夜民谣弹唱", "陪你聊聊天", "昨晚的演唱回放", "周末民谣专场"}) {
            assertTrue(title, HomeRun.scrollTo(run, title));
        }
        // a notice is subscribed to and back from the channel page
        Set<String> subscribers = subscribers("周末民谣专场");
        HomeRun.inRow(run, "周末民谣专场", "tv_notice_action").performClick();
        assertTrue(run.waitFor(() -> subscribers.contains(HomeRun.USER), 10_000));
        assertTrue(HomeRun.shows(run, "已订阅", 5000));
        HomeRun.inRow(run, "周末民谣专场", "tv_notice_action").performClick();
        assertTrue(run.waitFor(() -> !subscribers.contains(HomeRun.USER), 10_000));
    }

    @Test
    public void anUpcomingNoticeOpensItsDetail() {
        AppRun run = HomeRun.openBanner("音乐频道", CHANNEL);
        assertTrue(HomeRun.scrollTo(run, "周末民谣专场"));
        HomeRun.inRow(run, "周末民谣专场", "iv_notice_thumb").performClick();
        assertTrue(run.waitForActivity("com.valvivio.video.activity.LiveNoticeDetailActivity", 10_000));
        assertTrue(HomeRun.shows(run, "点歌请留言", 10_000));
    }
}
