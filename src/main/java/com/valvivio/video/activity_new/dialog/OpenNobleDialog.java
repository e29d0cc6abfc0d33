/*
 * Shows a full-screen, non-cancelable notice that a noble tier has been opened, styled for tiers 1
 * to 7, and closes it by itself after five seconds. show picks the backgrounds and text for the
 * tier and posts a delayed message to a handler. The handler holds the dialog only through a
 * SoftReference; when the message arrives it dismisses the dialog and then calls the dismiss
 * listener passed to the constructor. clearNobleHandler removes any pending message, which stops
 * both the automatic dismiss and the listener call.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.keyboard.utils.FaceConversionUtil;

import java.lang.ref.SoftReference;

public class OpenNobleDialog extends Dialog {

    ImageView ivName;
    TextView tvName;
    View flBg, llBg;

    private DialogInterface.OnDismissListener mDismissListener;
    private Context mContext;
    MyHandler mHandler;

    /**
     * Used as the message code for the delayed dismiss; posting and removing both go by this
     * value.
     */
    public static int SHOW_NOBLE = 1;

    public OpenNobleDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_open_vip_layout);
        ivName = findViewById(R.id.iv_vip_name);
        tvName = findViewById(R.id.tv_vip_name);
        flBg = findViewById(R.id.fl_vip_bg);
        llBg = findViewById(R.id.ll_vip_bg);
        mContext = context;
        mDismissListener = dismissListener;

        Window window = getWindow();
        if(null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        mHandler = new MyHandler(this);

        // Back presses and outside touches cannot close the dialog, so the timed message is the
        // dialog's own way to close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Static, so the handler keeps no implicit reference to an outer instance; the dialog is
     * reached only through the SoftReference.
     */
    static class MyHandler extends Handler {
        private SoftReference<OpenNobleDialog> softReference;

        public MyHandler(OpenNobleDialog openNobleDialog) {
            softReference = new SoftReference<>(openNobleDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the dialog has already been collected, get returns null and the message is
            // ignored.
            final OpenNobleDialog dialog = softReference.get();
            if (dialog != null) {
                dialog.dismiss();
                // The listener is called after dismiss, and it receives this dialog as its
                // argument.
                dialog.mDismissListener.onDismiss(dialog);
            }
        }
    }

    /**
     * Builds name followed by suffix as one spannable and passes it to FaceConversionUtil before
     * the colours are applied. The name range is coloured red1 and the rest black1. For example,
     * name "Ann" colours characters 0 to 3 and the suffix covers 3 to the end. Any exception, such
     * as one from a null name, is printed and leaves the text view unchanged.
     */
    private static void setColor(Context context, TextView tvName, String name, String suffix) {
        try {
            SpannableString ss = new SpannableString(name + suffix);
            FaceConversionUtil.getInstace().getExpressionString(context, ss);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red1)),
                    0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black1)),
                    name.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets clickable spans in the text respond to taps.
            tvName.setMovementMethod(LinkMovementMethod.getInstance());
            tvName.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(int type, String nickname) {
        // The dialog is shown before its views are styled, so the tier styling is applied to a
        // dialog that is already visible.
        super.show();

        String suffix = mContext.getResources().getString(R.string.already_open_vip);

        // Tiers 1 to 3 show a fixed message. Tiers 4 to 7 show the nickname in colour followed by
        // the suffix. Any other value leaves the views as they were.
        switch (type) {
            case 1:
                flBg.setBackgroundResource(R.drawable.ic_vip_bg1);
                llBg.setBackgroundResource(R.drawable.ic_open_vip_bg1);
                tvName.setText(R.string.you_already_open_vip);
                ivName.setImageResource(R.drawable.ic_vip_name1);
                break;
            case 2:
                flBg.setBackgroundResource(R.drawable.ic_vip_bg2);
                llBg.setBackgroundResource(R.drawable.ic_open_vip_bg2);
                tvName.setText(R.string.you_already_open_vip);
                ivName.setImageResource(R.drawable.ic_vip_name2);
                break;
            case 3:
                flBg.setBackgroundResource(R.drawable.ic_vip_bg3);
                llBg.setBackgroundResource(R.drawable.ic_open_vip_bg3);
                tvName.setText(R.string.you_already_open_vip);
                ivName.setImageResource(R.drawable.ic_vip_name3);
                break;
            case 4:
                flBg.setBackgroundResource(R.drawable.ic_vip_bg4);
                llBg.setBackgroundResource(R.drawable.ic_open_vip_bg4);
                setColor(mContext, tvName, nickname, suffix);
                ivName.setImageResource(R.drawable.ic_vip_name4);
                break;
            case 5:
                flBg.setBackgroundResource(R.drawable.ic_vip_bg5);
                llBg.setBackgroundResource(R.drawable.ic_open_vip_bg5);
                setColor(mContext, tvName, nickname, suffix);
                ivName.setImageResource(R.drawable.ic_vip_name5);
                break;
            case 6:
                flBg.setBackgroundResource(R.drawable.ic_vip_bg6);
                llBg.setBackgroundResource(R.drawable.ic_open_vip_bg6);
                setColor(mContext, tvName, nickname, suffix);
                ivName.setImageResource(R.drawable.ic_vip_name6);
                break;
            case 7:
                flBg.setBackgroundResource(R.drawable.ic_vip_bg7);
                llBg.setBackgroundResource(R.drawable.ic_open_vip_bg7);
                setColor(mContext, tvName, nickname, suffix);
                ivName.setImageResource(R.drawable.ic_vip_name7);
                break;
            default:
                break;
        }
        // The delay is scheduled for every type, including the default case. Each call to show
        // queues another message, and removeMessages in clearNobleHandler removes all of them.
        mHandler.sendEmptyMessageDelayed(SHOW_NOBLE, 5000);
    }

    public void clearNobleHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(SHOW_NOBLE);
        }
    }
}
