package com.valvivio.video.badger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.ccvideo.R;
import com.valvivio.video.push.JPushHelper;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面图标角标（小米需要随通知设置角标数）
 */
public class BadgeUtil {

    private static final int BADGE_NOTIFICATION_ID = 0x1bad;

    /**
     * 发一条带角标数的通知来设置角标
     */
    public static void sendBadgeNotification(Context context, int count) {
        if (count < 0) {
            count = 0;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                JPushHelper.createNotificationChannel(context));
        Notification notification = builder
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.app_name))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setNumber(count)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShortcutBadger.applyNotification(context, notification, count);
        if (manager != null) {
            manager.notify(BADGE_NOTIFICATION_ID, notification);
        }
    }

    /**
     * 清除角标
     */
    public static void resetBadgeCount(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(BADGE_NOTIFICATION_ID);
        }
        ShortcutBadger.removeCount(context);
    }
}
