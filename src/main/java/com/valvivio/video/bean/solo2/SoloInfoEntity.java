package com.valvivio.video.bean.solo2;

/**
 * Where an accepted call meets: the RTC channel and token, the chat server and the room vid.
 */
public class SoloInfoEntity {

    private String channelId;
    private String token;
    private String chatIp;
    private String chatPort;
    private String vid;

    public String getChannelId() {
        return channelId;
    }

    public String getToken() {
        return token;
    }

    public String getChatIp() {
        return chatIp;
    }

    public String getChatPort() {
        return chatPort;
    }

    public String getVid() {
        return vid;
    }
}
