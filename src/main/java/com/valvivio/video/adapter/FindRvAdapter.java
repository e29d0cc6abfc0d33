package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.activity_new.item.FindAdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.FindEntity;

/**
 * 动态列表（发现、关注的动态），每行为 FindAdapterItem
 */
public class FindRvAdapter extends CommonBaseRvAdapter<FindEntity> {

    private final int mType;
    private final boolean mIsFollow;

    public FindRvAdapter(Context context, int type, boolean isFollow) {
        super(context);
        mType = type;
        mIsFollow = isFollow;
    }

    @Override
    protected IAdapterViewItem<FindEntity> getAdapterItem(int viewType) {
        return new FindAdapterItem(mContext, mType, mIsFollow);
    }
}
