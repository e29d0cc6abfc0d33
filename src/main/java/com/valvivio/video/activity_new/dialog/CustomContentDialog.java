/*
 * Asks the user to confirm or cancel a message in a non-cancelable dialog that is 80% of the
 * screen width. ButterKnife binds tv_content and the two buttons in the constructor. setMessage
 * supplies the text and an optional onSubmitListener, and a click on either button notifies that
 * listener and then closes the dialog. unBinder() releases those bindings and is meant to run
 * once.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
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

public class CustomContentDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView TvContent;

    private onSubmitListener submitListener;

    private Unbinder mUnbinder;

    public CustomContentDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_content);
        mUnbinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The width is 80% of the display. A 1080 px wide screen gives (int)(1080 * 0.8f) =
            // 864 px.
            params.width = (int) (dm.widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Back presses and outside touches are ignored, so the two buttons are the user's only way
        // to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must run before unBinder(), which sets TvContent to null. A null listener is allowed; the
     * callbacks are then skipped.
     */
    public void setMessage(String content, onSubmitListener listener) {
        TvContent.setText(content);
        this.submitListener = listener;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        // The callback runs before dismiss(), so the listener is called while the dialog is still
        // showing.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (submitListener != null) {
                    submitListener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (submitListener != null) {
                    submitListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * A second call throws IllegalStateException from the binding's unbind(), because the binding
     * clears its target on the first call.
     */
    public void unBinder() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    public interface onSubmitListener {
        void onCancel();

        void onConfirm();
    }
}
