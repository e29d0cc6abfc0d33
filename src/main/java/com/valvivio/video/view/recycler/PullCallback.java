package com.valvivio.video.view.recycler;

/**
 * PullToLoadView 的下拉刷新与上拉加载回调
 */
public interface PullCallback {
    /**
     * 滑到距底部 loadMoreOffset 个条目以内时调用
     */
    void onLoadMore();

    /**
     * 下拉刷新或 initLoad 时调用
     */
    void onRefresh();

    /**
     * 正在加载时不再触发加载更多
     */
    boolean isLoading();

    /**
     * 已全部加载时不再触发加载更多
     */
    boolean hasLoadedAllItems();
}
