/*
 * Base for adapter items that keep the root view from onBindViews and let subclasses fetch typed
 * child views through get. The constructor is package-private, so only subclasses in this package
 * can call it.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;

import com.valvivio.video.adapter.base.AdapterItem;

public abstract class AbstractAdapterItem<T> implements AdapterItem<T> {

    protected View mRootView;
    protected Context mContext;

    /**
     * 构造器
     *
     * @param context 用于获取资源
     */
    AbstractAdapterItem(Context context) {
        this.mContext = context;
    }

    /**
     * 在根View中按id查找子View，并转换为所需类型。
     *
     * @param id View对应的id
     * @param <T> View类型
     * @return 找到的View，否则返回空
     */
    protected <T extends View> T get(int id) {
        // The cast is unchecked, so a wrong type fails where the result is assigned; calling get
        // before onBindViews has stored a root throws NullPointerException.
        return (T) mRootView.findViewById(id);
    }

    /**
     * 保存根View，供get方法查找子View
     */
    @Override
    public void onBindViews(View root) {
        this.mRootView = root;
    }
}
