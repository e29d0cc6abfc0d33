/*
 * Progress dialog with an animated spinner and an optional message. The static show method builds,
 * configures and displays it in one call, and the spinner animation starts when the window's focus
 * changes.
 */
package com.valvivio.video.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;

public class ProgressHUD extends Dialog {
    public ProgressHUD(Context context) {
        super(context);
    }

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The spinner's background must be an AnimationDrawable or the cast throws. Starting it on
        // a focus change waits until the window is attached, which frame animations need in order
        // to run.
        ImageView imageView = findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView
                .getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence message) {
        // A null or empty message leaves the text and visibility as they were, so this cannot hide
        // a message shown earlier.
        if (message != null && message.length() > 0) {
            findViewById(com.hbb20.R.id.message).setVisibility(View.VISIBLE);
            TextView txt = findViewById(com.hbb20.R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static ProgressHUD show(Context context, CharSequence message,
                                   boolean indeterminate, boolean cancelable) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_hud);

        // An empty message sets the text view to GONE, so it takes no layout space beside the
        // spinner.
        if (message == null || message.length() == 0) {
            dialog.findViewById(com.hbb20.R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = dialog.findViewById(com.hbb20.R.id.message);
            txt.setText(message);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        // Gravity is changed on the window attributes in place, then the attributes are reapplied
        // with setAttributes; a dimAmount of 0.2 darkens what lies behind the dialog by a fifth.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        return dialog;
    }

}
