package com.valvivio.video.base.config;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;

/**
 * 刷新列表页的配置，由 RefreshConfigBuilder 创建
 */
public class RefreshConfig<DATA> {

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    public CommonBaseRvAdapter<DATA> adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * 是否可以下拉刷新
     */
    public boolean refreshEnable;
    /**
     * 是否可以上拉加载更多
     */
    public boolean loadMoreEnable;
    /**
     * 滑到底部时是否自动加载更多
     */
    public boolean autoLoadMore;
}
