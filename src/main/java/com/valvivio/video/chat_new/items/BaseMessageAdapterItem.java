/*
 * Binds the part of a chat message row shared by every message type, then leaves the type-specific
 * content to subclasses. onBindData compares the sender id with the logged-in user's id to choose
 * the sender or the friend half of the layout. It fills in the time, the avatar and, for the
 * user's own messages, the send-state views. It then calls onBindChatContent with isSelf set to
 * match. Every subclass layout must therefore contain both halves and all the view ids used here.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;

public abstract class BaseMessageAdapterItem implements IAdapterViewItem<ChatMessageEntity> {

    protected Context mContext;
    protected MessageRvAdapter.OnChatItemClickListener mOnChatItemClickListener;

    public BaseMessageAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        mContext = context;
        mOnChatItemClickListener = listener;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<ChatMessageEntity> holder) {

    }

    @Override
    public void onBindData(final CommonBaseRVHolder<ChatMessageEntity> holder, final ChatMessageEntity chatMessage, final int position) {

        // When the user's id is null or empty, the check below fails, so every message is drawn on
        // the friend side.
        String myId = YZBApplication.getUser_2().getNew_imuser();
        String time = DateTimeUtil.getChatTimeString(holder.getContext(), chatMessage.getMessage_send_time());

        if (!TextUtils.isEmpty(myId) && myId.equals(chatMessage.getSender_imuser())) {
            holder.setVisibility(R.id.ll_sender_layout, View.VISIBLE);
            holder.setVisibility(R.id.ll_friend_layout, View.GONE);
            holder.setText(R.id.tv_chat_time_self, time);

            // State 16 hides both the progress bar and the state icon. State 17 shows only the
            // icon, and any other value shows only the progress bar.
            if (chatMessage.getSend_state() == 16) {
                holder.setVisibility(R.id.pb_send_message, View.INVISIBLE);
                holder.setVisibility(R.id.iv_send_state, View.INVISIBLE);
            } else if (chatMessage.getSend_state() == 17) {
                holder.setVisibility(R.id.pb_send_message, View.INVISIBLE);
                holder.setVisibility(R.id.iv_send_state, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_send_state, View.INVISIBLE);
                holder.setVisibility(R.id.pb_send_message, View.VISIBLE);
            }

            // Reads the locally stored user profile. When it is missing, a sync request is started
            // and this bind shows no avatar, so the image only appears on a later bind.
            ChatUserEntity myUserEntity = ChatUserUtil.getChatUserinfo(myId);
            if (myUserEntity != null) {
                if (FlavorUtils.isSupportYouShouFunction()) {
                    // The placeholder image depends on FlavorUtils.isSupportYouShouFunction().
                    holder.loadImage(R.id.iv_sender_head, myUserEntity.getLogourl(), R.mipmap.ys_default_profile);
                } else {
                    holder.loadImage(R.id.iv_sender_head, myUserEntity.getLogourl(), R.drawable.ic_default_bg);
                }
            } else {
                ChatUtil.syncUserBaseInfo(holder.getContext(), myId, 8);
            }

            onBindChatContent(holder, chatMessage, position, true);

        } else {
            holder.setVisibility(R.id.ll_sender_layout, View.GONE);
            holder.setVisibility(R.id.ll_friend_layout, View.VISIBLE);
            holder.setText(R.id.tv_chat_time_friend, time);

            // Holders are reused, so the listener is set again on every bind to capture this
            // bind's position. A stale position would report the wrong row.
            holder.findViewById(R.id.iv_friend_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onFriendHeadClick(position);
                    }
                }
            });

            // Friend profiles are looked up by the message's sender id. Different senders in the
            // same list each get their own lookup or sync.
            ChatUserEntity friendUserEntity = ChatUserUtil.getChatUserinfo(chatMessage.getSender_imuser());
            if (friendUserEntity != null) {
                if (FlavorUtils.isSupportYouShouFunction()) {
                    holder.loadImage(R.id.iv_friend_head, friendUserEntity.getLogourl(), R.mipmap.ys_default_profile);
                } else {
                    holder.loadImage(R.id.iv_friend_head, friendUserEntity.getLogourl(), R.drawable.ic_default_bg);
                }
            } else {
                ChatUtil.syncUserBaseInfo(holder.getContext(), chatMessage.getSender_imuser(), 8);
            }
            onBindChatContent(holder, chatMessage, position, false);
        }
    }

    /**
     * Called last in onBindData, once the layout half is visible. isSelf tells the subclass which
     * half's view ids to fill.
     */
    public abstract void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, ChatMessageEntity chatMessage, int position, boolean isSelf);
}
