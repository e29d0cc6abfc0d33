/*
 * Fragment base that creates its presenter reflectively in onCreate and attaches the fragment to
 * it. It forwards view states to an optional StateLayout, and taps on its error or empty views
 * lead to refreshDataWhenError.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvivio.video.view.StateLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends EmptyFragment implements BaseView {

	public T mPresenter;
	protected StateLayout mStateLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// presenterIndex scans the direct superclass's type arguments for the first concrete class
		// that is a BasePresenterImpl, falling back to 1. For example, Foo extends
		// MVPBaseRefreshListFragment<Item, FooView, FooPresenter> gives index 2. Type variables
		// are not Class instances, so they are skipped.
		mPresenter = getInstance(this, presenterIndex());
		mPresenter.attachView((V) this);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
	}

	@Override
	public Context getContext() {
		return super.getContext();
	}

	private int presenterIndex() {
		try {
			Type[] args = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
			for (int i = 0; i < args.length; i++) {
				if (args[i] instanceof Class && BasePresenterImpl.class.isAssignableFrom((Class<?>) args[i])) {
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Returns null and prints the exception if the superclass is not parameterized, the index is
	 * out of range, or instantiation fails; the attachView call in onCreate then fails.
	 */
	public <E> E getInstance(Object object, int index) {
		try {
			ParameterizedType parameterizedType = (ParameterizedType) object.getClass().getGenericSuperclass();
			Class<E> instance = (Class<E>) parameterizedType.getActualTypeArguments()[index];
			return instance.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void initStateLayout(StateLayout stateLayout) {
		if (stateLayout == null) {
			return;
		}
		this.mStateLayout = stateLayout;
		this.mStateLayout.setErrorClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//刷新网络获取数据,指定刷新方式
				refreshDataWhenError(STATE_REFRESH_MANUAL);
			}
		});
		this.mStateLayout.setEmptyClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//刷新网络获取数据,指定刷新方式
				refreshDataWhenError(STATE_REFRESH_MANUAL);
			}
		});
	}

	/**
	 * Values passed as refreshType so an override can tell a user tap from a reload after a
	 * network change.
	 */
	protected static final int STATE_REFRESH_MANUAL = 1;//手动刷新
	protected static final int STATE_REFRESH_NET_CHANGE = 2;//网络变化刷新


	/**
	 * 状态界面点击后,真正去刷新
	 */
	protected void refreshDataWhenError(int refreshType) {
		//这里一般就是请求数据了
		showLoadingState();
	}


	public void showEmptyState() {
		if (mStateLayout != null) {
			mStateLayout.showEmptyView();
		}
	}

	public void showErrorState() {
		if (mStateLayout != null) {
			mStateLayout.showErrorView();
		}
	}

	public void showLoadingState() {
		if (mStateLayout != null) {
			mStateLayout.showLoadingView();
		}
	}

	public void showContentState() {
		if (mStateLayout != null) {
			mStateLayout.showContentView();
		}
	}

	/**
	 * Empty, so the no-network state leaves the StateLayout unchanged unless a subclass overrides
	 * it.
	 */
	public void showNoNetState() {

	}

	/**
	 * 更多数据
	 */
	public void onMoreData(boolean hasMore) {
	}


	public void refreshCompleted(boolean isLoadMore) {
	}
}
