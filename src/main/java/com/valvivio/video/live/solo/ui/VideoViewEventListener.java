package com.valvivio.video.live.solo.ui;

import android.view.View;

/**
 * 视频格子的双击
 */
public interface VideoViewEventListener {
    void onItemDoubleClick(View v, Object item);
}
