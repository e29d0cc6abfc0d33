package com.valvivio.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import backend.Store;

/** The games of a live room (the game button, the game panel, GameView playing one), its H5 activity, lucky gifts and lottery. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GameViewTest extends AppTest {

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGameChosenInTheRoomsPanelIsPlayedOverTheRoom() {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");

        RoomExtras.tap(mRun, "player_bottom_game_btn");
        assertTrue(RoomExtras.waitForText(mRun, "欢乐捕鱼", 5000));
        RoomExtras.tapText(mRun, "欢乐捕鱼");
        mRun.settle(1000);

        View game = RoomExtras.find(mRun, "game_layout");
        assertTrue(game != null);
        WebView page = webView(game);
        assertTrue(page != null && page.isShown());
        assertEquals("https://h5.streamhub.example/game/fish", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theRoomsActivityPageShowsWhereItsAnchorStands() {
        // roses given to 10002 this year are the activity's votes
        RoomExtras.given("10003", "10002", "玫瑰", 7, 7);
        long since = java.time.LocalDate.now().withDayOfYear(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int votes = RoomExtras.store().gifts().stream().filter(g -> g.to.equals("10002") && "玫瑰".equals(g.giftName) && g.time >= since).mapToInt(g -> g.count).sum();
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");

        RoomExtras.livePage(mRun, 0);
        assertTrue(RoomExtras.waitForText(mRun, "年度盛典", 5000));
        assertTrue(mRun.texts().contains(votes + "票"));
        assertTrue(mRun.texts().contains("收到玫瑰最多的主播登顶年度盛典"));
    }

    @Test
    public void luckyGiftsFillTheRoomsPoolUntilItBurstsForTheSender() {
        Store.User me = RoomExtras.store().user("10001");
        me.ecoin = Math.max(me.ecoin, 1000);
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20003");
        long before = me.ecoin;

        // the lucky gift page: send ten lucky stars (100 coins fill the pool); frames come as the
        // clock moves, so the send button's countdown does not run out at once
        RoomExtras.livePage(mRun, 3);
        ShadowChoreographer.setPaused(true);
        try {
            RoomExtras.tap(mRun, "iv_consecutive_send");
            assertTrue(mRun.waitFor(() -> mRun.textView("10") != null, 3000));
            RoomExtras.tapText(mRun, "10");
            assertTrue(mRun.waitFor(() -> me.ecoin == before - 100 + 500, 10_000));
            assertEquals(0, RoomExtras.extras().luckyPool("v20003"));

            // the next chat poll: the prize shows, the lucky page bursts, the room's runway tells of it
            assertTrue(mRun.waitFor(() -> RoomExtras.find(mRun, "receive_lucky_view") != null, 10_000));
            assertTrue(mRun.texts().contains("爆奖中"));
            assertTrue(mRun.texts().contains("小鹿：送出幸运星爆奖，获得500易币"));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void theLotteryOpensTheRoomsDrawPage() {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");
        RoomExtras.tap(mRun, "player_bottom_room_lottery_btn");
        mRun.settle(500);
        WebView page = webView(RoomExtras.find(mRun, "lottery_draw_view"));
        assertTrue(page != null && page.isShown());
        assertEquals("https://h5.streamhub.example/lottery?sessionid=" + RoomExtras.store().user("10001").session + "&vid=v20001",
                shadowOf(page).getLastLoadedUrl());
    }
}
