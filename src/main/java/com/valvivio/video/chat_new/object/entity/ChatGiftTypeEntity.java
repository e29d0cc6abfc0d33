package com.valvivio.video.chat_new.object.entity;

/**
 * The content of a gift message: number of the gift name, sent to receiver (an IM user).
 */
public class ChatGiftTypeEntity {

    private String name;
    private String icon;
    private int number;
    private String receiver;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getNumber() {
        return number;
    }

    public String getReceiver() {
        return receiver;
    }
}
