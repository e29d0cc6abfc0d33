package com.valvivio.video.bean.guard;

/**
 * A guard of a user, as the user's page lists them.
 */
public class GuardUserInfoEntity {

    private String name;
    private String nickname;
    private String logourl;
    private int level;
    private int guardian_type;
    private int guardian_level;
    private long expire_time;
    private int is_followed;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getLevel() {
        return level;
    }

    public int getGuardian_type() {
        return guardian_type;
    }

    public int getGuardian_level() {
        return guardian_level;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public int getIs_followed() {
        return is_followed;
    }
}
