/*
 * Recycler adapter for the PK roll list with a single row type: for each view the base adapter
 * requests, getItemView builds a new PkRollAdapterItem with the stored context, ignoring its
 * argument.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.ContributorHeaderTabItem;
import com.valvivio.video.bean.pk.PkRollListEntity;

import java.util.List;

public class PkRollAdapter extends CommonRcvAdapter<PkRollListEntity> {

    private Context mContext;
    private ContributorHeaderTabItem.OnPinnedViewClick mHeaderClick;

    public PkRollAdapter(Context context, List<PkRollListEntity> data) {
        super(data);
        this.mContext = context;
    }


    @Override
    public AdapterItem<PkRollListEntity> getItemView(Object o) {
        return new PkRollAdapterItem(mContext);
    }
}
