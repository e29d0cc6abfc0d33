package com.valvivio.video.bean.userinfo;

import com.valvivio.video.bean.CoverWall;
import com.valvivio.video.bean.user.User;

import java.util.List;

/**
 * A user's full info: the user, the covers of the user's page, the badge shown, whether the
 * viewer blocked the user and whether a new nickname is still under review.
 */
public class UserFullEntity {

    private User user;
    private String fansGroupName;
    private int fansGroupLevel;
    private boolean blocked;
    private boolean nicknameCreting;

    public String logoUrl;
    public String userBadge;
    public List<CoverWall> coverWall;

    public User getUser() {
        return user;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getFansGroupLevel() {
        return fansGroupLevel;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean getNicknameCreting() {
        return nicknameCreting;
    }
}
