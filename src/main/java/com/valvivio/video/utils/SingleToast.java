/*
 * Shows toasts built on the application context. The show overloads go through realShow, which
 * runs on the main thread and cancels the last toast it showed, held by a weak reference, so
 * repeated calls replace rather than queue. The other methods inflate custom layouts (gray
 * rounded, icon with text, centred text, guess support) and show them on the calling thread. Those
 * toasts are not tracked, so they neither cancel nor get cancelled by the realShow toast, and most
 * of them swallow any exception.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;

import java.lang.ref.WeakReference;

public class SingleToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    /**
     * Last toast shown by realShow; weak so a finished toast can be collected, and read and
     * written only inside the runnable on the main thread.
     */
    private static WeakReference<Toast> mToastRef;

    /**
     * The null check must come before getString, which needs the context.
     */
    public static void show(Context context, int msgId) {
        if (context == null) {
            return;
        }

        String msg = context.getString(msgId);
        realShow(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int msgId, int duration) {
        if (context == null) {
            return;
        }

        String msg = context.getString(msgId);
        realShow(context, msg, duration);
    }

    public static void show(Context context, String text) {
        realShow(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The context is only checked for null here; the toast itself uses YZBApplication.getApp().
     * Null or empty text shows nothing.
     */
    private static void realShow(final Context context, final String text, final int duration) {
        if (context != null && !TextUtils.isEmpty(text)) {
            try {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling the previous toast first means only the newest message stays
                        // on screen.
                        if (mToastRef != null) {
                            Toast preToast = mToastRef.get();
                            if (preToast != null) {
                                preToast.cancel();
                            }
                        }

                        Toast toast = Toast.makeText(YZBApplication.getApp(), text, duration);
                        mToastRef = new WeakReference<Toast>(toast);

                        toast.show();
                    }
                };

                // Toasts need a Looper thread, so callers off the main thread post the runnable to
                // the main looper instead of running it inline.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    runnable.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(runnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void show(Context context, String text, int duration) {
        realShow(context, text, duration);
    }

    /**
     * 灰底圆角
     *
     * @param context
     * @param msgId
     */
    public static void showGray(Context context, int msgId) {
        String msg = context.getString(msgId);
        showGray(context, msg);
    }

    /**
     * 灰底圆角
     *
     * @param context
     * @param msg
     */
    public static void showGray(Context context, String msg) {
        // The given context inflates the layout so its theme applies, while the Toast is built on
        // the application context; any failure is dropped silently.
        if (context == null) {
            return;
        }
        try {
            Toast toast = new Toast(YZBApplication.getApp());
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_gray_radius_toast, null);
            TextView toastContent = (TextView) view.findViewById(R.id.toast_content);
            toastContent.setText(msg);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
        }
    }

    /**
     * @param msg
     * @param des
     * @param duration
     */
    public static void showCustomToast(Context context, int msg, String des, int duration) {
        // msg is a drawable resource id for the iv_res image and des the text under it. The layout
        // is the one showBuyQuestionSuccessToast shows unchanged. Like the other custom toasts
        // this runs on the calling thread, which must have a Looper, and any exception is
        // swallowed.
        try {
            Toast toast = new Toast(YZBApplication.getApp());
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_buy_question_success_layout, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_res);
            iv.setImageResource(msg);

            TextView desTv = (TextView) view.findViewById(R.id.tv_des);
            desTv.setText(des);

            toast.setView(view);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception ex) {
        }
    }

    /**
     * 自己直播间加载购买问答成功
     *
     * @param context
     */
    public static void showBuyQuestionSuccessToast(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Shows the layout as inflated, with no image or text set, for LENGTH_LONG.
            Toast toast = new Toast(YZBApplication.getApp());
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_buy_question_success_layout, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception ignored) {
        }

    }

    public static void showCustomToast(Context context, int msg, int des) {
        // Resolves des as a string resource and uses LENGTH_SHORT.
        showCustomToast(context, msg, context.getString(des), Toast.LENGTH_SHORT);
    }

    public static void showFailedToast(Context context, int des) {
        // Uses the fixed failure icon with des as the text.
        showCustomToast(context, R.drawable.icon_tool_operate_failed, context.getString(des), Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, int msgId) {
        // No try block here, so inflation or lookup errors reach the caller; the negative dp
        // offset lifts the toast 60dp above centre.
        Toast toast = new Toast(YZBApplication.getApp());
        toast.setGravity(Gravity.CENTER, 0, ViewUtil.dp2Px(context, -60));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_toast_guess_support_layout, null);

        TextView desTv = (TextView) view.findViewById(com.hbb20.R.id.text);
        desTv.setText(msgId);

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showChangeAccountToast(Context context, String des, int duration) {
        try {
            Toast toast = new Toast(YZBApplication.getApp());
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_show_center_toast_layout, null);
            // Same layout as showCenterToast with its background swapped for the change-account
            // shape.
            view.setBackgroundResource(R.drawable.shape_center_toast_change_account_bg);

            TextView desTv = (TextView) view.findViewById(R.id.tv_des);
            desTv.setText(des);

            toast.setView(view);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception ex) {
        }
    }

    public static void showCustomToast(Context context, int msg, int des, int duration) {
        showCustomToast(context, msg, context.getString(des), duration);
    }

    public static void showGuessSuccessToast(Context context) {
        Toast toast = new Toast(YZBApplication.getApp());
        // Same layout and offset as showSuccessToast, with its text left as inflated.
        toast.setGravity(Gravity.CENTER, 0, ViewUtil.dp2Px(context, -60));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_toast_guess_support_layout, null);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenterToast(Context context, String des, int duration) {
        try {
            Toast toast = new Toast(YZBApplication.getApp());
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_show_center_toast_layout, null);

            TextView desTv = (TextView) view.findViewById(R.id.tv_des);
            desTv.setText(des);

            toast.setView(view);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception ex) {
        }
    }
}
