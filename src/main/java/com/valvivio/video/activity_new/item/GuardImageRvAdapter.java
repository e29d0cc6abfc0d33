/*
 * Supplies a new GuardImageAdapterItem for every row of an Images list, giving each the context
 * and the GuardManagerGetInfo callback passed at construction.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.inter.GuardManagerGetInfo;

public class GuardImageRvAdapter extends CommonBaseRvAdapter<Images> {
    private Context mContext;
    GuardManagerGetInfo guardManagerGetInfo;

    @Override
    protected IAdapterViewItem<Images> getAdapterItem(int viewType) {
        // A new item is made for each call, whatever viewType is.
        return new GuardImageAdapterItem(mContext, guardManagerGetInfo);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public GuardImageRvAdapter(Context context, GuardManagerGetInfo guardManagerGetInfo) {
        super(context);
        this.mContext = context;
        this.guardManagerGetInfo = guardManagerGetInfo;
    }
}
