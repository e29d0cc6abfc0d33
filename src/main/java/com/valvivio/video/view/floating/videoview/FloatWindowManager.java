/*
 * A singleton that owns one lazily created SuspensionWindow and routes show, hide, background and
 * foreground requests to it. All of these calls do nothing while no window exists.
 * showFloatVideoWindow uses a stored preference, the overlay permission and a stored request count
 * to decide among three outcomes: show the window at once, ask for permission, or just let the
 * caller finish. The first successful show also raises a flag that FloatWindowLifecycle reads to
 * show the setting dialog once.
 */
package com.valvivio.video.view.floating.videoview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.view.floating.videoview.room.FloatingPermissionManager;

public class FloatWindowManager {

    private static final String TAG ="FloatWindowManager" ;
    private SuspensionWindow window;
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile FloatWindowManager instance;
    /**
     * 是否应该展示设置弹窗
     */
    private boolean shouldShowWindowSettingDialog = false;

    /**
     * 标记是否弹出过视窗设置弹窗
     */
    private boolean hasSetWindowSettingDialog = false;


    private FloatWindowManager() {

    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 弹出悬浮窗
     *
     * @param roomData 房间数据
     * @param title
     * @param viewer
     * @param callback
     * @return 是否开启了悬浮窗设置
     */
    public boolean showFloatVideoWindow(Context context, VideoEntity2 roomData, String title, String viewer, FloatWindowCallback callback) {
        // When the stored preference is false this method does nothing and returns false.
        boolean floatEnabled = Preferences.getInstance().getBoolean("video_float_enable", true);
        if (floatEnabled) {
            // The context must be a PlayerActivity; any other context throws ClassCastException
            // here.
            PlayerActivity activity = (PlayerActivity) context;
            PkInInfoEntity mPkInInfoEntity = activity.mPkInInfoEntity;
            // True when a PK is running with an entity in mode 0, or when the screen is landscape;
            // the value is passed on to the window.
            boolean isPkOrHorizontal = (activity.mIsPkStarted && mPkInInfoEntity != null && mPkInInfoEntity.getMode() == 0) ||
                    activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (FloatingPermissionManager.checkPermission(context)) {
                //已经授予了权限
                Log.i("Chosen", "显示浮窗");
                showWindow(context, roomData, title, viewer, isPkOrHorizontal, activity.getLikeCount());
                if (callback != null)
                    callback.finishActivity();
                if (!hasSetWindowSettingDialog) {
                    shouldShowWindowSettingDialog = true;
                    hasSetWindowSettingDialog = true;
                }
            } else {
                // After more than one earlier permission request the user is not asked again: the
                // caller finishes and true is returned.
                if (Preferences.getInstance().getVideoFloatAuthCount() > 1) {
                    if (callback != null)
                        callback.finishActivity();
                    return true;
                }
                // The callback runs later, after this method has already returned true.
                FloatingPermissionManager.applyPermission(context, (enabled) -> {
                    if (enabled) {
                        Log.i("Chosen", "标记状态");
                        // With permission granted here, the play info is only stored in the window
                        // and is not shown.
                        setVideoPlayInfo(context, roomData, title, viewer, isPkOrHorizontal, activity.getLikeCount());
                    } else {
                        if (callback != null) {
                            callback.finishActivity();
                        }
                        // A refusal stores false, so later calls return false at once.
                        Preferences.getInstance().putBoolean("video_float_enable", enabled);
                    }
                    Preferences.getInstance().increaseVideoFloatAuthCount();
                });
            }
        }
        // Returns the preference as it was read at entry, so the result is also true while a
        // permission request is pending.
        return floatEnabled;
    }

    public void showFloatVideoWindow() {
        // Shows again a window built earlier; before the first showWindow or setVideoPlayInfo
        // nothing happens.
        if (window == null) {
            return;
        }
        window.showSuspensionView();
    }

    private void showWindow(Context context, VideoEntity2 roomData, String title, String viewer, boolean isPkOrHorizontal, int likeCount) {
        try {
            if (null == window) {
                // Built once and reused for every later show.
                window = new SuspensionWindow(context);
            }
            window.setRoomData(roomData);
            window.showSuspensionView(title, viewer, isPkOrHorizontal, likeCount);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Chosen", "showWindow异常", e);
        }
    }

    private void setVideoPlayInfo(Context context, VideoEntity2 roomData, String title, String viewer, boolean isPkOrHorizontal, int likeCount) {
        try {
            if (null == window) {
                window = new SuspensionWindow(context);
            }
            window.setVideoInfo(title, viewer, isPkOrHorizontal, likeCount);
            window.setRoomData(roomData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Chosen", "setVideoPlayInfo异常", e);
        }
    }

    boolean shouldShowWindowSettingDialog() {
        return shouldShowWindowSettingDialog;
    }

    void setShouldShowWindowSettingDialogUnable() {
        shouldShowWindowSettingDialog = false;
    }


    /**
     * 隐藏悬浮窗
     */
    public void hideFloatVideoWindow() {
        if (null == window) {
            return;
        }
        window.hideFloatingView();
    }

    /**
     * 当前页面处于后台
     */
    public void runBackground(boolean hideContainer) {
        // hideContainer is passed through unchanged: FloatWindowLifecycle's activity list sends
        // true, while app backgrounding and the home or recent apps keys send false.
        try {
            if (window != null) {
                window.hideFloatContainer(hideContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Chosen", "runBackground异常", e);
        }
    }

    /**
     * 当前页面处于前台
     */
    public void runForeground() {
        try {
            if (window != null) {
                window.showFloatContainer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Chosen", "runForeground异常", e);
        }

    }

    public interface FloatWindowCallback {
        void finishActivity();
    }


}
