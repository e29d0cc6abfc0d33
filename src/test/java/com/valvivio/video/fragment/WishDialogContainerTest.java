package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.view.WishViewContainer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.RoomExtrasApi;
import backend.Store;

/** The anchor's gift wish in a live room; a viewer boosts it with coins, no more than it lacks (WishDialogContainer, CustomerHelpPlayerFragment). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WishDialogContainerTest extends AppTest {

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the room's wish (the last page of its carousel, swiped to). */
    private void openWish(String vid) {
        RoomExtras.openRoom(mRun, vid);
        View carousel = RoomExtras.find(mRun, "live_pager");
        assertNotNull(carousel);
        RoomExtras.livePage(mRun, -1);
        WishViewContainer page = first(carousel, WishViewContainer.class);
        assertTrue(page != null && page.isShown());
        page.performClick();
        assertTrue(RoomExtras.waitForText(mRun, "50易币", 5000));
    }

    /** Opens the room's wish and boosts it with the " x 50" option. */
    private void boostWith50(String vid) {
        openWish(vid);
        RoomExtras.tapText(mRun, " x 50");
        RoomExtras.tap(mRun, "btnHelpWish");
    }

    @Test
    public void aViewerBoostsTheAnchorsWishWithTheCoinsChosen() {
        // the anchor 10004 wishes for 500 coins towards a 玫瑰, for an hour
        RoomExtrasApi.Wish wish = RoomExtras.extras().makeWish("10004", "玫瑰", 500, 60);
        Store.User me = RoomExtras.store().user("10001");
        me.ecoin = Math.max(me.ecoin, 1000);
        long before = me.ecoin;
        long anchorBefore = RoomExtras.store().user("10004").barley;
        RoomExtras.logIn("10001");
        openWish("v20003");
        assertTrue("the wished gift's picture", mRun.waitFor(() -> ((ImageView) RoomExtras.find(mRun, "ivGiftIcon")).getDrawable() != null, 10_000));
        RoomExtras.tap(mRun, "btnHelpWish"); // no amount chosen yet
        assertTrue(mRun.waitFor(() -> "请选择助力数量".equals(RoomExtras.lastToast()), 5000));
        RoomExtras.tapText(mRun, " x 50");
        RoomExtras.tap(mRun, "btnHelpWish");
        assertTrue(mRun.waitFor(() -> wish.current == 50, 10_000));
        assertEquals(before - 50, me.ecoin);
        assertEquals(anchorBefore + 50, RoomExtras.store().user("10004").barley);
        assertTrue(mRun.waitFor(() -> "助力成功".equals(RoomExtras.lastToast()), 5000));
        // the room's next chat poll brings the wish's progress to the open dialog
        assertTrue(mRun.waitFor(() -> "50/500".equals(((TextView) RoomExtras.find(mRun, "tvProgress")).getText().toString()), 10_000));

        // an amount of one's own, typed in the input dialog the custom field opens
        RoomExtras.tapText(mRun, "自定义");
        List<Dialog> dialogs = RoomExtras.dialogs();
        first(dialogs.get(dialogs.size() - 1).getWindow().getDecorView(), EditText.class).setText("30");
        RoomExtras.tapText(mRun, "确定");
        assertTrue(mRun.waitFor(() -> RoomExtras.dialogs().size() < dialogs.size(), 5000)); // the amount taken, the input dialog closes
        RoomExtras.tap(mRun, "btnHelpWish");
        assertTrue(mRun.waitFor(() -> wish.current == 80, 10_000));
        assertEquals(before - 80, me.ecoin);
        wish.expireAt = 0; // the wish ends, the room as it was
    }

    @Test
    public void aQuickSecondTapBoostsOnlyOnce() {
        RoomExtrasApi.Wish wish = RoomExtras.extras().makeWish("10004", "玫瑰", 500, 60);
        Store.User me = RoomExtras.store().user("10001");
        me.ecoin = Math.max(me.ecoin, 1000);
        long before = me.ecoin;
        try {
            RoomExtras.logIn("10001");
            openWish("v20003");
            RoomExtras.tapText(mRun, " x 50");
            RoomExtras.tap(mRun, "btnHelpWish");
            RoomExtras.tap(mRun, "btnHelpWish"); // before the first boost is answered
            assertTrue(mRun.waitFor(() -> wish.current >= 50, 10_000));
            mRun.settle(2000);
            assertEquals(50, wish.current);
            assertEquals(before - 50, me.ecoin);
        } finally {
            wish.expireAt = 0; // the wish ends, the room as it was
        }
    }

    @Test
    public void aBoostPastWhatTheWishLacksIsRefused() {
        RoomExtrasApi.Wish wish = RoomExtras.extras().makeWish("10002", "玫瑰", 500, 60);
        wish.current = 480;
        Store.User me = RoomExtras.store().user("10001");
        me.ecoin = Math.max(me.ecoin, 1000);
        long before = me.ecoin;
        try {
            RoomExtras.logIn("10001");
            boostWith50("v20001");
            mRun.settle(2000);
            assertEquals(480, wish.current);
            assertEquals(before, me.ecoin);
        } finally {
            wish.expireAt = 0; // the wish ends, the room as it was
        }
    }

    @Test
    public void tooFewCoinsBoostNothing() {
        RoomExtrasApi.Wish wish = RoomExtras.extras().makeWish("10003", "玫瑰", 500, 60);
        Store.User me = RoomExtras.store().user("10001");
        long had = me.ecoin;
        me.ecoin = 10;
        try {
            RoomExtras.logIn("10001");
            boostWith50("v20002");
            // the refusal (400 余额不足) is toasted through Gson reading the error into ApiException, which the
            // JVM 17 test runtime forbids (Throwable's fields); the state is what is checked here
            mRun.settle(2000);
            assertTrue(RoomExtras.find(mRun, "btnHelpWish") != null);
            assertEquals(0, wish.current);
            assertEquals(10, me.ecoin);
        } finally {
            me.ecoin = had;
            wish.expireAt = 0; // the wish ends, the room as it was
        }
    }
}
