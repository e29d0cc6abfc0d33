package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ccvideo.R;

/**
 * 输入要使用的背包道具数量；确定时把输入的数字交给调用方校验。
 */
public class InputToolNumberDialog extends Dialog implements View.OnClickListener {

    private final OnSubmitListener mListener;
    private final EditText mEtNumber;

    public interface OnSubmitListener {
        void onConfirm(int count);

        void onCancel();
    }

    public InputToolNumberDialog(Context context, OnSubmitListener listener) {
        super(context, R.style.NoTitle_Dialog);
        mListener = listener;
        setContentView(R.layout.dialog_input_tool_number);
        mEtNumber = findViewById(R.id.et_tool_number);
        findViewById(R.id.tv_tool_number_cancel).setOnClickListener(this);
        findViewById(R.id.tv_tool_number_confirm).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tool_number_confirm) {
            int count = 0;
            String text = mEtNumber.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    count = 0;
                }
            }
            if (mListener != null) {
                mListener.onConfirm(count);
            }
        } else if (mListener != null) {
            mListener.onCancel();
        }
        dismiss();
    }
}
