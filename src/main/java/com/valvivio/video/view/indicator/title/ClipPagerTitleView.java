package com.valvivio.video.view.indicator.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.valvivio.video.view.indicator.abs.IPagerTitleView;

/**
 * 类似今日头条切换效果的标题：滑动时选中色随页面偏移从一侧“剪切”进来。
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {

    private String mText;
    private int mTextColor = Color.GRAY;
    private int mClipColor = Color.BLACK;
    private float mTextSize;
    private float mClipTextSize;
    /**
     * 选中色覆盖的比例，0 到 1
     */
    private float mClipPercent;
    private boolean mLeftToRight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipPagerTitleView(Context context) {
        super(context);
        mTextSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        mClipTextSize = mTextSize;
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setText(String text) {
        mText = text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    /**
     * 文字大小，单位px
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        requestLayout();
        invalidate();
    }

    /**
     * 选中色文字大小，单位px
     */
    public void setmClipTextSize(float clipTextSize) {
        mClipTextSize = clipTextSize;
        requestLayout();
        invalidate();
    }

    private float measureTextWidth(float size) {
        if (mText == null) {
            return 0;
        }
        mPaint.setTextSize(size);
        return mPaint.measureText(mText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = (int) Math.ceil(Math.max(measureTextWidth(mTextSize), measureTextWidth(mClipTextSize)));
        mPaint.setTextSize(Math.max(mTextSize, mClipTextSize));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int width = resolveSize(textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(textHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void drawText(Canvas canvas, float size, int color) {
        mPaint.setTextSize(size);
        mPaint.setColor(color);
        float textWidth = mPaint.measureText(mText);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = (getWidth() - textWidth) / 2f;
        float y = getHeight() / 2f - (fm.descent + fm.ascent) / 2f;
        canvas.drawText(mText, x, y, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // 选中色占据的区域
        float clipLeft = mLeftToRight ? 0 : width * (1 - mClipPercent);
        float clipRight = mLeftToRight ? width * mClipPercent : width;
        if (mClipPercent < 1f) {
            canvas.save();
            if (mLeftToRight) {
                canvas.clipRect(clipRight, 0, width, height);
            } else {
                canvas.clipRect(0, 0, clipLeft, height);
            }
            drawText(canvas, mTextSize, mTextColor);
            canvas.restore();
        }
        if (mClipPercent > 0f) {
            canvas.save();
            canvas.clipRect(clipLeft, 0, clipRight, height);
            drawText(canvas, mClipPercent >= 1f ? mClipTextSize : mTextSize, mClipColor);
            canvas.restore();
        }
    }

    private void setClip(float percent, boolean leftToRight) {
        mClipPercent = Math.max(0f, Math.min(1f, percent));
        mLeftToRight = leftToRight;
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setClip(1f, true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setClip(0f, true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // 离开的标题，选中色留在右侧并逐渐变窄
        setClip(1f - leavePercent, !leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // 进入的标题，选中色从左侧逐渐变宽
        setClip(enterPercent, leftToRight);
    }
}
