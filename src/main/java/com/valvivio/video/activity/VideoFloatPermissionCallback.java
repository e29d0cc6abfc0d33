/*
 * Receives the floating-window permission result for the video float toggle, sets the checkbox to
 * that result and stores it under video_float_enable, so a denied permission leaves the toggle
 * off.
 */
package com.valvivio.video.activity;

import android.widget.CheckBox;

import com.valvivio.video.db.Preferences;
import com.valvivio.video.view.floating.videoview.room.FloatingPermissionManager;

/**
 * 视频悬浮窗权限结果回调
 */

class VideoFloatPermissionCallback implements FloatingPermissionManager.OnConfirmResult {

    final CheckBox checkBox;
    final SettingActivity activity;

    VideoFloatPermissionCallback(SettingActivity activity, CheckBox videoFloatPlayToggle) {
        this.activity = activity;
        this.checkBox = videoFloatPlayToggle;
    }

    @Override
    public void confirmResult(boolean isOk) {
        checkBox.setChecked(isOk);
        Preferences.getInstance().putBoolean("video_float_enable", isOk);
    }
}
