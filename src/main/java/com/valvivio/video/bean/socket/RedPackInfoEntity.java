package com.valvivio.video.bean.socket;

/** 直播间的新红包: type 1 礼物红包, 2 主播红包 */
public class RedPackInfoEntity {
    public long totalCoin;

    private String id;
    private int type;
    private int duration; // 秒
    private String logo;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
