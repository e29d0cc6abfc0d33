package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.MessageFollowUser;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.object.entity.ChatLivingEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

/**
 * Row binder for the message list, used for two kinds of data: group summaries (MessageEntity) and
 * one-to-one chats (PrivateLetter). Any other data type leaves the row as it was.
 */
public class MessageAdapterItem implements IAdapterViewItem<Object> {

    private Context context;



    /**
     * Set in onBindView and read in onBindData, so onBindView must run first for this instance.
     */
    ViewHolder viewHolder = null;



    private SwipeRecyclerView mRecyclerView;



    public MessageAdapterItem(Context context, SwipeRecyclerView mRecyclerView) {

        this.context = context;



        this.mRecyclerView = mRecyclerView;



    }



    @Override

    public void onBindView(CommonBaseRVHolder<Object> holder) {

        viewHolder = new ViewHolder(holder.itemView);



    }



    @Override

    public void onBindData(CommonBaseRVHolder<Object> holder, Object data, int position) {



        // Group rows cannot be swiped to reveal the item menu; chat rows can. The flag is set per
        // position on every bind, so each row takes the setting of its current data.
        if (data instanceof NewMessageGroupEntityArray.MessageEntity) {

            mRecyclerView.setSwipeItemMenuEnabled(position, false);

            NewMessageGroupEntityArray.MessageEntity item = (NewMessageGroupEntityArray.MessageEntity) data;

            UserUtil.loadUserPhoto(context, item.getIcon(), viewHolder.ivMessagePhoto);

            viewHolder.tvMessageTitle.setText(item.getTitle());



            // Types 0, 3, 4 and 5 show the latest content's text, type 1 shows the follower's
            // display name, and a missing latest content clears the line.
            if (item.getType() == 0 ||

                    item.getType() == 3 ||

                    item.getType() == 4 ||

                    item.getType() == 5) {

                if (item.getLatestContent() != null && item.getLatestContent().getData() != null) {

                    viewHolder.tvMessageContent.setText(item.getLatestContent().getData().getText());

                } else {

                    viewHolder.tvMessageContent.setText("");

                }

            } else if (item.getType() == 1) {



                MessageFollowUser followUser = null;

                if (item.getLatestContent() != null) {

                    followUser = item.getLatestContent().getData();

                }



                if (followUser != null) {

                    viewHolder.tvMessageContent.setText(UserUtil.getUserRemark(context, followUser.getName(), followUser.getNickname()));

                } else {

                    viewHolder.tvMessageContent.setText("");

                }

            }

            // Group rows show no drawable around the content text.
            viewHolder.tvMessageContent.setCompoundDrawables(null, null, null, null);

            // Two-digit year, for example "24-03-07".
            viewHolder.tvMessageTime.setText(DateTimeUtil.getFormatDate(item.getUpdateTime(), "yy-MM-dd"));

            // Counts above 99 are capped for display: 150 shows "99+", 99 shows "99", and 0 or
            // less hides the badge.
            if (item.getUnread() > 0) {

                String unreadCount = String.valueOf(item.getUnread());

                if (item.getUnread() > 99) {

                    unreadCount = "99+";

                }

                viewHolder.tvMessageCount.setText(unreadCount);

                viewHolder.tvMessageCount.setVisibility(View.VISIBLE);

            } else {

                viewHolder.tvMessageCount.setVisibility(View.GONE);

            }

        } else if (data instanceof PrivateLetter) {

            mRecyclerView.setSwipeItemMenuEnabled(position, true);

            PrivateLetter letter = (PrivateLetter) data;

            viewHolder.tvMessageTime.setText(DateTimeUtil.formatToCustom(letter.getMessageTime()));

            ChatUserEntity userentity = ChatUserUtil.getChatUserinfo(letter.getImUser());



            // Avatar and title are shown only when the cached chat user has both a logo URL and a
            // nickname. Otherwise a placeholder and an empty title are shown, and a profile sync
            // is requested for this IM user.
            if (userentity == null || TextUtils.isEmpty(userentity.getLogourl()) || TextUtils.isEmpty(userentity.getNickname())) {

                if (FlavorUtils.isSupportYouShouFunction()) {

                    viewHolder.ivMessagePhoto.setImageResource(R.mipmap.ys_default_profile);

                } else {

                    viewHolder.ivMessagePhoto.setImageResource(R.drawable.ic_default_bg);

                }

                viewHolder.tvMessageTitle.setText("");

                ChatUtil.syncUserBaseInfo(context, letter.getImUser(), 9);

            } else {

                UserUtil.loadUserPhoto(context, letter.getAvatar(), viewHolder.ivMessagePhoto);

                viewHolder.tvMessageTitle.setText(userentity.getNickname());

            }



            // Same cap as group rows: more than 99 unread shows "99+".
            int unReadCount = letter.getUnReadMessageCount();

            if (unReadCount > 0) {

                String unread = String.valueOf(unReadCount);

                if (unReadCount > 99) {

                    unread = "99+";

                }

                viewHolder.tvMessageCount.setText(unread);

                viewHolder.tvMessageCount.setVisibility(View.VISIBLE);

            } else {

                viewHolder.tvMessageCount.setVisibility(View.GONE);

            }

            // The room's last stored message overwrites the letter's content, type, time and id
            // before the content type is read below. The preview therefore reflects local storage,
            // not only the letter as received.
            ChatMessageEntity messageEntity = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.createOrQueryRoom(letter));

            if (messageEntity != null) {

                letter.setMessageContent(messageEntity.getMessage_content());

                letter.setMessageContentType(messageEntity.getMessage_content_type());

                letter.setMessageType(messageEntity.getMessage_type());

                letter.setMessageTime(messageEntity.getMessage_send_time());

                letter.setMessageId(messageEntity.getServer_id());

            }



            // Non-text content types map to fixed labels. Type "0" shows the raw text, and type
            // "6" shows the title parsed from the JSON content. Unknown types show the
            // not-supported label.
            if ("2".equals(letter.getMessageContentType())) {

                viewHolder.tvMessageContent.setText(R.string.red_pack_new);

            } else if ("3".equals(letter.getMessageContentType())) {

                viewHolder.tvMessageContent.setText(R.string.private_solo);

            } else if ("1".equals(letter.getMessageContentType())) {

                viewHolder.tvMessageContent.setText(R.string.private_img);

            } else if ("4".equals(letter.getMessageContentType())) {

                viewHolder.tvMessageContent.setText(R.string.private_video);

            } else if ("0".equals(letter.getMessageContentType())) {

                viewHolder.tvMessageContent.setText(letter.getMessageContent());

            } else if ("5".equals(letter.getMessageContentType())) {

                viewHolder.tvMessageContent.setText(R.string.chat_gift);

            } else if ("6".equals(letter.getMessageContentType())) {

                ChatLivingEntity livingEntity = GsonUtil.fromJson(letter.getMessageContent(), ChatLivingEntity.class);

                if (livingEntity != null) {

                    viewHolder.tvMessageContent.setText(livingEntity.getTitle());

                }

            } else if (TextUtils.equals("8", letter.getMessageContentType())) {

                viewHolder.tvMessageContent.setText(R.string.tease_you);

            } else {

                viewHolder.tvMessageContent.setText(context.getString(R.string.txt_not_support));

            }

        }



    }



    @Override

    public int getLayoutRes() {

        return R.layout.item_message_layout;

    }



    class ViewHolder {

        @BindView(R.id.iv_message_photo)

        CircleImageView ivMessagePhoto;

        @BindView(R.id.tv_message_title)

        AppCompatTextView tvMessageTitle;

        @BindView(R.id.tv_message_time)

        TextView tvMessageTime;

        @BindView(R.id.tv_message_content)

        TextView tvMessageContent;

        @BindView(R.id.tv_message_count)

        TextView tvMessageCount;



        ViewHolder(View view) {

            ButterKnife.bind(this, view);

        }

    }



}
