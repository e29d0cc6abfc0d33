package com.valvivio.video.dialog;

import static com.valvivio.flavor.activity.Looks.assertReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.Store;

/** Grabbing the first of the room's three seats (the day's top contributors). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GrabSeatDialogTest extends AppTest {

    private static long givenToday(String from) {
        long since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return RoomExtras.store().gifts().stream()
                .filter(g -> g.to.equals("10004") && g.from.equals(from) && g.time >= since).mapToLong(g -> g.ecoin).sum();
    }

    @Test
    public void grabbingTheFirstSeatPaysPastItsHolderAndTakesIt() {
        Store.Gift gift = new Store.Gift();
        gift.from = "10003";
        gift.to = "10004";
        gift.vid = "v20003";
        gift.count = 1;
        gift.ecoin = 300;
        RoomExtras.store().recordGift(gift);
        Store.User me = RoomExtras.store().user("10002");
        me.ecoin = Math.max(me.ecoin, 100_000);
        RoomExtras.logIn("10002");
        RoomExtras.openRoom(mRun, "v20003");

        RecyclerView seats = (RecyclerView) RoomExtras.find(mRun, "grab_a_seat_list_view");
        assertTrue(seats != null);
        String first = RoomExtras.store().gifts().stream().filter(g -> g.to.equals("10004") && !g.from.equals("10002"))
                .map(g -> g.from).distinct().max((a, b) -> Long.compare(givenToday(a), givenToday(b))).get();
        long need = givenToday(first) - givenToday("10002") + 1;
        long before = me.ecoin;
        mRun.settle(2000);
        seats.getChildAt(0).performClick();
        assertTrue(RoomExtras.waitForText(mRun, "抢座", 10_000));
        // a card over the room, its texts on it
        TextView desc = (TextView) RoomExtras.find(mRun, "dialog_grab_seat_desc");
        assertReadable(desc);
        assertReadable((TextView) RoomExtras.find(mRun, "dialog_grab_seat_name"));
        assertTrue(((View) desc.getParent()).getHeight() < desc.getRootView().getHeight() / 2);
        RoomExtras.tap(mRun, "dialog_grab_seat_btn");

        assertTrue(mRun.waitFor(() -> "恭喜你，抢座成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(before - need, me.ecoin);
        assertTrue(givenToday("10002") > givenToday(first));
    }
}
