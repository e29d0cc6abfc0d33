package com.valvivio.video.view_new.refresh.header;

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

import com.scwang.smartrefresh.layout.old.api.RefreshHeader;
import com.scwang.smartrefresh.layout.old.api.RefreshKernel;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.constant.RefreshState;
import com.scwang.smartrefresh.layout.old.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;

/**
 * Material 风格的下拉刷新头：圆盘上画一段弧，下拉时弧随拉动变长，刷新时旋转。
 */
public class MaterialHeader extends View implements RefreshHeader {

    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mPercent;
    private float mRotation;
    private boolean mIsRefreshing;
    private ValueAnimator mSpinAnimator;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDiscPaint.setColor(Color.WHITE);
        mArcPaint.setColor(0xff0099cc);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(DensityUtil.dp2px(3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtil.dp2px(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPercent <= 0 && !mIsRefreshing) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = DensityUtil.dp2px(20);
        canvas.drawCircle(cx, cy, radius, mDiscPaint);
        float r = radius * 0.55f;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = mIsRefreshing ? 270 : 270 * Math.min(1f, mPercent);
        canvas.drawArc(mArcRect, mRotation - 90, sweep, false, mArcPaint);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * colors[0] 为圆盘颜色，colors[1]（若有）为弧的颜色
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            mDiscPaint.setColor(colors[0]);
        }
        if (colors.length > 1) {
            mArcPaint.setColor(colors[1]);
        }
        invalidate();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        mPercent = percent;
        if (!mIsRefreshing) {
            mRotation = 180 * percent;
        }
        invalidate();
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        stopSpin();
        mIsRefreshing = true;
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
        mSpinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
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
        mIsRefreshing = false;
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
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None) {
            mPercent = 0;
            invalidate();
        }
    }
}
