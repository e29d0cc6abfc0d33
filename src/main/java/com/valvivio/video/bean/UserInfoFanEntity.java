package com.valvivio.video.bean;

/** 粉丝团对话框要的主播信息 */
public class UserInfoFanEntity {
    private String userNum;
    private String nickName;
    private String logoUrl;

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
