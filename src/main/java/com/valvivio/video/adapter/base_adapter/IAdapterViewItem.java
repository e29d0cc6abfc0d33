/*
 * Describes one row type: its layout, a view-lookup step on a holder, and per-position data
 * binding.
 */
package com.valvivio.video.adapter.base_adapter;

public interface IAdapterViewItem<T> {

    /**
     * 布局
     */
    int getLayoutRes();

    /**
     * adapter 绑定 ViewHolder
     */
    void onBindView(CommonBaseRVHolder<T> holder);

    /**
     * 数据填充
     */
    void onBindData(CommonBaseRVHolder<T> holder, T bean, int position);
}
