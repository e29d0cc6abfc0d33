/*
 * Recycler adapter over image URL strings where every position gets a new FindImageAdapterItem, so
 * all rows use item_find_image_layout.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;

public class FindImageRvAdapter extends CommonBaseRvAdapter<String> {

    @Override
    protected IAdapterViewItem<String> getAdapterItem(int position) {
        return new FindImageAdapterItem();
    }

    public FindImageRvAdapter(Context context) {
        super(context);
    }

}
