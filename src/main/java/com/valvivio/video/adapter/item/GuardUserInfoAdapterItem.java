/*
 * Row item for guard users that shows only the user's head image. onBindView does no setup, so all
 * the work happens per entry in onBindData.
 */
package com.valvivio.video.adapter.item;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;

public class GuardUserInfoAdapterItem implements IAdapterViewItem<GuardUserInfoEntity> {

    @Override
    public void onBindView(CommonBaseRVHolder holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<GuardUserInfoEntity> holder, GuardUserInfoEntity entity, int position) {
        // Loads the entity's logourl into the head ImageView through the holder, with
        // ic_default_bg as the fallback drawable.
        holder.loadImage(R.id.iv_user_head, entity.getLogourl(), R.drawable.ic_default_bg);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_guard_userinfo_head;
    }

}
