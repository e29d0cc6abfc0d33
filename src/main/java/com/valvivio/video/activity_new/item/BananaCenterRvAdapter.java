/*
 * Recycler adapter over PersonalListEntity where every position gets a new
 * BananaCenterAdapterItem, so all rows share one layout and binding.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.PersonalListEntity;

public class BananaCenterRvAdapter extends CommonBaseRvAdapter<PersonalListEntity> {

    @Override
    protected IAdapterViewItem<PersonalListEntity> getAdapterItem(int position) {
        return new BananaCenterAdapterItem();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public BananaCenterRvAdapter(Context context) {
        super(context);
    }

}
