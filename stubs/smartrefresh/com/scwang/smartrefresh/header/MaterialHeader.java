/*
 * Stand-in for SmartRefreshHeader v1 (com.scwang.smartrefresh.header), written for this app from
 * its callers; only the members the app calls.
 */
package com.scwang.smartrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Material-style header: a white disc with a coloured arc that grows with the pull and spins
 * while refreshing, cycling through the colour scheme. Drawn in code.
 */
public class MaterialHeader extends View implements RefreshHeader {

    protected final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int[] mColors = {0xff0099cc};
    private int mColorIndex;
    private float mPercent;
    private float mRotation;
    private ValueAnimator mSpinAnimator;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDiscPaint.setColor(0xffffffff);
        mDiscPaint.setShadowLayer(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(1), 0x40000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(DensityUtil.dp2px(3));
    }

    /** The arc's colours, used one after the other on each turn. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors;
            mColorIndex = 0;
            invalidate();
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtil.dp2px(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPercent <= 0 && mSpinAnimator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = DensityUtil.dp2px(20);
        canvas.drawCircle(cx, cy, radius, mDiscPaint);
        float r = radius * 0.55f;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        mArcPaint.setColor(mColors[mColorIndex % mColors.length]);
        float sweep = mSpinAnimator != null ? 270 : 270 * Math.min(1f, mPercent);
        canvas.drawArc(mArcRect, mRotation - 90, sweep, false, mArcPaint);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        mPercent = percent;
        if (mSpinAnimator == null) {
            mRotation = 180 * percent;
        }
        invalidate();
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        stopSpin();
        mSpinAnimator = ValueAnimator.ofFloat(0, 360);
        mSpinAnimator.setDuration(1000);
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpinAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                mColorIndex++;
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mRotation = 0;
            }
        });
        mSpinAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        stopSpin();
        invalidate();
        return 0;
    }

    private void stopSpin() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpin();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None) {
            mPercent = 0;
            invalidate();
        }
    }
}
