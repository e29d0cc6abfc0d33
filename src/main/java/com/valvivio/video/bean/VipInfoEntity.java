package com.valvivio.video.bean;

public class VipInfoEntity {
    private VipCenterBean retinfo;

    public VipCenterBean getRetinfo() {
        return retinfo;
    }
}
