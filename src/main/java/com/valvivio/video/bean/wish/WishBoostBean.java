package com.valvivio.video.bean.wish;

/**
 * A user who helped a wish, with how many gifts (cost) the user gave.
 */
public class WishBoostBean {

    private String name;
    private String nickname;
    private String logoUrl;
    private int cost;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getCost() {
        return cost;
    }
}
