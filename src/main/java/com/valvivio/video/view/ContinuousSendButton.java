/*
 * Draws a circular countdown button: a bubble bitmap inside a white ring, with a red arc that
 * shrinks over three seconds and a number printed in the middle. The countdown starts when the
 * view is attached to a window and is cancelled when it is detached. restartAnimator runs it
 * again, showing 3.0 counting down, and resetStatus stops it and shows "1" again. When a countdown
 * runs to its end without being cancelled, the registered AnimationCallback is told.
 */
package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ccvideo.R;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.gift.workers.SimpleAnimationListener;

public class ContinuousSendButton extends View {
    private static final String TAG = ContinuousSendButton.class.getSimpleName();

    private String text = "1";
    private Paint paintWhite;
    private Paint paintRed;
    /**
     * Animated fraction from 0 to 1; the red arc covers 360 * (1 - factor) degrees, so it is full
     * at 0 and gone at 1.
     */
    private float factor;
    /**
     * Created lazily on the first startAnimator call and reused for every later restart.
     */
    private volatile ValueAnimator animator;
    private Paint paintText;
    private Paint paintBitmap;
    private Bitmap bitmapBubble;
    int strokeWidth;
    /**
     * Set by the listener on cancel, because onAnimationEnd also fires after a cancel and must not
     * notify the callback then.
     */
    private boolean isCancel;
    private ContinuousSendButton.AnimationCallback callback;
    /**
     * Stays false until restartAnimator; while false, drawText shows "1" whatever value the
     * animator wrote into text.
     */
    private boolean updateText = false;
    /**
     * Extra pixels added around the bitmap for the ring: e.g. strokeWidth 12 px gives delta 48, so
     * a 120 px bitmap yields a 168 px view with the bitmap drawn at 24.
     */
    int delta;

    public ContinuousSendButton(Context context) {
        super(context);
        init(context);
    }

    public ContinuousSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setAnimationCallback(ContinuousSendButton.AnimationCallback callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        strokeWidth = Utils.Dp2Px(context, 4);
        delta = strokeWidth * 4;

        paintWhite = new Paint();
        paintWhite.setColor(Color.WHITE);
        paintWhite.setAntiAlias(true);
        paintWhite.setDither(true);
        paintWhite.setStrokeCap(Paint.Cap.ROUND);
        paintWhite.setStyle(Paint.Style.STROKE);
        paintWhite.setStrokeWidth(strokeWidth);

        paintRed = new Paint();
        paintRed.setColor(Color.parseColor("#FFFF3B72"));
        paintRed.setAntiAlias(true);
        paintRed.setDither(true);
        paintRed.setStrokeCap(Paint.Cap.ROUND);
        paintRed.setStyle(Paint.Style.STROKE);
        paintRed.setStrokeWidth(strokeWidth);

        paintBitmap = new Paint();
        paintBitmap.setAntiAlias(true);
        paintBitmap.setDither(true);
        bitmapBubble = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_continuous_send);

        paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setAntiAlias(true);
        paintText.setDither(true);
        paintText.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size always comes from the bitmap plus delta.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = bitmapBubble.getWidth();
        int height = bitmapBubble.getHeight();
        setMeasuredDimension(width + delta, height + delta);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by 1.5 strokes keeps the stroked ring, which spans half a stroke on each side
        // of its path, inside the view; the ring then covers 1 to 2 strokes from the edge, ending
        // where the bitmap starts at delta/2.
        float offset = strokeWidth * 1.5f;
        canvas.drawArc(offset, offset, getMeasuredWidth() - offset, getMeasuredHeight() - offset, -90f, 360f, false, paintWhite);
        // The red arc starts 360 * factor degrees clockwise from the top and sweeps the rest; at
        // factor 0.25 it runs from 3 o'clock round to 12, leaving the top-right quarter white.
        canvas.drawArc(offset, offset, getMeasuredWidth() - offset, getMeasuredHeight() - offset, -90f + 360f * factor, 360f * (1 - factor), false, paintRed);
        canvas.drawBitmap(bitmapBubble, delta / 2f, delta / 2f, paintBitmap);
        drawText(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    private void drawText(Canvas canvas) {
        if (!updateText) {
            text = "1";
        }
        float x = getMeasuredWidth() / 2f - paintText.measureText(text) / 2f;
        Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down by
        // about half the glyph height, which centres the text vertically.
        float y = getMeasuredHeight() / 2f - (fontMetrics.descent + fontMetrics.ascent) / 2f;
        canvas.drawText(text, x, y, paintText);
    }

    /**
     * Cancelling leads to onAnimationCancel before onAnimationEnd, so the callback is not called
     * for this countdown.
     */
    public void resetStatus() {
        cancelAnimation();
        text = "1";
        factor = 0;
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    private void reset() {
        text = "3.0";
        factor = 0;
        invalidate();
    }

    public void restartAnimator() {
        updateText = true;
        startAnimator();
    }

    private void startAnimator() {
        if (animator == null) {
            // Counts from 3 down to 0 over 3000 ms after a 200 ms delay; each frame formats the
            // value to one decimal (1.53 becomes "1.5") and redraws from any thread through
            // postInvalidate.
            animator = ValueAnimator.ofFloat(3, 0);
            animator.setDuration(3000);
            animator.setStartDelay(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                text = String.format("%.1f", (Float) animation.getAnimatedValue());
                factor = animation.getAnimatedFraction();
                postInvalidate();
            });
            animator.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isCancel = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    if (callback != null && !isCancel) {
                        callback.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isCancel = true;
                }
            });
        }

        // Shows "3.0" and a full red ring during the start delay, before the first update arrives.
        if (updateText) {
            reset();
        }
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Called once for each countdown that finishes without being cancelled.
     */
    public interface AnimationCallback {
        void onAnimationEnd();
    }
}
