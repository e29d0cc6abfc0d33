package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * 删除已选图片 / 视频的确认框；确定时执行调用方设置的操作。
 */
public class DeleteImageDialog extends Dialog implements View.OnClickListener {

    private final TextView mTvTitle;
    private View.OnClickListener mConfirmClick;

    public DeleteImageDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_simple_confirm);
        mTvTitle = findViewById(R.id.tv_confirm_title);
        mTvTitle.setText(R.string.delete_image);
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
    public void setTitle(int titleId) {
        mTvTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setmConfirmClick(View.OnClickListener confirmClick) {
        mConfirmClick = confirmClick;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_confirm_ok && mConfirmClick != null) {
            mConfirmClick.onClick(v);
        }
    }
}
