package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * 消息页“忽略未读”的确认框。
 */
public class IgnoreUnreadDialog extends Dialog implements View.OnClickListener {

    private final onConfirmListener mListener;

    public interface onConfirmListener {
        void onConfirm();
    }

    public IgnoreUnreadDialog(Context context, onConfirmListener listener) {
        super(context, R.style.NoTitle_Dialog);
        mListener = listener;
        setContentView(R.layout.dialog_simple_confirm);
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(R.string.ignore_unread_confirm);
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm_ok).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_confirm_ok && mListener != null) {
            mListener.onConfirm();
        }
    }
}
