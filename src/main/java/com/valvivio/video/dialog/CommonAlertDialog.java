/*
 * Centered alert dialog that shows a message with cancel and submit buttons. ButterKnife binds the
 * message view and routes both button clicks to onClick. The click calls the matching
 * OnSubmitListener method, if a listener was given, and then always dismisses the dialog.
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

import com.hbb20.R;

public class CommonAlertDialog extends Dialog{

    public interface OnSubmitListener {
        void onConfirm();//确定

        void onCancel();//取消
    }

    /**
     * The message view's id is taken from com.hbb20.R, while the layout and the buttons use
     * com.ccvideo.R.
     */
    @BindView(R.id.message)
    TextView mTvMessage;
    private Unbinder mUnbinder;

    private OnSubmitListener mOnSubmitListener;

    public CommonAlertDialog(Context context, String message,OnSubmitListener submitListener) {
        super(context, com.ccvideo.R.style.NoTitle_Dialog);
        setContentView(com.ccvideo.R.layout.dialog_common_alert_layout);
        mOnSubmitListener = submitListener;
        // Binding must come after setContentView so the views exist, and before setText, which
        // uses mTvMessage.
        mUnbinder = ButterKnife.bind(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        mTvMessage.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({com.ccvideo.R.id.btn_cancel, com.ccvideo.R.id.btn_suxbmit})
    public void onClick(View view) {
        if (view.getId() == com.ccvideo.R.id.btn_cancel) {
            if (mOnSubmitListener != null) {
                mOnSubmitListener.onCancel();
            }
        }

        if (view.getId() == com.ccvideo.R.id.btn_suxbmit) {
            if (mOnSubmitListener != null) {
                mOnSubmitListener.onConfirm();
            }
        }

        dismiss();
    }
}
