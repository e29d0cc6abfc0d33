/*
 * Binds personal-menu entries to the item_mine_func layout through one anonymous view item that
 * serves every view type. It shows each entry's title, capped at eight characters, and loads its
 * thumb into the icon view. Only the entry whose title equals the message tab string gets the
 * message icon as its background.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.PersonalListEntity;

public class MineFuncRvAdapter extends CommonBaseRvAdapter<PersonalListEntity> {

    @Override
    protected IAdapterViewItem<PersonalListEntity> getAdapterItem(int viewType) {
        return new IAdapterViewItem<PersonalListEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.item_mine_func;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<PersonalListEntity> holder) {

            }

            @Override
            public void onBindData(CommonBaseRVHolder<PersonalListEntity> holder, PersonalListEntity data, int position) {
                // Titles longer than 8 characters are cut to their first 8; null or shorter titles
                // pass through unchanged.
                if (data.getTitle() != null && data.getTitle().length() > 8) {
                    holder.setText(R.id.tv_fun_name, data.getTitle().substring(0, 8));
                } else {
                    holder.setText(R.id.tv_fun_name, data.getTitle());
                }
                if (mContext.getString(R.string.tab_title_message).equals(data.getTitle())) {
                    holder.findViewById(R.id.user_fun_image).setBackgroundResource(R.drawable.icon_message);
                } else {
                    // The background must be cleared because holders are reused; without this a
                    // recycled message row would keep its icon.
                    holder.findViewById(R.id.user_fun_image).setBackgroundResource(0);
                }
                holder.loadImage(R.id.user_fun_image, data.getThumb());
            }
        };
    }

    public MineFuncRvAdapter(Context context) {
        super(context);
    }
}
