package com.valvivio.video.view_new.marqueeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 喇叭跑道文字：startScroll 后文字从右侧进入，向左滚动到完全移出，结束时回调 onRollOver
 */
public class SurfaceMarqueeView extends View {

    /**
     * 滚动速度，dp/秒
     */
    private static final float SPEED_DP = 60f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mTextX;
    private ValueAnimator mAnimator;
    private boolean mStopped;
    private OnMargueeListener mOnMargueeListener;

    public SurfaceMarqueeView(Context context) {
        this(context, null);
    }

    public SurfaceMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnMargueeListener(OnMargueeListener listener) {
        mOnMargueeListener = listener;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * 从右侧开始滚动一遍
     */
    public void startScroll() {
        stopScroll();
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        mStopped = false;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float textWidth = mPaint.measureText(mText);
        float distance = width + textWidth;
        long duration = (long) (distance / (SPEED_DP * getResources().getDisplayMetrics().density) * 1000);
        mAnimator = ValueAnimator.ofFloat(width, -textWidth);
        mAnimator.setDuration(Math.max(1000, duration));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTextX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mStopped && mOnMargueeListener != null) {
                    mOnMargueeListener.onRollOver();
                }
            }
        });
        mTextX = width;
        mAnimator.start();
    }

    /**
     * 停止滚动，不回调
     */
    public void stopScroll() {
        mStopped = true;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(mText) || mAnimator == null) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText, mTextX, baseline, mPaint);
    }

    /**
     * 滚动完一遍
     */
    public interface OnMargueeListener {
        void onRollOver();
    }
}
