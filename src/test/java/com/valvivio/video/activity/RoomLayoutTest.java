package com.valvivio.video.activity;

import static com.valvivio.flavor.activity.Looks.assertReadable;
import static com.valvivio.flavor.activity.Looks.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.Test;

import backend.SocialApi;
import backend.SoloApi;

/**
 * What the live-room screens show: the room's dialogs on their own
 * background over the dark room, the comment list clear of the room's header, the graffiti board
 * below its gifts, the activity page's values clear of the room's icons, the wish's options in one
 * row (GrabSeatDialogTest, LiveRcvShoppingDialogTest).
 */
public class RoomLayoutTest extends AppTest {

    /** The anchor's "more" panel draws the labels of its first row. */
    @Test
    public void anchorMorePanelLabelsAreDrawn() {
        AnchorRun.goLive(mRun, "10202", "海边夜钓");
        mRun.tap("live_options_right_arrow_iv");
        mRun.settle(500);
        for (String label : new String[]{"美颜", "麦克风", "闪光灯", "翻转", "截屏"}) {
            assertReadable(mRun.textView(label));
        }
    }

    /** On the graffiti tab the gift row stays above the drawing board, its name readable. */
    @Test
    public void graffitiGiftNameIsNotUnderTheBoard() {
        RoomRun.logIn("10001");
        RoomRun.watch(mRun, "v20003");
        mRun.tap("live_gift_iv");
        mRun.settle(1000);
        mRun.tapText("涂鸦");
        mRun.settle(1000);
        TextView name = mRun.textView("小星星");
        assertNotNull(name);
        assertFalse("the board covers the gift", Rect.intersects(onScreen(name), onScreen(mRun.view("graffiti_view"))));
        assertReadable(name);
    }

    /** With the comment box open the comment list stays below the room's header. */
    @Test
    public void openCommentBoxKeepsCommentsOffTheHeader() {
        RoomRun.logIn("10001");
        RoomRun.watch(mRun, "v20003");
        mRun.tap("player_bottom_comment_btn");
        mRun.settle(1000);
        assertTrue(mRun.view("live_comment_send_edt").isShown());
        Rect header = onScreen(mRun.view("rice_roll_count_tv"));
        Rect comments = onScreen(mRun.view("video_comment_lv"));
        assertTrue(comments + " over the header " + header, comments.top >= header.bottom);
    }

    /** The wish's four boost options sit in their row whole, 全部 uncut. */
    @Test
    public void wishOptionsFitTheirRow() {
        RoomExtras.extras().makeWish("10004", "玫瑰", 500, 60);
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20003");
        RoomExtras.livePage(mRun, -1);
        mRun.tapText("玫瑰"); // the wish's page of the room's carousel
        assertTrue(RoomExtras.waitForText(mRun, "50易币", 5000));

        ViewGroup row = (ViewGroup) RoomExtras.find(mRun, "customer_help_container");
        assertEquals(4, row.getChildCount());
        Rect inRow = onScreen(row);
        float minWidth = 64 * row.getResources().getDisplayMetrics().density;
        for (int i = 0; i < row.getChildCount(); i++) {
            Rect option = onScreen(row.getChildAt(i));
            assertTrue("option " + i + " " + option + " outside " + inRow, inRow.contains(option));
            assertTrue("option " + i + " cramped", option.width() >= minWidth);
        }
        TextView all = mRun.textView("全部");
        assertTrue("全部 cut off", all.getWidth() >= all.getPaint().measureText("全部"));
        assertReadable(all);
        assertReadable(mRun.textView("50易币"));
    }

    /** The activity page's 当前排名 and 当前票数 stand whole, clear of the room's icons down its right side. */
    @Test
    public void activityValuesAreClearOfTheRoomsIcons() {
        RoomExtras.given("10003", "10002", "玫瑰", 7, 7); // the anchor has a place in the activity's ranking
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");
        RoomExtras.livePage(mRun, 0);
        assertTrue(RoomExtras.waitForText(mRun, "年度盛典", 5000));
        ViewGroup icons = (ViewGroup) mRun.view("live_operation");
        for (String id : new String[]{"current_rank_text", "current_text"}) {
            TextView value = (TextView) RoomExtras.find(mRun, id);
            Rect shown = onScreen(value);
            assertTrue(id + " cut", value.getWidth() >= value.getPaint().measureText(value.getText().toString()));
            for (int i = 0; i < icons.getChildCount(); i++) {
                View icon = icons.getChildAt(i);
                assertFalse(id + " " + shown + " under " + icon.getResources().getResourceEntryName(icon.getId()) + " " + onScreen(icon),
                        icon.isShown() && Rect.intersects(shown, onScreen(icon)));
            }
        }
    }

    /** In a 1-to-1 call the question dialog's 真心话 tab can be read. */
    @Test
    public void trueWordTabIsReadable() {
        SoloApi solo = SoloApi.of(StandIn.get().getStore());
        solo.setActive(true);
        AnchorRun.Other anchor = new AnchorRun.Other("10302");
        try {
            AnchorRun.signIn(mRun, "10301");
            AnchorRun.openHome(mRun);
            assertTrue(mRun.waitFor(() -> SocialApi.of(StandIn.get().getStore()).online("10301"), 15_000));
            HomeRun.tapTab(mRun, "私聊");
            assertTrue(HomeRun.shows(mRun, "甜甜", 10_000));
            HomeRun.inRow(mRun, "甜甜", "iv_user_photo").performClick();
            assertTrue(mRun.waitForActivity(LiveWaitingCallActivity.class.getName(), 10_000));
            mRun.settle(1000);
            mRun.tap("btn_startCall");
            mRun.settle(1000);
            anchor.lotus("anchor/accept", "userName", "10301", "accept", "true");
            assertTrue(mRun.waitForActivity(LiveSoloActivity.class.getName(), 15_000));
            mRun.settle(2000);

            mRun.tap("iv_live_solo_question");
            mRun.settle(1000);
            assertReadable(mRun.textView("真心话"));
            mRun.closeDialogs();
            mRun.tap("live_close_iv"); // hung up: the anchor's app stops the call
            mRun.settle(500);
            mRun.tapText("确定");
            assertTrue(mRun.waitFor(() -> !mRun.on(LiveSoloActivity.class.getName()), 10_000));
            anchor.lotus("solo/stop");
        } finally {
            solo.setActive(false);
        }
    }
}
