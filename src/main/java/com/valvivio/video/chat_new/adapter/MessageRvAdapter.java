/*
 * Renders chat messages of several kinds, picking one row layout for each message. getItemViewType
 * reads the message_content_type string and, for most types, parses the JSON content to check that
 * it holds its key field. The adapter then builds the matching item in getAdapterItem and passes
 * in the click listener and, where needed, the live flag or the sender fields. Messages whose type
 * is unknown or whose content fails that check fall back to the not-supported row. While attached
 * to a RecyclerView, the adapter listens on the default EventBus and redraws all rows when an
 * event with what 8 arrives.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.items.MessageGiftAdapterItem;
import com.valvivio.video.chat_new.items.MessageImageAdapterItem;
import com.valvivio.video.chat_new.items.MessageLivingAdapterItem;
import com.valvivio.video.chat_new.items.MessageNotSurpportItem;
import com.valvivio.video.chat_new.items.MessageRedPackAdapterItem;
import com.valvivio.video.chat_new.items.MessageSoloInviteAdapterItem;
import com.valvivio.video.chat_new.items.MessageTextAdapterItem;
import com.valvivio.video.chat_new.items.MessageVideoAdapterItem;
import com.valvivio.video.chat_new.object.entity.ChatGiftTypeEntity;
import com.valvivio.video.chat_new.object.entity.ChatLivingEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.chat_new.object.entity.ChatSoloEntity;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageRvAdapter extends CommonBaseRvAdapter<ChatMessageEntity> {

    /**
     * These are view type ids returned by getItemViewType. They are not the same as the message
     * content type codes: for example, content type "1" maps to TYPE_CHAT_IMG (2) and "5" maps to
     * TYPE_CHAT_GIFT (8).
     */
    public static final int TYPE_CHAT_TEXT = 1;//文本消息

    public static final int TYPE_CHAT_IMG = 2;//图片

    public static final int TYPE_CHAT_VIDEO = 3;//视频

    public static final int TYPE_CHAT_RED_PACK = 4;//红包

    public static final int TYPE_CHAT_SOLO_INVITATE = 5;//密聊邀请

    public static final int TYPE_CHAT_LIVING = 6;//直播分享

    public static final int TYPE_CHAT_GIFT = 8;//礼物

    public static final int TYPE_NOT_SUPPORT = -1;//消息类型不支持

    public static final int TYPE_CHAT_LIVE_ROOM_INVITE = 9;//直播间-密聊邀请


    /**
     * The listener is passed into each item when the item is created, so it must be set before
     * rows are created. Items made earlier keep whatever value was held then.
     */
    private OnChatItemClickListener mOnChatItemClickListener;

    public void setOnChatItemClickListener(OnChatItemClickListener chatItemClickListener) {
        this.mOnChatItemClickListener = chatItemClickListener;
    }
    /**
     * These sender fields are handed only to the live share item, and they stay null when the
     * boolean constructor is used.
     */
    private String name;
    private String nickName;
    private String logoUrl;

    private boolean isFromLive;

    /**
     * isFromLive is only passed on to the private chat invite item.
     */
    public MessageRvAdapter(Context context, boolean isFromLive){
        super(context);
        this.isFromLive = isFromLive;
    }

    /**
     * This constructor always sets isFromLive to false.
     */
    public MessageRvAdapter(Context context, String name, String nickName, String logoUrl){
        this(context, false);
        this.name = name;
        this.nickName = nickName;
        this.logoUrl = logoUrl;
    };

    @Override
    protected IAdapterViewItem<ChatMessageEntity> getAdapterItem(int viewType) {
        // This creates a new item for each view type id that getItemViewType returns. Ids that
        // match no branch get the not-supported row.
        if(viewType == TYPE_CHAT_TEXT) {//文本
            return new MessageTextAdapterItem(mContext, mOnChatItemClickListener,false);
        }  else if(viewType == TYPE_CHAT_RED_PACK){//红包
            return new MessageRedPackAdapterItem(mContext, mOnChatItemClickListener);
        } else if(viewType == TYPE_CHAT_SOLO_INVITATE){//密聊邀请
            Logger.e("ssss", "TYPE_CHAT_SOLO_INVITATE " + viewType);
            return new MessageSoloInviteAdapterItem(mContext, mOnChatItemClickListener, isFromLive);
        }  else if(viewType == TYPE_CHAT_IMG){//图片
            return new MessageImageAdapterItem(mContext, mOnChatItemClickListener);
        }  else if(viewType == TYPE_CHAT_VIDEO){//视频
            return new MessageVideoAdapterItem(mContext, mOnChatItemClickListener);
        }  else if(viewType == TYPE_CHAT_LIVING){//直播间分享
            Logger.e("ssss", "TYPE_CHAT_LIVING " + viewType);
            return new MessageLivingAdapterItem(mContext, mOnChatItemClickListener,name,nickName,logoUrl);
        } else if(viewType == TYPE_CHAT_GIFT){//礼物
            return new MessageGiftAdapterItem(mContext, mOnChatItemClickListener);
        } else if(viewType == TYPE_NOT_SUPPORT){//不支持 使用特殊样式提示
            Logger.e("ssss", "不支持的消息 " + viewType);
            return new MessageNotSurpportItem(mContext, mOnChatItemClickListener);
        } else if(viewType == TYPE_CHAT_LIVE_ROOM_INVITE){//直播间密聊邀请
            // A live room invite reuses the text item, with its flag set to true to set it apart
            // from a plain text message.
            return new MessageTextAdapterItem(mContext, mOnChatItemClickListener,true);
        }else{
            Logger.e("ssss", "不支持的消息 " + viewType);
            return new MessageNotSurpportItem(mContext, mOnChatItemClickListener);
        }
    }


    /**
     * 接收EventBus消息，what 为 8 时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        if (event != null) {
            // Any other what value is ignored. What 8 rebinds every row, not just the changed
            // ones.
            if (8 == event.getWhat()) {
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Content type "0" and "8" are taken as they are. The other known types are parsed from
        // JSON and accepted only if their key field is non-empty, and anything else falls through
        // to TYPE_NOT_SUPPORT. For example, a type "4" message whose url is empty gets the
        // not-supported row, not a video row.
        ChatMessageEntity messageEntity = getList().get(position);
        String content = messageEntity.getMessage_content();
        String contentType = messageEntity.getMessage_content_type();

        // TextUtils.equals accepts null, so a message with no content type reaches
        // TYPE_NOT_SUPPORT instead of throwing.
        if (TextUtils.equals("0", contentType)) {
            return TYPE_CHAT_TEXT;
        }
        else if (TextUtils.equals("2", contentType)){

            // The check relies on GsonUtil.fromJson giving null or an empty field for bad content,
            // which then falls through to the not-supported row.
            ChatRedDevelopEntity redDevelopEntity = GsonUtil.fromJson(content,ChatRedDevelopEntity.class);
            if(redDevelopEntity != null && !TextUtils.isEmpty(redDevelopEntity.getContent())){
                return TYPE_CHAT_RED_PACK;
            }

        } else if(TextUtils.equals("3",contentType)){
            ChatSoloEntity entity = GsonUtil.fromJson(content, ChatSoloEntity.class);
            if(entity != null && !TextUtils.isEmpty(entity.getSoloId())){
                Logger.e("ssss","密聊正常");
                return TYPE_CHAT_SOLO_INVITATE;
            }
        } else if(TextUtils.equals("1",contentType)){
            ChatMediaEntity mediaEntity = GsonUtil.fromJson(content, ChatMediaEntity.class);
            if(mediaEntity != null && !TextUtils.isEmpty(mediaEntity.getUrl())){
                return TYPE_CHAT_IMG;
            }
        } else if(TextUtils.equals("4",contentType)){
            ChatMediaEntity mediaEntity = GsonUtil.fromJson(content, ChatMediaEntity.class);
            if(mediaEntity != null && !TextUtils.isEmpty(mediaEntity.getUrl())){
                return TYPE_CHAT_VIDEO;
            }
        } else if(TextUtils.equals("6",contentType)){
            ChatLivingEntity livingEntity = GsonUtil.fromJson(content, ChatLivingEntity.class);
            if(livingEntity != null && !TextUtils.isEmpty(livingEntity.getVid())){
                Logger.e("ssss","飞机票正常");
                return TYPE_CHAT_LIVING;
            }
        } else if(TextUtils.equals("5", contentType)){
            ChatGiftTypeEntity giftTypeEntity = GsonUtil.fromJson(content, ChatGiftTypeEntity.class);
            if(giftTypeEntity != null && !TextUtils.isEmpty(giftTypeEntity.getIcon())){
                return TYPE_CHAT_GIFT;
            }
        }else if(TextUtils.equals("8", contentType)){
            // A type "8" message is not parsed or checked before it is shown.
            return TYPE_CHAT_LIVE_ROOM_INVITE;
        }

        Logger.e("ssss","走了 TYPE_NOT_SUPPORT" + contentType);

        return TYPE_NOT_SUPPORT;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregistering here matches the registration done in onAttachedToRecyclerView, so a
        // detached adapter stops receiving refresh events.
        releaseEventBus();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // EventBus allows one registration per subscriber, so each attach must be preceded by a
        // detach or by releaseEventBus.
        EventBus.getDefault().register(this);
    }

    /**
     * Thanks to the isRegistered check, this can be called both by the owner and from
     * onDetachedFromRecyclerView, and the second call does nothing.
     */
    public void releaseEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Both callbacks receive the position of the row that was tapped, which is an index into the
     * adapter's list.
     */
    public interface OnChatItemClickListener {
        void onFriendHeadClick(int position);

        void onMessageLongClick(int currentPosition);
    }
}
