package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * PK邀请/复仇赛的结果提示
 * type 1：随机匹配被拒绝，2：对方接受复仇赛，4：邀请被拒绝，5：邀请超时
 */
public class PkRevengeDialog extends Dialog {

    private final TextView mTvTitle;
    private final TextView mTvContent;

    public PkRevengeDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.live_pk_revenge_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        mTvTitle = findViewById(R.id.live_pk_revenge_title);
        mTvContent = findViewById(R.id.live_pk_revenge_content);
        findViewById(R.id.live_pk_revenge_ok).setOnClickListener(v -> dismiss());
    }

    public void show(String content, int type) {
        int title;
        switch (type) {
            case 2:
                title = R.string.live_pk_revenge_title_accept;
                break;
            case 5:
                title = R.string.live_pk_revenge_title_timeout;
                break;
            case 1:
            case 4:
            default:
                title = R.string.live_pk_revenge_title_refuse;
                break;
        }
        mTvTitle.setText(getContext().getString(title));
        mTvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        show();
    }
}
