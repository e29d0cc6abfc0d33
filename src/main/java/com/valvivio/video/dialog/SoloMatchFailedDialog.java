package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ccvideo.R;

/**
 * 一对一匹配失败提示：取消只关闭；确定关闭后交给调用方设置的监听（如退出等待页）。
 */
public class SoloMatchFailedDialog extends Dialog {

    private View.OnClickListener mOnClickListener;

    public SoloMatchFailedDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_solo_match_failed);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            window.setAttributes(attributes);
        }
    }

    /**
     * 点击“确定”时回调
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_suxbmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_suxbmit:
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
                break;
            default:
                break;
        }
    }
}
