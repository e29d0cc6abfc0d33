/*
 * Shows AnchorShoppingEntity items as ShoppingAdapterItem rows, and gives each row the same cid
 * and anchor flag that were passed to the constructor.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.ShoppingAdapterItem;
import com.valvivio.video.bean.AnchorShoppingEntity;

import java.util.List;

public class LiveShoppingRvcAdapter extends CommonRcvAdapter<AnchorShoppingEntity> {
    private String mCid = "";
    private Context mContext;
    private boolean mIsAnchor;

    public LiveShoppingRvcAdapter(Context context, List<AnchorShoppingEntity> entities,
                                  String cid, boolean isAnchor) {
        super(entities);

        mContext = context;
        mCid = cid;
        mIsAnchor = isAnchor;
    }

    @Override
    public Object getItemViewType(AnchorShoppingEntity o) {
        // Only delegates, so every entity gets the base class's type and the same kind of row.
        return super.getItemViewType(o);
    }

    @Override
    public AdapterItem getItemView(Object type) {
        // New rows take the cid and anchor flag fixed at construction, and neither can change
        // afterwards.
        return new ShoppingAdapterItem(mContext, mCid, mIsAnchor);
    }
}
