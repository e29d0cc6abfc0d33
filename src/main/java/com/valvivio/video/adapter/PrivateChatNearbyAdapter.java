/*
 * Builds the nearby list on CommonRcvAdapter: an entity with type 1 maps to OBJ_HEADER_PINNER and
 * gets a VideoEnableChangeHeightAdapterItem sized by action_bar_height, while any other entity,
 * null included, maps to null and gets a PrivateChatNearbyItem.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.PrivateChatNearbyItem;
import com.valvivio.video.adapter.item.VideoEnableChangeHeightAdapterItem;
import com.valvivio.video.bean.solo.OneToOneEntity;

import java.util.List;

public class PrivateChatNearbyAdapter extends CommonRcvAdapter<OneToOneEntity> {
    public static final Object OBJ_HEADER_PINNER = 1;
    private Context mContext;

    public PrivateChatNearbyAdapter(Context context, List<OneToOneEntity> mListDatas) {
        super(mListDatas);
        mContext = context;
    }

    @Override
    public AdapterItem<OneToOneEntity> getItemView(Object type) {
        // Comparing with == works because getItemViewType returns this same boxed constant for
        // header entries.
        if(type == OBJ_HEADER_PINNER){
            return new VideoEnableChangeHeightAdapterItem(mContext.getResources().getDimensionPixelSize(R.dimen.action_bar_height));
        }
        return new PrivateChatNearbyItem(mContext);
    }

    @Override
    public Object getItemViewType(OneToOneEntity oneToOneAffirm) {
        if (oneToOneAffirm != null && oneToOneAffirm.getType() == 1) {
            return OBJ_HEADER_PINNER;
        }
        return null;
    }
}
