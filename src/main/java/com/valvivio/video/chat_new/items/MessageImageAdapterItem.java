/*
 * Shows an image message. It parses the content as ChatMediaEntity JSON and loads a rounded image
 * into the sender or the friend view. One shared click listener opens ChatDisplayImageActivity
 * with the image URL. Only the user's own image also reports long presses to the adapter listener.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.chat_new.activity.ChatDisplayImageActivity;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;

import java.io.File;

public class MessageImageAdapterItem extends BaseMessageAdapterItem {

    public MessageImageAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_image;
    }

    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, final ChatMessageEntity chatMessage, final int position, boolean isSelf) {
        // A null parse result returns before any view is set, and no click listeners are attached.
        final ChatMediaEntity chatMediaEntity = GsonUtil.fromJson(chatMessage.getMessage_content(), ChatMediaEntity.class);

        if (chatMediaEntity == null) {
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only when the row's context is a SingleChatActivity; in any
                // other host a tap does nothing.
                if (mContext instanceof SingleChatActivity) {
                    Intent intent = new Intent(mContext, ChatDisplayImageActivity.class);
                    // The viewer gets the remote URL even when the row shows a local file.
                    intent.putExtra("key_path", chatMediaEntity.getUrl());
                    mContext.startActivity(intent);
                }
            }
        };

        if (isSelf) {
            // For the user's own image, a local file that still exists on disk is shown first. For
            // example, a just-sent picture displays before its upload finishes, and the URL is
            // used only when the file is gone or its path is empty.
            if (!TextUtils.isEmpty(chatMediaEntity.getFilePath()) && new File(chatMediaEntity.getFilePath()).exists()) {
                holder.loadImageRound(R.id.iv_sender_content, chatMediaEntity.getFilePath());
            } else if (FlavorUtils.isSupportYouShouFunction()) {
                holder.loadImageRound(R.id.iv_sender_content, chatMediaEntity.getUrl(), R.mipmap.ys_default_profile);
            } else {
                holder.loadImageRound(R.id.iv_sender_content, chatMediaEntity.getUrl(), R.drawable.ic_default_bg);
            }
            ImageView imageView = holder.findViewById(R.id.iv_sender_content);
            imageView.setOnClickListener(listener);

            holder.findViewById(R.id.iv_sender_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire and open the viewer.
                    return true;
                }
            });
        } else {
            // Friend images always come from the URL, with a placeholder that depends on the
            // flavor.
            if (FlavorUtils.isSupportYouShouFunction()) {
                holder.loadImageRound(R.id.iv_friend_content, chatMediaEntity.getUrl(), R.mipmap.ys_default_profile);
            } else {
                holder.loadImageRound(R.id.iv_friend_content, chatMediaEntity.getUrl(), R.drawable.ic_default_bg);
            }
            holder.findViewById(R.id.iv_friend_content).setOnClickListener(listener);
        }
    }
}
