package com.valvivio.video.base;

import com.ccvideo.R;
import com.valvivio.video.view.recycler.PullToLoadView;

/**
 * RecyclerView 列表 Fragment：PullToLoadView（子类在 onCreateView 中赋值，或布局中的 R.id.pull_load_view）下拉刷新、上拉加载更多（RvcListHelper）
 */
public abstract class BaseRvcFragment extends AbstractListFragment {

    protected PullToLoadView mPullToLoadRcvView;

    private final RvcListHelper mListHelper = new RvcListHelper(this::loadData, () -> mIsLoadingMore,
            () -> mNextPageIndex < 0, () -> mIsUserTapTopView ? mTapTopView : null, this::isListViewEmpty,
            (errType, desRes) -> showEmptyView(errType, getString(desRes)), this::hideEmptyView);

    @Override
    protected void scrollToFirstItem() {
        RvcListHelper.scrollToFirstItem(mPullToLoadRcvView);
    }

    @Override
    protected void initListView() {
        if (getView() != null) {
            PullToLoadView view = (PullToLoadView) getView().findViewById(R.id.pull_load_view);
            if (view != null) {
                mPullToLoadRcvView = view;
            }
        }
        if (mPullToLoadRcvView == null) {
            return;
        }
        mEmptyView = mPullToLoadRcvView.getEmptyView();
        mListHelper.setup(mPullToLoadRcvView, mOnTouchListener);
        setAutoLoadMore(true);
    }

    @Override
    protected void onRequestFailed(String errorMsg) {
        mIsLoadingMore = false;
        if (isAdded()) {
            mListHelper.onRequestFailed(mPullToLoadRcvView);
        }
    }

    @Override
    protected void onRefreshComplete(int lastItemsCount) {
        mIsLoadingMore = false;
        if (mPullToLoadRcvView != null && isAdded()) {
            mListHelper.onRefreshComplete(mPullToLoadRcvView, lastItemsCount);
        }
    }

    @Override
    protected void setAutoLoadMore(boolean enabled) {
        RvcListHelper.setAutoLoadMore(mPullToLoadRcvView, enabled);
    }

    @Override
    protected boolean isListViewEmpty() {
        return RvcListHelper.isListViewEmpty(mPullToLoadRcvView);
    }
}
