/*
 * Supplies a reply-list row that binds nothing: it only picks a layout resource, using a separate
 * layout when FlavorUtils.isFuRong() is true, and both bind methods leave the inflated view as it
 * is.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.utils.FlavorUtils;

public class ReplyEmptyAdapterItem implements IAdapterViewItem<ReplyEntity> {
    private Context mContext;

    public ReplyEmptyAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutRes() {
        if (FlavorUtils.isFuRong()) {
            return R.layout.item_reply_furong_empty_layout;
        } else {
            return R.layout.item_reply_empty_layout;
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<ReplyEntity> holder) {
    }

    @Override
    public void onBindData(CommonBaseRVHolder<ReplyEntity> holder, ReplyEntity model, int position) {
    }
}
