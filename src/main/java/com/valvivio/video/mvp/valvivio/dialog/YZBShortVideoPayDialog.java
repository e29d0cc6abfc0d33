/*
 * Shows a bottom-anchored dialog with the price of a paid short video, the account balance and a
 * commit button. setMessage fills the texts and switches the button label between its layout text
 * and a recharge prompt. The dialog does not act on the tap itself; the caller attaches a listener
 * and decides what the tap does.
 */
package com.valvivio.video.mvp.valvivio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qzlemontea.R;

public class YZBShortVideoPayDialog extends Dialog {

    TextView tipText;
    TextView priceText;
    TextView accountMoneyText;
    TextView commitText;
    /**
     * Captured in initView, before any setMessage call changes the label, so the original text can
     * be restored later.
     */
    private CharSequence commitDefaultText;

    private void initView() {
        tipText = findViewById(R.id.tip);
        priceText = findViewById(com.ccvideo.R.id.price);
        accountMoneyText = findViewById(com.ccvideo.R.id.account_money);
        commitText = findViewById(R.id.commit);
        commitDefaultText = commitText.getText();
    }

    public YZBShortVideoPayDialog(@NonNull Context context) {
        super(context, com.ccvideo.R.style.Translucent_NoTitle_Dialog);
        getWindow().setWindowAnimations(com.ccvideo.R.style.Dialog_Anim_Slide);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(com.ccvideo.R.layout.valvivio_short_video_pay_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initView();
    }

    /**
     * Only the commit button receives this listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        commitText.setOnClickListener(onClickListener);
    }

    /**
     * The balance is formatted through a string resource, and the unit string is appended after
     * it.
     */
    public void setMessage(String name, int price, long accountMoney) {
        tipText.setText(getContext().getString(com.ccvideo.R.string.short_video_pay_tip, name));
        priceText.setText(price + "");
        accountMoneyText.setText(getContext().getString(com.ccvideo.R.string.account_money, accountMoney) + getContext().getString(com.ccvideo.R.string.unit_e_coin));
        // If the price exceeds the balance (for example 50 against 30), the commit label becomes
        // the recharge prompt. Otherwise the button shows the label it had in the layout.
        if (price > accountMoney) {
            commitText.setText(getContext().getString(com.ccvideo.R.string.to_recharge));
        } else {
            commitText.setText(commitDefaultText);
        }
    }
}
