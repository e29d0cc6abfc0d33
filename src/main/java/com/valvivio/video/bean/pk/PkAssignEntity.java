package com.valvivio.video.bean.pk;

/** 可以指定 PK 的主播 */
public class PkAssignEntity {
    private String name;
    private String nickname;
    private String logoUrl;
    private String gender;
    private int anchorLevel;
    private int fansCount;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getFansCount() {
        return fansCount;
    }
}
