/*
 * Asks the user to confirm leaving an appointed PK in a centred dialog that can be dismissed and
 * that reuses the exit layout. The confirm1 button closes the dialog and then forwards the click
 * to the caller's listener, while the cancel button, relabelled as wait again, only closes it.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

public class PkAppointExitDialog extends Dialog {

    public PkAppointExitDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.dialog_pk_exit_pk_layout);
        Window window = getWindow();
        if (null != window) {
            window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        TextView tv_pk_confirm = (TextView) findViewById(R.id.tv_pk_confirm);
        TextView tv_pk_confirm1 = (TextView) findViewById(R.id.tv_pk_confirm1);
        TextView tv_pk_cancel = (TextView) findViewById(R.id.tv_pk_cancel);
        TextView mTvTip = (TextView) findViewById(R.id.tv_pk_tip);

        tv_pk_cancel.setVisibility(View.VISIBLE);
        // The layout carries two confirm buttons. tv_pk_confirm is hidden and tv_pk_confirm1 is
        // shown, so the caller's listener is reached only through confirm1.
        tv_pk_confirm.setVisibility(View.GONE);
        tv_pk_confirm1.setVisibility(View.VISIBLE);

        mTvTip.setText(context.getString(R.string.exit_appoint_pk));
        tv_pk_cancel.setText(R.string.wait_again);

        tv_pk_confirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed. The
                // View passed on is confirm1, so a shared listener can tell it apart by id.
                dismiss();
                onClickListener.onClick(v);
            }
        });
        tv_pk_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
