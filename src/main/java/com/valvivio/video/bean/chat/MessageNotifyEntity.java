package com.valvivio.video.bean.chat;

public class MessageNotifyEntity {

    private int newMessageCount;

    public int getNewMessageCount() {
        return newMessageCount;
    }
}
