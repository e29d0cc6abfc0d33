/*
 * Activity base that builds its presenter by reflection from the class's generic type arguments
 * and attaches the activity as its view. It implements the loading, content, empty, error and
 * no-network states by forwarding them to an optional StateLayout. Every state call does nothing
 * until a StateLayout has been supplied.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvivio.video.view.StateLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter的管理也放在这个类来分装
 */

public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends EmptyActivity implements BaseNetWorkView {

	public T mPresenter;
	protected StateLayout mStateLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The presenter is created and attached before super.onCreate, so it already exists during
		// EmptyActivity's setup and in subclass code that runs after super.
		mPresenter = getInstance(this, 1);
		mPresenter.attachView((V) this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.detachView();
		}
		mPresenter = null;
	}


	/**
	 * The index argument is ignored; the last type argument of the direct generic superclass is
	 * used. For example, X extends MVPBaseActivity<XView, XPresenter> gives XPresenter. The
	 * concrete class must extend a parameterized base directly, and the presenter needs a no-arg
	 * constructor; otherwise the exception is printed and null is returned.
	 */
	public <E> E getInstance(Object object, int index) {
		try {
			ParameterizedType parameterizedType = (ParameterizedType) object.getClass().getGenericSuperclass();
			Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
			Class<E> instance = (Class<E>) actualTypeArguments[actualTypeArguments.length - 1];
			return instance.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void initStateLayout(int stateLayoutId) {
		StateLayout stateLayout = findViewById(stateLayoutId);
		initStateLayout(stateLayout);
	}

	protected void initStateLayout(StateLayout stateLayout) {
		if (stateLayout == null) {
			return;
		}
		// The click listeners set here do nothing, so taps on the error or empty views trigger no
		// reload in this class.
		this.mStateLayout = stateLayout;
		this.mStateLayout.setErrorClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		this.mStateLayout.setEmptyClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}


	/**
	 * Shows only the loading state; subclasses override it to issue the actual request.
	 */
	protected void refreshDataWhenError(int refreshType) {
		//这里一般就是请求数据了
		showLoadingState();
	}

	@Override
	public void refreshCompleted(boolean isLoadMore) {

	}

	@Override
	public void showEmptyState() {
		if (mStateLayout != null) {
			mStateLayout.showEmptyView();
		}
	}

	@Override
	public void showErrorState() {
		if (mStateLayout != null) {
			mStateLayout.showErrorView();
		}
	}

	@Override
	public void showLoadingState() {
		if (mStateLayout != null) {
			mStateLayout.showLoadingView();
		}
	}

	@Override
	public void showNoNetState() {
		if (mStateLayout != null) {
			mStateLayout.showNoNetView();
		}
	}

	@Override
	public void showContentState() {
		if (mStateLayout != null) {
			mStateLayout.showContentView();
		}
	}


	/**
	 * 更多数据
	 */
	@Override
	public void onMoreData(boolean hasMore) {
	}

	@Override
	public Context getContext() {
		// The activity itself is the context, which the presenter's network checks use.
		return this;
	}
}
