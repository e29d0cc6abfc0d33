/*
 * Supplies the list half of BaseAbstractDialog with a PullToLoadView. initListView takes the
 * pull_load_view from the layout, uses its empty view, hides the top view when scrolling settles
 * at the first row, and routes pull-to-refresh and load-more to loadData. The completion hooks
 * clear the loading flag, finish the pull state and choose between the empty, error and
 * no-more-data views, with header rows excluded from the count.
 */
package com.valvivio.video.dialog;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

/**
 * desc   : base dialog
 */
public abstract class BaseRcvDialog extends BaseAbstractDialog {
    protected PullToLoadView mPullToLoadRcvView;

    public BaseRcvDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Jumps without animation; it does nothing before initListView has run.
     */
    protected void scrollToFirstItem() {
        if(mPullToLoadRcvView != null) {
            mPullToLoadRcvView.getRecyclerView().scrollToPosition(0);
        }
    }

    public void initListView() {
        // The layout must contain pull_load_view, because the next line dereferences it without a
        // check.
        mPullToLoadRcvView = (PullToLoadView) findViewById(R.id.pull_load_view);
        // Sharing the pull view's empty view lets the base class's showEmptyView and retry click
        // act on it.
        mEmptyView = mPullToLoadRcvView.getEmptyView();

        mPullToLoadRcvView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isFirstRow;
            boolean isLastRow;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // -1 stays when the layout manager is neither grid nor linear, so isFirstRow is
                // then false.
                int firstVisibleItemPosition = -1;
                int lastVisibleItemPosition = -1;
                // Grid is tested first because GridLayoutManager is a subclass of
                // LinearLayoutManager.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                }

                isFirstRow = firstVisibleItemPosition == 0;
                // Assumes an adapter is set by the time scrolling starts.
                isLastRow = lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the top view only once scrolling has stopped with item 0 visible, not
                // while the list is still moving.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && isFirstRow) {
                    if(mTapTopView != null && mIsUserTapTopView) {
                        //到达首位时候隐藏
                        mTapTopView.setVisibility(android.view.View.GONE);
                    }
                }
            }
        });

        // Shares the base class's drag-distance listener, which shows or hides the top view when
        // the finger lifts.
        mPullToLoadRcvView.getRecyclerView().setOnTouchListener(mOnTouchListener);

        mPullToLoadRcvView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        mPullToLoadRcvView.getRecyclerView().setHasFixedSize(true);

        //enable load-more
        mPullToLoadRcvView.isLoadMoreEnabled(true);
        //让滑动到底部的时候也能监听
        mPullToLoadRcvView.setLoadMoreOffset(4);

        //set the pull-to-load callback
        mPullToLoadRcvView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public boolean isLoading() {
                return mIsLoadingMore;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });

        // Enables load-more again through the overridable hook.
        setAutoLoadMore(true);
    }

    /**
     * Clears the flag before anything else so that a later load-more is not blocked. The error
     * view (type 4) appears only when the list has no items, and that view's click then retries a
     * refresh.
     */
    @Override
    protected void onRequestFailed(String errorMsg) {
        mIsLoadingMore = false;

        if(mPullToLoadRcvView != null) {
            mPullToLoadRcvView.setComplete();
        }
        if (isListViewEmpty()) {
            showEmptyView(4, getContext().getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    @Override
    protected void onRefreshComplete(int lastItemsCount) {
        // Cleared before the null check so that the flag is reset even without a view.
        mIsLoadingMore = false;
        if(mPullToLoadRcvView == null) {
            return;
        }

        mPullToLoadRcvView.setComplete();
        if (isListViewEmpty()) {
            // If header rows exist, no empty view is shown, so the headers stay visible on their
            // own.
            if(mPullToLoadRcvView.getHeaderCount() == 0) {
                showEmptyView(1, getContext().getString(R.string.empty_no_data_title));
            }
        } else {
            hideEmptyView();
            if (lastItemsCount == 0) {
                mPullToLoadRcvView.showNoMoreDataView();
            }
        }
    }

    @Override
    protected void setAutoLoadMore(boolean enabled) {
        if(mPullToLoadRcvView != null) {
            //set the behaviour of the load-more
            mPullToLoadRcvView.isLoadMoreEnabled(enabled);
        }
    }

    @Override
    protected boolean isListViewEmpty() {
        int count = 0;
        if(mPullToLoadRcvView != null && mPullToLoadRcvView.getRecyclerView().getAdapter() != null) {
            count = mPullToLoadRcvView.getRecyclerView().getAdapter().getItemCount();
            count -= mPullToLoadRcvView.getHeaderCount();
        }
        return count == 0;
    }
}
