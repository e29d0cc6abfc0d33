/*
 * Stand-in for FlycoDialog / FlycoAnimation (com.flyco), written for this app from its callers;
 * only the members the app calls or overrides.
 */
package com.flyco.dialog.widget.popup.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A popup showing the subclass's view (onCreateBubbleView) inside a dark rounded bubble.
 * setUiBeforShow fills the view in each time the popup is about to show.
 */
public abstract class BaseBubblePopup<T extends BaseBubblePopup<T>> extends Dialog {

    protected Context mContext;

    public BaseBubblePopup(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The content of the bubble. */
    public abstract View onCreateBubbleView();

    /** Fills the bubble's views in before it shows. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        FrameLayout bubble = new FrameLayout(mContext);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(5 * mContext.getResources().getDisplayMetrics().density);
        bubble.setBackground(background);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.addView(onCreateBubbleView());
        setContentView(bubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
    }
}
