package com.valvivio.video.bean;

/** 附近的人 */
public class NearByUsersEntity {
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private String location;
    private int level;
    private int distance; // 米

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public int getLevel() {
        return level;
    }

    public int getDistance() {
        return distance;
    }
}
