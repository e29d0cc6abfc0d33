package com.valvivio.video.bean.socket;

public class GuardianUpgradeEntity {
    private String name;

    public String getName() {
        return name;
    }
}
