/*
 * Shows a full-screen blurred overlay with a countdown circle, the price in coins and the user's
 * stored coin balance, and reports the user's choices through ChangePriceListener. The constructor
 * reads the balance from Preferences before init builds the views, and updateCoin can refresh it
 * later. The pay button compares the price with the current balance to choose between the charge
 * page and paying. The caller starts and stops the countdown, and its end is passed on to the
 * listener.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.brivatix.ui.view.BlurryImageView;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.view_new.CircleCountDownView;

import java.util.Locale;
import java.util.Objects;

public class ChangeLivePriceCountDownDialog extends Dialog {

    private final String authorProfile;
    private CircleCountDownView countDownView;
    /**
     * May be set after construction; every callback checks it for null, so events arriving before
     * setListener are dropped.
     */
    private ChangePriceListener listener;
    /**
     * Read by the pay button at click time, so updateCoin changes which branch a later click
     * takes.
     */
    private long balanceCoin;
    private AppCompatTextView balanceTV;

    private void init(int price) {

        BlurryImageView profileImageView = findViewById(R.id.live_price_profile);
        profileImageView.setBlurryImage(authorProfile);

        countDownView = findViewById(R.id.live_price_count_down_view);
        // Calls listener.countDownFinished when the circle view reports that its countdown has run
        // out.
        countDownView.setOnCountDownListener(() -> {
            if (listener != null) {
                listener.countDownFinished();
            }
        });

        AppCompatTextView priceDisparityView = findViewById(R.id.live_price_disparity);

        String priceText = String.format(Locale.getDefault(), "%d金币", price);

        SpannableString span = new SpannableString(priceText);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30, true);
        // Enlarges only the number, to 30 dp: for price 50 the text "50金币" gets the span over
        // indices 0 to 2, leaving the unit text at the layout's size.
        span.setSpan(sizeSpan, 0, priceText.indexOf("金"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceDisparityView.setText(span);

        balanceTV = findViewById(R.id.live_price_balance);
        balanceTV.setText(String.format(Locale.getDefault(), "我的金币余额：%d", balanceCoin));

        AppCompatTextView payBtn = findViewById(R.id.live_price_pay_btn);
        payBtn.setOnClickListener(view -> {
            // A balance equal to the price counts as enough; with price 50, a balance of 50 calls
            // payBtnClicked and a balance of 49 calls jumpToChargePage.
            if (price > balanceCoin) {
                if (listener != null) {
                    listener.jumpToChargePage();
                }
            } else {
                if (listener != null) {
                    listener.payBtnClicked();
                }
            }
        });

        AppCompatTextView returnBtn = findViewById(R.id.live_price_return_to_list);
        returnBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.backToList();
            }
        });

    }

    public ChangeLivePriceCountDownDialog(Context context, String profileUrl, int price) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_change_live_price_countdown_layout);
        // Back cannot close the dialog, so leaving goes through the return button and the
        // listener.
        setCancelable(false);

        authorProfile = profileUrl;

        // Defaults to 0 when nothing is stored, which sends any positive price to the charge page.
        balanceCoin = Preferences.getInstance().getLong("key_param_asset_e_coin_account", 0L);

        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        init(price);

    }

    public void stopCountDown() {
        if (countDownView != null) {
            countDownView.stopCountDdwn();
        }
    }

    public void startCountDown() {
        if (countDownView != null) {
            countDownView.startCountDown();
        }
    }

    public void updateCoin(long balanceCoin) {
        this.balanceCoin = balanceCoin;
        if (balanceTV != null) {
            balanceTV.setText(String.format(Locale.getDefault(), "我的金币余额：%d", this.balanceCoin));
        }

    }

    /**
     * INVISIBLE keeps the circle's space in the layout, so the other views do not shift.
     */
    public void hideCountDownView() {
        if (countDownView != null) {
            countDownView.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(ChangePriceListener listener) {
        this.listener = listener;
    }

    public interface ChangePriceListener {
        void countDownFinished();

        void jumpToChargePage();

        void payBtnClicked();

        void backToList();
    }
}
