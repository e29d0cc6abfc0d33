package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import backend.SocialApi;
import backend.SoloApi;

/**
 * Job 46: a private 1-to-1 video call. The operator has turned solo calls on; a signed-in user opens the
 * private-chat tab of home, calls an anchor who waits for calls, the anchor's app (another device on the
 * stand-in) accepts, the user's app gets the accept over IM and opens the call (on TRTC: the Agora engine's
 * native library does not load off a device); the user hangs up and the anchor's app, seeing the user leave
 * the call, stops it on the server.
 */
public class LiveSoloTest extends AppTest {

    public LiveSoloTest() {
        super(Boolean.getBoolean("solo.record"));
    }

    @Before
    public void soloOn() {
        solo().setActive(true);
    }

    @After
    public void logOut() {
        super.logOut();
        solo().setActive(false);
    }

    private static SoloApi solo() {
        return SoloApi.of(StandIn.get().getStore());
    }

    /** Signs 10301 in, opens home and its private-chat tab, and taps the anchor of that nickname. */
    private void callFromHome(String nickname) {
        AnchorRun.signIn(mRun, "10301");
        AnchorRun.openHome(mRun);
        assertTrue(mRun.waitFor(() -> SocialApi.of(StandIn.get().getStore()).online("10301"), 15_000));
        mRun.settle(1000);
        HomeRun.tapTab(mRun, "私聊");
        assertTrue(HomeRun.shows(mRun, nickname, 10_000));
        mRun.screen();
        HomeRun.inRow(mRun, nickname, "iv_user_photo").performClick();
        assertTrue(mRun.waitForActivity(LiveWaitingCallActivity.class.getName(), 10_000));
        mRun.settle(1000);
        mRun.screen();
        mRun.allowPermissions(true);
        mRun.tap("btn_startCall");
        mRun.settle(1000);
    }

    @Test
    public void userCallsAnchorWhoAccepts() {
        AnchorRun.Other anchor = new AnchorRun.Other("10302");
        callFromHome("甜甜");
        SoloApi.SoloCall call = solo().lastCallOf("10301");
        assertEquals("10302", call.anchor);
        assertEquals(SoloApi.CALLING, call.state);
        mRun.screen();

        anchor.lotus("anchor/accept", "userName", "10301", "accept", "true");
        assertEquals(SoloApi.ACCEPTED, call.state);
        assertTrue(mRun.waitForActivity(LiveSoloActivity.class.getName(), 15_000));
        mRun.settle(2000);
        mRun.screen();
        assertTrue(mRun.texts().contains("ID:10302"));

        mRun.tap("live_close_iv");
        mRun.settle(500);
        mRun.tapText("确定");
        assertTrue(mRun.waitFor(() -> !mRun.on(LiveSoloActivity.class.getName()), 10_000));
        // the anchor's app sees the user leave the call (RTC) and stops it
        anchor.lotus("solo/stop");
        assertEquals(SoloApi.ENDED, call.state);
    }

    @Test
    public void anchorRefusesAndAppOffersOthers() {
        AnchorRun.Other anchor = new AnchorRun.Other("10303");
        callFromHome("阿紫");
        SoloApi.SoloCall call = solo().lastCallOf("10301");
        assertEquals("10303", call.anchor);

        anchor.lotus("anchor/accept", "userName", "10301", "accept", "false");
        assertEquals(SoloApi.REFUSED, call.state);
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("主播暂无应答，为你推荐其他主播"), 10_000));
        mRun.screen();
        assertTrue(mRun.texts().contains("甜甜"));
        assertTrue(mRun.on(LiveWaitingCallActivity.class.getName()));
    }
}
