package com.valvivio.video.live.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvivio.flavor.activity.Looks;
import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity.AnchorTest;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.AnchorApi;

/**
 * Two anchors (other devices) are in a PK; a viewer of one of them sees the PK with its guessing
 * panel in the room, opens the bet dialog for their anchor and bets peas on them: 支持 is whole on its
 * button, the guessing countdown is clear of 规则, and each amount chip puts what it reads.
 */
public class PkGuessWatcherViewTest extends AnchorTest {

    @Test
    public void viewerBetsOnTheirAnchor() {
        // the viewer, on WiFi (the room asks before playing on a mobile network), signs in
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        AnchorRun.signIn(mRun, "10203");
        AnchorRun.Other star = new AnchorRun.Other("10206");
        AnchorRun.Other moon = new AnchorRun.Other("10207");
        String starVid = star.goLive("星星来PK");
        String moonVid = moon.goLive("月亮来PK");
        star.old("mgs/get/pk/match", "vid", starVid);
        String pkId = moon.old("mgs/get/pk/match", "vid", moonVid).get("retinfo").getAsString();
        star.old("mgs/get/pk/match/confirm");
        moon.old("mgs/get/pk/match/confirm");
        star.old("mgs/get/pk/match/ready", "pkId", pkId);
        moon.old("mgs/get/pk/match/ready", "pkId", pkId);
        AnchorApi.Pk pk = AnchorRun.anchors().lastPkOf("10206");
        assertEquals(AnchorApi.PK_ON, pk.state);

        // then taps the star's room in a list
        JsonObject item = new JsonObject();
        item.addProperty("vid", starVid);
        item.addProperty("living", 1);
        item.addProperty("permission", 0);
        item.addProperty("name", "10206");
        item.addProperty("nickname", "星星");
        item.addProperty("title", "星星来PK");
        Utils.watchVideo(RuntimeEnvironment.getApplication(), new Gson().fromJson(item, VideoEntity.class).getVideoEntity2(), true, 0, true, true);
        assertTrue(mRun.waitForActivity(PlayerActivity.class.getName(), 20_000));
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "btn_guess_support_left"), 20_000));
        mRun.screen();
        // the PK area has its height on the viewer's screen: the PK bar and the bet buttons are seen
        View pkArea = mRun.view("pkview").findViewById(com.ccvideo.R.id.fl_pk);
        assertTrue(AnchorRun.chain(pkArea), pkArea.getHeight() > 0 && mRun.view("btn_guess_support_left").getHeight() > 0);
        for (String id : new String[]{"btn_guess_support_left", "btn_guess_support_right"}) {
            TextView support = (TextView) mRun.view(id);
            assertTrue(id + ": 支持 cut", support.getLayout().getHeight()
                    <= support.getHeight() - support.getCompoundPaddingTop() - support.getCompoundPaddingBottom());
        }
        assertTrue(mRun.view("tv_guess_count_down").isShown() && mRun.view("tv_rules").isShown());
        assertFalse("竞猜倒计时 drawn over 规则",
                Rect.intersects(Looks.onScreen(mRun.view("tv_guess_count_down")), Looks.onScreen(mRun.view("tv_rules"))));

        mRun.tap("btn_guess_support_left");
        assertTrue(mRun.waitFor(() -> AnchorRun.dialogView("btn_submit") != null, 10_000));
        assertEquals("300", ((TextView) AnchorRun.dialogView("tv_my_peas_count")).getText().toString());
        assertEquals("星星", ((TextView) AnchorRun.dialogView("tv_nickname")).getText().toString());
        // each chip puts the amount it reads; the third puts all the viewer's peas and says so
        AnchorRun.tapDialog("fl_count_100");
        mRun.settle(500);
        assertEquals(dialogText("tv_count_100"), dialogText("et_peas_count"));
        // the tapped cell stays chosen (white on its chosen ground) and the amount in the field can be read
        assertEquals(Color.WHITE, ((TextView) AnchorRun.dialogView("tv_count_100")).getCurrentTextColor());
        assertTrue(AnchorRun.dialogView("et_peas_count").isSelected());
        Looks.assertReadable((TextView) AnchorRun.dialogView("et_peas_count"));
        // typing another amount takes the choice off the cell
        ((TextView) AnchorRun.dialogView("et_peas_count")).setText("20");
        mRun.settle(500);
        assertFalse(Color.WHITE == ((TextView) AnchorRun.dialogView("tv_count_100")).getCurrentTextColor());
        AnchorRun.tapDialog("fl_count_10000");
        mRun.settle(500);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ccvideo.R.string.take_it_all), dialogText("tv_count_10000"));
        assertEquals("300", dialogText("et_peas_count"));
        // more than the viewer has: refused, nothing taken, the dialog stays
        AnchorRun.tapDialog("fl_count_1000");
        mRun.settle(500);
        assertEquals(dialogText("tv_count_1000"), dialogText("et_peas_count"));
        mRun.newToast();
        AnchorRun.tapDialog("btn_submit");
        assertTrue(mRun.waitFor(() -> mRun.newToast() != null, 10_000));
        assertEquals("豆子不足", AnchorRun.lastToast());
        assertEquals(300, AnchorRun.anchors().peasOf("10203"));
        assertTrue(AnchorRun.dialogView("btn_submit").isShown());

        AnchorRun.tapDialog("fl_count_100");
        mRun.settle(500);
        mRun.screen();
        AnchorRun.tapDialog("btn_submit");
        assertTrue(mRun.waitFor(() -> AnchorRun.anchors().peasOf("10203") == 290, 10_000));
        assertEquals(Long.valueOf(10), pk.bets.get("10206").get("10203"));
        assertTrue(mRun.waitFor(() -> "10豆".equals(((TextView) mRun.view("tv_guess_pea_count_left")).getText().toString()), 5_000));
        mRun.screen();

        // the bet is in the viewer's guessing records; the guessing rules
        mRun.tap("btn_guess_support_left");
        assertTrue(mRun.waitFor(() -> AnchorRun.dialogView("tv_guess_record") != null, 10_000));
        AnchorRun.tapDialog("tv_guess_record");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("支持星星"), 10_000));
        assertTrue(mRun.texts().contains("-10豆"));
        mRun.screen();
        mRun.closeDialogs();
        mRun.tap("tv_guess_count_down");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("竞猜规则"), 10_000));
        mRun.screen();
        star.stopLive(starVid);
        moon.stopLive(moonVid);
    }

    private static String dialogText(String idName) {
        return ((TextView) AnchorRun.dialogView(idName)).getText().toString();
    }
}
