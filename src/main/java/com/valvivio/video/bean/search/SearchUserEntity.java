package com.valvivio.video.bean.search;

/**
 * A user found by a search; isFollowed and isFans are 1 or 0.
 */
public class SearchUserEntity {

    private String name;
    private String nickname;
    private String logoUrl;
    private String gender;
    private String signature;
    private int isFollowed;
    private int isFans;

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

    public String getSignature() {
        return signature;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsFans() {
        return isFans;
    }
}
