package com.valvivio.video.base.config;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;

/**
 * RefreshConfig 的构建
 */
public class RefreshConfigBuilder<DATA> {

    private final RefreshConfig<DATA> mConfig = new RefreshConfig<>();

    public RefreshConfigBuilder<DATA> withAdapter(CommonBaseRvAdapter<DATA> adapter) {
        mConfig.adapter = adapter;
        return this;
    }

    public RefreshConfigBuilder<DATA> withRecyclerView(RecyclerView recyclerView) {
        mConfig.recyclerView = recyclerView;
        return this;
    }

    public RefreshConfigBuilder<DATA> widthRefreshLayout(RefreshLayout refreshLayout) {
        mConfig.refreshLayout = refreshLayout;
        return this;
    }

    public RefreshConfigBuilder<DATA> withLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mConfig.layoutManager = layoutManager;
        return this;
    }

    public RefreshConfigBuilder<DATA> withRefreshEnable(boolean refreshEnable) {
        mConfig.refreshEnable = refreshEnable;
        return this;
    }

    public RefreshConfigBuilder<DATA> withLoadMoreEnable(boolean loadMoreEnable) {
        mConfig.loadMoreEnable = loadMoreEnable;
        return this;
    }

    public RefreshConfigBuilder<DATA> withAutoLoadMore(boolean autoLoadMore) {
        mConfig.autoLoadMore = autoLoadMore;
        return this;
    }

    public RefreshConfig<DATA> build() {
        return mConfig;
    }
}
