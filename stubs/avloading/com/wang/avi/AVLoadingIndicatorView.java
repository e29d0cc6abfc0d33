/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), written for this app from its callers; only
 * the members the app calls.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows an animated Indicator (a line spinner unless setIndicator names another), running while
 * the view is shown.
 */
public class AVLoadingIndicatorView extends View {

    private static final String DEFAULT_PACKAGE = "com.wang.avi.indicators";

    private Indicator mIndicator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicator(new com.wang.avi.indicators.LineSpinFadeLoaderIndicator());
    }

    /**
     * Uses the Indicator of this class name: a full class name, or a simple name in
     * com.wang.avi.indicators. An unknown name keeps the current indicator.
     */
    public void setIndicator(String indicatorName) {
        if (indicatorName == null || indicatorName.isEmpty()) {
            return;
        }
        String className = indicatorName.contains(".") ? indicatorName : DEFAULT_PACKAGE + "." + indicatorName;
        try {
            Class<?> indicatorClass = Class.forName(className);
            setIndicator((Indicator) indicatorClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            android.util.Log.e("AVLoadingIndicatorView", "Didn't find your class , check the name again !", e);
        }
    }

    private void setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            mIndicator.stop();
            mIndicator.setCallback(null);
        }
        mIndicator = indicator;
        indicator.setCallback(this);
        updateBounds();
        if (isShown()) {
            indicator.start();
        }
        invalidate();
    }

    /** Fades the view in and starts the animation. */
    public void smoothToShow() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        startAnimation(fadeIn);
        setVisibility(VISIBLE);
    }

    /** Fades the view out, stops the animation and hides the view. */
    public void smoothToHide() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fadeOut);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    private void updateBounds() {
        if (mIndicator != null) {
            mIndicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator != null) {
            mIndicator.draw(canvas);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mIndicator != null) {
            mIndicator.stop();
        }
        super.onDetachedFromWindow();
    }

    private void updateRunning() {
        if (mIndicator == null) {
            return;
        }
        if (isShown() && isAttachedToWindow()) {
            mIndicator.start();
        } else {
            mIndicator.stop();
        }
    }
}
