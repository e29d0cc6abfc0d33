package com.valvivio.video.bean.pk;

public class PkPermissionEntity {
    private int pkStatus;
    private int punishTime;
    private boolean show;

    public int getPkStatus() {
        return pkStatus;
    }

    public int getPunishTime() {
        return punishTime;
    }

    public boolean isShow() {
        return show;
    }
}
