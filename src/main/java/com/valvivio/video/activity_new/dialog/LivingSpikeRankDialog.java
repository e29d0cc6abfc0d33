/*
 * Pops up a centered notice that cannot be cancelled, reporting a rank surpass taken from a
 * SurpassEntity passed to show. show restarts a DelayHandler countdown that closes the dialog
 * about five seconds later, and the close icon can end it early. The caller's OnDismissListener
 * runs on those two paths, not from dismiss itself; the dismiss override only cancels pending
 * countdown ticks.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.view.CircleImageView;

import java.lang.ref.SoftReference;

/**
 * 主播超越 dialog
 */
public class LivingSpikeRankDialog extends Dialog {
    private Context mContext;
    private CircleImageView userPhoto;
    private AppCompatTextView spikeContent;
    private AppCompatImageView icClose;
    /**
     * Remaining countdown ticks; show resets it to 5 and DelayHandler lowers it once per second.
     */
    private int DelayTime =5;
    private DelayHandler delayHandler;
    private DialogInterface.OnDismissListener onDismissListener;
    public LivingSpikeRankDialog(Context context,DialogInterface.OnDismissListener listener) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        onDismissListener = listener;
        setContentView(R.layout.dialog_spike_rank_living);
        initView();
    }

    /**
     * Clears any running countdown first, so calling show again while visible starts a fresh
     * five-second wait instead of two chains of ticks.
     */
    public void show (ChatMessageEntity.SurpassEntity surpassEntity){
        try {
            DelayTime = 5;
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
            delayHandler = new DelayHandler(this);
            // The first tick runs at once and turns 5 into 4. One tick follows each second until
            // the count reaches 0, so starting from 5 the dialog closes about five seconds after
            // show.
            delayHandler.sendEmptyMessage(0);//关闭延时

            if (surpassEntity != null) {
                // Stealth senders get the placeholder image, and the entity's from name is
                // overwritten with the mystery_man text so the message below shows that name too.
                if (surpassEntity.getStealth()) {
                    userPhoto.setImageResource(R.drawable.ic_mystery_man);
                    surpassEntity.setFrom(mContext.getString(R.string.mystery_man));
                } else {
                    Glide.with(mContext).load(surpassEntity.getFromLogourl()).into(userPhoto);
                }

                String from = "<font color=\"" + "#F9E150" + "\">"
                        + surpassEntity.getFrom() + "</font>";
                String text = "<font color=\"" + "#F9E150" + "\">"
                        + surpassEntity.getRankTypeText() + "</font>";
                String rank = "<font color=\"" + "#F9E150" + "\">"
                        + surpassEntity.getRank() + "</font>";

                // Server template where #from#, #rankTypeText# and #rank# are replaced by colored
                // font spans and rendered as HTML; an empty template leaves the previous text in
                // place.
                String formatText = surpassEntity.getRun_msg_format();
                if (!TextUtils.isEmpty(formatText)) {
                    formatText = formatText
                            .replace("#from#",from)
                            .replace("#rankTypeText#",text)
                            .replace("#rank#", rank);
                    spikeContent.setText(Html.fromHtml(formatText));
                }
            }
        }catch (Exception e){
            // A failure while filling the views is only logged, and the dialog is still shown
            // below.
            e.printStackTrace();
        }
        super.show();
    }

    private void initView() {
        Window win = getWindow();
        if(win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setGravity(Gravity.CENTER);
            win.setAttributes(lp);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        userPhoto = this.findViewById(R.id.ic_user_photo);
        spikeContent = this.findViewById(R.id.tv_spike_content);
        icClose = this.findViewById(R.id.ic_close);
        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDismissListener.onDismiss(LivingSpikeRankDialog.this);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping pending ticks stops a later tick from dismissing again and calling the listener
        // a second time after the dialog has closed.
        if (delayHandler != null) {//关闭延时
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * handler静态内部类。
     * 避免内存泄露
     */
    static class DelayHandler extends Handler {

        /**
         * A soft reference, so the handler does not keep the dialog alive; once it is cleared,
         * ticks are ignored and the countdown stops.
         */
        private SoftReference<LivingSpikeRankDialog> softReference;

        public DelayHandler(LivingSpikeRankDialog dialog){
            softReference = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LivingSpikeRankDialog dialog = softReference.get();
            if (null == dialog){
                return;
            }
            // The dismiss listener is called here, when the countdown reaches zero, and when the
            // close icon is tapped.
            if (dialog.DelayTime <=0) {
                dialog.dismiss();
                dialog.onDismissListener.onDismiss(dialog);
            } else {
                dialog.DelayTime--;
                this.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}
