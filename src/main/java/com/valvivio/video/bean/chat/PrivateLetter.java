/*
 * Models one private chat message as received, with sender details, content, time, and
 * per-conversation bookkeeping such as the unread count and the last message key. It is
 * Serializable, so it can be passed or stored whole. getChatMessage turns it into a
 * ChatMessageEntity for the local chat store and marks it as incoming to the current user. The
 * no-argument form also finds or creates the chat room through ChatRoomUtil. Equality and hashing
 * use messageId only, while natural ordering sorts by the messageTime text.
 */
package com.valvivio.video.bean.chat;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

import java.io.Serializable;

/**
 * 私信实体类
 */

public class PrivateLetter implements Serializable,Comparable<PrivateLetter> {

    // 聊天对象昵称
    private String nickname;

    // 聊天对象头像地址
    private String avatar;

    // 属于哪个时间段-是否需要显示展示时间
    private String time_section;

    // 是否为自己发送
    private boolean isSelf = false;


    // 消息id
    private long messageId;
    // 消息发布者的id
    private String imUser;
    // 消息类型
    private String messageType;
    // 消息内容格式
    private String messageContentType;
    // 消息内容
    private String messageContent;
    // 消息时间
    private String messageTime;
    // 该条消息未读消息数
    private int unReadMessageCount;
    // 用来取消息的键
    private String lastMessageId;
    // 聊天对方的Imuser
    private String toImUser;

    public PrivateLetter() {
    }

    /**
     * Sets the message fields only. toImUser, lastMessageId and time_section stay null,
     * unReadMessageCount stays 0 and isSelf stays false until their setters run.
     */
    public PrivateLetter(String nickname, String avatar, long messageId, String imUser,String messageType,
                         String messageContentType, String messageContent, String messageTime) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.messageId = messageId;
        this.imUser = imUser;
        this.messageType = messageType;
        this.messageContentType = messageContentType;
        this.messageContent = messageContent;
        this.messageTime = messageTime;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }
    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }
    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    @Override
    public String toString() {
        return "PrivateLetter{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", time_section='" + time_section + '\'' +
                ", isSelf=" + isSelf +
                ", messageId=" + messageId +
                ", imUser='" + imUser + '\'' +
                ", messageType='" + messageType + '\'' +
                ", messageContentType='" + messageContentType + '\'' +
                ", messageContent='" + messageContent + '\'' +
                ", messageTime='" + messageTime + '\'' +
                ", unReadMessageCount=" + unReadMessageCount +
                ", lastMessageId='" + lastMessageId + '\'' +
                ", toImUser='" + toImUser + '\'' +
                '}';
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    /**
     * Builds an entity for an incoming message: the sender is imUser, the receiver is the current
     * user from YZBApplication, by_self is false and send_state is 16. It goes into the room whose
     * id the caller passes, with no lookup.
     */
    public ChatMessageEntity getChatMessage(long chatRoomId){
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setServer_id(messageId);
        chatMessageEntity.setReceiver_imuser(YZBApplication.getNewImuser());
        chatMessageEntity.setSender_imuser(this.imUser);

        chatMessageEntity.setMessage_type(messageType);
        chatMessageEntity.setMessage_content_type(messageContentType);
        chatMessageEntity.setMessage_send_time(messageTime);
        chatMessageEntity.setMessage_content(messageContent);

        chatMessageEntity.setBy_self(false);
        chatMessageEntity.setSend_state(16);

        chatMessageEntity.setChat_room_id(chatRoomId);
        return chatMessageEntity;
    }
    /**
     * Same field mapping as the overload above, but the room id comes from
     * ChatRoomUtil.createOrQueryRoom called with this letter.
     */
    public ChatMessageEntity getChatMessage(){
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setServer_id(messageId);
        chatMessageEntity.setReceiver_imuser(YZBApplication.getNewImuser());
        chatMessageEntity.setSender_imuser(this.imUser);

        chatMessageEntity.setMessage_type(messageType);
        chatMessageEntity.setMessage_content_type(messageContentType);
        chatMessageEntity.setMessage_send_time(messageTime);
        chatMessageEntity.setMessage_content(messageContent);
        chatMessageEntity.setBy_self(false);
        chatMessageEntity.setSend_state(16);
        long chatRoomId = ChatRoomUtil.createOrQueryRoom(this);
        // A negative id is not stored, so the entity keeps whatever chat_room_id it was
        // constructed with.
        if (chatRoomId >= 0) {
            chatMessageEntity.setChat_room_id(chatRoomId);
        }
        return chatMessageEntity;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageContentType(String messageContentType) {
        this.messageContentType = messageContentType;
    }

    public String getMessageContentType() {
        return messageContentType;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImUser() {
        return imUser;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setToImUser(String toImUser) {
        this.toImUser = toImUser;
    }

    public String getToImUser() {
        return toImUser;
    }

    @Override
    public boolean equals(Object obj) {
        // Two letters are equal when their messageId matches, whatever their other fields hold.
        // Collections therefore treat two letters with the same id as one message.
        if(this == obj)
            return true;
        if(!(obj instanceof PrivateLetter))
            return false;
        PrivateLetter privateLetter = (PrivateLetter)obj;

        return messageId == privateLetter.messageId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals. For example, id 0x100000002 gives 1 ^ 2 = 3.
        return (int) (messageId ^ (messageId >>> 32));
    }

    @Override
    public int compareTo(PrivateLetter another) {
        // Sorts ascending by comparing the messageTime strings character by character. This
        // matches time order only when all values share one fixed-width format, so '09:05' sorts
        // before '10:00'. A null messageTime on either side throws NullPointerException.
        return this.getMessageTime().compareTo(another.getMessageTime());// 升序
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }
    public String getTime_section() {
        return time_section;
    }
}
