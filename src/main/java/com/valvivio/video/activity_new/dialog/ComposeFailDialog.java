/*
 * Shows why a compose failed, in a centred wrap-content dialog that closes on its confirm button,
 * a back press or an outside touch. The constructor binds the views, and show(String) must be used
 * instead of the plain show() for the reason text to be set.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * 合成失败页面
 */
public class ComposeFailDialog extends Dialog implements View.OnClickListener {

    private TextView mtvConfirm;
    private TextView mFailReason;

    /**
     * Only the confirm button is wired to this listener, so any click it receives closes the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }


    public void show(String failReason) {
        super.show();
        // The text is set after super.show(). A null or empty reason falls back to the
        // fragment_compose_fail string, because TextUtils.isEmpty treats both cases alike.
        if (TextUtils.isEmpty(failReason)) {
            mFailReason.setText(R.string.fragment_compose_fail);
        } else {
            mFailReason.setText(failReason);
        }

    }

    public ComposeFailDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_compose_fail_layout);
        mtvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mFailReason = (TextView) findViewById(R.id.tv_compose_tool);
        mtvConfirm.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
