package com.valvivio.video.bean.user;

public class WeiboUserEntity {
    private String name;
    private String logourl;
    private String weibo_nick;
    private String weibo_logo;
    private String gender;
    private String signature;
    private String remarks;
    private int type;

    public String getName() {
        return name;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getWeibo_nick() {
        return weibo_nick;
    }

    public String getWeibo_logo() {
        return weibo_logo;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getType() {
        return type;
    }
}
