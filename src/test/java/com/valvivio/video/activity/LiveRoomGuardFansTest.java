package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.flavor.activity.Looks;
import com.valvivio.video.activity_new.FansGroupRankActivity;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MyFansGroupActivity;
import com.valvivio.video.activity_new.RenameFansActivity;
import com.valvivio.video.activity_new.activity.message.UserGuardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.AnchorApi;
import backend.RoomApi;
import backend.Store;

/** Guarding the anchor and joining their fans group, from the room's guard panel; the user's guards and fans groups from the me tab. */
public class LiveRoomGuardFansTest extends AppTest {

    private static final long MONTH_MS = 30L * 24 * 3600 * 1000;

    private static RoomApi rooms() {
        return RoomApi.of(RoomRun.store());
    }

    /** The guard entry of the room opens the guard panel once the room's guard tiers are in (the user taps again until then). */
    private void openGuardPanel() {
        for (int i = 0; i < 10 && !mRun.shows("btn_openGuard"); i++) {
            mRun.tap("iv_guard");
            mRun.settle(1000);
        }
    }

    /** Signed in as name, on the me tab of the home screen. */
    private void meTab(String name) {
        assertTrue(MeRun.signIn(mRun, name));
        MeRun.open(mRun, new Intent(RoomRun.app(), HomeTabActivity.class).putExtra("extra_key_is_from_splash", true));
        mRun.tap("tab_message");
        mRun.settle(2000);
    }

