package com.valvivio.video.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatLivingEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

/**
 * Binds one private-letter conversation row. Views are found once per row view and reused, so
 * every branch below sets the visibility of each view it touches.
 */
public class MessageChatAdapterItem implements AdapterItem<PrivateLetter> {

    private Context mContext;

    private ImageView logoIv;
    private TextView titleTv, subtitleTv, dataTimeTv, unreadCountTv, dafaultAnchorTv;
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener;
    private View.OnLongClickListener mOnLongClickListener;
    private String anchorName="";

    public MessageChatAdapterItem(Context context,String anchorname) {
        mContext = context;
        anchorName=anchorname;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_group;
    }

    @Override
    public void onBindViews(View view) {
        logoIv = (ImageView) view.findViewById(R.id.msg_logo_iv);
        titleTv = (TextView) view.findViewById(R.id.msg_title_tv);
        subtitleTv = (TextView) view.findViewById(R.id.msg_subtitle_tv);
        dataTimeTv = (TextView) view.findViewById(R.id.msg_date_time_tv);
        unreadCountTv = (TextView) view.findViewById(R.id.msg_unread_count_tv);
        dafaultAnchorTv = (TextView) view.findViewById(R.id.anchor_chat_tv);
        if (null != mOnCreateContextMenuListener) {
            view.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        }
        if (null != mOnLongClickListener) {
            view.setOnLongClickListener(mOnLongClickListener);
        }

    }

    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener listener) {
        mOnCreateContextMenuListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(PrivateLetter data, int position) {
        UserUtil.loadUserPhoto(mContext, data.getAvatar(), logoIv);
        titleTv.setText(data.getNickname());

        // A positive message id means the conversation has a message. Otherwise the row is a
        // placeholder, and only the configured anchor gets the default-anchor badge.
        if (data.getMessageId() > 0){
            dataTimeTv.setText(DateTimeUtil.formatToCustom(data.getMessageTime()));

            //定制默认主播内容
            RelativeLayout layout_p=new RelativeLayout(mContext);
            Utils.fitScreen(mContext, layout_p, dafaultAnchorTv, 0.18f, 0f, 0f, 0f, 0f, 0f);
            // The row may be recycled from the anchor placeholder, so both visibilities are reset
            // here.
            dafaultAnchorTv.setVisibility(View.GONE);
            dataTimeTv.setVisibility(View.VISIBLE);

            int count = data.getUnReadMessageCount();

            boolean filled = false;
            if(count > 0) {
                // Counts above 99 are capped for display: 150 shows "99+" and 7 shows "7".
                String text = count > 99 ? ("99+") : ("" + count);
                unreadCountTv.setText(text);
                unreadCountTv.setVisibility(View.VISIBLE);
                filled = true;
            } else {
                unreadCountTv.setVisibility(View.GONE);
                // With nothing unread, the subtitle comes from the last message stored for the
                // room. That message is written back into the bound PrivateLetter. The date text
                // was already set above, so the updated time appears only on a later bind.
                ChatMessageEntity lastMessage = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.createOrQueryRoom(data));
                if (lastMessage != null) {
                    data.setMessageContent(lastMessage.getMessage_content());
                    data.setMessageContentType(lastMessage.getMessage_content_type());
                    data.setMessageType(lastMessage.getMessage_type());
                    data.setMessageTime(lastMessage.getMessage_send_time());
                    data.setMessageId(lastMessage.getServer_id());
                    filled = true;
                }
            }
            // This is false only when nothing is unread and no stored message exists. The subtitle
            // is then cleared so a recycled row's text does not remain.
            if (filled) {
                // Each content-type code maps to a fixed label. Only "0" shows the content
                // verbatim, and "6" parses it as JSON. If that parse returns null, the subtitle is
                // left unchanged.
                if ("2".equals(data.getMessageContentType())) {
                    subtitleTv.setText(R.string.red_pack_new);
                } else if ("3".equals(data.getMessageContentType())) {
                    subtitleTv.setText(R.string.private_solo);
                } else if ("1".equals(data.getMessageContentType())) {
                    subtitleTv.setText(R.string.private_img);
                } else if ("4".equals(data.getMessageContentType())) {
                    subtitleTv.setText(R.string.private_video);
                } else if ("0".equals(data.getMessageContentType())) {
                    subtitleTv.setText(data.getMessageContent());
                } else if ("5".equals(data.getMessageContentType())) {
                    subtitleTv.setText(R.string.chat_gift);
                } else if ("6".equals(data.getMessageContentType())) {
                    ChatLivingEntity livingEntity = GsonUtil.fromJson(data.getMessageContent(), ChatLivingEntity.class);
                    if (livingEntity != null) {
                        subtitleTv.setText(livingEntity.getTitle());
                    }
                }else if(TextUtils.equals("8", data.getMessageContentType())){
                    subtitleTv.setText(mContext.getString(R.string.tease_you));
                } else {
                    subtitleTv.setText(mContext.getString(R.string.txt_not_support));
                }
            } else {
                subtitleTv.setText("");
            }
        }else{
            //直接设置主播内容
            unreadCountTv.setVisibility(View.GONE);
            RelativeLayout layout_p=new RelativeLayout(mContext);
            Utils.fitScreen(mContext, layout_p, dafaultAnchorTv, 0.18f, 0f, 0f, 0f, 0f, 0f);
            // An empty anchorName never matches, so every placeholder row then shows a blank
            // subtitle with the time visible.
            if(!TextUtils.isEmpty(anchorName)&&anchorName.equals(data.getImUser())){
                dafaultAnchorTv.setVisibility(View.VISIBLE);
                dataTimeTv.setVisibility(View.GONE);
                subtitleTv.setText(mContext.getString(R.string.anchor_default_advise));
            }else{
                subtitleTv.setText("");
                dafaultAnchorTv.setVisibility(View.GONE);
                dataTimeTv.setVisibility(View.VISIBLE);
            }

        }

    }
}
