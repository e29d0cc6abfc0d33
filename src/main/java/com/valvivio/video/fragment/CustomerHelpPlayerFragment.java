/*
 * Lets the user boost a wish either with a preset option or with a custom amount, then sends the
 * boost request. Boost options are read as JSON from Preferences and turned into up to four option
 * items. The first three show a preset value, and the fourth acts as an "all" option. Tapping an
 * item selects it and records it in boostView, and entering a custom number through the input
 * dialog clears the selected option. Selecting an option also clears the custom number, so at most
 * one of the two is active when the help button is pressed. A "wish finished" event on
 * LiveDataBusX shows a dialog whose callback dismisses the parent DialogFragment.
 */
package com.valvivio.video.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.bean.serverparam.BaseInfoEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.SimpleObserverErrorWithToast;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.rxjava.RxView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CustomerHelpPlayerFragment extends GiftWishCommonFragment {

    /**
     * boostView is the option item clicked last; the help button checks isSelected() on it,
     * because the item may have been deselected since.
     */
    private View boostView;
    private TextView tvHelpCustomNum;
    private TextView tvCustomHint;
    private ImageView ivCleanNum;
    /**
     * customNum holds the custom amount accepted from the input dialog and is empty after a reset.
     */
    private String customNum;
    private Dialog dialog;
    /**
     * isBoosting is true from the start of a boost request until it finishes, and blocks further
     * requests meanwhile.
     */
    private boolean isBoosting;

    public static Fragment newInstance(ChatMessageEntity.WishInfo giftModel) {
        CustomerHelpPlayerFragment fragment = new CustomerHelpPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_gift_model", giftModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The option items are built before the button listeners, and the finish dialog is
        // prepared last.
        fillHelpContainer(view);
        bindBtnListener(view);
        bindWishFinishCallback();
    }

    private void fillHelpContainer(@NonNull View view) {
        Context context = view.getContext();
        String string = Preferences.getInstance().getString("wish_boost_option_list");
        // With no stored options no items are built, so the help button only works with a custom
        // number.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        List<BaseInfoEntity.BoostOption> boostOptions = GsonUtil.fromJson(string, new TypeToken<List<BaseInfoEntity.BoostOption>>() {
        }.getType());
        // A null parse result also leaves the container empty.
        if (null == boostOptions) {
            return;
        }
        ViewGroup viewGroup = view.findViewById(R.id.customer_help_container);
        int count = boostOptions.size();
        BaseInfoEntity.BoostOption boostOption;
        for (int i = 0; i < count; i++) {
            boostOption = boostOptions.get(i);
            View item = LayoutInflater.from(context).inflate(R.layout.item_boost_option, null);
            TextView tvRatio = item.findViewById(R.id.item_ratio);
            TextView tvDesc = item.findViewById(R.id.item_desc);
            TextView tvRatioAll = item.findViewById(R.id.item_ratio_all);
            View ivTarget = item.findViewById(R.id.iv_target);
            // Indexes 0 to 2 show " x value" plus a description, and index 3 shows only the "all"
            // label and target icon. Items beyond the fourth are inflated but never added to the
            // container.
            if (i < 3) {
                tvRatio.setText(" x " + boostOption.getValue());
                tvDesc.setText(String.format(context.getString(R.string.e_coin_count_rear), boostOption.getValue()));
                ivTarget.setVisibility(View.GONE);
                tvRatioAll.setVisibility(View.GONE);
                viewGroup.addView(item);
            } else if (i == 3) {
                //全部助力
                ivTarget.setVisibility(View.VISIBLE);
                tvRatio.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                tvRatioAll.setVisibility(View.VISIBLE);
                tvRatioAll.setText(R.string.take_it_all);
                viewGroup.addView(item);
            }
            // The option is stored as the view's tag, so the help button can read its value from
            // boostView.
            item.setTag(boostOption);
            item.setOnClickListener(new ItemClickListener());
        }
    }

    /**
     * 绑定愿望完成回调事件
     */
    private void bindWishFinishCallback() {
        // The finish dialog is created once here and only shown when the event arrives. Its
        // callback casts the parent to DialogFragment inside a try block, so a parent of another
        // type is caught and printed instead of crashing.
        dialog = DialogUtil.showWishFinishDialog(getContext(), () -> {
            try {
                if (getParentFragment() != null) {
                    ((DialogFragment) getParentFragment()).dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Observing with this fragment as the lifecycle owner ties the subscription to its
        // lifecycle. The isShowing check stops repeated events from showing the dialog again.
        LiveDataBusX.getInstance().with("key_wish_finished", Object.class).observe(this, o -> {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    private void bindBtnListener(View root) {
        tvCustomHint = root.findViewById(R.id.tvHelpCustomHint);
        ivCleanNum = root.findViewById(R.id.ivCustomerNumClose);
        // The clear icon resets the custom number, at most once per second.
        RxView.clicks(ivCleanNum)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new AbstractRxJavaObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        super.onNext(o);
                        resetDefaultCustomNum();
                    }
                });
        tvHelpCustomNum = root.findViewById(R.id.tvHelpCustomNum);
        // The watcher keeps the clear icon, the hint and the number text in step with whether a
        // custom number is present.
        tvHelpCustomNum.addTextChangedListener(customNumTextWatcher);
        RxView.clicks(root.findViewById(R.id.btnHelpWish))
                .throttleFirst(0, TimeUnit.SECONDS)
                .subscribe(new AbstractRxJavaObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        // The text is empty or still equals the placeholder string when no custom
                        // number has been entered.
                        boolean customClick = TextUtils.isEmpty(tvHelpCustomNum.getText())
                                || TextUtils.equals(tvHelpCustomNum.getText(), tvHelpCustomNum.getContext().getString(R.string.gift_help_num_custom));
                        // Neither a custom number nor a selected option means there is nothing to
                        // send, so only a hint is shown.
                        if (customClick && (boostView == null || !boostView.isSelected())) {
                            SingleToast.show(root.getContext(), R.string.select_wish_coin_count_hint);
                            return;
                        }
                        // A custom number takes priority and is sent as it was typed.
                        if (!customClick && !TextUtils.isEmpty(tvHelpCustomNum.getText())) {
                            sendWishHelpRequest(customNum);
                            return;
                        }
                        if (boostView != null && boostView.isSelected()) {
                            BaseInfoEntity.BoostOption boostOption = (BaseInfoEntity.BoostOption) boostView.getTag();
                            // An option value of 0 is taken as "all" and sends the remaining
                            // amount, total minus current. For example, a total of 100 and a
                            // current of 40 sends "60".
                            if (boostOption.getValue() != 0) {
                                sendWishHelpRequest(String.valueOf(boostOption.getValue()));
                            } else if (wishInfo != null) {
                                sendWishHelpRequest(String.valueOf(wishInfo.getTotalNum() - wishInfo.getCurrentNum()));
                            }
                        }
                    }
                });

        RxView.clicks(root.findViewById(com.qzlemontea.R.id.container))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new AbstractRxJavaObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        // The input dialog opens pre-filled with the current custom number.
                        DialogUtil.showInputGiftWishQuantityDialog(tvHelpCustomNum.getContext(), customNum, new DialogUtil.OnInputGiftQuantitySubmitListener() {
                            @Override
                            public void submit(String s) {
                                // Empty input or input with a leading zero, such as "0" or "05",
                                // clears the custom number and shows a hint instead of being
                                // accepted.
                                if (TextUtils.isEmpty(s) || s.startsWith("0")) {
                                    resetDefaultCustomNum();
                                    SingleToast.show(tvHelpCustomNum.getContext(), R.string.custom_coin_num_negative_hint);
                                    return;
                                }
                                // Accepting a custom number deselects any option, keeping the two
                                // choices exclusive.
                                if (boostView != null && boostView.isSelected()) {
                                    boostView.setSelected(false);
                                    setItemColor(boostView, false);
                                }
                                tvHelpCustomNum.setText(s);
                                customNum = s;
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                    }
                });
    }

    /**
     * 重置自定义数字
     */
    private void resetDefaultCustomNum() {
        // Setting empty text fires the watcher, which hides the clear icon and number text and
        // shows the hint again.
        customNum = "";
        tvHelpCustomNum.setText("");
    }

    private final TextWatcher customNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each view is null-checked because text can change before bindBtnListener has
            // assigned all three views.
            if (null != ivCleanNum) {
                ivCleanNum.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
            if (null != tvCustomHint) {
                tvCustomHint.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }
            if (tvHelpCustomNum != null) {
                tvHelpCustomNum.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * 发送愿望助力请求
     */
    private void sendWishHelpRequest(String num) {
        // No request is sent without a wish, so both the button and the "all" option do nothing in
        // that case. Nor is one sent while the previous boost is still running.
        if (wishInfo == null || isBoosting) {
            return;
        }
        // The flag is set before subscribing, and doFinally clears it on success or error, which
        // allows the next boost.
        isBoosting = true;
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("wishId", String.valueOf(wishInfo.getWishId()));
        stringMap.put("num", num);
        IApi.INSTANCE.wishBoost(stringMap)
                .doFinally(() -> isBoosting = false)
                .subscribe(new SimpleObserverErrorWithToast<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            // The toast is wrapped in try/catch, so a failure to show it is only
                            // printed.
                            SingleToast.show(CustomerHelpPlayerFragment.this.getContext(), R.string.help_success);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * item点击事件
     */
    private final class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicking a selected item toggles it off, so the same item can be deselected.
            v.setSelected(!v.isSelected());
            setItemColor(v, v.isSelected());
            if (v.isSelected()) {
                // Selecting an option clears any custom number.
                resetDefaultCustomNum();
            }
            // A different previously selected item is deselected, so at most one option stays
            // selected.
            if (boostView != v) {
                if (boostView != null) {
                    boostView.setSelected(false);
                    setItemColor(boostView, false);
                }
            }
            boostView = v;
        }
    }

    /**
     * 设置item颜色选择效果
     */
    private void setItemColor(View boostView, boolean selected) {
        TextView tvRatio = boostView.findViewById(R.id.item_ratio);
        TextView tvDesc = boostView.findViewById(R.id.item_desc);
        TextView tvRatioAll = boostView.findViewById(R.id.item_ratio_all);
        // Selected items use a fixed highlight color and others white, applied to all three text
        // views whether they are visible or not.
        int color = selected ? Color.parseColor("#ff690e0e") : Color.WHITE;
        tvRatio.setTextColor(color);
        tvDesc.setTextColor(color);
        tvRatioAll.setTextColor(color);
    }

    @Override
    int getLayoutId() {
        // Supplies this fragment's layout to the base class.
        return R.layout.fragment_customer_view_gift_wish;
    }
}