    @Test
    public void guardsTheAnchorForAMonthsCoins() {
        long coins = RoomRun.watchAs(mRun, "10001", "v20001");
        Store.User me = RoomRun.store().user("10001");

        openGuardPanel();
        mRun.tap("btn_openGuard"); // the first tier, chosen when the panel opens
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("恭喜你成为阿杰的青铜守护"), 5000));
        assertEquals(Integer.valueOf(1), rooms().guards("10002").get("10001"));
        assertEquals(coins - 100, me.ecoin);
        // the room's guard list, opened again, tells the new guard's days left
        mRun.closeDialogs();
        openGuardPanel();
        String days = daysLeft(rooms().guardedUntil("10002", "10001")) + "天后到期";
        // a page that lands before the panel has its guards is dropped (GuardFansDialog.setData): the user opens the list again
        for (int i = 0; i < 3 && !mRun.texts().contains(days); i++) {
            if (mRun.shows("icon_back")) {
                mRun.tap("icon_back");
            }
            mRun.tap("iv_openGuardList");
            mRun.waitFor(() -> mRun.texts().contains(days), 5000);
        }
        assertTrue(days + " " + mRun.texts(), mRun.texts().contains(days));
    }

    private static long daysLeft(long untilMs) {
        return (untilMs - System.currentTimeMillis()) / (24 * 3600 * 1000L);
    }

    /** Me -> 我的守护: the anchors the user guards (小鹿 guards 糖糖 in room.json); renewing one adds a month for the tier's coins. */
    @Test
    public void myGuardsListsTheGuardedAnchorsAndRenewsOne() {
        Store.User me = RoomRun.store().user("10001");
        long coins = me.ecoin;
        long until = rooms().guardedUntil("10003", "10001");
        meTab("10001");
        MeRun.tapText(mRun, "我的守护");
        MeRun.reach(mRun, UserGuardActivity.class.getName());
        MeRun.expect(mRun, "糖糖");
        MeRun.expect(mRun, "我的守护(1)");
        String time = ((TextView) mRun.view("tv_guard_list_time")).getText().toString();
        assertTrue(time, time.endsWith(" " + daysLeft(until) + "天后到期"));
        // the row's level badge can be read, and its renew button says what it does
        Looks.assertReadable((TextView) mRun.view("user_guard_level_tv"));
        View renew = mRun.view("iv_user_guard_recharge");
        assertEquals("续费", renew instanceof TextView ? ((TextView) renew).getText().toString() : "");
        Looks.assertReadable((TextView) renew);

        mRun.tap("iv_user_guard_recharge");
        assertTrue(mRun.waitFor(() -> "续费成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals("白银守护, a month's coins", coins - 300, me.ecoin);
        assertEquals(until + MONTH_MS, rooms().guardedUntil("10003", "10001"));
    }

    @Test
    public void joinsTheAnchorsFansGroup() {
        long coins = RoomRun.watchAs(mRun, "10002", "v20002");
        Store.User me = RoomRun.store().user("10002");

        openGuardPanel();
        mRun.tap("rb_fans");
        mRun.settle(2000);
        mRun.tap("btn_openFan"); // the first tier, chosen when the panel opens
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("恭喜你加入糖糖的粉丝团"), 5000));
        assertEquals(Integer.valueOf(1), rooms().fans("10003").get("10002"));
        assertEquals(coins - 10, me.ecoin);
    }

    /** Me -> 粉丝团: the groups the anchor joined and their own group (room.json's members); the own group is renamed, and ranked under its new name. */
    @Test
    public void myFansGroupsListJoinedAndOwnGroupWhichIsRenamedAndRanked() {
        meTab("10002");
        mRun.tap("mine_fans_group");
        MeRun.reach(mRun, MyFansGroupActivity.class.getName());
        MeRun.expect(mRun, "老周的粉丝团");
        mRun.tap("tv_mine_group");
        MeRun.expect(mRun, "阿杰的粉丝团");

        mRun.tap("change_name_layout");
        MeRun.reach(mRun, RenameFansActivity.class.getName());
        mRun.type("et_group_name", "阿杰的铁粉团");
        mRun.tap("save_btn");
        MeRun.reach(mRun, MyFansGroupActivity.class.getName());
        MeRun.expect(mRun, "阿杰的铁粉团");
        assertEquals("阿杰的铁粉团", rooms().fansGroupName("10002"));

        mRun.tap("rank_layout");
        MeRun.reach(mRun, FansGroupRankActivity.class.getName());
        MeRun.expect(mRun, "阿杰的铁粉团");
    }

    /** A live anchor opens the fans task from the live pager's fans page: it counts down, and the room's viewers are told when it ends. */
    @Test
    public void theAnchorStartsAFansTaskThatTheRoomIsTold() throws Exception {
        AnchorApi.Live live = AnchorRun.goLive(mRun, "10002", "粉丝团任务夜");
        RoomRun.Viewer fan = new RoomRun.Viewer("10001", rooms().chatPort());
        String since = fan.status(live.vid, "0").getAsJsonObject("ri").get("aid").getAsString();

        // the live pager, swiped to its fans page
        ViewPager pages = (ViewPager) mRun.view("live_pager").findViewById(RoomRun.app().getResources()
                .getIdentifier("view_pager", "id", RoomRun.app().getPackageName()));
        for (int i = 0; i < pages.getAdapter().getCount() && mRun.textView("粉丝任务") == null; i++) {
            pages.setCurrentItem(i);
            mRun.settle(300);
        }
        View page = mRun.textView("粉丝任务");
        while (!page.hasOnClickListeners()) {
            page = (View) page.getParent();
        }
        page.performClick();
        mRun.settle(1000);
        mRun.tap("open_task");
        assertTrue("the fans page counts the task down", mRun.waitFor(() -> mRun.textView("粉丝任务") == null
                && mRun.texts().stream().anyMatch(t -> t.startsWith("任务倒计时")), 10_000));
        long expireAt = 0;
        for (JsonElement m : fan.status(live.vid, since).getAsJsonObject("ri").getAsJsonArray("ml")) {
            if (m.getAsJsonObject().has("fans_group_task")) {
                expireAt = m.getAsJsonObject().getAsJsonObject("fans_group_task").get("expireAt").getAsLong();
            }
        }
        assertTrue("the viewers get the task's end", expireAt * 1000 > System.currentTimeMillis());
    }
}
