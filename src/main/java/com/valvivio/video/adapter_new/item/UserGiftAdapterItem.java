/*
 * Shows one gift record row: the sender's nickname, the gift icon and the gift count. Tapping the
 * name opens that sender's profile. An item that is not a UserGiftRecordEntity is skipped, and the
 * row keeps whatever it showed before.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;

public class UserGiftAdapterItem implements IAdapterViewItem<Object> {
    /**
     * Used to open the profile and to reach the application context for the toast.
     */
    private Context mContext;
    private View rootLayout;
    private View line;

    public UserGiftAdapterItem(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object item, int position) {
        if (item instanceof UserGiftRecordEntity) {
            UserGiftRecordEntity entity = (UserGiftRecordEntity) item;
            holder.setText(R.id.tv_send_name, entity.getNickname());
            holder.loadImage(R.id.iv_gift_image, entity.getGoodsIcon());
            holder.setText(R.id.tv_gift_count, entity.getGoodsCount());
            // Tapping one's own name shows a toast instead of the profile. This is decided by
            // comparing the stored user number with the record's name.
            holder.onClickView(R.id.tv_send_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (YZBApplication.getSp().getUserNumber().equals(entity.getName())) {
                        SingleToast.show(mContext.getApplicationContext(), R.string.msg_is_yourself);
                    } else {
                        UserUtil.showUserInfo(mContext, entity.getName());
                    }
                }
            });
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        rootLayout = holder.findViewById(R.id.user_center_gift_layout);
        line = holder.findViewById(R.id.user_center_gift_line);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_center_gift_layout;
    }
}
