/*
 * Shows a gift message by parsing the message content as ChatGiftTypeEntity JSON and filling the
 * gift icon and the text on the sender or the friend side.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatGiftTypeEntity;
import com.valvivio.video.utils.GsonUtil;

public class MessageGiftAdapterItem extends BaseMessageAdapterItem {
    private Context mContext;

    public MessageGiftAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
        this.mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_gift_type;
    }

    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, ChatMessageEntity chatMessage, int position, boolean isSelf) {
        // When parsing gives null, the method returns without setting any gift view.
        ChatGiftTypeEntity giftTypeEntity = GsonUtil.fromJson(chatMessage.getMessage_content(), ChatGiftTypeEntity.class);
        if (giftTypeEntity == null) {
            return;
        }

        if (isSelf) {
            holder.loadImage(R.id.iv_send_gift, giftTypeEntity.getIcon());
            // The chat_type_gift format string receives the gift count first and the gift name
            // second.
            holder.setText(R.id.tv_send_gift, mContext.getString(R.string.chat_type_gift, giftTypeEntity.getNumber(), giftTypeEntity.getName()));
        } else {
            holder.loadImage(R.id.iv_friend_gift, giftTypeEntity.getIcon());
            holder.setText(R.id.tv_friend_gift, mContext.getString(R.string.chat_type_gift, giftTypeEntity.getNumber(), giftTypeEntity.getName()));
        }
    }
}
