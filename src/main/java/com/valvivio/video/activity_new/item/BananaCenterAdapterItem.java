/*
 * Binds one PersonalListEntity to a recycler row: its title goes to the name text and its
 * thumbnail is loaded into the icon, while a null entry hides the row.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;

import com.qzlemontea.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.PersonalListEntity;

public class BananaCenterAdapterItem implements IAdapterViewItem<PersonalListEntity> {
    @Override
    public void onBindData(CommonBaseRVHolder<PersonalListEntity> holder, PersonalListEntity entity, int position) {
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Rows are recycled, so visibility is restored here; otherwise a row once bound to
            // null would stay hidden.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_name, entity.getTitle());
            holder.loadImage(com.ccvideo.R.id.iv_icon, entity.getThumb());
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<PersonalListEntity> holder) {

    }

    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.item_banana_center_layout;
    }
}
