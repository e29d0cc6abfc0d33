package com.valvivio.video.bean.user;

import java.util.ArrayList;

public class ContributorSettingListEntity {
    private ArrayList<ContributorSettingEntity> rankNum;

    public ArrayList<ContributorSettingEntity> getRankNum() {
        return rankNum;
    }
}
