/*
 * Adapter for nearby users: every view type is served by a NearByPeopleAdapterItem built with the
 * context kept from the constructor, and list handling stays in CommonBaseRvAdapter.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.NearByPeopleAdapterItem;
import com.valvivio.video.bean.NearByUsersEntity;

public class NearByPeopleRvAdapter extends CommonBaseRvAdapter<NearByUsersEntity> {
    private Context mContext;

    @Override
    protected IAdapterViewItem<NearByUsersEntity> getAdapterItem(int viewType) {
        return new NearByPeopleAdapterItem(mContext);
    }

    public NearByPeopleRvAdapter(Context context) {
        super(context);
        this.mContext = context;
    }
}
