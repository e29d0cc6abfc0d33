package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.activity_new.dialog.BalanceNotEnoughDialog;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDrawView;
import com.valvivio.video.mvp.view.graffiti.GraffitiObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.RoomApi;
import backend.Store;

/** Sending a gift from the room's gift panel: paid, given to the anchor, shown to everyone in the room. */
public class LiveRoomGiftTest extends AppTest {

    private static RoomApi rooms() {
        return RoomApi.of(RoomRun.store());
    }

    @Test
    public void aGiftIsPaidForGivenToTheAnchorAndSlidesIn() throws Exception {
        RoomRun.logIn("10001");
        Store.User me = RoomRun.store().user("10001");
        long coins = me.ecoin;
        int given = RoomRun.store().gifts().size();
        RoomRun.watch(mRun, "v20001");
        RoomRun.Viewer other = new RoomRun.Viewer("10003", rooms().chatPort());
        String since = other.status("v20001", "0").getAsJsonObject("ri").get("gid").getAsString();

        mRun.tap("live_gift_iv");
        mRun.settle(1000);
        mRun.tapText("玫瑰");
        ShadowChoreographer.setPaused(true); // frames come as the clock moves: the combo window's countdown does not run out at once
        mRun.tap("send_gift_btn");
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the combo window opens; the user picks how many at once
        mRun.tapText("10"); // how many, in the combo window
        ShadowChoreographer.setPaused(false);
        assertTrue(mRun.waitFor(() -> me.ecoin == coins - 10, 5000));
        assertEquals(given + 1, RoomRun.store().gifts().size());
        Store.Gift gift = RoomRun.store().gifts().get(given);
        assertEquals("10002", gift.to);
        assertEquals(10, gift.count);

        JsonObject seen = null;
        for (JsonElement g : other.status("v20001", since).getAsJsonObject("ri").getAsJsonArray("gd")) {
            seen = g.getAsJsonObject();
        }
        assertEquals("others in the room see it", "玫瑰", seen.get("gnm").getAsString());
        RoomRun.nextChatPoll(mRun);
        assertTrue("it slides into the sender's room too",
                mRun.waitFor(() -> mRun.texts().stream().anyMatch(t -> t.contains("玫瑰 x 10")), 5000));
    }

