/*
 * Shows a red-envelope message. It parses the content as ChatRedDevelopEntity JSON. On tap it
 * opens a RedEnvelopInfoDialog with that entity, using the three-argument form with true for the
 * user's own envelope and the two-argument form for a friend's. Only the user's own envelope
 * reports long presses.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.dialog.RedEnvelopInfoDialog;
import com.valvivio.video.utils.GsonUtil;

public class MessageRedPackAdapterItem extends BaseMessageAdapterItem {

    public MessageRedPackAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_red_envelop;
    }

    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, final ChatMessageEntity chatMessage, final int position, boolean isSelf) {
        // The parsed entity is not checked here; it is captured by the listeners below and passed
        // to the dialog as it is.
        final ChatRedDevelopEntity chatRedDevelopEntity = GsonUtil.fromJson(chatMessage.getMessage_content(), ChatRedDevelopEntity.class);
        if (isSelf) {
            View selfLayout = holder.findViewById(R.id.chat_red_pack_by_self);

            selfLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra true argument is used only on the user's own envelope.
                    new RedEnvelopInfoDialog(mContext, chatRedDevelopEntity, true).showWithRequest();
                }
            });

            selfLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the dialog.
                    return true;
                }
            });

        } else {
            holder.findViewById(R.id.chat_red_pack_by_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RedEnvelopInfoDialog(mContext, chatRedDevelopEntity).showWithRequest();
                }
            });
        }
    }

    /**
     * Empty override, like the base class, so all binding happens in onBindData.
     */
    @Override
    public void onBindView(CommonBaseRVHolder<ChatMessageEntity> holder) {

    }

}
