package com.valvivio.video.activity_new.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity_new.activity.NotificationTrendActivity;
import com.valvivio.video.net.ApiHelper;

import org.junit.Test;

import java.util.List;

import backend.SocialApi;
import backend.Store;

/** The message centre's groups: new friends, trend notifications, the secretary. */
public class MessageCentreTest extends AppTest {

    private static Store store() {
        return SocialRun.store();
    }

    private static SocialApi social() {
        return SocialApi.of(store());
    }

    private void openMessageCentre() {
        SocialRun.start(SocialRun.intent(MessageActivity.class));
        assertTrue(mRun.waitForActivity(MessageActivity.class.getName(), 10_000));
    }

    private void back(String to) {
        mRun.current().finish();
        assertTrue(mRun.waitForActivity(to, 10_000));
    }

    @Test
    public void notificationsOfLikesCommentsAndFollowersShowInTheirGroups() {
        // 糖糖 (10003) likes and comments on 老周's (10004) trend, and follows him
        SocialApi.Trend trend = social().trend(303);
        social().like(trend, store().user("10003"));
        social().comment(trend, store().user("10003"), 0, "太美了");
        social().follow(store().user("10003"), store().user("10004"));
        try {
            SocialRun.logIn("10004");
            openMessageCentre();
            // the groups with their latest item: the new follower, the last thing done to a trend
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("动态通知") && mRun.texts().contains("糖糖")
                    && mRun.texts().contains("糖糖评论了你"), 10_000));

            SocialRun.tap(mRun.current(), "动态通知");
            assertTrue(mRun.waitForActivity(NotificationTrendActivity.class.getName(), 10_000));
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("赞了你") && mRun.texts().contains("评论了你")
                    && mRun.texts().contains("太美了"), 10_000));

            back(MessageActivity.class.getName());
            SocialRun.tap(mRun.current(), "新朋友");
            assertTrue(mRun.waitForActivity(NewFriendsActivity.class.getName(), 10_000));
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("糖糖"), 10_000));

            back(MessageActivity.class.getName());
            SocialRun.tap(mRun.current(), "小秘书");
            assertTrue(mRun.waitForActivity(SecretaryActivity.class.getName(), 10_000));
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("直播公约：文明聊天，禁止发布违规内容"), 10_000));
        } finally {
            social().like(trend, store().user("10003"));
            store().unfollow("10003", "10004");
        }
    }

    private boolean delete(boolean all, int msgId) {
        Boolean[] ok = {null};
        ApiHelper.lotusMessageDelete(all, msgId, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                ok[0] = true;
            }

            @Override
            public void onLotusError(int code, String message) {
                ok[0] = false;
            }
        });
        mRun.waitFor(() -> ok[0] != null, 10_000);
        return ok[0];
    }

    @Test
    public void openingAGroupClearsItsUnreadCount() {
        SocialApi.Trend trend = social().trend(301);
        social().like(trend, store().user("10004"));
        try {
            SocialRun.logIn("10002");
            openMessageCentre();
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("老周赞了你"), 10_000));
            assertTrue(SocialRun.inRow(mRun.current(), "动态通知", "tv_message_count").isShown());
            SocialRun.tap(mRun.current(), "动态通知");
            assertTrue(mRun.waitForActivity(NotificationTrendActivity.class.getName(), 10_000));
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("赞了你"), 10_000));
            back(MessageActivity.class.getName());
            mRun.current().finish();
            mRun.waitFor(() -> mRun.current() == null, 5_000);

            openMessageCentre();
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("老周赞了你"), 10_000));
            assertFalse(SocialRun.inRow(mRun.current(), "动态通知", "tv_message_count").isShown());
        } finally {
            social().like(trend, store().user("10004"));
        }
    }

    @Test
    public void aNotificationIsDeletedOnlyByItsOwnerAndOnlyItself() {
        SocialApi.Trend trend = social().trend(302);
        social().comment(trend, store().user("10004"), 0, "音质不错");
        social().like(trend, store().user("10004"));
        List<Integer> ids = social().trendNoticeIds("10003");
        try {
            SocialRun.logIn("10002");
            assertFalse(delete(false, ids.get(0)));
            assertEquals(ids, social().trendNoticeIds("10003"));

            SocialRun.logIn("10003");
            assertTrue(delete(false, ids.get(0)));
            assertEquals(ids.subList(1, ids.size()), social().trendNoticeIds("10003"));
            assertTrue(delete(true, 0));
            assertTrue(social().trendNoticeIds("10003").isEmpty());
        } finally {
            social().like(trend, store().user("10004"));
        }
    }
}
