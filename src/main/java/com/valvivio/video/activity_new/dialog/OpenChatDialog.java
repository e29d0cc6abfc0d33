/*
 * Shows a centred, full-width confirmation dialog that tells the user how much a chat costs and
 * reports the user's choice. The constructor inflates the layout and wires both buttons, so a
 * caller only needs to call showDialog with an amount. Confirming calls the listener and then
 * closes the dialog; cancelling just closes it.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.utils.Utils;

public class OpenChatDialog extends Dialog {

    private onConfirmListener confirmListener;
    private Context mContext;
    private AppCompatTextView cancleTv, confirmTv, descTv;

    /**
     * The listener may be null; in that case confirming only dismisses the dialog.
     */
    public OpenChatDialog(Context context, onConfirmListener listener) {
        super(context, R.style.NoTitle_Dialog);
        confirmListener = listener;
        mContext = context;
        setContentView(R.layout.dialog_open_chat);
        initView();
    }

    public interface onConfirmListener {
        void onConfirm();
    }

    public void showDialog(long amount) {
        // The amount is formatted into the string resource each time the dialog is shown, so the
        // text is refreshed on every call.
        String tips = String.format(mContext.getString(R.string.need_money_to_chat), amount);
        Utils.setColorBg(mContext, descTv, tips, R.color.color_3, R.color.colorRed1, Color.WHITE);
        super.show();
    }

    private void initView() {
        Window window = getWindow();
        if(null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }

        cancleTv = (AppCompatTextView) findViewById(R.id.tv_cancel);
        confirmTv = (AppCompatTextView) findViewById(R.id.tv_confirm);
        descTv = (AppCompatTextView) findViewById(R.id.open_tips_tv);

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so its work starts while the dialog is still
                // showing.
                if (null != confirmListener) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });
    }
}
