/*
 * Full-screen dialog for opening a red envelope from a chat message. It shows the sender's avatar,
 * title and coin amount, and a countdown text that also works as the open button. Callers set
 * listeners, call show(envelop) to fill the views and display the dialog, and push countdown text
 * in through fillCountDownTime; isQiangText tells whether that text now reads "抢". Both the close
 * and the open handlers dismiss the dialog and then pass back the envelope last given to show.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.FlavorUtils;

/**
 * <p>Description  : 展示拆红包弹框.</p>
 */
public class OpenRedPackDialog extends Dialog {

    private AppCompatTextView countDownTV;
    /**
     * Last envelope passed to show. The click lambdas read it when clicked, so they report the
     * current envelope rather than the one present when they were registered.
     */
    private ChatMessageEntity.RedEnvelop envelop;
    private ImageView headIV;
    private AppCompatTextView titleTV;
    private AppCompatTextView coinTV;

    public OpenRedPackDialog(Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_open_red_pack_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        init();
    }

    /**
     * <p>@Description  : 填充红包信息.</p>
     */
    private void fillData() {
        if (envelop == null) {
            return;
        }
        // An empty logo URL picks a default image, and which one depends on the flavor check.
        if (TextUtils.isEmpty(envelop.logoUrl)) {
            if (FlavorUtils.isSupportYouShouFunction()) {
                headIV.setImageResource(R.mipmap.ys_default_profile);
            } else {
                headIV.setImageResource(R.drawable.ic_default_bg);
            }
        } else {
            GlideUtil.INSTANCE.loadCircle(headIV, envelop.logoUrl);
        }
        titleTV.setText(envelop.title);
        // For example a coin value of 100 shows "100金币".
        coinTV.setText(envelop.coin + "金币");
    }

    private void init() {
        // Without a close listener the close button does nothing, not even dismiss.
        findViewById(R.id.open_red_pack_close).setOnClickListener(v -> {
            if (onCloseListener != null) {
                dismiss();
                onCloseListener.close(envelop);
            }
        });
        headIV = findViewById(R.id.open_red_pack_head);
        titleTV = findViewById(R.id.open_red_pack_title);
        countDownTV = findViewById(R.id.open_red_pack_time);
        coinTV = findViewById(R.id.open_red_pack_coin);
    }

    /**
     * <p>@Description  : 判断当前是否是抢的状态.</p>
     */
    public boolean isQiangText() {
        // Only an exact match counts, so any other text, or a missing view, gives false.
        return countDownTV != null && TextUtils.equals("抢", countDownTV.getText());
    }

    /**
     * <p>@Description  : 填充倒计时时间及字体大小.</p>
     */
    public void fillCountDownTime(String time, int textSize) {
        if (countDownTV == null) {
            return;
        }
        // textSize is taken in sp units.
        countDownTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        countDownTV.setText(time);
    }

    /**
     * <p>@Description  : 展示.</p>
     */
    public void show(ChatMessageEntity.RedEnvelop envelop) {
        // Stored before fillData because fillData reads the field.
        this.envelop = envelop;
        fillData();
        super.show();
    }

    /**
     * <p>@Description  : 设置拆红包监听.</p>
     */
    public void setOnOpenRedEnvelopListener(OnOpenRedEnvelopListener listener) {
        // countDownTV is found in the constructor, so this may be called before show; passing null
        // removes the click handler. The dialog dismisses before the listener runs.
        if (listener != null) {
            countDownTV.setOnClickListener(v -> {
                dismiss();
                listener.openRedEnvelop(envelop);
            });
        } else {
            countDownTV.setOnClickListener(null);
        }
    }

    /**
     * Stays null until setOnCloseListener is called.
     */
    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public interface OnOpenRedEnvelopListener {
        void openRedEnvelop(ChatMessageEntity.RedEnvelop envelop);
    }

    public interface OnCloseListener {
        void close(ChatMessageEntity.RedEnvelop envelop);
    }
}
