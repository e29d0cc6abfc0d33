package com.valvivio.video.activity;

import static com.valvivio.flavor.activity.Looks.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.flavor.activity.Looks;
import com.valvivio.flavor.activity.StandIn;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.PrivateChatCallComeInActivity;
import com.valvivio.video.fragment.version_new.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.MeApi;
import backend.RtcCloud;
import backend.SocialApi;
import backend.SoloApi;
import backend.Store;

/**
 * A private 1-to-1 video call. The operator has turned solo calls on; a signed-in user opens the
 * private-chat tab of home, calls an anchor who waits for calls, the anchor's app (another device on the
 * stand-in) accepts, the user's app gets the accept over IM and opens the call (on TRTC: the Agora engine's
 * native library does not load off a device), both enter its TRTC room and confirm that to the server, the user
 * buys a question; the user hangs up and the anchor's app, seeing the user leave the call, stops it on the server. The app's anchor opens
 * calls at a price and takes one to its connected state; a user is called back by an anchor (the incoming call's
 * two buttons say what they do) and matches one at random.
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
        long before = StandIn.get().getStore().user("10301").ecoin;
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
        // both are in the call's TRTC room (the anchor's device enters too)
        String room = String.valueOf(call.id);
        assertTrue(mRun.waitFor(() -> RtcCloud.of(StandIn.get().getStore()).members(room).contains("10301"), 15_000));
        anchor.enterRtc(room);
        anchor.lotus("solo/join/channel/confirm", "mlId", room);
        anchor.lotus("anchor/confirm"); // the anchor's app starts the billing as the user joins
        // each side's app confirms that it joined the call's channel
        assertTrue(mRun.waitFor(() -> call.userJoined && call.anchorJoined, 15_000));

        // the caller buys a question for the anchor: its price leaves their coins
        long coins = StandIn.get().getStore().user("10301").ecoin;
        mRun.tap("iv_live_solo_question");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("你最近一次心动是什么时候？"), 10_000));
        mRun.screen();
        AnchorRun.tapDialog("btn_submit");
        assertTrue(mRun.waitFor(() -> StandIn.get().getStore().user("10301").ecoin == coins - 20, 10_000));
        assertTrue(mRun.waitFor(() -> AnchorRun.dialogView("btn_submit") == null, 5_000));

        mRun.tap("live_close_iv");
        mRun.settle(500);
        mRun.tapText("确定");
        assertTrue(mRun.waitFor(() -> !mRun.on(LiveSoloActivity.class.getName()), 10_000));
        // the anchor's app sees the user leave the call (RTC) and stops it
        anchor.lotus("solo/stop");
        assertEquals(SoloApi.ENDED, call.state);
        // each minute of the call begun is charged at its price: the caller's wallet shows what is left
        long left = StandIn.get().getStore().user("10301").ecoin;
        assertTrue(left + " coins left", before - 20 - left > 0 && (before - 20 - left) % call.price == 0);
        MeRun.open(mRun, new Intent(mRun.current(), CashInActivityEx.class));
        MeRun.expect(mRun, String.valueOf(left));
    }

    @Test
    public void callerRunsOutOfCoinsAndTheCallCloses() {
        AnchorRun.Other anchor = new AnchorRun.Other("10302");
        callFromHome("甜甜");
        SoloApi.SoloCall call = solo().lastCallOf("10301");
        anchor.lotus("anchor/accept", "userName", "10301", "accept", "true");
        assertTrue(mRun.waitForActivity(LiveSoloActivity.class.getName(), 15_000));
        assertTrue(mRun.waitFor(() -> RtcCloud.of(StandIn.get().getStore()).members(String.valueOf(call.id)).contains("10301"), 15_000));
        // the caller's coins no longer cover the first minute when the anchor's app starts the billing: user_run_out
        Store.User caller = StandIn.get().getStore().user("10301");
        long coins = caller.ecoin;
        caller.ecoin = call.price - 1;
        anchor.lotus("anchor/confirm");
        caller.ecoin = coins;
        assertEquals(SoloApi.ENDED, call.state);
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("余额不足，私聊已结束"), 15_000));
        mRun.screen();
        mRun.tapText("确定");
        assertTrue(mRun.waitFor(() -> !mRun.on(LiveSoloActivity.class.getName()), 10_000));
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

    @Test
    public void anchorOpensCallsAndTakesOneThatConnects() {
        AnchorRun.signIn(mRun, "10302");
        AnchorRun.openHome(mRun);
        assertTrue(mRun.waitFor(() -> SocialApi.of(StandIn.get().getStore()).online("10302"), 15_000));
        mRun.settle(1000);
        // the centre button's sheet, "private chat": the price per minute, then waiting for calls
        mRun.tap("tab_live");
        mRun.settle(2000);
        AnchorRun.tapDialog("tv_chat");
        assertTrue(mRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && mRun.texts().contains("10易币/分钟"), 10_000));
        mRun.screen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "iv_cancelWait"), 10_000));

        // a user calls: the anchor takes the call, both enter its TRTC room, the anchor's app starts the billing
        AnchorRun.Other caller = new AnchorRun.Other("10301");
        long coins = StandIn.get().getStore().user("10301").ecoin;
        long cash = MeApi.of(StandIn.get().getStore()).earnings("10302").cash;
        caller.lotus("solo/user/call", "mlId", "10302");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("用户 10301 想和你一对一视频"), 15_000));
        mRun.screen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mRun.waitForActivity(LiveSoloActivity.class.getName(), 15_000));
        SoloApi.SoloCall call = solo().lastCallOf("10301");
        assertEquals(SoloApi.ACCEPTED, call.state);
        String room = String.valueOf(call.id);
        assertTrue(mRun.waitFor(() -> RtcCloud.of(StandIn.get().getStore()).members(room).contains("10302"), 15_000));
        caller.enterRtc(room);
        caller.lotus("solo/join/channel/confirm", "mlId", room);
        assertTrue(mRun.waitFor(() -> SoloApi.CONFIRMED.equals(call.state) && call.anchorJoined && call.userJoined, 15_000));
        mRun.settle(1000);
        mRun.screen();
        // the anchor's call screen names the caller
        assertTrue(mRun.texts().contains("ID:10301"));
        assertTrue(!mRun.texts().contains("ID:10302"));

        // the caller hangs up: the anchor's app sees them leave the call
        caller.exitRtc(room);
        caller.lotus("solo/stop");
        assertEquals(SoloApi.ENDED, call.state);
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("对方已退出私聊"), 15_000));
        // the caller's coins the call took at its price a minute are the anchor's earnings (a coin is 10 fen, me.json's scale)
        long charge = coins - StandIn.get().getStore().user("10301").ecoin;
        assertTrue(charge + " coins", charge > 0 && charge % call.price == 0);
        mRun.tapText("确定");
        assertTrue(mRun.waitForActivity(AnchorRun.HOME, 10_000));
        mRun.tap("tab_message");
        MeRun.tapText(mRun, "我的收益");
        MeRun.expect(mRun, String.format("%.2f", (cash + charge * 10) / 100f));
    }

    @Test
    public void userIsCalledBackAndMatchesAtRandom() {
        AnchorRun.signIn(mRun, "10301");
        AnchorRun.openHome(mRun);
        mRun.settle(1000);
        HomeRun.tapTab(mRun, "私聊");
        // a while on the tab: an anchor calls the user back (reverse call); the user hangs up
        assertTrue(mRun.waitForActivity(PrivateChatCallComeInActivity.class.getName(), 20_000));
        mRun.settle(500);
        mRun.screen();
        String caller = ((TextView) mRun.view("tv_nickname")).getText().toString();
        assertTrue(caller, "甜甜".equals(caller) || "阿紫".equals(caller));
        // its two buttons are shapes that say what they do
        for (String[] button : new String[][]{{"iv_call_come_in_refuse", "拒绝"}, {"iv_call_come_in_answer", "接听"}}) {
            ImageView shape = (ImageView) mRun.view(button[0]);
            TextView word = AppRun.textView((View) shape.getParent(), button[1]);
            assertTrue(button[1] + " on " + button[0], word != null && word.isShown() && onScreen(shape).contains(onScreen(word)));
            assertTrue(button[0] + " is round", shape.getDrawable() instanceof GradientDrawable
                    && ((GradientDrawable) shape.getDrawable()).getShape() == GradientDrawable.OVAL);
            int colour = ((GradientDrawable) shape.getDrawable()).getColor().getDefaultColor();
            assertTrue(button[1] + " stands out", Looks.contrast(word.getCurrentTextColor(), colour) >= 3);
        }
        mRun.tap("iv_call_come_in_refuse");
        assertTrue(mRun.waitFor(() -> !mRun.on(PrivateChatCallComeInActivity.class.getName()), 10_000));

        // a random match among the anchors free to call
        mRun.tap("btn_start_matching");
        assertTrue(mRun.waitForActivity(LiveWaitingCallActivity.class.getName(), 10_000));
        mRun.settle(1000);
        mRun.screen();
        assertTrue(mRun.texts().contains("甜甜") || mRun.texts().contains("阿紫"));
    }
}