    @Test
    public void aGiftBeyondTheCoinsAsksToRechargeAndSendsNothing() {
        RoomRun.logIn("10004");
        int given = RoomRun.store().gifts().size();
        RoomRun.watch(mRun, "v20001");

        mRun.tap("live_gift_iv");
        mRun.settle(1000);
        mRun.tapText("跑车");
        ShadowChoreographer.setPaused(true);
        mRun.tap("send_gift_btn");
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        mRun.tapText("10");
        ShadowChoreographer.setPaused(false);
        assertTrue("the recharge prompt", mRun.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof BalanceNotEnoughDialog && d.isShowing()), 3000));
        mRun.settle(1000);
        assertEquals(given, RoomRun.store().gifts().size());
    }

    /** A graffiti drawn on the gift panel's board: paid per point drawn, replayed to the room. */
    @Test
    public void aGraffitiIsPaidPerPointAndReplayedToTheRoom() throws Exception {
        RoomRun.logIn("10001");
        Store.User me = RoomRun.store().user("10001");
        long coins = me.ecoin;
        int given = RoomRun.store().gifts().size();
        RoomRun.watch(mRun, "v20003");
        RoomRun.Viewer other = new RoomRun.Viewer("10003", rooms().chatPort());
        String since = other.status("v20003", "0").getAsJsonObject("ri").get("gid").getAsString();

        GraffitiDrawView board = openGraffitiBoard();
        long t = SystemClock.uptimeMillis();
        float y = board.getHeight() / 2f;
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 15; i++) { // a stroke across the board
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 20, y, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 310, y, 0));
        assertTrue("the board shows the gift's picture where it was drawn", mRun.waitFor(() -> shows(board, 1301, 30, (int) y), 5000));
        mRun.tap("send_gift_btn");

        assertTrue(mRun.waitFor(() -> RoomRun.store().gifts().size() == given + 1, 5000));
        Store.Gift gift = RoomRun.store().gifts().get(given);
        assertEquals("小星星", gift.giftName);
        assertEquals("10004", gift.to);
        assertTrue("the points drawn, at least the canvas minimum", gift.count >= 10);
        assertEquals("a coin a point", coins - gift.count, me.ecoin);
        JsonObject seen = null;
        for (JsonElement g : other.status("v20003", since).getAsJsonObject("ri").getAsJsonArray("gd")) {
            seen = g.getAsJsonObject();
        }
        String[] drawing = seen.get("gcm").getAsString().split(":"); // "W-H:ids:x-y-id,..."
        assertEquals("others in the room get it to replay too", "1301", drawing[1]);
        // the room replays the drawing point by point, and hides it once it has played; its first point stays
        // drawn while the replay plays (a point each 100 ms of the wall clock: a second and more, many of the test's steps)
        GraffitiDisplayView display = (GraffitiDisplayView) mRun.view("graffiti_display_view");
        float scale = display.getWidth() / Float.parseFloat(drawing[0].split("-")[0]);
        String[] first = drawing[2].split(",")[0].split("-");
        int x = (int) (Integer.parseInt(first[0]) * scale);
        int firstY = (int) (Integer.parseInt(first[1]) * scale);
        assertTrue("the drawing shows", mRun.waitFor(() -> display.getVisibility() == View.VISIBLE, 3000 + RoomRun.CHAT_INTERVAL_S * 1000));
        assertTrue("the gift's picture is drawn in the room", mRun.waitFor(() -> shows(display, 1301, x, firstY), 5000));
        assertTrue("the drawing plays to its end", mRun.waitFor(() -> display.getVisibility() != View.VISIBLE, 10_000));
    }

    /** A stroke that runs on past the board's right edge is paid only for the points the board shows. */
    @Test
    public void aGraffitiStrokePastTheBoardsEdgeIsPaidOnlyForWhatTheBoardShows() throws Exception {
        RoomRun.logIn("10001");
        Store.User me = RoomRun.store().user("10001");
        long coins = me.ecoin;
        int given = RoomRun.store().gifts().size();
        RoomRun.watch(mRun, "v20003");

        GraffitiDrawView board = openGraffitiBoard();
        long t = SystemClock.uptimeMillis();
        float y = board.getHeight() / 2f;
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        int onBoard = 0;
        int i = 1;
        for (int x = 30; x < board.getWidth() + 100; x += 20, i++) { // across the board and on past its right edge
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            if (x < board.getWidth()) {
                onBoard++;
            }
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_UP, board.getWidth() + 100, y, 0));
        mRun.tap("send_gift_btn");

        assertTrue(mRun.waitFor(() -> RoomRun.store().gifts().size() == given + 1, 5000));
        assertEquals("a point for each one on the board", onBoard, RoomRun.store().gifts().get(given).count);
        assertEquals(coins - onBoard, me.ecoin);
    }

    /** Whether view draws at x, y the picture of the gift that the stand-in serves, as the app loaded it (the centre's colour). */
    private static boolean shows(View view, int giftId, int x, int y) {
        Bitmap picture = GraffitiObject.INSTANCE.getGiftMap().get(giftId);
        if (picture == null) {
            return false;
        }
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pixel);
        canvas.translate(-x, -y);
        view.draw(canvas);
        int colour = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        return Color.alpha(colour) == 255 && pixel.getPixel(0, 0) == colour;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the gift panel's graffiti tab and returns its drawing board. */
    private GraffitiDrawView openGraffitiBoard() {
        mRun.tap("live_gift_iv");
        mRun.settle(1000);
        mRun.tapText("涂鸦");
        mRun.settle(1000);
        return (GraffitiDrawView) find(mRun.view("graffiti_view"), GraffitiDrawView.class);
    }
}
