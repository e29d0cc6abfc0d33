/*
 * Stand-in for PageIndicatorView (com.rd), written for this app from its callers; only the
 * members the app calls.
 */
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.utils.DensityUtils;

/**
 * A row of dots, one per page of a ViewPager, the dot of the current page filled in the selected
 * colour. With dynamic count on, the number of dots follows changes to the pager's adapter.
 */
public class PageIndicatorView extends View {

    private static final int COLOR_UNSELECTED = 0x66ffffff;
    private static final int COLOR_SELECTED = 0xffffffff;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius = DensityUtils.dpToPx(3);
    private final int mSpacing = DensityUtils.dpToPx(8);

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private boolean mDynamicCount;
    private int mCount;
    private int mSelected;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mSelected = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
            updateCount();
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mDynamicCount) {
                updateCount();
            }
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows this pager; null leaves the indicator without pages. */
    public void setViewPager(ViewPager pager) {
        releaseViewPager();
        mViewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(mPageChangeListener);
        pager.addOnAdapterChangeListener(mAdapterChangeListener);
        watchAdapter(pager.getAdapter());
        updateCount();
    }

    /** Stops following the pager given to setViewPager. */
    public void releaseViewPager() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
            mViewPager = null;
        }
        watchAdapter(null);
    }

    /** Whether the number of dots follows changes to the pager's adapter. */
    public void setDynamicCount(boolean dynamicCount) {
        mDynamicCount = dynamicCount;
        if (dynamicCount) {
            updateCount();
        }
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            try {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            } catch (IllegalStateException ignored) {
                // not registered
            }
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    private void updateCount() {
        mCount = mAdapter != null ? mAdapter.getCount() : 0;
        mSelected = mViewPager != null ? Math.min(mViewPager.getCurrentItem(), Math.max(mCount - 1, 0)) : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCount > 0 ? mCount * mRadius * 2 + (mCount - 1) * mSpacing : 0;
        int height = mRadius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        int total = mCount * mRadius * 2 + (mCount - 1) * mSpacing;
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? COLOR_SELECTED : COLOR_UNSELECTED);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpacing;
        }
    }
}
