/*
 * Shows the placeholder row for an empty user-center list and picks the illustration by the list
 * type given at construction. The image is set once in onBindView because it depends only on that
 * type. onBindData does nothing, since the row carries no data.
 */
package com.valvivio.video.adapter_new.item;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.UserCenterRvAdapter;

public class UserListEmptyAdapterItem implements IAdapterViewItem<Object> {

    /**
     * Compared against the adapter's empty-type constants. It stays 0 when the no-argument
     * constructor is used.
     */
    private int showType = 0;

    public UserListEmptyAdapterItem(int showType) {
        this.showType = showType;
    }

    public UserListEmptyAdapterItem() {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object data, int position) {

    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        // Values not listed set no image. The image and short video cases use the same drawable.
        switch (showType) {
            case UserCenterRvAdapter.TYPE_USER_IMAGE_EMPTY:
                holder.setImage(R.id.iv_empty_image, R.drawable.icon_user_center_empty);
                break;
            case UserCenterRvAdapter.TYPE_USER_SHORT_VIDEO_EMPTY:
                holder.setImage(R.id.iv_empty_image, R.drawable.icon_user_center_empty);
                break;
            case UserCenterRvAdapter.TYPE_USER_TRENDS_ENMTY:
                holder.setImage(R.id.iv_empty_image, R.drawable.ic_trends_empty);
                break;
            case UserCenterRvAdapter.TYPE_USER_GIFT_ENMTY:
                holder.setImage(R.id.iv_empty_image, R.drawable.ic_gift_record_empty);
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_user_center_empty;
    }
}
