package com.valvivio.video.bean.link_mic;

/**
 * A user waiting to link mic with the anchor, or the one linked; liveStealth hides who it is.
 */
public class MicWaitingUser {

    private String name;
    private String nickname;
    private String logourl;
    private String location;
    private int level;
    private int vip_level;
    private int anchor_level;
    private int certification;
    private boolean liveStealth;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }
}
