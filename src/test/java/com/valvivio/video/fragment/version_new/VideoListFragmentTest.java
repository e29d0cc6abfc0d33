package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.net.ApiConstant;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import backend.Store;
import okhttp3.HttpUrl;

/** The home tab's lists (the playback page, the category chips, by topic, on a titled screen) and its banners. */
public class VideoListFragmentTest extends AppTest {

    private static final String CATEGORY = "com.valvivio.video.activity.version_new.CategoryVideoListActivity";
    private static final String NOTICE = "com.valvivio.video.activity.LiveNoticeDetailActivity";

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

    @Test
    public void aCategoryChipListsTheRoomsOfItsTopicOnly() {
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        assertTrue(HomeRun.shows(run, "聊天", 10_000));
        // the topics reach the category screen after its strip's first, empty layout, as on a phone
        CompletableFuture<Void> laidOut = new CompletableFuture<Void>().completeOnTimeout(null, 30, TimeUnit.SECONDS);
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().equals(HttpUrl.get(ApiConstant.getLotusTopicList()))) {
                laidOut.join();
            }
            return chain.proceed(chain.request());
        }).build());
        HomeRun.tapText(run, "聊天");
        assertTrue(run.waitForActivity(CATEGORY, 10_000));
        assertTrue(run.waitFor(() -> run.view("rcv_topics_category").isLaidOut(), 10_000));
        laidOut.complete(null);
        assertTrue(HomeRun.shows(run, "陪你聊聊天", 10_000));
        // the pages of the other topics beside it hold their own rooms
        assertTrue(run.onScreenTexts().contains("陪你聊聊天"));
        assertFalse(run.onScreenTexts().contains("深夜民谣弹唱"));
        // the category screen has its title
        TextView title = (TextView) run.view("catagory_title");
        assertTrue(title.isShown());
        assertEquals("频道", title.getText().toString());
        // the topic strip is shown, and a tap on 户外 there selects that topic, not the room card below
        assertTrue(run.view("rcv_topics_category").getHeight() > 0);
        run.tapText("户外");
        run.settle(3000);
        assertTrue(run.on(CATEGORY));
        assertTrue(((CheckBox) run.textView("户外")).isChecked());
    }

    /** The first banner (type 0: a live notice, its id in the banner's url) opens that notice. */
    @Test
    public void theFirstBannerOpensItsLiveNotice() {
        AppRun run = HomeRun.startSignedIn(HomeRun.USER);
        HomeRun.tapBanner(run, "新人主播周");
        assertTrue(run.waitForActivity(NOTICE, 10_000));
        assertTrue(HomeRun.shows(run, "新人主播周：老周首播", 10_000));
    }
}
