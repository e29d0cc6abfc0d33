package com.valvivio.video.chat_new.object.entity;

import java.util.List;

public class ChatSessionArray {

    private List<ChatSessionEntity> messages;

    public List<ChatSessionEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatSessionEntity> messages) {
        this.messages = messages;
    }
}
