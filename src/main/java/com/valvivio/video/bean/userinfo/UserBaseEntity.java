package com.valvivio.video.bean.userinfo;

import com.valvivio.video.bean.user.User;

/**
 * A user's base info, with the name and level of the fans group the user leads.
 */
public class UserBaseEntity {

    private User user;
    private int level;
    private String fansGroupName;
    private int fansGroupLevel;

    public User getUser() {
        return user;
    }

    public int getLevel() {
        return level;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getFansGroupLevel() {
        return fansGroupLevel;
    }
}
