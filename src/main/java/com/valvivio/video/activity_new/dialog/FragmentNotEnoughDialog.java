package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * 背包碎片 / 道具数量不足的提示框，提示文字由调用方给出。
 */
public class FragmentNotEnoughDialog extends Dialog implements View.OnClickListener {

    private final TextView mTvNotice;

    public FragmentNotEnoughDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_fragment_not_enough);
        mTvNotice = findViewById(R.id.tv_not_enough_notice);
        findViewById(R.id.tv_not_enough_confirm).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void show(String notice) {
        mTvNotice.setText(notice);
        super.show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
