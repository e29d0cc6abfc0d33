package com.valvivio.video.bean;

public class RechargeInfoEntity {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
