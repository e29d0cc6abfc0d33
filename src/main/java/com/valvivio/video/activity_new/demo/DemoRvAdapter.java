/*
 * Chooses how each row is drawn. getItemViewType maps String items to TYPE_STRING, and
 * getAdapterItem turns that type into a StringAdapterItem that binds the row. Every other item
 * falls back to the superclass's view type, for which getAdapterItem returns null.
 */
package com.valvivio.video.activity_new.demo;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;

public class DemoRvAdapter extends CommonBaseRvAdapter<Object> {

    public static final int TYPE_STRING = 1;

    public DemoRvAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected IAdapterViewItem<Object> getAdapterItem(int viewType) {
        if (viewType == TYPE_STRING) {
            return new StringAdapterItem();
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (getList().get(position) instanceof String) {
            return TYPE_STRING;
        }
        return super.getItemViewType(position);
    }


}
