package com.valvivio.video.bean.pk;

/** PK 连线的频道 */
public class PkChannelEntity {
    private String pkId;
    private String channel;
    private String agoraToken;
    private String thirdPartType;
    private String ourNickName;
    private String ourLogoUrl;
    private String otherName;
    private String otherNickName;
    private String otherLogorUrl;
    private Long delayExpireTime;
    private boolean revenge;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getThirdPartType() {
        return thirdPartType;
    }

    public String getOurNickName() {
        return ourNickName;
    }

    public void setOurNickName(String ourNickName) {
        this.ourNickName = ourNickName;
    }

    public String getOurLogoUrl() {
        return ourLogoUrl;
    }

    public void setOurLogoUrl(String ourLogoUrl) {
        this.ourLogoUrl = ourLogoUrl;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public String getOtherLogorUrl() {
        return otherLogorUrl;
    }

    public void setOtherLogorUrl(String otherLogorUrl) {
        this.otherLogorUrl = otherLogorUrl;
    }

    public Long getDelayExpireTime() {
        return delayExpireTime;
    }

    public boolean isRevenge() {
        return revenge;
    }

    public void setRevenge(boolean revenge) {
        this.revenge = revenge;
    }
}
