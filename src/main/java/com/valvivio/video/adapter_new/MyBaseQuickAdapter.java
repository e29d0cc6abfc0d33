/*
 * Thin BaseQuickAdapter subclass that lets a header show alongside the empty view, adds clear() to
 * empty the backing list and redraw, and leaves convert binding nothing.
 */
package com.valvivio.video.adapter_new;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyBaseQuickAdapter<T, K extends BaseViewHolder>extends BaseQuickAdapter<T, K>{

    public MyBaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        setHeaderWithEmptyEnable(true);
    }

    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(K helper, T item) {

    }
}
