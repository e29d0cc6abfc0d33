package com.valvivio.video.bean;

/** 用户主页收到的礼物 */
public class UserGiftRecordEntity {
    private String name;
    private String nickname;
    private String goodsIcon;
    private String goodsCount;
    private int showType; // 3 占位的底部项

    public UserGiftRecordEntity() {
    }

    public UserGiftRecordEntity(int showType) {
        this.showType = showType;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public int getShowType() {
        return showType;
    }
}
