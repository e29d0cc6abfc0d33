package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.view.View;

import org.junit.Test;

import backend.AnchorApi;
import backend.Store;

/**
 * The anchor's room controls on the recorder screen (camera, flash, mute, mirror, the "more"
 * panel with its gift-effect switch and the change to a paid live), against the backend stand-in.
 */
public class AnchorControlsTest extends AnchorTest {

    private CheckBox box(String id) {
        return (CheckBox) mRun.view(id);
    }

    @Test
    public void anchorUsesRoomControls() {
        AnchorApi.Live live = AnchorRun.goLive(mRun, "10202", "海边夜钓");
        // the front camera has no flash: the flash switch opens only on the back camera
        assertTrue(box("live_switch_camera_cb").isChecked());
        assertFalse(box("live_flash_cb").isEnabled());
        mRun.tap("live_switch_camera_cb");
        assertTrue(box("live_flash_cb").isEnabled());
        mRun.tap("live_flash_cb");
        assertTrue(box("live_flash_cb").isChecked());
        mRun.tap("live_mute_cb");
        assertTrue(box("live_mute_cb").isChecked());
        mRun.tap("iv_mirror");

        // the "more" panel: gift effects off, after the confirmation
        mRun.tap("live_options_right_arrow_iv");
        mRun.settle(500);
        mRun.screen();
        AnchorRun.dialogItem("dialog_recorder_recycler_view", "特效礼物").performClick();
        mRun.settle(500);
        mRun.screen();
        assertTrue(mRun.texts().contains("关闭后将不再播放礼物特效，确定关闭吗？"));
        mRun.tap("tv_confirm");
        mRun.settle(500);
        mRun.tap("live_options_right_arrow_iv");
        mRun.settle(500);
        View gift = AnchorRun.dialogItem("dialog_recorder_recycler_view", "特效礼物");
        assertFalse(((CheckedTextView) gift.findViewById(com.ccvideo.R.id.item_recorder_text_view)).isChecked());

        // the live becomes a paid one: the old vid ends, a new one goes on air at the new price
        AnchorRun.dialogItem("dialog_recorder_recycler_view", "转为付费").performClick();
        mRun.settle(500);
        mRun.screen();
        mRun.tap("payRB");
        mRun.type("et_previous_price", "10");
        mRun.type("et_next_price", "20");
        mRun.tap("tv_change_confirm");
        assertTrue(mRun.waitFor(() -> {
            AnchorApi.Live now = AnchorRun.anchors().lastLiveOf("10202");
            return now != live && now.state == AnchorApi.LIVE_ON_AIR && now.permission == 7;
        }, 15_000));
        assertTrue(mRun.waitFor(() -> "已转为付费直播".equals(AnchorRun.lastToast()), 10_000));
        mRun.screen();
        AnchorApi.Live paid = AnchorRun.anchors().lastLiveOf("10202");
        assertEquals(20, paid.price);
        assertEquals(AnchorApi.LIVE_STOPPED, live.state);
        Store.Room room = AnchorRun.store().liveRoomOf("10202");
        assertEquals(paid.vid, room.vid);
        assertNotEquals(live.vid, room.vid);
    }
}
