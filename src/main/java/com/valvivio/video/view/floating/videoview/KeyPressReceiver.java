/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads its "reason" extra. When the reason is the
 * home key or the recent apps key, it sends the floating video window to the background. A lock
 * reason is matched but has no effect.
 */
package com.valvivio.video.view.floating.videoview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class KeyPressReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_FROM_KEY = "reason";
    private static final String SYSTEM_DIALOG_FROM_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_FROM_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_FROM_LOCK = "lock";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.i("Chosen", "物理按键被点击了" + action);

        if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, action)) {
            // If the extra is absent, TextUtils.equals matches none of the reasons and nothing
            // happens.
            String reason = intent.getStringExtra(SYSTEM_DIALOG_FROM_KEY);
            Log.i("Chosen", "点击的物理按键" + reason);
            if (TextUtils.equals(SYSTEM_DIALOG_FROM_HOME_KEY, reason)) {
                FloatWindowManager.getInstance().runBackground(false);
            } else if (TextUtils.equals(SYSTEM_DIALOG_FROM_RECENT_APPS, reason)) {
                FloatWindowManager.getInstance().runBackground(false);
            } else if (TextUtils.equals(SYSTEM_DIALOG_FROM_LOCK, reason)) {

            }
        }

    }
}
