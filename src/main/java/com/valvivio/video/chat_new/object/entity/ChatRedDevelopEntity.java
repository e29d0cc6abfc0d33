package com.valvivio.video.chat_new.object.entity;

/**
 * The content of a red packet message: content is the code that opens it.
 */
public class ChatRedDevelopEntity {

    private String content;

    public String getContent() {
        return content;
    }
}
