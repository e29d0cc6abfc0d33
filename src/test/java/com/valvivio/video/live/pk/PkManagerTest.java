package com.valvivio.video.live.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity.AnchorTest;

import org.junit.Test;

import backend.AnchorApi;

/**
 * Job 43: a PK battle between the app's anchor and another anchor on the stand-in (another device):
 * a random match, both confirm, the call's channel is given (on TRTC: the Agora engine's native library does
 * not load off a device); the TRTC stand-in never lets the anchor into the call, so the app ends the PK on its
 * timeout.
 */
public class PkManagerTest extends AnchorTest {

    @Test
    public void anchorsMatchForPk() {
        AnchorRun.Other star = new AnchorRun.Other("10206");
        String starVid = star.goLive("星星的PK间");
        star.old("mgs/get/pk/match", "vid", starVid);

        AnchorRun.goLive(mRun, "10201", "来PK吧");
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
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "plyer_pk_view"), 15_000));
        mRun.screen();
        assertTrue(mRun.waitFor(() -> "PK超时".equals(AnchorRun.lastToast()), 20_000));
        mRun.settle(1000);
        mRun.screen();
        assertEquals(AnchorApi.PK_ENDED, AnchorRun.anchors().lastPkOf("10201").state);
        assertEquals(1, AnchorRun.anchors().rtcSignsOf("10201"));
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
