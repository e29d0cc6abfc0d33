/*
 * Hides, backgrounds or restores the floating video window held by FloatWindowManager in response
 * to activity lifecycle events. Activities are matched by simple class name against two fixed
 * lists and HomeTabActivity, so a class with the same simple name in any package matches too.
 * Resuming HomeTabActivity also shows the window setting dialog once FloatWindowManager has raised
 * its flag.
 */
package com.valvivio.video.view.floating.videoview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.abstract_impl.AbstractActivityLifecycleCallbacksImpl;
import com.valvivio.video.utils.ApplicationUtil;
import com.valvivio.video.utils.DialogUtil;

import java.util.Arrays;
import java.util.List;

class FloatWindowLifecycle extends AbstractActivityLifecycleCallbacksImpl {

    //到了这个Activity以后关闭悬浮窗
    private static final List<String> LIST_CLOSE_FLOATING_WINDOW_CONTAINER = Arrays.asList("LivePrepareActivity", "LiveWaitingCallActivity", "PlayerActivity");

    //到了这个Activity以后切到后台
    private static final List<String> LIST_HIDE_FLOATING_WINDOW_CONTAINER = Arrays.asList("TrendsVideoActivity", "StartLivingSettingActivity");

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        String simpleName = activity.getClass().getSimpleName();
        if (LIST_CLOSE_FLOATING_WINDOW_CONTAINER.contains(simpleName)) {
            FloatWindowManager.getInstance().hideFloatVideoWindow();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        String simpleName = activity.getClass().getSimpleName();
        if (TextUtils.equals(simpleName, HomeTabActivity.class.getSimpleName())) {
            FloatWindowManager.getInstance().hideFloatVideoWindow();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        Log.i("Chosen", "onActivityResumed=====" + simpleName);

        if (TextUtils.equals(simpleName, HomeTabActivity.class.getSimpleName())) {
            // The flag is cleared before the dialog is shown, so each raised flag shows the dialog
            // at most once.
            if (FloatWindowManager.getInstance().shouldShowWindowSettingDialog()) {
                FloatWindowManager.getInstance().setShouldShowWindowSettingDialogUnable();
                DialogUtil.showVideoFloatWindowSettingDialog(activity);
            }
        }

        if (LIST_HIDE_FLOATING_WINDOW_CONTAINER.contains(simpleName)) {
            FloatWindowManager.getInstance().runBackground(true);
        } else {
            FloatWindowManager.getInstance().runForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        Log.i("Chosen", "onActivityStopped=====" + ApplicationUtil.isRunBackground(activity) + "======" + ApplicationUtil.isRunForeground(activity));
        // Once no activity of the app is in the foreground, the container is hidden with
        // hideContainer false, the same call the home key receiver makes.
        if (!ApplicationUtil.isRunForeground(activity)) {
            FloatWindowManager.getInstance().runBackground(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Only logs.
        Log.i("Chosen", "onActivityPaused=====" + ApplicationUtil.isRunBackground(activity) + "======" + ApplicationUtil.isRunForeground(activity));
    }
}
