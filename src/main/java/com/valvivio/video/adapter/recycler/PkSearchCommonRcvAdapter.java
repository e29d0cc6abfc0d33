/*
 * Adapter for PkAssignEntity rows. Each row item gets the context and the invite callback that is
 * current when the item is built.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.PkSearchRcvAdapterItem;
import com.valvivio.video.bean.pk.PkAssignEntity;
import com.valvivio.video.inter.GetObjectData;

import java.util.List;

public class PkSearchCommonRcvAdapter extends CommonRcvAdapter<PkAssignEntity> {
    private Context mContext;
    /**
     * This stays null until setInviteOnclick is called. getItemView passes the value held at that
     * moment, so set the callback before any rows are created, or those rows get null.
     */
    private GetObjectData<PkAssignEntity> getObjectData;

    public PkSearchCommonRcvAdapter(Context context, List<PkAssignEntity> data) {
        super(data);
        mContext = context;
    }

    public void setInviteOnclick(GetObjectData<PkAssignEntity> getObjectData) {
        this.getObjectData = getObjectData;
    }

    @Override
    public AdapterItem<PkAssignEntity> getItemView(Object type) {
        return new PkSearchRcvAdapterItem(mContext, getObjectData);
    }
}
