package com.valvivio.video.mvp.valvivio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity_new.activity.message.SocialRun;

import org.junit.Test;

import backend.SocialApi;
import backend.Store;

/** The short-video feed: swipe, like, comment, pay to unlock, share. */
public class ShortVideoTest extends AppTest {

    private static Store store() {
        return SocialRun.store();
    }

    private static SocialApi social() {
        return SocialApi.of(store());
    }

    private void openFeed() {
        // YZBShortVideoFragment's grid: the first clip tapped
        SocialRun.start(SocialRun.intent(YZBTikTokActivity.class).putExtra("type", "2").putExtra("position", 0));
        assertTrue(mRun.waitForActivity(YZBTikTokActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("夜钓大鱼全过程"), 10_000));
        // the clip's details (counts, follow and buy buttons) are shown 100 ms after they arrive;
        // a tap before that would have its count overwritten by them
        mRun.settle(5_000);
    }

    private void buy() {
        SocialRun.tap(mRun.current(), "购买");
        mRun.waitFor(() -> SocialRun.inDialog("commit") != null, 5_000);
        SocialRun.inDialog("commit").performClick();
    }

    @Test
    public void swipingToAClipAndPayingUnlocksItButTooFewCoinsOpensTopUp() {
        SocialApi.Clip expensive = social().clip("c503");
        SocialApi.Clip cheap = social().clip("c502");
        Store.User me = store().user("10001");
        long coins = me.ecoin;
        SocialRun.logIn("10001");
        openFeed();
        try {
            // 2000 e-coins for 老周's clip: more than 小鹿 has
            buy();
            assertTrue(mRun.waitForActivity(com.valvivio.video.activity.CashInActivityEx.class.getName(), 10_000));
            assertEquals(coins, me.ecoin);
            assertFalse(expensive.paid.contains("10001"));
            mRun.current().finish();
            assertTrue(mRun.waitForActivity(YZBTikTokActivity.class.getName(), 10_000));

            // swipe up to the next clip: 糖糖's, 50 e-coins
            RecyclerView pager = (RecyclerView) mRun.view("recycler_view");
            pager.smoothScrollToPosition(1);
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("化妆教程完整版"), 10_000));
            buy();
            assertTrue(mRun.waitFor(() -> cheap.paid.contains("10001"), 10_000));
            assertEquals(coins - 50, me.ecoin);
            mRun.settle(500);
            assertFalse(mRun.texts().contains("购买"));
        } finally {
            cheap.paid.remove("10001");
            store().user("10003").barley -= coins - me.ecoin;
            me.ecoin = coins;
        }
    }

    @Test
    public void likingAndCommentingAClipIsStored() {
        SocialApi.Clip clip = social().clip("c503");
        SocialRun.logIn("10001");
        openFeed();
        try {
            mRun.tap("praise");
            assertTrue(mRun.waitFor(() -> clip.likes.contains("10001"), 10_000));
            assertTrue(mRun.waitFor(() -> "1".equals(((TextView) mRun.view("praise")).getText().toString()), 10_000));

            mRun.tap("comment");
            mRun.waitFor(() -> SocialRun.inDialog("comment_edit") != null, 5_000);
            ((EditText) SocialRun.inDialog("comment_edit")).setText("鱼好大");
            SocialRun.inDialog("send_content").performClick();
            assertTrue(mRun.waitFor(() -> clip.comments.stream().anyMatch(c -> "鱼好大".equals(c.content)), 10_000));
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("鱼好大"), 10_000));
        } finally {
            clip.likes.remove("10001");
            clip.comments.removeIf(c -> "10001".equals(c.author));
        }
    }

    @Test
    public void aReplyShowsUnderTheCommentItAnswers() {
        SocialApi.Clip clip = social().clip("c503");
        SocialApi.ClipComment first = new SocialApi.ClipComment();
        first.commentId = 96001;
        first.author = "10003";
        first.content = "先来的评论";
        first.time = System.currentTimeMillis() - 60_000;
        SocialApi.ClipComment second = new SocialApi.ClipComment();
        second.commentId = 96002;
        second.author = "10002";
        second.content = "后到的评论";
        second.time = System.currentTimeMillis();
        synchronized (social()) {
            clip.comments.add(first);
            clip.comments.add(second);
        }
        SocialRun.logIn("10001");
        openFeed();
        try {
            mRun.tap("comment");
            assertTrue(mRun.waitFor(() -> mRun.texts().contains("先来的评论") && mRun.texts().contains("后到的评论"), 10_000));
            RecyclerView comments = (RecyclerView) SocialRun.inDialog("recycler_view");

            // the newer comment, with the older one below it: the reply goes between them
            reply("后到的评论", "回复后到");
            assertTrue(mRun.waitFor(() -> shownReply("回复后到"), 10_000));
            assertEquals(1, comments.getChildAdapterPosition(SocialRun.row(mRun.current(), "回复后到")));
            assertEquals(2, comments.getChildAdapterPosition(SocialRun.row(mRun.current(), "先来的评论")));

            // the last comment of the list
            mRun.waitFor(() -> false, 2_100);
            reply("先来的评论", "回复先来");
            assertTrue(mRun.waitFor(() -> shownReply("回复先来"), 10_000));
            assertEquals(3, comments.getChildAdapterPosition(SocialRun.row(mRun.current(), "回复先来")));
        } finally {
            synchronized (social()) {
                clip.comments.removeIf(c -> c.commentId == 96001 || c.commentId == 96002 || c.parent == 96001 || c.parent == 96002);
            }
        }
    }

    /** The reply is sent (the box emptied) and listed. */
    private boolean shownReply(String text) {
        return ((EditText) SocialRun.inDialog("comment_edit")).length() == 0 && mRun.texts().contains(text);
    }

    private void reply(String comment, String text) {
        SocialRun.tap(mRun.current(), comment);
        ((EditText) SocialRun.inDialog("comment_edit")).setText(text);
        SocialRun.inDialog("send_content").performClick();
    }
}
