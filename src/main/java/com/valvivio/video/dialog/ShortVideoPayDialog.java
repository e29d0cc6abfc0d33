/*
 * Shows a purchase prompt for a short video at the bottom of the screen, with its title, price and
 * account balance, and a single commit button. The caller attaches the button's listener and fills
 * in the values through setMessage, which also chooses the button text from price and balance.
 * initView saves the button's layout text, so an earlier recharge label can be reversed later.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qzlemontea.R;

public class ShortVideoPayDialog extends Dialog {

    TextView tipText;
    TextView priceText;
    TextView accountMoneyText;
    TextView commitText;
    /**
     * The commit button's text as inflated from the layout; setMessage restores it when the
     * balance covers the price.
     */
    private CharSequence commitDefaultText;

    private void initView() {
        tipText = findViewById(R.id.tip);
        priceText = findViewById(com.ccvideo.R.id.price);
        accountMoneyText = findViewById(com.ccvideo.R.id.account_money);
        commitText = findViewById(R.id.commit);
        // Read before any setMessage call, so it holds the layout's text and never the recharge
        // text.
        commitDefaultText = commitText.getText();
    }

    public ShortVideoPayDialog(Context context) {
        super(context, com.ccvideo.R.style.Translucent_NoTitle_Dialog);
        getWindow().setWindowAnimations(com.ccvideo.R.style.Dialog_Anim_Slide);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(com.ccvideo.R.layout.short_video_pay_dialog);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initView();
    }

    /**
     * The listener goes on the commit button only; other views are not wired here.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        commitText.setOnClickListener(onClickListener);
    }


    public void setMessage(String title, int price, long accountMoney) {
        tipText.setText(getContext().getString(com.ccvideo.R.string.short_video_pay_tip, title));
        // The price is shown as a plain integer, for example 30 gives "30", with no currency
        // formatting.
        priceText.setText(price + "");
        accountMoneyText.setText(getContext().getString(com.ccvideo.R.string.account_money, accountMoney));

        // When price exceeds the balance, the button text becomes the recharge text. The same
        // listener runs either way, so callers must check the balance themselves. Otherwise the
        // button shows the text it had in the layout.
        if (price > accountMoney) {
            commitText.setText(getContext().getString(com.ccvideo.R.string.to_recharge));
        } else {
            commitText.setText(commitDefaultText);
        }
    }
}
