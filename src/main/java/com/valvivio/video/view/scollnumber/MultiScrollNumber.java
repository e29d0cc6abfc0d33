package com.valvivio.video.view.scollnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 多位数字滚动：setNumber(from, to) 时每一位数字从旧值向上滚动到新值
 */
public class MultiScrollNumber extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mFromDigits = {0};
    private int[] mToDigits = {0};
    private float mFraction = 1f;
    private ValueAnimator mAnimator;

    public MultiScrollNumber(Context context) {
        this(context, null);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#FFE14C"));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
    }

    private static int[] digitsOf(int number, int length) {
        int[] digits = new int[length];
        int value = Math.abs(number);
        for (int i = length - 1; i >= 0; i--) {
            digits[i] = value % 10;
            value /= 10;
        }
        return digits;
    }

    /**
     * 从 from 滚动到 to
     */
    public void setNumber(int from, int to) {
        int length = Math.max(String.valueOf(Math.abs(from)).length(), String.valueOf(Math.abs(to)).length());
        mFromDigits = digitsOf(from, length);
        mToDigits = digitsOf(to, length);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        requestLayout();
        if (from == to) {
            mFraction = 1f;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(800);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private float digitWidth() {
        return mPaint.measureText("0");
    }

    private float digitHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(digitWidth() * mToDigits.length) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(digitHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = digitWidth();
        float h = digitHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float totalWidth = w * mToDigits.length;
        float startX = (getWidth() - totalWidth) / 2f;
        float top = (getHeight() - h) / 2f;
        canvas.save();
        canvas.clipRect(0, top, getWidth(), top + h);
        for (int i = 0; i < mToDigits.length; i++) {
            int from = mFromDigits[i];
            int to = mToDigits[i];
            int steps = to >= from ? to - from : to + 10 - from;
            float position = from + steps * mFraction;
            int current = (int) Math.floor(position);
            float offset = (position - current) * h;
            float cx = startX + w * i + w / 2f;
            float baseline = top - fm.ascent - offset;
            canvas.drawText(String.valueOf(current % 10), cx, baseline, mPaint);
            if (offset > 0) {
                canvas.drawText(String.valueOf((current + 1) % 10), cx, baseline + h, mPaint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
