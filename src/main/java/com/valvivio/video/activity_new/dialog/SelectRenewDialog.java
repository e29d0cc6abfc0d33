/*
 * Shows a small, centered, transparent notice with no dim that the user cannot cancel, and that
 * closes itself three seconds after each show. show() posts a delayed SHOW_NOBLE message to a
 * handler, the handler dismisses the dialog when the message arrives, and dismiss() removes any
 * pending message so that an early close leaves nothing queued.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ccvideo.R;

import java.lang.ref.SoftReference;

public class SelectRenewDialog extends Dialog {

    /**
     * This code is both posted and removed, but handleMessage does not inspect it, so any message
     * this handler receives dismisses the dialog.
     */
    public static int SHOW_NOBLE = 1;

    MyHandler mHandler;

    public SelectRenewDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.view_show_select_renew_toast_layout);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            lp.dimAmount = 0f;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setAttributes(lp);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // dialog must be created on a thread that has one, normally the main thread.
        mHandler = new MyHandler(this);
    }

    public void clearNobleHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(SHOW_NOBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clearNobleHandler();
    }

    @Override
    public void show() {
        super.show();
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        // The message arrives after 3000 ms and dismisses the dialog.
        mHandler.sendEmptyMessageDelayed(SHOW_NOBLE, 3000);
    }

    static class MyHandler extends Handler {
        /**
         * The soft reference lets the dialog be collected while a message is still queued; in that
         * case handleMessage finds null and does nothing.
         */
        private SoftReference<SelectRenewDialog> softReference;
        public MyHandler(SelectRenewDialog dialog){
            this.softReference = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            SelectRenewDialog nobleUpgradeDialog = softReference.get();
            if (nobleUpgradeDialog != null) {
                nobleUpgradeDialog.dismiss();
            }
        }
    }
}
