package com.valvivio.video.bean.video;

public class SingleSeatInfoEntity {
    private String name;
    private String logourl;
    private int level;
    private int gt;
    private int rice_ranking;
    private int noble_level;
    private int vip_level;
    private boolean live_stealth;
    private int next_ecoin;

    public String getName() {
        return name;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public int getRice_ranking() {
        return rice_ranking;
    }

    public void setRice_ranking(int rice_ranking) {
        this.rice_ranking = rice_ranking;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public void setLive_stealth(boolean live_stealth) {
        this.live_stealth = live_stealth;
    }

    public int getNext_ecoin() {
        return next_ecoin;
    }
}
