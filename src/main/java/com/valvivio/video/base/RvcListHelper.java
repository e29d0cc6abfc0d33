package com.valvivio.video.base;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * BaseRvcActivity 与 BaseRvcFragment 共用的 PullToLoadView 列表逻辑：下拉刷新、上拉加载更多（服务端的 next 为 -1 时
 * 已是最后一页）、滑回首位时隐藏回到首位的 view、加载完成或失败后的空白页。
 * 页面的列表状态与可覆写的方法（AbstractListActivity / AbstractListFragment 的同名成员）由页面交给本类。
 */
final class RvcListHelper implements PullCallback {

    /** 页面的 loadData(isLoadMore) */
    interface Loader {
        void loadData(boolean isLoadMore);
    }

    /** 页面的 showEmptyView(errType, des)，des 取自字符串资源 desRes */
    interface EmptyShower {
        void showEmptyView(int errType, int desRes);
    }

    private final Loader mLoader;
    private final BooleanSupplier mIsLoadingMore;
    private final BooleanSupplier mHasLoadedAllItems;
    private final Supplier<View> mTapTopView;
    private final BooleanSupplier mIsListViewEmpty;
    private final EmptyShower mEmptyShower;
    private final Runnable mHideEmptyView;

    /**
     * @param tapTopView 使用回到首位 view 时（mIsUserTapTopView）为该 view，否则 null
     */
    RvcListHelper(Loader loader, BooleanSupplier isLoadingMore, BooleanSupplier hasLoadedAllItems,
                  Supplier<View> tapTopView, BooleanSupplier isListViewEmpty, EmptyShower emptyShower,
                  Runnable hideEmptyView) {
        mLoader = loader;
        mIsLoadingMore = isLoadingMore;
        mHasLoadedAllItems = hasLoadedAllItems;
        mTapTopView = tapTopView;
        mIsListViewEmpty = isListViewEmpty;
        mEmptyShower = emptyShower;
        mHideEmptyView = hideEmptyView;
    }

    static void scrollToFirstItem(PullToLoadView pullToLoadView) {
        if (pullToLoadView != null) {
            pullToLoadView.getRecyclerView().scrollToPosition(0);
        }
    }

    static void setAutoLoadMore(PullToLoadView pullToLoadView, boolean enabled) {
        if (pullToLoadView != null) {
            pullToLoadView.isLoadMoreEnabled(enabled);
        }
    }

    static boolean isListViewEmpty(PullToLoadView pullToLoadView) {
        int count = 0;
        if (pullToLoadView != null && pullToLoadView.getRecyclerView().getAdapter() != null) {
            count = pullToLoadView.getRecyclerView().getAdapter().getItemCount();
            count -= pullToLoadView.getHeaderCount();
        }
        return count == 0;
    }

    /**
     * 下拉刷新、上拉加载更多、回到首位 view 的显示与隐藏（onTouchListener）
     */
    void setup(PullToLoadView pullToLoadView, View.OnTouchListener onTouchListener) {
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
                    View tapTopView = mTapTopView.get();
                    if (tapTopView != null) {
                        //到达首位时候隐藏
                        tapTopView.setVisibility(View.GONE);
                    }
                }
            }
        });
        pullToLoadView.getRecyclerView().setOnTouchListener(onTouchListener);
        pullToLoadView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        pullToLoadView.getRecyclerView().setHasFixedSize(true);
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setLoadMoreOffset(4);
        pullToLoadView.setPullCallback(this);
    }

    @Override
    public void onLoadMore() {
        mLoader.loadData(true);
    }

    @Override
    public void onRefresh() {
        mLoader.loadData(false);
    }

    @Override
    public boolean isLoading() {
        return mIsLoadingMore.getAsBoolean();
    }

    @Override
    public boolean hasLoadedAllItems() {
        return mHasLoadedAllItems.getAsBoolean();
    }

    /**
     * 加载失败：列表为空时显示网络错误的空白页
     */
    void onRequestFailed(PullToLoadView pullToLoadView) {
        if (pullToLoadView != null) {
            pullToLoadView.setComplete();
        }
        if (mIsListViewEmpty.getAsBoolean()) {
            mEmptyShower.showEmptyView(EmptyView.TYPE_ERROR, R.string.msg_network_bad_check_click_retry);
        }
    }

    /**
     * 加载完成：列表为空（且无 header）时显示空数据，否则隐藏空白页；本次没有数据或已是最后一页时显示“没有更多了”
     */
    void onRefreshComplete(PullToLoadView pullToLoadView, int lastItemsCount) {
        pullToLoadView.setComplete();
        if (mIsListViewEmpty.getAsBoolean()) {
            if (pullToLoadView.getHeaderCount() == 0) {
                mEmptyShower.showEmptyView(EmptyView.TYPE_EMPTY, R.string.empty_no_data_title);
            }
        } else {
            mHideEmptyView.run();
            if (lastItemsCount == 0 || mHasLoadedAllItems.getAsBoolean()) {
                pullToLoadView.showNoMoreDataView();
            }
        }
    }
}
