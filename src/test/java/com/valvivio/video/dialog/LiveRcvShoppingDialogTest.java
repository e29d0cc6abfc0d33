package com.valvivio.video.dialog;

import static com.valvivio.flavor.activity.Looks.assertReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;
import com.valvivio.video.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The anchor's goods in a live room (the shopping icon, LiveRcvShoppingDialog) and buying one. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LiveRcvShoppingDialogTest extends AppTest {

    @Test
    public void theAnchorsGoodsAreListedAndBuyingOneOpensItsPageForTheViewer() {
        // 10002 sells three goods (roomextras.json)
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");

        RoomExtras.tap(mRun, "good_buy_iv");
        assertTrue(RoomExtras.waitForText(mRun, "民谣吉他弦", 10_000));
        assertTrue(mRun.texts().contains("¥39.00"));
        assertTrue(mRun.texts().contains("演出门票"));
        assertReadable(mRun.textView("民谣吉他弦")); // on the dialog's own background, not over the room

        RoomExtras.tap(mRun, "good_buy_tv"); // the first good's buy button
        assertTrue(mRun.waitForActivity(WebViewActivity.class.getName(), 10_000));
        assertEquals("https://h5.streamhub.example/mall/good?id=301&userid=10001&cid=10002",
                mRun.current().getIntent().getStringExtra("extra_key_url"));
    }

    @Test
    public void anAnchorWithoutGoodsShowsNoShoppingIcon() {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20002");
        assertNull(RoomExtras.find(mRun, "good_buy_iv"));
    }
}
