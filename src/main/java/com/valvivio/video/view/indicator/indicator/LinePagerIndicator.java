package com.valvivio.video.view.indicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.valvivio.video.view.indicator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 直线指示器，画在标题底部，随页面滑动在两个标题间移动。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * 线宽与标题同宽
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * 线宽与标题内容同宽（此处按标题宽度）
     */
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * 线宽为 lineWidth，居中于标题
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private List<Integer> mColors;
    private List<Rect> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /**
     * 每页一个颜色，颜色数少于页数时循环使用
     */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(Rect rect) {
        if (mMode == MODE_EXACTLY) {
            return rect.left + (rect.width() - mLineWidth) / 2f;
        }
        return rect.left;
    }

    private float lineRight(Rect rect) {
        if (mMode == MODE_EXACTLY) {
            return rect.left + (rect.width() + mLineWidth) / 2f;
        }
        return rect.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(position, 0), mPositionDataList.size() - 1);
        int next = Math.min(current + 1, mPositionDataList.size() - 1);
        Rect a = mPositionDataList.get(current);
        Rect b = mPositionDataList.get(next);
        if (mColors != null && !mColors.isEmpty()) {
            mPaint.setColor(mColors.get(current % mColors.size()));
        }
        float left = lineLeft(a) + (lineLeft(b) - lineLeft(a)) * positionOffset;
        float right = lineRight(a) + (lineRight(b) - lineRight(a)) * positionOffset;
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        mPositionDataList = dataList;
    }
}
