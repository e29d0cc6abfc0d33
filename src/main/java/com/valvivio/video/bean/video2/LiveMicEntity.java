package com.valvivio.video.bean.video2;

import java.io.Serializable;

/** 正在连麦的用户 */
public class LiveMicEntity implements Serializable {
    private String name;
    private String nickname;
    private String logoUrl;
    private String location;
    private int level;
    private int vipLevel;
    private int anchorLevel;
    private int certification;
    private boolean liveStealth;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLocation() {
        return location;
    }

    public int getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getCertification() {
        return certification;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }
}
