package com.valvivio.video.mvp.view.pager_layout_manager;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局：每页 rows 行 columns 列，按页横向（orientation 为 1）或纵向（0）排列，
 * 页数变化和翻页时通过 PageListener 回调。配合 PagerGridSnapHelper 整页滑动。
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    private final int mOnePageSize;

    /**
     * 当前滚动距离
     */
    private int mOffset;
    private int mPageCount = -1;
    private int mPageIndex = -1;
    /**
     * 上次布局时一页在滚动方向上的长度
     */
    private int mLastPageLength;
    private PageListener mPageListener;
    private RecyclerView mRecyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
        mOnePageSize = mRows * mColumns;
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
        if (mPageListener != null && mPageCount >= 0) {
            mPageListener.onPageSizeChanged(mPageCount);
            mPageListener.onPageSelect(Math.max(0, mPageIndex));
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * 一页在滚动方向上的长度
     */
    private int getPageLength() {
        return mOrientation == HORIZONTAL ? getPageWidth() : getPageHeight();
    }

    private int getTotalPages() {
        return (getItemCount() + mOnePageSize - 1) / mOnePageSize;
    }

    private int getMaxOffset() {
        return Math.max(0, (getTotalPages() - 1) * getPageLength());
    }

    int getOffset() {
        return mOffset;
    }

    int getOnePageSize() {
        return mOnePageSize;
    }

    /**
     * 第 page 页的起始滚动距离
     */
    int getPageOffset(int page) {
        return page * getPageLength();
    }

    /**
     * 当前最接近的页
     */
    int getCurrentPage() {
        int length = getPageLength();
        if (length <= 0) {
            return 0;
        }
        return Math.round(mOffset / (float) length);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            notifyPageChange();
            return;
        }
        if (state.isPreLayout() || getPageLength() <= 0) {
            return;
        }
        int pageLength = getPageLength();
        if (mLastPageLength > 0 && mLastPageLength != pageLength) {
            mOffset = (int) ((long) mOffset * pageLength / mLastPageLength);
        }
        mLastPageLength = pageLength;
        mOffset = Math.max(0, Math.min(mOffset, getMaxOffset()));
        fill(recycler);
        notifyPageChange();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();
        int itemWidth = pageWidth / mColumns;
        int itemHeight = pageHeight / mRows;
        int length = getPageLength();
        int firstPage = Math.max(0, mOffset / Math.max(1, length) - 1);
        int lastPage = Math.min(getTotalPages() - 1, (mOffset + length) / Math.max(1, length) + 1);
        for (int page = firstPage; page <= lastPage; page++) {
            for (int i = 0; i < mOnePageSize; i++) {
                int position = page * mOnePageSize + i;
                if (position >= getItemCount()) {
                    break;
                }
                int row = i / mColumns;
                int column = i % mColumns;
                int left;
                int top;
                if (mOrientation == HORIZONTAL) {
                    left = getPaddingLeft() + page * pageWidth - mOffset + column * itemWidth;
                    top = getPaddingTop() + row * itemHeight;
                } else {
                    left = getPaddingLeft() + column * itemWidth;
                    top = getPaddingTop() + page * pageHeight - mOffset + row * itemHeight;
                }
                View view = recycler.getViewForPosition(position);
                addView(view);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY);
                view.measure(widthSpec, heightSpec);
                layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            }
        }
        // 不再显示的页回收
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void notifyPageChange() {
        int pageCount = getTotalPages();
        if (pageCount != mPageCount) {
            mPageCount = pageCount;
            mPageIndex = -1;
            if (mPageListener != null) {
                mPageListener.onPageSizeChanged(pageCount);
            }
        }
        int page = getCurrentPage();
        if (page != mPageIndex) {
            mPageIndex = page;
            if (mPageListener != null) {
                mPageListener.onPageSelect(page);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(getMaxOffset(), mOffset + delta));
        int consumed = target - mOffset;
        if (consumed == 0) {
            return 0;
        }
        mOffset = target;
        fill(recycler);
        notifyPageChange();
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        setPageIndex(position / mOnePageSize, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int page = targetPosition / mOnePageSize;
        int direction = Integer.signum(getPageOffset(page) - mOffset);
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /**
     * 翻到第 pageIndex 页
     */
    public void setPageIndex(int pageIndex, boolean smoothScroll) {
        int page = Math.max(0, Math.min(pageIndex, Math.max(0, getTotalPages() - 1)));
        int distance = getPageOffset(page) - mOffset;
        if (distance == 0) {
            return;
        }
        if (smoothScroll && mRecyclerView != null) {
            if (mOrientation == HORIZONTAL) {
                mRecyclerView.smoothScrollBy(distance, 0);
            } else {
                mRecyclerView.smoothScrollBy(0, distance);
            }
        } else {
            mOffset += distance;
            requestLayout();
        }
    }

    /**
     * 页数与当前页的变化
     */
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
