/*
 * Binds text chat messages into either your own bubble or the friend's bubble, and sends a long
 * press on that bubble to the chat listener with the bound position. When isLiaoYiXia is set, the
 * stored content is URL-decoded and parsed as TeaseMessage JSON. The bubble then shows that
 * message, or the tease_you string if parsing gives null. Otherwise the raw content is shown. The
 * sent and received branches repeat the same steps and differ only in the view id they fill.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.mvp.bean.TeaseMessage;
import com.valvivio.video.utils.GsonUtil;

import java.net.URLDecoder;

public class MessageTextAdapterItem extends BaseMessageAdapterItem {
    /**
     * Chosen per instance; when true, message content is treated as URL-encoded TeaseMessage JSON
     * rather than display text.
     */
    private boolean isLiaoYiXia;
    /**
     * Kept only to resolve the tease_you fallback string.
     */
    private Context context;
    public MessageTextAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener, boolean isLiaoYiXia) {
        super(context, onChatItemClickListener);
        this.isLiaoYiXia = isLiaoYiXia;
        this.context = context;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<ChatMessageEntity> holder) {

    }

    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, ChatMessageEntity data, final int position, boolean isMySelfSend) {
        if (isMySelfSend) {
            if (isLiaoYiXia) {
                String messageContent = data.getMessage_content();
                // Empty or null content skips setText entirely, so the bubble's text is not
                // touched on this bind.
                if (!TextUtils.isEmpty(messageContent)) {
                    // The one-argument URLDecoder.decode uses the platform default charset and
                    // turns "+" and "%20" into spaces, so "hi%20there" becomes "hi there" before
                    // parsing.
                    TeaseMessage teaseMessage = GsonUtil.fromJson(URLDecoder.decode(messageContent), TeaseMessage.class);
                    if (teaseMessage == null) {
                        holder.setText(R.id.iv_sender_content, context.getString(R.string.tease_you));
                    } else {
                        holder.setText(R.id.iv_sender_content, teaseMessage.getMessage());
                    }
                }
            } else {
                holder.setText(R.id.iv_sender_content, data.getMessage_content());
            }

            // Position is captured at bind time; returning true consumes the press so no ordinary
            // click follows it.
            holder.findViewById(R.id.iv_sender_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    return true;
                }
            });
        } else {
            // Received messages go through the same decode-and-fallback path, writing into
            // iv_friend_content instead.
            if (isLiaoYiXia) {
                String messageContent = data.getMessage_content();
                if (!TextUtils.isEmpty(messageContent)) {
                    TeaseMessage teaseMessage = GsonUtil.fromJson(URLDecoder.decode(messageContent), TeaseMessage.class);
                    if (teaseMessage == null) {
                        holder.setText(R.id.iv_friend_content, context.getString(R.string.tease_you));
                    } else {
                        holder.setText(R.id.iv_friend_content, teaseMessage.getMessage());
                    }
                }
            } else {
                holder.setText(R.id.iv_friend_content, data.getMessage_content());
            }
            holder.findViewById(R.id.iv_friend_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_text;
    }
}
