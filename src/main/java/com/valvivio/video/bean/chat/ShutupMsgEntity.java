package com.valvivio.video.bean.chat;

/**
 * A user was muted in the room; ct is the notice shown to the managers.
 */
public class ShutupMsgEntity {

    private String ct;

    public String getCt() {
        return ct;
    }
}
