package com.valvivio.video.base;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

/**
 * RecyclerView 列表 Fragment：PullToLoadView（子类在 onCreateView 中赋值，或布局中的 R.id.pull_load_view）下拉刷新、上拉加载更多
 */
public abstract class BaseRvcFragment extends AbstractListFragment {

    protected PullToLoadView mPullToLoadRcvView;

    @Override
    protected void scrollToFirstItem() {
        if (mPullToLoadRcvView != null) {
            mPullToLoadRcvView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    protected void initListView() {
        if (mPullToLoadRcvView == null && getView() != null) {
            mPullToLoadRcvView = (PullToLoadView) getView().findViewById(R.id.pull_load_view);
        }
        if (mPullToLoadRcvView == null) {
            return;
        }
        mEmptyView = mPullToLoadRcvView.getEmptyView();
        setupPullToLoadView(mPullToLoadRcvView);
    }

    private void setupPullToLoadView(PullToLoadView pullToLoadView) {
        pullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isFirstRow;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleItemPosition = -1;
                if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                isFirstRow = firstVisibleItemPosition == 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isFirstRow) {
                    if (mTapTopView != null && mIsUserTapTopView) {
                        //到达首位时候隐藏
                        mTapTopView.setVisibility(android.view.View.GONE);
                    }
                }
            }
        });
        pullToLoadView.getRecyclerView().setOnTouchListener(mOnTouchListener);
        pullToLoadView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        pullToLoadView.getRecyclerView().setHasFixedSize(true);
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setLoadMoreOffset(4);
        pullToLoadView.setPullCallback(new PullCallback() {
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
                // 服务端的 next 为 -1：已是最后一页
                return mNextPageIndex < 0;
            }
        });
        setAutoLoadMore(true);
    }

    @Override
    protected void onRequestFailed(String errorMsg) {
        mIsLoadingMore = false;
        if (!isAdded()) {
            return;
        }
        if (mPullToLoadRcvView != null) {
            mPullToLoadRcvView.setComplete();
        }
        if (isListViewEmpty()) {
            showEmptyView(4, getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    @Override
    protected void onRefreshComplete(int lastItemsCount) {
        mIsLoadingMore = false;
        if (mPullToLoadRcvView == null || !isAdded()) {
            return;
        }
        mPullToLoadRcvView.setComplete();
        if (isListViewEmpty()) {
            if (mPullToLoadRcvView.getHeaderCount() == 0) {
                showEmptyView(1, getString(R.string.empty_no_data_title));
            }
        } else {
            hideEmptyView();
            if (lastItemsCount == 0 || mNextPageIndex < 0) {
                mPullToLoadRcvView.showNoMoreDataView();
            }
        }
    }

    @Override
    protected void setAutoLoadMore(boolean enabled) {
        if (mPullToLoadRcvView != null) {
            mPullToLoadRcvView.isLoadMoreEnabled(enabled);
        }
    }

    @Override
    protected boolean isListViewEmpty() {
        int count = 0;
        if (mPullToLoadRcvView != null && mPullToLoadRcvView.getRecyclerView().getAdapter() != null) {
            count = mPullToLoadRcvView.getRecyclerView().getAdapter().getItemCount();
            count -= mPullToLoadRcvView.getHeaderCount();
        }
        return count == 0;
    }
}
