package com.valvivio.video.bean;

/** 有人开通了贵族 */
public class NobleOpenMessageEntity {
    private String name;
    private String nickname;
    private String noble_name;
    private int noble_level;
    private boolean live_stealth;
    private boolean list_stealth;
    private boolean room_show;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public boolean isList_stealth() {
        return list_stealth;
    }

    public boolean isRoom_show() {
        return room_show;
    }
}
