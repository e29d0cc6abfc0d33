/*
 * Binds one image URL string to a recycler row, loading it with rounded corners into the image
 * view; the placeholder is bg_item_list_ys when FlavorUtils.isSupportYouShouFunction() is true and
 * ic_default_bg otherwise.
 */
package com.valvivio.video.activity_new.item;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.utils.FlavorUtils;

public class FindImageAdapterItem implements IAdapterViewItem<String> {
    @Override
    public void onBindData(CommonBaseRVHolder<String> holder, String entity, int position) {
        if(FlavorUtils.isSupportYouShouFunction()){
            holder.loadImageRound(R.id.iv_image,entity, R.mipmap.bg_item_list_ys);
        }else{
            holder.loadImageRound(R.id.iv_image,entity, R.drawable.ic_default_bg);
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<String> holder) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_find_image_layout;
    }
}
