/*
 * Shows CooperationEntity items, turning entries with pinned equal to 1 into title-bar rows and
 * every other entry into a list-style cooperation row.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CooperationAdapterItem;
import com.valvivio.video.adapter.item.HeaderSubTitleBarAdapterItem45dp;
import com.valvivio.video.bean.CooperationEntity;

import java.util.List;

public class CooperationRcvAdapter extends CommonRcvAdapter<CooperationEntity> {
    private static final Object ITEM_TYPE_PINNED_TITLE_BAR = 1;

    private Context mContext;

    public CooperationRcvAdapter(Context context, List<CooperationEntity> cooperationEntities) {
        super(cooperationEntities);
        mContext = context;
    }

    @Override
    public Object getItemViewType(CooperationEntity entity) {
        // A pinned value of 1 selects the title bar; any other value keeps the base class's type
        // for this entity.
        if (entity.getPinned() == 1) {
            return ITEM_TYPE_PINNED_TITLE_BAR;
        }
        return super.getItemViewType(entity);
    }

    @Override
    public AdapterItem<CooperationEntity> getItemView(Object type) {
        // Compares by reference against the boxed constant; any other type, including the base
        // default, gives a CooperationAdapterItem in TYPE_LIST mode.
        if (type == ITEM_TYPE_PINNED_TITLE_BAR) {
            return new HeaderSubTitleBarAdapterItem45dp();
        }
        return new CooperationAdapterItem(mContext, CooperationAdapterItem.TYPE_LIST);
    }
}
