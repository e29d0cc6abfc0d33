package com.valvivio.video.bean.userinfo;

/**
 * A user's short info; followed when the viewer follows the user.
 */
public class UserSimpleEntity {

    private String name;
    private String nickname;
    private String logoUrl;
    private String imUser;
    private boolean followed;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getImUser() {
        return imUser;
    }

    public boolean isFollowed() {
        return followed;
    }
}
