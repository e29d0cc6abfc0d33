package com.valvivio.video.bean.guard;

/**
 * An anchor the user guards: guardianType 1 to 3 is the tier, guardianId the option renewed,
 * expireTime when the guard ends.
 */
public class GuardUserEntity {

    private String name;
    private String nickname;
    private String logoUrl;
    private int level;
    private int guardianId;
    private int guardianType;
    private int guardianLevel;
    private long expireTime;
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

    public int getLevel() {
        return level;
    }

    public int getGuardianId() {
        return guardianId;
    }

    public int getGuardianType() {
        return guardianType;
    }

    public int getGuardianLevel() {
        return guardianLevel;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
