/*
 * Shows a centered dialog announcing a received gift, with its name and explanation taken from a
 * countdown entity, that the user can close only with the confirm button.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.video.CountDownEntity;

public class GetGiftDialog extends Dialog {
    private TextView mTvGet, mTvDescription;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The text is set after super.show, filling the views the constructor looked up.
     */
    public void show(CountDownEntity countDownEntity) {
        super.show();
        mTvGet.setText(getContext().getString(R.string.get_gift_name, countDownEntity.getGiftName()));
        mTvDescription.setText(countDownEntity.getExplain());
    }

    public GetGiftDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_get_gift_layout);
        mTvGet = findViewById(R.id.tv_gift_get);
        mTvDescription = findViewById(R.id.tv_gift_desc);
        findViewById(R.id.tv_gift_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetGiftDialog.this.dismiss();
            }
        });
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        // Back presses and outside touches do not close it, so the confirm button is the only way
        // out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
}
