package com.valvivio.video.view.floating.videoview.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;

/**
 * 悬浮窗权限：检查是否已授予；未授予时弹窗询问，确认后打开系统设置页，并把用户的选择回调给调用者。
 */
public final class FloatingPermissionManager {

    private FloatingPermissionManager() {
    }

    /**
     * 是否已有悬浮窗权限
     */
    public static boolean checkPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 申请悬浮窗权限：用户确认前往设置回调 true，取消回调 false
     */
    public static void applyPermission(final Context context, final OnConfirmResult result) {
        if (checkPermission(context)) {
            if (result != null) {
                result.confirmResult(true);
            }
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (result != null) {
                result.confirmResult(false);
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.float_window_permission_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            result.confirmResult(true);
                        }
                        openSettings(context);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            result.confirmResult(false);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static void openSettings(Context context) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户对申请的选择
     */
    public interface OnConfirmResult {
        void confirmResult(boolean isOk);
    }
}
