package com.valvivio.video.live.link_mic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity.AnchorTest;

import org.junit.Test;

import java.util.Collections;

import backend.AnchorApi;
import backend.RtcCloud;

/**
 * A viewer (another device) asks to link mic in the app's anchor's live; the anchor sees the
 * waiting count, opens the waiting list and picks them; once the viewer confirms, both enter the call's
 * TRTC room and the anchor's screen shows the mic on; the viewer then ends the mic.
 */
public class LinkMicManagerTest extends AnchorTest {

    @Test
    public void anchorLinksMicWithViewer() {
        AnchorApi.Live live = AnchorRun.goLive(mRun, "10202", "连麦聊聊天");
        assertTrue(AnchorRun.shown(mRun, "iv_link_microphone"));
        AnchorRun.Other viewer = new AnchorRun.Other("10203");
        assertEquals(10, viewer.old("v2/mic/apply", "vid", live.vid).getAsJsonObject("retinfo").get("heartBeatTime").getAsInt());

        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "tv_count_mic_waiting")
                && "1".equals(((TextView) mRun.view("tv_count_mic_waiting")).getText().toString()), 15_000));
        mRun.tap("iv_link_microphone");
        mRun.settle(500);
        mRun.screen();
        assertEquals("1人想与你连线", ((TextView) AnchorRun.dialogView("tv_dialog_mic_waiting_count")).getText().toString());
        AnchorRun.dialogItem("rcv_dialog_mic_waiting_list", "路人甲").performClick();
        AnchorRun.tapDialog("cb_dialog_mic_waiting");
        assertTrue(mRun.waitFor(() -> AnchorRun.anchors().lastMicOf(live.vid) != null, 10_000));
        AnchorApi.Mic mic = AnchorRun.anchors().lastMicOf(live.vid);
        assertEquals("10203", mic.assistant);
        assertEquals(AnchorApi.MIC_CHOSEN, mic.state);
        assertEquals(Collections.emptyList(), AnchorRun.anchors().micWaiting(live.vid));
        assertTrue(mRun.texts().contains("正在连麦…"));

        // the viewer confirms: the channel goes to both, the anchor's app enters the call's room and says so
        viewer.old("v2/mic/user/confirm", "vid", live.vid, "mid", String.valueOf(mic.id));
        assertEquals(AnchorApi.MIC_CONNECTING, mic.state);
        String room = "8" + String.format("%06d", mic.id);
        assertTrue(mRun.waitFor(() -> mic.joined.contains("10202"), 15_000));
        assertEquals(Collections.singletonList("10202"), RtcCloud.of(AnchorRun.store()).members(room));
        // the viewer's app enters the room too: the mic is on, the anchor's screen shows the call
        viewer.enterRtc(room);
        viewer.old("v2/mic/start/confirm", "vid", live.vid, "mid", String.valueOf(mic.id), "type", "1");
        assertEquals(AnchorApi.MIC_ON, mic.state);
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "mb_mic_state") && !AnchorRun.shown(mRun, "iv_link_microphone"), 15_000));
        mRun.screen();

        viewer.old("v2/mic/stop", "vid", live.vid, "mid", String.valueOf(mic.id));
        assertEquals(AnchorApi.MIC_ENDED, mic.state);
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "iv_link_microphone") && !AnchorRun.shown(mRun, "mb_mic_state"), 10_000));
        mRun.screen();
    }

    /** The viewer ends a mic that is on: the anchor's app leaves the call's TRTC room and says the other side left. */
    @Test
    public void anchorLeavesCallWhenViewerEndsMic() {
        AnchorApi.Live live = AnchorRun.goLive(mRun, "10202", "连麦聊聊天");
        AnchorRun.Other viewer = new AnchorRun.Other("10203");
        viewer.old("v2/mic/apply", "vid", live.vid);
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "tv_count_mic_waiting"), 15_000));
        mRun.tap("iv_link_microphone");
        mRun.settle(500);
        AnchorRun.dialogItem("rcv_dialog_mic_waiting_list", "路人甲").performClick();
        AnchorRun.tapDialog("cb_dialog_mic_waiting");
        assertTrue(mRun.waitFor(() -> AnchorRun.anchors().lastMicOf(live.vid) != null, 10_000));
        AnchorApi.Mic mic = AnchorRun.anchors().lastMicOf(live.vid);
        viewer.old("v2/mic/user/confirm", "vid", live.vid, "mid", String.valueOf(mic.id));
        String room = "8" + String.format("%06d", mic.id);
        assertTrue(mRun.waitFor(() -> mic.joined.contains("10202"), 15_000));
        viewer.enterRtc(room);
        viewer.old("v2/mic/start/confirm", "vid", live.vid, "mid", String.valueOf(mic.id), "type", "1");
        assertTrue(mRun.waitFor(() -> AnchorRun.shown(mRun, "mb_mic_state"), 15_000));

        viewer.old("v2/mic/stop", "vid", live.vid, "mid", String.valueOf(mic.id));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("对方已退出连麦"), 10_000));
        assertEquals(Collections.singletonList("10203"), RtcCloud.of(AnchorRun.store()).members(room));
        mRun.screen();
    }
}
