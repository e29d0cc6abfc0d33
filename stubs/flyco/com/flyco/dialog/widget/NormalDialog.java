/*
 * Stand-in for FlycoDialog / FlycoAnimation (com.flyco), written for this app from its callers;
 * only the members the app calls or overrides.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A message dialog: a white rounded card with the content text and a row of buttons below it
 * (two by default: left "取消", right "确定"). A button with a listener calls it; a button without
 * one dismisses the dialog. Built in code.
 */
public class NormalDialog extends Dialog {

    private final Context mContext;
    private String mContent = "";
    private String[] mBtnTexts = {"取消", "确定"};
    private OnBtnClickL[] mBtnClickLs = new OnBtnClickL[0];
    private BaseAnimatorSet mShowAnim;
    private LinearLayout mCard;

    public NormalDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The message shown in the dialog. */
    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    /** Button texts, left to right; their number is the number of buttons. */
    public NormalDialog btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    /** Listeners of the buttons, left to right. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        mBtnClickLs = onBtnClickLs;
    }

    /** Animation played on the card each time the dialog shows. */
    public NormalDialog showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mCard = new LinearLayout(mContext);
        mCard.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(5));
        mCard.setBackground(background);

        TextView contentView = new TextView(mContext);
        contentView.setText(mContent);
        contentView.setTextColor(0xff383838);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setMinHeight(dp(68));
        contentView.setPadding(dp(15), dp(15), dp(15), dp(15));
        mCard.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(mContext);
        divider.setBackgroundColor(0xffdcdcdc);
        mCard.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mBtnTexts.length; i++) {
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(0xffdcdcdc);
                buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(mContext);
            button.setText(mBtnTexts[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setTextColor(i == mBtnTexts.length - 1 ? 0xff468ede : 0xff8a8a8a);
            button.setGravity(Gravity.CENTER);
            final OnBtnClickL listener = i < mBtnClickLs.length ? mBtnClickLs[i] : null;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        mCard.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
        setContentView(mCard, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mShowAnim != null && mCard != null) {
            mShowAnim.playOn(mCard);
        }
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
