/*
 * Draws a stadium-shaped outline, two half circles joined by straight top and bottom edges, that
 * shrinks as a countdown runs. startDownTime starts a thread that steps mProgress down to 0 and
 * asks for a redraw after each step. onDraw turns the elapsed fraction into a length of the
 * perimeter and leaves that much out, centred on the top edge.
 */
package com.valvivio.video.view.cirleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OvalProgressBar extends View {

    private int mMaxProgress = 100;//最大进度
    private float mProgress = 100;    //当前进度
    private float sumLength;
    private float lineLength;
    private float mRadius;
    private int mStrokeWidth = 8;//画笔宽度
    private boolean isStopped = false;//是否停止
    private int paintColor;
    /**
     * Each startDownTime increments this, and a thread writes progress only while it still equals
     * the id that thread captured, so a newer start ends an older thread.
     */
    private volatile int mRunId;

    private RectF mLeftRectF = new RectF();
    private RectF mRightRectF = new RectF();
    private RectF mMidRectF = new RectF();
    private Paint mPaint = new Paint();
    private Path mPath = new Path();

    public OvalProgressBar(Context context) {
        this(context, null);
    }

    public OvalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaintColor("#ffffffff");
    }

    /**
     * 设置画笔颜色
     *
     * @param colorString 颜色字符串
     */
    public void setPaintColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; nothing
        // here invalidates the view, so the colour shows from the next onDraw.
        paintColor = Color.parseColor(colorString);
    }

    /**
     * 开始倒计时动画
     *
     * @param millisInFuture 动画进行时长
     */
    public void startDownTime(final long millisInFuture) {
        isStopped = false;
        mMaxProgress = 100;
        mProgress = 100;
        final int runId = ++mRunId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs mMaxProgress+1 steps, each sleeping millisInFuture / mMaxProgress with
                // integer division, so 5000 ms gives 101 steps of 50 ms, about 5.05 s.
                for (int i = mMaxProgress; i >= 0; i--) {
                    if (runId != mRunId) {
                        break;
                    }
                    if (isStopped) {
                        mProgress = 0;
                        postInvalidate();
                        break;
                    }
                    try {
                        Thread.sleep(millisInFuture / mMaxProgress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked again after the sleep because a newer start may have begun while
                    // this thread waited.
                    if (runId != mRunId) {
                        break;
                    }
                    mProgress = i;
                    postInvalidate();
                }
            }
        }).start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        int width = getWidth();
        int height = getHeight();
        mRadius = height / 2;
        lineLength = width - 2 * mRadius;
        sumLength = (float) (lineLength * 2 + 2 * Math.PI * mRadius);
        mMidRectF.left = mStrokeWidth / 2;
        mMidRectF.top = mStrokeWidth / 2;
        mMidRectF.right = width - mStrokeWidth / 2;
        mMidRectF.bottom = height - mStrokeWidth / 2;
        mLeftRectF.left = mMidRectF.left;
        mLeftRectF.top = mMidRectF.top;
        mLeftRectF.right = mMidRectF.left + (2 * mRadius);
        mLeftRectF.bottom = mMidRectF.bottom;
        mRightRectF.left = mMidRectF.right - (2 * mRadius);
        mRightRectF.top = mMidRectF.top;
        mRightRectF.right = mMidRectF.right;
        mRightRectF.bottom = mMidRectF.bottom;
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        // Elapsed fraction: width 200 and height 40 give radius 20, straight edge 160 and
        // perimeter about 445.7, so progress 80 gives 0.2 and a gap of about 89 px.
        float process = (float) ((float) 1 - mProgress / mMaxProgress);
        float currentSumLength = process * sumLength;
        mPath.rMoveTo(width / 2, 0);
        // While the gap fits in the top edge, draw from the gap's left side round the left end,
        // along the bottom, round the right end and back to the gap's right side.
        if (process * sumLength < lineLength) {
            mPath.rMoveTo(-process * sumLength / 2, 0);
            mPath.rLineTo(process * sumLength / 2 - lineLength / 2, 0);
            mPath.arcTo(mLeftRectF, -90, -180, true);
            mPath.rLineTo(lineLength, 0);
            mPath.arcTo(mRightRectF, -270, -180, true);
            mPath.rLineTo(process * sumLength / 2 - lineLength / 2, 0);
        } else if ((1 - process) * sumLength < lineLength) {
            float currentProgress = mProgress / mMaxProgress * sumLength;
            mPath.rMoveTo(-currentProgress / 2, height);
            mPath.rLineTo(currentProgress, 0);
        } else {
            // Arc eaten past the top edge is split between both ends, so each end loses (elapsed -
            // lineLength)/2 of arc, which is that length / (πr) × 90 degrees.
            float currentDegree = (float) ((currentSumLength - lineLength) * 90 / (mRadius * Math.PI));
            mPath.rMoveTo(-lineLength / 2, 0);
            mPath.arcTo(mLeftRectF, -90 - currentDegree, currentDegree - 180, true);
            mPath.rLineTo(lineLength, 0);
            mPath.arcTo(mRightRectF, -270, currentDegree - 180, true);
        }
        canvas.drawPath(mPath, mPaint);
    }

    public void stop() {
        isStopped = true;
    }


}
