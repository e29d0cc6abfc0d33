package com.valvivio.video.bean.user;

public class UserSettingEntity {
    public int no_disturb_mode;
    public int pickup_auto_reply;

    private int live;
    private int live_stealth;
    private int list_stealth;

    public int getLive() {
        return live;
    }

    public int getLive_stealth() {
        return live_stealth;
    }

    public int getList_stealth() {
        return list_stealth;
    }
}
