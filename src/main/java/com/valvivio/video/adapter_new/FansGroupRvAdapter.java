/*
 * Feeds MineFansGroupEntity items to CommonRcvAdapter and picks a row kind from each item's data
 * type: 1 gives a mine-group row, 2 a group-list row and 3 an empty row. getItemViewType turns the
 * data type into one of three shared key objects, and getItemView matches that key to build the
 * AdapterItem.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter_new.item.EmptyFansAdapterItem;
import com.valvivio.video.adapter_new.item.FansGroupListAdapterItem;
import com.valvivio.video.adapter_new.item.MineGroupAdapterItem;
import com.valvivio.video.bean.MineFansGroupEntity;

import java.util.List;

public class FansGroupRvAdapter extends CommonRcvAdapter<MineFansGroupEntity> {

    private Context mContext;

    /**
     * The keys are matched by reference in getItemView against the very objects getItemViewType
     * returns.
     */
    private static final Object ITEM_TYPE_MINE = 2;

    private static final Object ITEM_TYPE_LIST = 3;

    private static final Object ITEM_TYPE_EMPTY = 4;

    private List<MineFansGroupEntity> fansGroupList;


    @Override
    public AdapterItem<MineFansGroupEntity> getItemView(Object o) {
        if(o == ITEM_TYPE_MINE){
            return new MineGroupAdapterItem(mContext);
        }else if(o == ITEM_TYPE_LIST){
            return new FansGroupListAdapterItem(mContext);
        }else if(o==ITEM_TYPE_EMPTY){
            return new EmptyFansAdapterItem();
        }
        // Any unmatched key, such as one from super.getItemViewType, falls back to a group-list
        // row.
        return new FansGroupListAdapterItem(mContext);
    }

    public FansGroupRvAdapter(Context context, List<MineFansGroupEntity> list){
        super(list);
        this.mContext = context;
        this.fansGroupList = list;
    }

    @Override
    public int getItemCount() {
        // Same as fansGroupList.size(), since a size is never negative; the list must not be null.
        return fansGroupList.size() > 0 ?fansGroupList.size():0;
    }

    @Override
    public Object getItemViewType(MineFansGroupEntity data) {
        if(data.getDataType() == 1) {
            return ITEM_TYPE_MINE;
        }
        else if(data.getDataType() == 2){
            return ITEM_TYPE_LIST;
        }else if(data.getDataType() == 3){
            return ITEM_TYPE_EMPTY;
        }
        // Data types outside 1 to 3 take the base class key, which getItemView maps to a
        // group-list row unless it is one of the three keys.
        return super.getItemViewType(data);
    }
}
