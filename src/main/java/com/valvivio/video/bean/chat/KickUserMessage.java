package com.valvivio.video.bean.chat;

/**
 * The user name was kicked out of the room: content is told to that user, sys_msg to the managers.
 */
public class KickUserMessage {

    private String name;
    private String content;
    private String sys_msg;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getSys_msg() {
        return sys_msg;
    }
}
