package com.valvivio.video.live.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity.AnchorTest;

import org.junit.Test;

import backend.AnchorApi;
import backend.RtcCloud;

/**
 * A PK battle between the app's anchor and another anchor on the stand-in (another device):
 * a random match, both confirm, both enter the call's TRTC room (the Agora engine's native library does
 * not load off a device), the PK runs, a viewer's gifts make the scores, the main time ends in a result
 * on both sides, the loser asks for a revenge and the app's anchor takes it.
 */
public class PkManagerTest extends AnchorTest {

    private static String text(AppRun run, String id) {
        return ((TextView) run.view(id)).getText().toString();
    }

    @Test
    public void anchorsPkToAResultAndARevenge() {
        AnchorRun.anchors().setPkLength(12_000);
        AnchorRun.Other star = new AnchorRun.Other("10206");
        String starVid = star.goLive("星星的PK间");
        star.old("mgs/get/pk/match", "vid", starVid);

        AnchorApi.Live live = AnchorRun.goLive(mRun, "10201", "来PK吧");
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "fl_pk"), 10_000));
        mRun.tap("fl_pk");
        mRun.settle(500);
        mRun.screen();
        mRun.tap("live_pk_match_start_tv");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("星星"), 15_000));
        mRun.screen();
        mRun.tap("tv_pk_confirm");
        mRun.settle(500);
        star.old("mgs/get/pk/match/confirm");
        AnchorApi.Pk pk = AnchorRun.anchors().lastPkOf("10201");
        assertEquals(AnchorApi.PK_CONNECTING, pk.state);

        // the app's anchor enters the call's room; the star's device joins it and tells the server
        String room = "7" + String.format("%06d", Integer.parseInt(pk.id));
        RtcCloud cloud = RtcCloud.of(AnchorRun.store());
        assertTrue(mRun.waitFor(() -> cloud.members(room).contains("10201"), 15_000));
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "plyer_pk_view"), 5_000));
        star.enterRtc(room);
        star.old("mgs/get/pk/match/ready", "pkId", pk.id);
        assertEquals(AnchorApi.PK_ON, pk.state);
        assertTrue(mRun.waitFor(() -> text(mRun, "tv_pk_time_author").matches("PK \\d+s"), 15_000));
        mRun.screen();

        // a viewer of the app's anchor gives five roses: the scores on the anchor's screen
        new AnchorRun.Other("10203").old("v2/buy/product", "vid", live.vid, "goodsid", "1001", "number", "5");
        assertTrue(mRun.waitFor(() -> "我方 5".equals(text(mRun, "tv_left")) && "对方 0".equals(text(mRun, "tv_right")), 10_000));
        mRun.screen();

        // the main time ends: the app's anchor won, the star is punished
        assertTrue(mRun.waitFor(() -> text(mRun, "tv_pk_time_author").startsWith("惩罚时间"), 25_000));
        assertTrue(pk.settled);
        assertEquals("10201", pk.winner);
        assertTrue(AnchorRun.shown(mRun, "punish_right"));
        assertEquals("我方 5", text(mRun, "tv_left"));
        mRun.screen();

        // the star asks for a revenge, the app's anchor takes it: a revenge PK in the same call
        star.old("mgs/get/pk/revenge/apply", "pkId", pk.id);
        assertTrue(mRun.waitFor(() -> AnchorRun.dialogView("live_pk_receive_revenge_confirm") != null, 10_000));
        mRun.screen();
        AnchorRun.tapDialog("live_pk_receive_revenge_confirm");
        assertTrue(mRun.waitFor(() -> AnchorRun.anchors().lastPkOf("10201") != pk, 10_000));
        assertEquals("revenge", pk.end);
        assertTrue(AnchorRun.anchors().lastPkOf("10201").revenge);
        assertTrue(mRun.waitFor(() -> text(mRun, "tv_pk_time_author").matches("PK \\d+s"), 15_000));
        mRun.screen();
        star.stopLive(starVid);
    }

    @Test
    public void invitedAnchorRefuses() {
        AnchorRun.Other moon = new AnchorRun.Other("10207");
        String moonVid = moon.goLive("月亮的直播间");

        AnchorRun.goLive(mRun, "10201", "来一场邀请赛");
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "fl_pk"), 10_000));
        mRun.tap("fl_pk");
        mRun.settle(500);
        mRun.tap("live_pk_match_mode_tv");
        assertTrue(mRun.texts().contains("邀请PK"));
        mRun.type("live_pk_match_number_edt", "10207");
        mRun.tap("live_pk_match_start_tv");
        assertTrue(mRun.waitFor(() -> AnchorRun.anchors().lastPkOf("10207") != null, 10_000));
        AnchorApi.Pk pk = AnchorRun.anchors().lastPkOf("10207");
        assertTrue(pk.assigned);
        assertEquals("10201", pk.from);
        assertEquals(AnchorApi.PK_WAITING, pk.state);
        mRun.settle(500);
        mRun.screen();

        moon.old("mgs/post/pk/assign/reject");
        assertEquals(AnchorApi.PK_ENDED, pk.state);
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("月亮拒绝了你的PK"), 15_000));
        mRun.screen();
        moon.stopLive(moonVid);
    }
}
