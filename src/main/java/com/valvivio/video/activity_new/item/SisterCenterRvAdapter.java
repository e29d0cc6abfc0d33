/*
 * Recycler adapter for PersonalListEntity rows that creates a new SisterCenterAdapterItem for any
 * requested view type, while getItemViewType just returns the base class's result.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.PersonalListEntity;

public class SisterCenterRvAdapter extends CommonBaseRvAdapter<PersonalListEntity> {

    public SisterCenterRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<PersonalListEntity> getAdapterItem(int viewType) {
        return new SisterCenterAdapterItem();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
