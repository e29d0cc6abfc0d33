/*
 * Centered, full-width confirm and cancel dialog. Its message joins two string resources and draws
 * the second one in the header tab color. Clicks on the two buttons go through onClick, which
 * calls OnSubmitListener and then dismisses. The ButterKnife binding is released in dismiss and
 * created again in onStart, so a dialog shown again after dismissal gets its views and listeners
 * back.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hbb20.R;

public class MemedaAlertDialog extends Dialog {
    @BindView(R.id.message)
    TextView mTvMessage;
    private OnSubmitListener mOnSubmitListener;
    private Unbinder mUnbinder;

    public MemedaAlertDialog(Context context, OnSubmitListener onSubmitListener) {
        super(context, com.ccvideo.R.style.NoTitle_Dialog);
        setContentView(com.ccvideo.R.layout.dialog_memeda_alert_layout);
        mOnSubmitListener = onSubmitListener;
        // Binding must follow setContentView so the lookups find the views, and must come before
        // the span code because that code writes to mTvMessage.
        mUnbinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }

        // If building the span fails, the stack trace is printed and the message keeps whatever
        // text the layout gives it.
        try {
            String textStatment = context.getString(com.ccvideo.R.string.txt_memeda_confirm2);
            String textUrl = context.getString(com.ccvideo.R.string.txt_memeda_confirm3);
            String text = textStatment + textUrl;
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, com.ccvideo.R.color.header_tab_color));
            // indexOf finds the first match; for example a statement of "Read " and a link text of
            // "terms" give "Read terms", startIndex 5, and a colored range of 5 to 10.
            int startIndex = text.indexOf(textUrl);
            spannableString.setSpan(colorSpan, startIndex, startIndex + (textUrl.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvMessage.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The null check makes a second dismiss skip unbind, which would otherwise throw "Bindings
        // already cleared".
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds again only after dismiss has cleared the binding; the first show reuses the
        // constructor's binding.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }


    @OnClick({com.ccvideo.R.id.btn_cancel, com.ccvideo.R.id.btn_suxbmit})
    public void onClick(View view) {
        // The two checks are separate ifs, so any other id just dismisses.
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
        // Dismiss runs after the listener returns, whichever button was pressed.
        dismiss();
    }

    /**
     * Called once per button click, before the dialog dismisses.
     */
    public interface OnSubmitListener {
        void onConfirm();

        void onCancel();
    }
}
