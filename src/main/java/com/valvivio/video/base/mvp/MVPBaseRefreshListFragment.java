/*
 * Fragment form of the paged list screen, with the same offset, refresh and state logic as the
 * list activity. onAttach stores the host, which must be an Activity for the cast to succeed.
 * onCreateView inflates the layout, and onViewCreated calls initView(view) and then
 * initRefreshConfig, so the config can use views found in initView.
 */
package com.valvivio.video.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.base.config.RefreshConfig;
import com.valvivio.video.bean.PageBean;

import java.util.List;
import java.util.Map;

/**
 * 抽取要点
 * mvp
 * 刷新的封装
 * 数据的清理
 */

public abstract class MVPBaseRefreshListFragment<DATA, V extends BaseDataView<PageBean<DATA>>, T extends BasePresenterImpl<V>> extends MVPBaseFragment<V, T> implements BaseDataView<PageBean<DATA>> {

	private static final int DEFAULT_COUNT = 20;
	private int start = 0;//默认0开始
	private RefreshLayout refreshLayout;

	protected boolean isLoadMore;

	protected Activity mActivity;

	protected CommonBaseRvAdapter<DATA> adapter;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final int layoutId = getLayoutId();
		// Passing false lets the container supply layout params without attaching the view, which
		// the fragment manager does later.
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		//初始化刷新控件
		initRefreshConfig();
	}


	@Override
	public void onLoadData(PageBean<DATA> data) {
		if (data == null) {
			showErrorState();
			return;
		}

		final List<DATA> rspDatas = data.getList();

		if (rspDatas != null) {//有数据
			// Refresh replaces the data and load-more appends to it; the merged list, not the
			// page, decides between the empty and content states.
			if (!isLoadMore) {//不是加载更多，一定要记得调用adapter地数据清除方法
				//清理
				adapter.mData.clear();
			}
			adapter.mData.addAll(rspDatas);
			adapter.notifyDataSetChanged();

			if (adapter.mData.isEmpty()) {
				showEmptyState();
			} else {
				showContentState();
			}
		} else {
			showEmptyState();
		}

		//更新start
		start = data.getStart();
		//标记是否可以加载更多
		refreshLayout.setEnableLoadMore(data.getNext() != -1);
	}


	protected Map<String, String> buildCommonRequestMap() {
		Map<String, String> map = new ArrayMap<>();
		map.put("start", String.valueOf(start));
		map.put("count", String.valueOf(DEFAULT_COUNT));
		return map;
	}

	protected abstract void getListData(Map<String, String> params);

	private void initRefreshConfig() {
		final RefreshConfig<DATA> refreshConfig = createRefreshConfig();
		if (refreshConfig == null) {
			throw new IllegalArgumentException("refreshConfig can't be null");
		}
		RecyclerView recyclerView = refreshConfig.recyclerView;
		refreshLayout = refreshConfig.refreshLayout;
		adapter = refreshConfig.adapter;
		//设置recyclerView
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(refreshConfig.layoutManager);

		if (refreshConfig.refreshEnable) {
			refreshLayout.setOnRefreshListener(refreshLayout -> {
				isLoadMore = false;
				//重置start
				start = 0;
				getListData(buildCommonRequestMap());
			});
		}

		if (refreshConfig.loadMoreEnable) {
			refreshLayout.setOnLoadMoreListener(refreshLayout -> {
				isLoadMore = true;
				// The offset advances by 20 before the request; onLoadData later replaces it with
				// the server's start.
				start += DEFAULT_COUNT;
				getListData(buildCommonRequestMap());
			});
			refreshLayout.setEnableAutoLoadMore(refreshConfig.autoLoadMore);
		}
	}

	@Override
	public void showLoadingState() {
		super.showLoadingState();
	}

	@Override
	public void showErrorState() {
		super.showErrorState();
		finishRefreshLayoutState(false);
	}

	@Override
	public void showEmptyState() {
		super.showEmptyState();
		finishRefreshLayoutState(false);
	}

	@Override
	public void showContentState() {
		super.showContentState();
		finishRefreshLayoutState(true);
	}

	@Override
	public void showNoNetState() {
		super.showNoNetState();
		finishRefreshLayoutState(false);
	}

	/**
	 * isLoadMore decides whether the load-more or the refresh animation is ended.
	 */
	private void finishRefreshLayoutState(boolean isCanLoadMore) {
		if (isLoadMore) {
			refreshLayout.finishLoadMore();
		} else {
			refreshLayout.finishRefresh();
		}
		refreshLayout.setEnableLoadMore(isCanLoadMore);
	}


	protected abstract void initView(View view);

	protected abstract int getLayoutId();

	protected abstract RefreshConfig<DATA> createRefreshConfig();

}
