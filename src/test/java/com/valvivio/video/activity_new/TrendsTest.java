package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.SocialApi;
import backend.Store;

/** The trends feed, a trend's detail, liking it, commenting on it, deleting it. */
public class TrendsTest extends AppTest {

    private static Store store() {
        return SocialRun.store();
    }

    private static SocialApi social() {
        return SocialApi.of(store());
    }

    /** The detail as a feed row (FindAdapterItem) opens it. */
    private void openDetail(int tid, String owner) {
        Intent intent = SocialRun.intent(TrendsDetailActivity.class).putExtra("isShow", true).putExtra("position", 0)
                .putExtra("type", 0).putExtra("isFollow", false).putExtra("name", owner).putExtra("trends_tid", tid)
                .putExtra("is_living", false);
        SocialRun.start(intent);
        assertTrue(mRun.waitForActivity(TrendsDetailActivity.class.getName(), 10_000));
    }

    @Test
    public void likingAndCommentingATrendIsStoredAndShown() {
        SocialApi.Trend trend = social().trend(301);
        int likes = trend.likes.size();
        SocialRun.logIn("10004");
        // the home screen's trends page (FindFragment) lists it; a tap on its row opens the detail
        SocialRun.start(SocialRun.intent(HomeTabActivity.class));
        assertTrue(mRun.waitForActivity(HomeTabActivity.class.getName(), 10_000));
        assertTrue("the trends tab is tapped", mRun.waitFor(() -> {
            try {
                HomeRun.tapTab(mRun, "动态");
                return true;
            } catch (AssertionError notYetShown) {
                return false;
            }
        }, 10_000));
        assertTrue(mRun.waitFor(() -> SocialRun.textView(mRun.current(), "今晚八点老地方，唱新歌给大家听") != null, 10_000));
        SocialRun.row(mRun.current(), "今晚八点老地方，唱新歌给大家听").performClick();
        assertTrue(mRun.waitForActivity(TrendsDetailActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("今晚八点老地方，唱新歌给大家听")
                && mRun.texts().contains("一定准时到"), 10_000));
        try {
            mRun.tap("tv_likes");
            assertTrue(mRun.waitFor(() -> trend.likes.contains("10004"), 10_000));
            assertTrue(mRun.waitFor(() -> String.valueOf(likes + 1).equals(text("tv_likes")), 5_000));

            mRun.tap("tv_reply");
            mRun.settle(500);
            mRun.type("et_input_reply", "我也来听");
            mRun.tap("tv_input_reply_send");
            assertTrue(mRun.waitFor(() -> trend.comments.stream().anyMatch(c -> "我也来听".equals(c.content)), 10_000));
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("我也来听"), 10_000));
            // the detail reloads once: each comment is listed once
            mRun.settle(2000);
            assertEquals(1, Collections.frequency(mRun.texts(), "我也来听"));
            assertEquals(1, Collections.frequency(mRun.texts(), "一定准时到"));
        } finally {
            if (trend.likes.contains("10004")) {
                social().like(trend, store().user("10004"));
            }
            trend.comments.removeIf(c -> "10004".equals(c.author));
        }
    }

    /** A nickname may hold a bracket, as a smiley does: a tap on that commenter's comment aims the reply at them by name. */
    @Test
    public void aTapOnACommentAimsTheReplyAtItsAuthorByName() {
        Store.User author = store().user("10003");
        String nickname = author.nickname;
        author.nickname = "糖糖:)";
        try {
            SocialRun.logIn("10004");
            openDetail(301, "10002");
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("一定准时到"), 10_000));
            mRun.closeDialogs();
            SocialRun.inRow(mRun.current(), "一定准时到", "reply_layout").performClick();
            mRun.settle(500);
            String hint = String.valueOf(((TextView) mRun.view("et_input_reply")).getHint());
            assertTrue(hint, hint.endsWith("\r糖糖:)"));
        } finally {
            author.nickname = nickname;
        }
    }

    private String text(String id) {
        return ((TextView) mRun.view(id)).getText().toString().trim();
    }

    /** 10004 opens their own page on the 动态 tab, which lists trend 303 (洱海的日落). */
    private void openOwnTrends() {
        SocialRun.logIn("10004");
        SocialRun.start(SocialRun.intent(UserCenterActivity.class).putExtra("extra_user_id", "10004"));
        assertTrue(mRun.waitForActivity(UserCenterActivity.class.getName(), 10_000));
        mRun.waitFor(() -> mRun.view("ll_tab_trends").isShown(), 10_000);
        mRun.tap("ll_tab_trends");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("洱海的日落"), 10_000));
    }

    @Test
    public void theAuthorDeletesATrendFromTheirPage() {
        SocialApi.Trend trend = social().trend(303);
        openOwnTrends();
        try {
            SocialRun.inRow(mRun.current(), "洱海的日落", "iv_more").performClick();
            mRun.settle(500);
            SocialRun.tap(mRun.current(), "删除");
            assertTrue(mRun.waitFor(() -> social().trend(303) == null, 10_000));
            mRun.settle(1000);
            assertEquals("删除动态成功", ShadowToast.getTextOfLatestToast());
            assertFalse(mRun.texts().contains("洱海的日落"));
        } finally {
            trend.deleted = false;
        }
    }

    /** A like in the page's trends list (UserTrendsAdapterItem) still shows when the list binds its rows again. */
    @Test
    public void aLikeOnTheUsersPageStaysWhenTheRowIsBoundAgain() {
        SocialApi.Trend trend = social().trend(303);
        int likes = trend.likes.size();
        openOwnTrends();
        try {
            SocialRun.inRow(mRun.current(), "洱海的日落", "tv_likes").performClick();
            assertTrue(mRun.waitFor(() -> trend.likes.contains("10004"), 10_000));
            mRun.settle(500);
            ((RecyclerView) mRun.view("rv_data_list")).getAdapter().notifyDataSetChanged();
            mRun.settle(500);
            assertEquals(String.valueOf(likes + 1),
                    ((TextView) SocialRun.inRow(mRun.current(), "洱海的日落", "tv_likes")).getText().toString().trim());
        } finally {
            if (trend.likes.contains("10004")) {
                social().like(trend, store().user("10004"));
            }
        }
    }

    @Test
    public void anotherUsersTrendIsNotDeletedAndASecondLikeTakesTheFirstBack() {
        SocialRun.logIn("10004");
        openDetail(301, "10002");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("今晚八点老地方，唱新歌给大家听"), 10_000));
        new com.valvivio.video.dialog.DeleteTrendDialog(mRun.current()).showDelete(301);
        mRun.settle(300);
        SocialRun.tap(mRun.current(), "删除");
        mRun.waitFor(() -> "删除动态失败".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("删除动态失败", ShadowToast.getTextOfLatestToast());
        assertNotNull(social().trend(301));

        int likes = social().trend(301).likes.size();
        mRun.tap("tv_likes");
        assertTrue(mRun.waitFor(() -> String.valueOf(likes + 1).equals(text("tv_likes")), 10_000));
        mRun.tap("tv_likes");
        assertTrue(mRun.waitFor(() -> String.valueOf(likes).equals(text("tv_likes")), 10_000));
        assertFalse(social().trend(301).likes.contains("10004"));
    }
}
