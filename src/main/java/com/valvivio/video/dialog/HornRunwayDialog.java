package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.utils.SingleToast;

/**
 * 道具跑道（喇叭）输入框：输入内容后交给调用方发送，发送成功后由调用方关闭。
 */
public class HornRunwayDialog extends Dialog {

    /**
     * 跑道喇叭内容最大字数
     */
    private static final int MAX_LENGTH = 30;

    private final OnSendHornListener mListener;
    private EditText mEtContent;
    private TextView mTvCount;

    public interface OnSendHornListener {
        void onSend(String content);
    }

    public HornRunwayDialog(Context context, OnSendHornListener listener) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        mListener = listener;
        setContentView(R.layout.dialog_horn_runway);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        initView();
    }

    private void initView() {
        mEtContent = findViewById(R.id.et_horn_content);
        mTvCount = findViewById(R.id.tv_horn_count);
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mTvCount.setText(getContext().getString(R.string.horn_runway_count, 0, MAX_LENGTH));
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvCount.setText(getContext().getString(R.string.horn_runway_count, s.length(), MAX_LENGTH));
            }
        });
        findViewById(R.id.tv_horn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    SingleToast.show(getContext(), R.string.horn_runway_empty);
                    return;
                }
                if (mListener != null) {
                    mListener.onSend(content);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (mEtContent != null) {
            mEtContent.setText("");
        }
        super.dismiss();
    }
}
