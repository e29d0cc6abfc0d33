/*
 * Recycler adapter for UserEntity lists whose row item depends on the list type given at
 * construction, not on the per-row view type. TYPE_SECRETARY gets a SecretaryAdapterItem with the
 * live-page flag off, and every other type gets a UserAdapterItem carrying that type.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.user.UserEntity;

public class UserRvAdapter extends CommonBaseRvAdapter<UserEntity> {

    private Context mContext;
    private int mType;

    public UserRvAdapter(Context context, int type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected IAdapterViewItem<UserEntity> getAdapterItem(int viewType) {
        if (mType == UserAdapterItem.TYPE_SECRETARY) {
            return new SecretaryAdapterItem(mContext, false);
        } else {
            return new UserAdapterItem(mContext, mType);
        }
    }
}
