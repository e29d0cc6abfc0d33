/*
 * Recycler adapter for UserEntity lists that gives every row a SecretaryAdapterItem built from the
 * stored context and live-page flag. The view type passed in is ignored, and getItemViewType only
 * defers to the base class.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.user.UserEntity;

public class SecretaryRvAdapter extends CommonBaseRvAdapter<UserEntity> {
    private Context mContext;
    private boolean mIslivePage;


    public SecretaryRvAdapter(Context context, boolean live) {
        super(context);
        this.mContext = context;
        this.mIslivePage = live;
    }

    @Override
    protected IAdapterViewItem<UserEntity> getAdapterItem(int viewType) {
        return new SecretaryAdapterItem(mContext, mIslivePage);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
