package com.valvivio.video.activity_new.item;

import android.text.TextUtils;
import android.view.View;

import com.qzlemontea.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.PersonalListEntity;

public class SisterCenterAdapterItem implements IAdapterViewItem<PersonalListEntity> {

    @Override
    public void onBindView(CommonBaseRVHolder<PersonalListEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<PersonalListEntity> holder, PersonalListEntity data, int position) {
        // A null entry collapses its row with GONE instead of binding it.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_title, data.getTitle());
            // With no thumbnail, the icon comes from bundled drawables chosen by the entry URL.
            // Other URLs leave the icon untouched.
            if (TextUtils.isEmpty(data.getThumb())) {
                if ("oupai://user/settings".equals(data.getUrl())) {
                    holder.setImage(com.ccvideo.R.id.iv_icon, com.ccvideo.R.drawable.ic_sister_sittings);
                } else if ("oupai://user/message".equals(data.getUrl())) {
                    holder.setImage(com.ccvideo.R.id.iv_icon, com.ccvideo.R.drawable.ic_sister_message);
                    // The red dot is shown only for a positive unread count and hidden otherwise,
                    // so recycled rows don't keep it.
                    if (data.getUnRead() > 0) {
                        holder.findViewById(com.ccvideo.R.id.iv_red_point).setVisibility(View.VISIBLE);
                    } else {
                        holder.findViewById(com.ccvideo.R.id.iv_red_point).setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-empty thumbnail is loaded and takes precedence over the URL-based icons.
                holder.loadImage(com.ccvideo.R.id.iv_icon, data.getThumb());
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.item_mine_info_layout;
    }
}
