/*
 * Shows a row of icons, one for each ChatSendExtra entry, each giving a kind of extra message that
 * can be sent. Every view type uses the same layout, and binding only sets the icon from the
 * entry's drawable resource.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.chat_new.object.ChatSendExtra;

/**
 * 选择消息类型
 */
public class SendExtraMessageRvAdapter extends CommonBaseRvAdapter<ChatSendExtra> {
    public SendExtraMessageRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<ChatSendExtra> getAdapterItem(int viewType) {
        return new IAdapterViewItem<ChatSendExtra>() {
            @Override
            public void onBindView(CommonBaseRVHolder<ChatSendExtra> viewHolder) {}

            @Override
            public void onBindData(CommonBaseRVHolder<ChatSendExtra> holder, ChatSendExtra data, int position) {
                // The drawable id comes straight from the entry, so the icons follow the order of
                // the list.
                holder.setImage(R.id.iv_icon, data.getDrawableRes());
            }

            @Override
            public int getLayoutRes() {
                return R.layout.chat_item_send_extra_msg_layout;
            }
        };
    }

}
