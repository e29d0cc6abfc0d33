/*
 * Lets the user pick a room visibility of public, private or paid, and on confirm hands that type
 * and two price strings to an OnSubmitListener. The radio group listener tracks the choice in
 * mType and shows the price section only for the paid option. Button clicks reach onClick through
 * ButterKnife binding set up in the constructor, and onClick validates the prices before calling
 * onConfirm and dismissing. setUnbinder clears the bound views once the dialog is no longer
 * needed.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.valvivio.video.utils.SingleToast;

public class ChangeLivePermissionDialog extends Dialog {

    public static final int TYPE_PUBLIC = 0;
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_PAY = 2;

    /**
     * Starts at TYPE_PUBLIC (0) because int fields default to zero, so confirming without touching
     * the radio group reports public.
     */
    private int mType;

    @BindView(R.id.RbGroup)
    RadioGroup radioGroup;
    @BindView(R.id.pubRB)
    RadioButton publicRb;
    @BindView(R.id.priRB)
    RadioButton privateRb;
    @BindView(R.id.payRB)
    RadioButton payRb;
    @BindView(R.id.et_next_price)
    EditText etNextPrice;
    @BindView(R.id.et_previous_price)
    EditText etPreviousPrice;
    @BindView(R.id.payLayout)
    RelativeLayout payLayout;
    private Unbinder mUnbinder;

    public interface OnSubmitListener {
        void onCancel();

        /**
         * @param type          类型，0公开，1私有，2付费
         * @param previousPrice 改变之前的观看价格
         * @param nextPrice     改变之后的观看价格
         */
        void onConfirm(int type, String previousPrice, String nextPrice);
    }

    public ChangeLivePermissionDialog(Context context, OnSubmitListener onSubmitListener) {
        super(context);
        this.setContentView(R.layout.dialog_change_live_permission);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout, and radioGroup is used right after this line.
        mUnbinder = ButterKnife.bind(this);
        mOnSubmitListener = onSubmitListener;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Back presses and outside taps are ignored, so the dialog closes only through its two
        // buttons.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        //选择类型
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.payRB:
                        mType = TYPE_PAY;
                        payLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.priRB:
                        mType = TYPE_PRIVATE;
                        payLayout.setVisibility(View.GONE);
                        break;
                    case R.id.pubRB:
                        mType = TYPE_PUBLIC;
                        payLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void show() {
        // Places the cursor after any existing text in the next-price field before the dialog
        // appears.
        etNextPrice.setSelection(etNextPrice.getText().length());
        super.show();
    }

    private OnSubmitListener mOnSubmitListener;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.tv_change_cancel, R.id.tv_change_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_cancel:
                if (mOnSubmitListener != null) {
                    mOnSubmitListener.onCancel();
                }
                this.dismiss();
                break;

            // With no listener set, confirm skips every check and simply dismisses.
            case R.id.tv_change_confirm:
                if (mOnSubmitListener != null) {
                    // The previous price is checked only for the paid type; for example "0" or
                    // "abc" shows a toast and keeps the dialog open.
                    if (mType == TYPE_PAY) {
                        String previousPrice = etPreviousPrice.getText().toString();
                        if (TextUtils.isEmpty(etPreviousPrice.getText().toString()) || isZeroOrUnreadable(previousPrice)) {
                            SingleToast.show(getContext(), R.string.set_previous_price);
                            return;
                        }
                    }
                    // The next price is required for every type, so a public or private choice
                    // still needs a nonzero number here.
                    String nextPrice = etNextPrice.getText().toString();
                    if (TextUtils.isEmpty(etNextPrice.getText().toString()) || isZeroOrUnreadable(nextPrice)) {
                        SingleToast.show(getContext(), R.string.set_next_price);
                        return;
                    }
                    mOnSubmitListener.onConfirm(mType, etPreviousPrice.getText().toString(),
                            etNextPrice.getText().toString());
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * After this runs the bound fields are null, so show and onClick must not be used again.
     */
    public void setUnbinder() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Treats text that parses to zero, such as "0.00", or that is not a number, such as "1a", as
     * invalid, while "12.5" passes.
     */
    private static boolean isZeroOrUnreadable(String s) {
        try {
            return Double.parseDouble(s) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

}
