package com.valvivio.video.bean.chat;

/**
 * The user's IM token; path is where a new one is asked for, expire_time in epoch seconds.
 */
public class IMTokenEntity {

    private String token;
    private String path;
    private int expire_time;
    private String channel;

    public String getToken() {
        return token;
    }

    public String getPath() {
        return path;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getChannel() {
        return channel;
    }
}
