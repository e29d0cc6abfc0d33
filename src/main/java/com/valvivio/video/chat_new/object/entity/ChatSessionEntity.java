package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;

/**
 * A recent private chat: imSession is the other IM user, lastMessage the newest message.
 */
public class ChatSessionEntity {

    private String imSession;
    private String latestMessageId;
    private int unreadCount;
    private PrivateLetter lastMessage;

    public String getImSession() {
        return imSession;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public PrivateLetter getLastMessage() {
        return lastMessage;
    }
}
