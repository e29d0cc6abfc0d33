/*
 * Lists guard-user entries through the shared base adapter. For each position it creates an item
 * that receives the from-my flag and the operate listener, which reports follow and recharge
 * actions by list position.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter.item.UserGuardListAdapterItem;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;

public class UserGuardListRvAdapter extends CommonBaseRvAdapter<GuardUserInfoEntity> {

    private OnOperateListener mOnOperateListener;

    private boolean isFromeMy = true;

    public UserGuardListRvAdapter(Context context, boolean isFromMy) {
        super(context);
        isFromeMy = isFromMy;
    }
    /**
     * Defaults the from-my flag to true.
     */
    public UserGuardListRvAdapter(Context context) {
        this(context, true);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        mOnOperateListener = listener;
    }

    @Override
    protected IAdapterViewItem<GuardUserInfoEntity> getAdapterItem(int position) {
        // The listener is read when each item is created, so it must be set before items are built
        // to reach all of them.
        return new UserGuardListAdapterItem(isFromeMy, mOnOperateListener);
    }

    public interface OnOperateListener {
        void onFollowAction(int position);
        void onRechargeAction(int position);
    }
}
