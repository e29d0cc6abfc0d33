/*
 * Shows each OtherPayEntity in a RecyclerView row as an icon loaded from its URL next to its
 * title. The base adapter asks getAdapterItem for a row definition, and that definition gives the
 * layout and binds the data.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.pay.OtherPayEntity;

public class OtherPayRvAdapter extends CommonBaseRvAdapter<OtherPayEntity> {
    public OtherPayRvAdapter(Context context) {
        super(context);
    }


    @Override
    protected IAdapterViewItem<OtherPayEntity> getAdapterItem(int position) {
        return new IAdapterViewItem<OtherPayEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.cash_in_recycler_item_other_pay;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<OtherPayEntity> holder) {

            }

            @Override
            public void onBindData(CommonBaseRVHolder<OtherPayEntity> holder, OtherPayEntity entity, int position) {
                // Loads icon_url into iv_other_icon, passing the white color resource as the extra
                // image argument, then sets the title text.
                holder.loadImage(R.id.iv_other_icon, entity.getIcon_url(), R.color.white);
                holder.setText(R.id.ctv_other_pay, entity.getTitle());
            }
        };
    }
}
