package com.valvivio.video.adapter.base;

import android.view.View;

/**
 * T is the model type passed to onUpdateViews together with the row position.
 */
public interface AdapterItem<T> {
	/**
	 * 获取layout资源id
	 * @return	layout资源id
	 */
	int getLayoutResId();
	/**
	 * 在当前界面加载数据之前调用
	 */
	void onSetViews();

	/**
	 * 在初始化之后调用
	 * @param position	当前界面位置
	 */
	void onUpdateViews(T model, int position);

	/**
	 * 当前界面初始化之后调用
	 * @param rootView	当前界面根视图
	 */
	void onBindViews(View rootView);
}
