package com.valvivio.video.bean.user;

public class ContributorSettingEntity {
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
