/*
 * Shows a centered, non-cancelable task-complete dialog with the award name and a confirm button.
 * The button counts down once per second and closes the dialog when the count runs out. A static
 * handler keeps only a soft reference to the dialog, drives the countdown, and dismiss clears its
 * pending messages.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

import java.lang.ref.SoftReference;

public class FinishTaskDialog extends Dialog {
    /**
     * Seconds left on the countdown, reset to 5 on each show.
     */
    private int mFinishTime = 5;
    private TextView mTvTaskAward, mTvConfirm;
    private MyHandler mHandler;

    public FinishTaskDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_task_finish_layout);
        mTvTaskAward = findViewById(R.id.tv_task_get);
        mTvConfirm = findViewById(R.id.tv_task_confirm);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishTaskDialog.this.dismiss();
            }
        });
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void show(String awardName) {
        mTvTaskAward.setText(awardName);
        // Any countdown from an earlier show is cancelled and replaced, so repeated calls do not
        // run two timers.
        mFinishTime = 5;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new MyHandler(this);
        mHandler.sendEmptyMessage(0);
        super.show();
    }

    static class MyHandler extends Handler {
        private SoftReference<FinishTaskDialog> softReference;

        public MyHandler(FinishTaskDialog dialog) {
            softReference = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinishTaskDialog dialog = softReference.get();
            if (dialog != null) {
                // Starting from 5, the button shows 5, 4, 3, 2, 1 at one-second steps; the next
                // tick finds 0 and dismisses, about five seconds after show.
                if (dialog.mFinishTime <= 0) {
                    dialog.dismiss();
                } else {
                    dialog.mTvConfirm.setText(dialog.getContext().getString(R.string.count_down_sure, dialog.mFinishTime));
                    dialog.mFinishTime--;
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
}
