/*
 * A themed dialog whose window, once created, is stretched to the full display width with
 * wrap-content height. It is inset on the left and right by the full_screen_dialog_margin
 * dimension through decor-view padding.
 */
package com.valvivio.video.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ccvideo.R;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the theme's other window settings, so only width
        // and height are changed.
        layoutParams.copyFrom(window.getAttributes());

        // Both branches take the default display's width in pixels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            layoutParams.width = windowManager.getDefaultDisplay().getWidth();
        } else {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            layoutParams.width = point.x;
        }

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The padding goes on the decor view, which keeps the window at full display width while
        // the content sits inset from both edges.
        getWindow().getDecorView().setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.full_screen_dialog_margin), 0,
                getContext().getResources().getDimensionPixelOffset(R.dimen.full_screen_dialog_margin), 0);

        // The edited copy is applied only here, after all changes, so it takes effect in one step.
        getWindow().setAttributes(layoutParams);
    }
}
