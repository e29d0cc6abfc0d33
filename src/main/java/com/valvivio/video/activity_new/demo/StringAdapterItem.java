/*
 * Binds one list row. getLayoutRes supplies item_recycler_string, and onBindData writes the item's
 * toString text into the view with the id text, taken from the com.hbb20 resource class.
 */
package com.valvivio.video.activity_new.demo;

import com.hbb20.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;

public class StringAdapterItem implements IAdapterViewItem<Object> {

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object o, int position) {
        holder.setText(R.id.text,o.toString());
    }

    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.item_recycler_string;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {

    }
}
