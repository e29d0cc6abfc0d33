package com.valvivio.video.chat_new.object.entity;

/**
 * A red packet: who sent it, its title and its total coins.
 */
public class RedEnvelopDetailEntity {

    private String nickname;
    private String logourl;
    private String title;
    private long totalValue;

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalValue() {
        return totalValue;
    }
}
