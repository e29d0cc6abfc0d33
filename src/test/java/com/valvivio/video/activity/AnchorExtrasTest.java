package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvivio.flavor.activity.Looks;
import com.valvivio.video.RoomExtras;

import org.junit.Test;

import java.io.IOException;

import backend.AnchorApi;
import backend.RoomApi;
import backend.RoomExtrasApi;

/** The anchor's side of the room's extras: changing a paid live's price, making a gift wish. */
public class AnchorExtrasTest extends AnchorTest {

    /** The more panel's entry of that text, tapped. */
    private void more(String entry) {
        mRun.tap("live_options_right_arrow_iv");
        mRun.settle(500);
        AnchorRun.dialogItem("dialog_recorder_recycler_view", entry).performClick();
        mRun.settle(500);
    }

    @Test
    public void theAnchorRaisesThePaidLivesPriceAndItsViewersAreTold() throws IOException {
        AnchorApi.Live free = AnchorRun.goLive(mRun, "10202", "海边夜钓");
        more("转为付费");
        mRun.tap("payRB");
        mRun.type("et_previous_price", "10");
        mRun.type("et_next_price", "20");
        mRun.tap("tv_change_confirm");
        assertTrue(mRun.waitFor(() -> AnchorRun.anchors().lastLiveOf("10202") != free
                && AnchorRun.anchors().lastLiveOf("10202").state == AnchorApi.LIVE_ON_AIR, 15_000));
        AnchorApi.Live paid = AnchorRun.anchors().lastLiveOf("10202");
        mRun.settle(2000);
        // a viewer in the paid room
        RoomRun.Viewer viewer = new RoomRun.Viewer("10203", RoomApi.of(AnchorRun.store()).chatPort());
        viewer.status(paid.vid, "0");

        more("修改价格");
        mRun.type("adjustment_living_price_input", "30");
        mRun.tap("adjustment_confirm_btn");
        assertTrue(mRun.waitFor(() -> "价格调整成功，观众需补差价后进入房间".equals(AnchorRun.lastToast()), 10_000));
        assertEquals(30, paid.price);
        JsonObject change = null;
        for (JsonElement m : viewer.status(paid.vid, "1").getAsJsonObject("ri").getAsJsonArray("ml")) {
            change = m.getAsJsonObject().has("video_modify_price") ? m.getAsJsonObject().getAsJsonObject("video_modify_price") : change;
        }
        assertEquals(20, change.get("originPrice").getAsInt());
        assertEquals(30, change.get("currentPrice").getAsInt());
    }

    @Test
    public void theAnchorWishesForAGiftAndSeesItsBoosts() throws IOException {
        AnchorApi.Live live = AnchorRun.goLive(mRun, "10206", "许个心愿");
        RoomExtras.livePage(mRun, -1).performClick();
        assertTrue(RoomExtras.waitForText(mRun, "× 500", 5000));
        // the gifts' pictures, as the stand-in serves them
        assertTrue(mRun.waitFor(() -> ((ImageView) RoomExtras.find(mRun, "gift_iv")).getDrawable() != null, 10_000));
        Looks.assertReadable((TextView) RoomExtras.find(mRun, "gift_name")); // the select dialog has a background of its own
        RoomExtras.tapText(mRun, "玫瑰");
        RoomExtras.tap(mRun, "btnMakeWish");
        assertTrue(mRun.waitFor(() -> RoomExtras.extras().wish("10206") != null, 5000));
        assertTrue("the select dialog closes once the wish is made", mRun.waitFor(() -> RoomExtras.find(mRun, "btnMakeWish") == null, 5000));
        assertNotEquals("网络不太给力", RoomExtras.lastToast());
        RoomExtrasApi.Wish wish = RoomExtras.extras().wish("10206");
        assertEquals(500, wish.total);
        assertTrue(RoomExtras.waitForText(mRun, "0/500", 10_000));
        // the page shows the wished gift's own picture, as the stand-in serves it (its centre's colour)
        ImageView pic = (ImageView) ((ViewGroup) ((ViewGroup) RoomExtras.livePage(mRun, -1)).getChildAt(0)).getChildAt(0);
        int rose = centre(BitmapFactory.decodeStream(RoomApi.class.getResourceAsStream("gifts/1001.png")));
        assertTrue(mRun.waitFor(() -> pic.getDrawable() instanceof BitmapDrawable && centre(((BitmapDrawable) pic.getDrawable()).getBitmap()) == rose, 10_000));

        // a viewer (with an avatar) boosts it: the anchor's page follows, the wish's boosters are listed
        AnchorRun.store().user("10203").logourl = "https://127.0.0.1/oss/avatar/10203.png";
        AnchorRun.Other fan = new AnchorRun.Other("10203");
        fan.lotus("wish/boost", "wishId", String.valueOf(wish.id), "num", "50");
        assertTrue(RoomExtras.waitForText(mRun, "50/500", 10_000));
        View page = RoomExtras.livePage(mRun, -1);
        page.performClick();
        mRun.settle(1000);
        RoomExtras.tap(mRun, "ivArrow");
        assertTrue(RoomExtras.waitForText(mRun, "路人甲", 10_000));
        assertTrue(mRun.texts().contains("× 50"));

        // its time runs out while the carousel has its page away: back on screen, the app ends it at the stand-in, the room is told
        mRun.closeDialogs();
        RoomRun.Viewer viewer = new RoomRun.Viewer("10204", RoomApi.of(AnchorRun.store()).chatPort());
        viewer.status(live.vid, "0");
        wish.expireAt = System.currentTimeMillis() + 10_000;
        fan.lotus("wish/boost", "wishId", String.valueOf(wish.id), "num", "10"); // the room learns the new end
        assertTrue(RoomExtras.waitForText(mRun, "60/500", 10_000));
        RoomExtras.livePage(mRun, 0);
        assertTrue(mRun.waitFor(() -> !wish.active(), 15_000));
        RoomExtras.livePage(mRun, -1);
        JsonObject[] told = {null};
        assertTrue(mRun.waitFor(() -> (told[0] = wishInfoTold(viewer, live.vid, told[0])) != null && !told[0].get("active").getAsBoolean(), 10_000));
    }

    /** The colour at the picture's centre. */
    private static int centre(Bitmap picture) {
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** The last wish_info the viewer's chat poll brings, or else the one told before. */
    private static JsonObject wishInfoTold(RoomRun.Viewer viewer, String vid, JsonObject before) {
        try {
            for (JsonElement m : viewer.status(vid, "1").getAsJsonObject("ri").getAsJsonArray("ml")) {
                before = m.getAsJsonObject().has("wish_info") ? m.getAsJsonObject().getAsJsonObject("wish_info") : before;
            }
            return before;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
