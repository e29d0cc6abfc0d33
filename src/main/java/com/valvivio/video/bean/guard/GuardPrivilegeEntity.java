package com.valvivio.video.bean.guard;

/**
 * One privilege row of the guard and fans panels: its text and icon; isAdvance 1 marks a
 * privilege of the next level.
 */
public class GuardPrivilegeEntity {

    private String stringRes;
    private int iconRes;
    public int isAdvance;

    public GuardPrivilegeEntity(String stringRes, int iconRes) {
        this.stringRes = stringRes;
        this.iconRes = iconRes;
    }

    public GuardPrivilegeEntity(String stringRes, int iconRes, int isAdvance) {
        this.stringRes = stringRes;
        this.iconRes = iconRes;
        this.isAdvance = isAdvance;
    }

    public String getStringRes() {
        return stringRes;
    }

    public void setStringRes(String stringRes) {
        this.stringRes = stringRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
