package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * A red packet sent in a chat, handed back to the chat screen, which sends it as the message
 * content that the friend reads as ChatRedDevelopEntity.
 */
public class ChatRedPackEntity implements Serializable {
    private String content; // 红包编号: what the friend opens it with

    public String getContent() {
        return content;
    }
}
