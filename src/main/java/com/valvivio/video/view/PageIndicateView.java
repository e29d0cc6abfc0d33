package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;

/**
 * 分页圆点指示器：每页一个圆点，当前页的圆点高亮。只有一页时不显示。
 */
public class PageIndicateView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mCurrentPageIndex;
    private final float mRadius;
    private final float mSpace;
    private final int mSelectedColor;
    private final int mNormalColor = Color.parseColor("#80999999");

    public PageIndicateView(Context context) {
        this(context, null);
    }

    public PageIndicateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpace = 8 * density;
        mSelectedColor = ContextCompat.getColor(context, R.color.app_primary_color);
    }

    public void setPageCount(int pageCount) {
        mPageCount = Math.max(0, pageCount);
        if (mCurrentPageIndex >= mPageCount) {
            mCurrentPageIndex = Math.max(0, mPageCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentPageIndex(int index) {
        mCurrentPageIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPageCount * mRadius * 2 + Math.max(0, mPageCount - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount <= 1) {
            return;
        }
        float total = mPageCount * mRadius * 2 + (mPageCount - 1) * mSpace;
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mCurrentPageIndex ? mSelectedColor : mNormalColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpace;
        }
    }
}
