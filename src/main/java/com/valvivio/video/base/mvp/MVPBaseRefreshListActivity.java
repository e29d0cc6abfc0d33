/*
 * Paged list activity. onCreate sets the layout, calls initView and then wires the RecyclerView
 * and refresh layout from createRefreshConfig. Pull-to-refresh resets the offset to 0 and
 * load-more advances it by 20; both call getListData with buildCommonRequestMap. The presenter
 * hands pages back through onLoadData, which replaces or appends adapter data and picks a view
 * state. Each state override also ends the running refresh or load-more and turns load-more on or
 * off.
 */
package com.valvivio.video.base.mvp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.base.config.RefreshConfig;
import com.valvivio.video.bean.PageBean;

import java.util.List;
import java.util.Map;

public abstract class MVPBaseRefreshListActivity<DATA, V extends BaseDataView<PageBean<DATA>>, T extends BasePresenterImpl<V>> extends MVPBaseActivity<V, T> implements BaseDataView<PageBean<DATA>> {

	private static final int DEFAULT_COUNT = 20;
	private int start = 0;//默认0开始
	private RefreshLayout refreshLayout;

	protected boolean isLoadMore;

	protected Activity mActivity;

	protected CommonBaseRvAdapter<DATA> adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// super.onCreate creates the presenter and toolbar first. createRefreshConfig then runs
		// after initView, so it can use views found there.
		super.onCreate(savedInstanceState);
		mActivity = this;
		int resLayoutId = getResLayoutId();
		setContentView(resLayoutId);

		initView();
		//初始化刷新控件
		initRefreshConfig();


	}



	/**
	 * 初始化view的地方
	 */
	protected abstract void initView();

	/**
	 * 初始化刷新:必须实现
	 */
	private void initRefreshConfig() {
		final RefreshConfig<DATA> refreshConfig = createRefreshConfig();
		if (refreshConfig == null) {
			// A missing config fails creation immediately instead of leaving refreshLayout null
			// for later calls.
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
				// Clearing isLoadMore makes onLoadData replace the list instead of appending to
				// it.
				isLoadMore = false;
				//重置start
				start = 0;
				getListData(buildCommonRequestMap());
			});
		}

		if (refreshConfig.loadMoreEnable) {
			refreshLayout.setOnLoadMoreListener(refreshLayout -> {
				isLoadMore = true;
				// The offset grows before the request: 0, then 20, then 40, with the count fixed
				// at 20.
				start += DEFAULT_COUNT;
				getListData(buildCommonRequestMap());
			});
			// Auto load-more is applied only when load-more is enabled.
			refreshLayout.setEnableAutoLoadMore(refreshConfig.autoLoadMore);
		}
	}



	@Override
	public void onLoadData(PageBean<DATA> data) {
		if (data == null) {
			showErrorState();
			return;
		}

		final List<DATA> rspDatas = data.getList();

		if (rspDatas != null) {//有数据
			// Refresh results replace the adapter data and load-more results are appended. An
			// empty load-more page therefore keeps the earlier items and the content state.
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


	/**
	 * Both values are strings, for example start=40 and count=20.
	 */
	protected Map<String, String> buildCommonRequestMap() {
		Map<String, String> map = new ArrayMap<>();
		map.put("start", String.valueOf(start));
		map.put("count", String.valueOf(DEFAULT_COUNT));
		return map;
	}

	protected abstract void getListData(Map<String, String> params);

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
	 * Ends whichever gesture isLoadMore marks as running. refreshLayout is set only in
	 * initRefreshConfig, so state calls made before then would fail.
	 */
	private void finishRefreshLayoutState(boolean isCanLoadMore) {
		if (isLoadMore) {
			refreshLayout.finishLoadMore();
		} else {
			refreshLayout.finishRefresh();
		}
		refreshLayout.setEnableLoadMore(isCanLoadMore);
	}


	protected abstract int getResLayoutId();

	protected abstract RefreshConfig<DATA> createRefreshConfig();

	protected void setStatusBarColor(@ColorRes int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Tints the status bar from a color resource on API 21 and up.
			mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorId));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//设置状态栏的icon的颜色
			Window window = getWindow();
			if (window != null) {
				// Light icons are requested on API 23 and up, and LAYOUT_FULLSCREEN lets content
				// draw under the status bar. These flags replace any flags set earlier on the
				// decor view.
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}
	}

}
