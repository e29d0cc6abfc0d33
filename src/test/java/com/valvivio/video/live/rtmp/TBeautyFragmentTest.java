package com.valvivio.video.live.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvivio.video.activity.AnchorRun;
import com.valvivio.video.activity.AnchorTest;

import org.junit.Test;

/**
 * The anchor opens the beauty panel on the recorder screen (TBeautyFragment over the
 * ByteDance effect fragment); the effect SDK stand-in refuses the licence, so the picture passes
 * through unchanged.
 */
public class TBeautyFragmentTest extends AnchorTest {

    @Test
    public void anchorOpensBeautyPanel() {
        AnchorRun.goLive(mRun, "10201", "美颜试播");
        mRun.tap("live_beauty_cb");
        mRun.settle(1000);
        mRun.screen();
        assertTrue(mRun.view("fragment_beauty_switch_toggle").isShown());
        assertTrue(mRun.texts().containsAll(java.util.Arrays.asList("关闭美颜", "美颜", "美型", "滤镜", "贴纸", "磨皮", "美白")));
        mRun.tap("fragment_beauty_switch_toggle");
        mRun.settle(500);
        assertTrue(mRun.texts().contains("打开美颜"));
        // a sticker picked: the licence was refused, so the effect SDK stand-in renders nothing and the picture stays as it is
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) mRun.view("tl_identify");
        tabs.getTabAt(3).select();
        mRun.settle(500);
        mRun.screen();
        assertTrue(mRun.texts().contains("黑猫眼镜"));
    }

    @Test
    public void beautyPanelOutlivesRotation() {
        AnchorRun.goLive(mRun, "10201", "美颜试播");
        mRun.tap("live_beauty_cb");
        mRun.settle(1000);
        // the screen turns: the recorder is made anew and its beauty panel restored with it
        mRun.current().recreate();
        mRun.settle(1000);
        mRun.screen();
        assertTrue(mRun.view("fragment_beauty_switch_toggle").isShown());
        assertTrue(mRun.texts().containsAll(java.util.Arrays.asList("美颜", "美型", "滤镜", "贴纸")));
    }
}
