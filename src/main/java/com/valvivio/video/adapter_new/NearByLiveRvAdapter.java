/*
 * Adapter for nearby live videos: every view type is served by a NearByLiveAdapterItem built with
 * the context kept from the constructor, and list handling stays in CommonBaseRvAdapter.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.NearByLiveAdapterItem;
import com.valvivio.video.bean.VideoInfoEntity;

public class NearByLiveRvAdapter extends CommonBaseRvAdapter<VideoInfoEntity> {

    private Context mContext;

    @Override
    protected IAdapterViewItem<VideoInfoEntity> getAdapterItem(int viewType) {
        return new NearByLiveAdapterItem(mContext);
    }

    public NearByLiveRvAdapter(Context context) {
        super(context);
        this.mContext = context;
    }
}
