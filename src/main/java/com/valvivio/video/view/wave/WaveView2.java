package com.valvivio.video.view.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形水波进度：水面高度为进度（0~100），水面上有持续流动的波浪，进度变化时水面平滑升降。
 */
public class WaveView2 extends View {

    private static final long MAX_PROGRESS = 100;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();

    /**
     * 当前显示的水面高度比例 0~1
     */
    private float mLevel;
    /**
     * 波浪的水平相位 0~1
     */
    private float mPhase;
    private ValueAnimator mWaveAnimator;
    private ValueAnimator mLevelAnimator;

    public WaveView2(Context context) {
        this(context, null);
    }

    public WaveView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWavePaint.setColor(Color.parseColor("#FFB43C"));
        mBgPaint.setColor(Color.parseColor("#33FFFFFF"));
    }

    /**
     * 设置进度 0~100，水面升降到对应高度
     */
    public void setProgress(long progress) {
        float target = Math.max(0, Math.min(MAX_PROGRESS, progress)) / (float) MAX_PROGRESS;
        if (mLevelAnimator != null) {
            mLevelAnimator.cancel();
        }
        mLevelAnimator = ValueAnimator.ofFloat(mLevel, target);
        mLevelAnimator.setDuration(500);
        mLevelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLevel = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mLevelAnimator.start();
        startWave();
    }

    /**
     * 水面回到底部
     */
    public void resetWave() {
        if (mLevelAnimator != null) {
            mLevelAnimator.cancel();
            mLevelAnimator = null;
        }
        mLevel = 0;
        invalidate();
    }

    private void startWave() {
        if (mWaveAnimator != null) {
            return;
        }
        mWaveAnimator = ValueAnimator.ofFloat(0f, 1f);
        mWaveAnimator.setDuration(1500);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.setInterpolator(new LinearInterpolator());
        mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mWaveAnimator.start();
    }

    /**
     * 停止动画
     */
    public void release() {
        if (mWaveAnimator != null) {
            mWaveAnimator.cancel();
            mWaveAnimator = null;
        }
        if (mLevelAnimator != null) {
            mLevelAnimator.cancel();
            mLevelAnimator = null;
        }
    }

    public void onDestroy() {
        release();
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        canvas.drawCircle(w / 2f, h / 2f, radius, mBgPaint);
        if (mLevel > 0) {
            float waterTop = h * (1 - mLevel);
            float amplitude = h * 0.05f;
            float waveLength = w;
            mWavePath.reset();
            float startX = -waveLength + mPhase * waveLength;
            mWavePath.moveTo(startX, waterTop);
            for (float x = startX; x < w + waveLength; x += waveLength / 2) {
                mWavePath.rQuadTo(waveLength / 4, ((int) ((x - startX) / (waveLength / 2)) % 2 == 0) ? -amplitude : amplitude, waveLength / 2, 0);
            }
            mWavePath.lineTo(w + waveLength, h);
            mWavePath.lineTo(startX, h);
            mWavePath.close();
            canvas.drawPath(mWavePath, mWavePaint);
        }
        canvas.restore();
    }
}
