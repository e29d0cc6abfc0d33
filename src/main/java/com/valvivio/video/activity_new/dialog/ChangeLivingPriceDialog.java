/*
 * Lets a host raise the live price above a given original price, either by typing or with minus
 * and plus buttons that step by 10. currentPrice is the working value: the buttons write text into
 * the input, and a TextWatcher parses every text change back into currentPrice. Confirm accepts
 * only a price above the original, closes the dialog and reports the new price through
 * OnLivePriceChangedListener, while cancel just closes.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;
import com.valvivio.video.utils.KeyboardUtils;
import com.valvivio.video.utils.SingleToast;

import java.util.Objects;

public class ChangeLivingPriceDialog extends Dialog {

    private AppCompatEditText inputEditText;

    /**
     * Mirrors the input text once init has run, and reads 0 while the field is empty.
     */
    private int currentPrice;
    private final int origPrice;

    private OnLivePriceChangedListener listener;

    public ChangeLivingPriceDialog(Context context, int origPrice) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_change_living_price_layout);
        setCancelable(false);
        this.origPrice = origPrice;
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        init();
    }

    @Override
    public void show() {
        // Each show resets the input to the original price, which through the watcher also resets
        // currentPrice, so an earlier unconfirmed edit is discarded.
        super.show();
        if (inputEditText != null) {
            inputEditText.setText(String.valueOf(origPrice));
            inputEditText.setSelection(String.valueOf(origPrice).length());
        }

    }

    private void init() {

        inputEditText = findViewById(R.id.adjustment_living_price_input);

        AppCompatImageView minus = findViewById(R.id.adjustment_living_price_minus);
        AppCompatImageView plus = findViewById(R.id.adjustment_living_price_plus);

        AppCompatCheckedTextView cancelBtn = findViewById(R.id.adjustment_cancel_btn);
        cancelBtn.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(view);
            dismiss();
        });
        AppCompatCheckedTextView confirmBtn = findViewById(R.id.adjustment_confirm_btn);
        confirmBtn.setOnClickListener(view -> {
            // Requires a strict raise: with origPrice 100, a price of 100 shows the toast and 110
            // is accepted.
            if (currentPrice <= origPrice) {
                SingleToast.show(getContext(), "不可低于原价哦");
                return;
            }
            KeyboardUtils.hideSoftInput(view);
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (listener != null) {
                listener.livePriceChanged(currentPrice);
            }
        });

        minus.setOnClickListener(view -> {
            // The check uses the value before the step, so minus works only while the price is
            // above the original; for example 110 goes to 100, and a further press is refused.
            if (currentPrice <= origPrice) {
                SingleToast.show(getContext(), "不可低于原价哦");
                return;
            }

            currentPrice -= 10;
            // Setting the text also triggers the watcher, which parses the same number back into
            // currentPrice.
            inputEditText.setText(String.valueOf(currentPrice));
            inputEditText.setSelection(String.valueOf(currentPrice).length());

        });
        plus.setOnClickListener(view -> {
            currentPrice += 10;
            inputEditText.setText(String.valueOf(currentPrice));
            inputEditText.setSelection(String.valueOf(currentPrice).length());
        });

        // The initial text is set before the watcher is added, so currentPrice is assigned
        // directly here rather than through the watcher.
        currentPrice = origPrice;
        inputEditText.setText(String.valueOf(currentPrice));
        inputEditText.setSelection(String.valueOf(currentPrice).length());

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field makes currentPrice 0, which confirm then rejects as not above
                // the original.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    currentPrice = 0;
                } else {
                    currentPrice = Integer.parseInt(charSequence.toString());
                }
                Log.e("价格", " 改变的价格 --> " + currentPrice);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setListener(OnLivePriceChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLivePriceChangedListener {
        void livePriceChanged(int newPrice);
    }
}
