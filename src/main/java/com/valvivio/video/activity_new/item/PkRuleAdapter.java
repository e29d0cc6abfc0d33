/*
 * Recycler view adapter for rule entries. Every row is made by PkRuleAdapterItem, built with the
 * adapter's context.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.guard.Content;

public class PkRuleAdapter extends CommonBaseRvAdapter<Content> {

    private Context mContext;

    public PkRuleAdapter(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    protected IAdapterViewItem<Content> getAdapterItem(int viewType) {
        // The view type is ignored and each call returns a fresh item.
        return new PkRuleAdapterItem(mContext);
    }

}
