/*
 * Binds message types the app cannot display by putting a fixed warning string on whichever side
 * of the row matches the sender.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

public class MessageNotSurpportItem extends BaseMessageAdapterItem {

    public MessageNotSurpportItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_not_surpport;
    }

    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, ChatMessageEntity chatMessage, int position, boolean isSelf) {
        // Uses the same text whatever the message content holds, so the content is never parsed.
        String warningMsg = holder.getContext().getString(R.string.txt_message_not_support);
        if (isSelf) {
            holder.setText(R.id.iv_sender_content, warningMsg);
        } else {
            holder.setText(R.id.iv_friend_content, warningMsg);
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<ChatMessageEntity> holder) {

    }

}
