/*
 * Adapter for SoloEntity items in a RecyclerView; getAdapterItem ignores the view type and gives
 * every row a new HomeVideoAdapterItem, which does the binding.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.activity_new.item.HomeVideoAdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.solo2.SoloEntity;

public class HomeVideoRvAdapter extends CommonBaseRvAdapter<SoloEntity> {
    public HomeVideoRvAdapter(Context context) {
        super(context);
    }
    @Override
    protected IAdapterViewItem<SoloEntity> getAdapterItem(int viewType) {
        return new HomeVideoAdapterItem();
    }
}
