/*
 * Draws a gradient-filled progress bar behind the layout's children. setProgress stores a
 * percentage, builds a linear gradient from the start color to the finish color sized to the
 * filled part, and requests a redraw from whichever thread it is on. dispatchDraw then paints the
 * filled part before drawing the children.
 */
package com.valvivio.video.view_new;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ProgressRelativeLayout extends RelativeLayout {

    /**
     * Both colors are read only when setProgress builds a new gradient, so the setters take effect
     * only after the next progress value that differs from the current one.
     */
    private int mStartColor;
    private int mFinishColor;

    /**
     * Only values 1 to 100 are drawn; 0, negatives and values above 100 are stored but paint
     * nothing.
     */
    private int mCurrentProgress;
    private Paint mPaint = null;

    public ProgressRelativeLayout(Context context) {
        this(context, null);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStartColor = Color.parseColor("#FFFF5382");
        mFinishColor = Color.parseColor("#FFFF9D8B");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Example: at progress 40 with a 200x50 view, the filled width is 80, which is at least
        // the height, so a rounded rect with radius 25 is drawn. At progress 10 the width is 20,
        // so a circle of diameter 20 centered at (10,25) is drawn instead.
        if (mCurrentProgress > 0 && mCurrentProgress <= 100) {
            canvas.save();
            int currentWidth = mCurrentProgress * getMeasuredWidth() / 100;
            int currentHeight = getMeasuredHeight();
            if (currentWidth < currentHeight) {
                canvas.drawCircle(currentWidth / 2, currentHeight / 2, currentWidth / 2, mPaint);
            } else {
                canvas.drawRoundRect(0, 0, currentWidth, currentHeight, currentHeight / 2, currentHeight / 2, mPaint);
            }
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    public void setProgress(int progress) {
        // Repeating the current value returns early, so it neither rebuilds the gradient nor
        // redraws.
        if (progress == mCurrentProgress) {
            return;
        }

        mCurrentProgress = progress;

        if (progress > 0 && progress <= 100) {
            // The gradient uses the measured size at the moment of the call and is not rebuilt on
            // resize; before layout the measured width is 0.
            int currentWidth = progress * getMeasuredWidth() / 100;
            int currentHeight = getMeasuredHeight();
            if (currentWidth < currentHeight) {
                // While the fill is narrower than it is tall, the gradient spans half the height
                // instead.
                currentWidth = currentHeight / 2;
            }

            LinearGradient linearGradient = new LinearGradient(0, 0, currentWidth, currentHeight, mStartColor,
                    mFinishColor, Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient);
        }

        invalidateView();
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
    }

    public void setEndColor(int endColor) {
        mFinishColor = endColor;
    }

    private void invalidateView() {
        // invalidate may only be called on the main thread; postInvalidate queues the redraw from
        // any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
