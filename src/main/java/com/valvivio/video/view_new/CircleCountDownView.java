package com.valvivio.video.view_new;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;

/**
 * 圆环倒计时：圆环随时间减少，中间显示剩余秒数，结束时回调 OnCountDownListener
 */
public class CircleCountDownView extends View {

    /**
     * 倒计时秒数
     */
    private static final int COUNT_DOWN_SECONDS = 10;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    /**
     * 剩余比例 1 到 0
     */
    private float mRemain = 1f;
    private boolean mCanceled;
    private OnCountDownListener mOnCountDownListener;

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(ContextCompat.getColor(context, R.color.app_primary_color));
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(3 * density);
        mBackPaint.setColor(Color.parseColor("#33FFFFFF"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mOnCountDownListener = listener;
    }

    public void startCountDown() {
        stopCountDdwn();
        mCanceled = false;
        mAnimator = ValueAnimator.ofFloat(1f, 0f);
        mAnimator.setDuration(COUNT_DOWN_SECONDS * 1000L);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRemain = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mOnCountDownListener != null) {
                    mOnCountDownListener.onCountDownFinish();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * 停止倒计时，不回调
     */
    public void stopCountDdwn() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDdwn();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2f;
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f + half;
        float top = (getHeight() - side) / 2f + half;
        mRect.set(left, top, left + side - 2 * half, top + side - 2 * half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        canvas.drawArc(mRect, -90, 360 * mRemain, false, mRingPaint);
        int seconds = (int) Math.ceil(mRemain * COUNT_DOWN_SECONDS);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(seconds + "s", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }

    /**
     * 倒计时结束
     */
    public interface OnCountDownListener {
        void onCountDownFinish();
    }
}
