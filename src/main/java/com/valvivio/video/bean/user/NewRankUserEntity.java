package com.valvivio.video.bean.user;

public class NewRankUserEntity {
    private String nickname;
    private String logourl;
    private String gender;
    private int rank;
    private int level;
    private int vip;
    private int vip_level;
    private int noble_level;
    private int list_stealth;
    private long riceroll;

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getGender() {
        return gender;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public int getVip() {
        return vip;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getList_stealth() {
        return list_stealth;
    }

    public long getRiceroll() {
        return riceroll;
    }
}
