package com.valvivio.video.base.mvp;

/**
 * 带网络请求状态的 View：加载中、出错、空数据、无网络、内容
 */
public interface BaseNetWorkView extends BaseView {

    void showLoadingState();

    void showErrorState();

    void showEmptyState();

    void showNoNetState();

    void showContentState();

    /**
     * 刷新结束
     *
     * @param isLoadMore 是否为加载更多（否则为刷新）
     */
    void refreshCompleted(boolean isLoadMore);

    /**
     * 更多数据
     */
    void onMoreData(boolean hasMore);
}
