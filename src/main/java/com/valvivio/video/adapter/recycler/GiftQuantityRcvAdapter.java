/*
 * Shows a list of strings with a single row type, creating one GiftQuantityAdapterItem for each
 * view the base class asks for.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.GiftQuantityAdapterItem;

import java.util.List;

public class GiftQuantityRcvAdapter extends CommonRcvAdapter<String> {

    public GiftQuantityRcvAdapter(Context mContext, List<String> datas) {
        super(datas);
    }

    @Override
    public AdapterItem<String> getItemView(Object type) {
        return new GiftQuantityAdapterItem();
    }
}
