/*
 * Shows a centered, wrap-sized confirm/cancel dialog whose message is supplied on each show call.
 * The confirm button forwards its click to the listener given at construction and leaves
 * dismissing to that listener, while cancel, back or an outside touch close the dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

public class BuyNobleDialog extends Dialog {

    /**
     * Kept as a field so show(String) can set the message after the constructor has inflated the
     * layout.
     */
    TextView mTvContent;

    /**
     * The text is set after super.show(), so calling the plain show() instead keeps whatever
     * message was set last.
     */
    public void show(String content) {
        super.show();
        mTvContent.setText(content);
    }

    public BuyNobleDialog(Context context, final View.OnClickListener onClickListener) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_buy_noble_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            window.setAttributes(params);
        }

        mTvContent = findViewById(R.id.tv_content);
        TextView mTvCancel = findViewById(R.id.tv_cancel);
        TextView mTvSure = findViewById(R.id.tv_confirm);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // The dialog stays open after confirm, and the listener passed to the constructor must not
        // be null for this click to work.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyNobleDialog.this.dismiss();
            }
        });
    }
}
