/*
 * Counts gift sends from a bottom-right popup and reports them through OnSendGiftListener. Picking
 * a quantity from the list or tapping the send button calls countNumber, which adds to
 * totalNumber, releases bubbles, restarts the button animation and hides the list. A count of 1
 * starts a timer so quick single taps add up and are sent together by postCallback. Any other
 * count cancels the timer and sends the running total at once. When the button's animation ends,
 * the dialog dismisses itself, and dismiss tells the listener it closed.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.rxjava.RxJavaObservableBuildUtil;
import com.valvivio.video.view.ContinuousSendButton;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.popwindow.ContinuousDeliveryManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContinuousDeliveryDialog extends Dialog {

    /**
     * Handle for the pending send timer; it is disposed before each new count, so at most one
     * timer is pending.
     */
    Disposable disposable;
    private BubbleFigureView bubbleFigureView;
    private ContinuousSendButton viewContinuousSendBtn;
    private RecyclerView recyclerView;
    private MarginParams marginParams;
    /**
     * Last quantity picked from the list; it stays 0 until something is picked.
     */
    private int currentNumber;
    /**
     * Quantity counted but not yet sent; postCallback sends it and then resets it to 0.
     */
    private int totalNumber = 0;
    private ContinuousDeliveryManager.OnSendGiftListener sendGiftListener;
    private final Context context;

    public ContinuousDeliveryDialog widthMarginParams(MarginParams marginParams) {
        this.marginParams = marginParams;
        return this;
    }

    public ContinuousDeliveryDialog withSendGiftListener(ContinuousDeliveryManager.OnSendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
        return this;
    }

    public static ContinuousDeliveryDialog getInstance(Context context) {
        return new ContinuousDeliveryDialog(context);
    }

    public ContinuousDeliveryDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.windowAnimations = R.style.Dialog_Anim_Slide;
            dialogWindow.setAttributes(lp);
            // requestFeature must run before setContentView, since the framework throws if a
            // feature is requested after content is set.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.layout_yzb_continuous_send_gift);

        bubbleFigureView = findViewById(R.id.bfv);
        viewContinuousSendBtn = findViewById(R.id.btn_continuous_send_gift);
        // The dialog closes when the button's animation callback fires, so it stays open only
        // while taps keep restarting that animation.
        viewContinuousSendBtn.setAnimationCallback(this::dismiss);
        // Sends the last picked quantity again; before any pick currentNumber is 0, so Math.max
        // makes a tap count 1.
        viewContinuousSendBtn.setOnClickListener(v -> countNumber(Math.max(currentNumber, 1)));
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        // With reverse layout the first item sits at the bottom, so the self-input entry appended
        // last appears at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        String ss = Preferences.getInstance().getString("key_param_goods_send_quantity");
        // The quantity options are a JSON string list from preferences, copied into a mutable
        // ArrayList so the self-input label can be appended.
        List<String> list = new ArrayList<>((Collection<String>) GsonUtil.fromJson(ss, new TypeToken<List<String>>() {
        }.getType()));
        list.add(context.getString(R.string.self_input));
        recyclerView.setAdapter(new SendGiftSelectorAdapter(list, new SendGiftSelectorAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(int number) {
                currentNumber = number;
                countNumber(currentNumber);
            }

            @Override
            public void resetAnimation() {
                viewContinuousSendBtn.resetStatus();
            }

            @Override
            public void startAnimation() {
                viewContinuousSendBtn.restartAnimator();
            }
        }));
    }

    private void countDownChangeView() {
        // Restarted on every single tap, so the total is sent only after the taps stop for long
        // enough.
        RxJavaObservableBuildUtil.buildIntervalTaskWithCount(3L, 1L, TimeUnit.SECONDS, new AbstractRxJavaObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long number) {
                // Only the emission equal to 1 sends; other emissions do nothing.
                if (number == 1L) {
                    postCallback();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Touch-outside cancelling and the animation callback both end here, so the listener hears
        // of each close.
        super.dismiss();
        if (sendGiftListener != null) {
            sendGiftListener.giftSendDismiss();
        }
    }

    private void postCallback() {
        if (sendGiftListener != null) {
            // The first argument is always "0"; the accumulated count is the second argument.
            sendGiftListener.sendGift("0", totalNumber);
        }
        // The total is reset even when no listener is set, so counts made without one are dropped.
        totalNumber = 0;
    }

    private void countNumber(int number) {
        // Example: single taps give totals 1 and then 2; picking 10 next makes the total 12, which
        // is sent at once.
        totalNumber += number;
        bubbleFigureView.releaseBubbles(number, 2000);
        viewContinuousSendBtn.restartAnimator();
        if (recyclerView.getVisibility() != View.GONE) {
            recyclerView.setVisibility(View.GONE);
        }
        // A count of 1 waits for the timer so repeated taps are batched; a larger pick is sent
        // immediately, together with any single taps still pending.
        if (number == 1) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            countDownChangeView();
        } else {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            postCallback();
        }
    }

    /**
     * Lists the quantity options and turns a tap on an item into a count or into the self-input
     * dialog.
     */
    private static class SendGiftSelectorAdapter extends RecyclerView.Adapter<SendGiftSelectorAdapter.TextViewHolder> {

        private final List<String> dataList;
        private final ItemClickCallback callback;

        private SendGiftSelectorAdapter(List<String> dataList, ItemClickCallback callback) {
            this.dataList = dataList;
            this.callback = callback;
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_yzb_continuous_send_gift_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            // The item layout's root must be a TextView; other item views get no text and no click
            // handling.
            if (holder.itemView instanceof TextView) {
                TextView textView = (TextView) holder.itemView;

                textView.setText(dataList.get(position));
                textView.setOnClickListener(v -> {
                    if (callback != null && !TextUtils.isEmpty(textView.getText())) {
                        String text = textView.getText().toString();
                        // The self-input entry is recognised by comparing its displayed text with
                        // the label string, not by its position in the list.
                        if (TextUtils.equals(textView.getResources().getString(R.string.self_input), text)) {
                            showInputDialog(textView.getContext());
                            // Resets the send button while the input dialog is open;
                            // startAnimation restarts it when the input dialog closes.
                            callback.resetAnimation();
                        } else {
                            // Any other item's text is parsed to a count, with 1 passed as the
                            // second argument to pareseToInt.
                            int number = StringUtil.pareseToInt(text, 1);
                            callback.onItemClick(number);
                        }
                    }
                });
                ContinuousDeliveryManager.bindOnTouchListener(textView);
            }
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        interface ItemClickCallback {
            void onItemClick(int number);

            void resetAnimation();

            void startAnimation();
        }

        private void showInputDialog(Context context) {
            DialogUtil.showInputGiftQuantityDialog(context, new DialogUtil.OnInputGiftQuantitySubmitListener() {
                @Override
                public void submit(String number) {
                    // A submitted value is parsed the same way as a list item and goes through the
                    // same onItemClick path.
                    int num = StringUtil.pareseToInt(number, 1);
                    callback.onItemClick(num);
                }

                @Override
                public void dismiss() {
                    callback.startAnimation();
                }
            });
        }

        private static class TextViewHolder extends RecyclerView.ViewHolder {
            public TextViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Holds four margin values that are passed in through widthMarginParams.
     */
    public static class MarginParams {
        final int marginLeft;
        final int marginTop;
        final int marginRight;
        final int marginBottom;

        public MarginParams(int marginLeft, int marginTop, int marginRight, int marginBottom) {
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
        }
    }
}
