/*
 * Shows a centred, full-width message dialog whose single submit button closes it. ButterKnife
 * binds the message view and click handler in the constructor and unbinds them in dismiss. onStart
 * binds them again, so a dialog shown again after being dismissed gets its views and click
 * handling back.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;

public class CommonConfirmDialog extends Dialog {


    @BindView(R.id.text_message)
    TextView mTvMessage;

    private Unbinder mUnbinder;

    public CommonConfirmDialog(Context context, String message) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm_layout);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; mTvMessage stays null until this runs.
        mUnbinder = ButterKnife.bind(this);
        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        mTvMessage.setText(message);
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Unbinding clears mTvMessage and the button listener, and nulling mUnbinder keeps unbind
        // to a single call per binding.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds only when dismiss has cleared the binder, so the first show does not bind a
        // second time on top of the constructor's binding.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }
}
