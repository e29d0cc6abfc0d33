/*
 * Shows a live-stream share message. For the user's own message it shows a fixed hint string. For
 * a friend's it parses ChatLivingEntity JSON from the content and shows the streamer nickname, the
 * cover and the title. A tap on the row builds a VideoEntity2 and hands it to Utils.watchVideo.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatLivingEntity;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Utils;

public class MessageLivingAdapterItem extends BaseMessageAdapterItem {

    private final String logoUrl;
    private final String name;
    private final String nickName;
    private Context mContext;

    /**
     * The name and nickName set here, not values from the message, fill the VideoEntity2 built on
     * tap. So each instance belongs to one chat partner.
     */
    public MessageLivingAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener, String name, String nickName, String logoUrl) {
        super(context, listener);
        this.mContext = context;
        this.name = name;
        this.nickName = nickName;
        this.logoUrl = logoUrl;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_living_type;
    }

    @Override
    public void onBindChatContent(CommonBaseRVHolder<ChatMessageEntity> holder, final ChatMessageEntity chatMessage, int position, boolean isSelf) {
        if (isSelf) {
            holder.setText(R.id.iv_sender_content, R.string.message_item_video_hint);
        } else {
            // A null parse result leaves the friend row without text and without a click listener.
            ChatLivingEntity chatLivingEntity = GsonUtil.fromJson(chatMessage.getMessage_content(), ChatLivingEntity.class);
            if (chatLivingEntity == null) {
                return;
            }
            holder.setText(R.id.tv_anchor_name, chatLivingEntity.getNickname());
            holder.loadImageRound(R.id.ic_living_cover, chatLivingEntity.getCover());
            holder.setText(R.id.tv_living_desc, chatLivingEntity.getTitle());
            // The lambda captures the parsed entity. The cover URL fills both the logo and the
            // thumbnail, and only the permission and vid come from the message.
            holder.setOnClickListener(v -> {
                VideoEntity2 videoEntity2 = new VideoEntity2();
                videoEntity2.setName(name);
                videoEntity2.setNickname(nickName);
                videoEntity2.setLogourl(chatLivingEntity.getCover());
                videoEntity2.setThumb(chatLivingEntity.getCover());
                videoEntity2.setPermission(chatLivingEntity.getPermission());
                videoEntity2.setVid(chatLivingEntity.getVid());
                Utils.watchVideo(mContext, videoEntity2);
            });
        }
    }
}
