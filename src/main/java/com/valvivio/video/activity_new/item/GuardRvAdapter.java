/*
 * Adapter for guardian rows that creates a GuardAdapterItem on each request, passing the isFromeMy
 * mode and the current listener.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.guard.GuardUserEntity;

public class GuardRvAdapter extends CommonBaseRvAdapter<GuardUserEntity> {
    private Context mContext;
    private OnOperateListener mOnOperateListener;
    private boolean isFromeMy = true;

    public GuardRvAdapter(Context context, boolean isFromeMy) {
        super(context);
        this.mContext = context;
        this.isFromeMy = isFromeMy;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        // Must be called before items are created: getAdapterItem copies the listener into each
        // new item, so items made earlier keep the old value, which may be null.
        this.mOnOperateListener = onOperateListener;
    }

    @Override
    protected IAdapterViewItem<GuardUserEntity> getAdapterItem(int viewType) {
        return new GuardAdapterItem(mContext, isFromeMy, mOnOperateListener);
    }

    /**
     * Both callbacks receive the row position captured at bind time.
     */
    public interface OnOperateListener {
        //充值
        void onRechargeAction(int position);

        //关注
        void onFollowAction(int position);
    }
}
