package com.valvivio.video.bean.pk;

/** PK 匹配成功 / 指定 PK 邀请 */
public class PkMatchEntity {
    private String pkId;
    private String otherSideName;
    private String otherSideNickname;
    private String otherSideLogoUrl;
    private boolean revenge;

    public String getPkId() {
        return pkId;
    }

    public String getOtherSideName() {
        return otherSideName;
    }

    public String getOtherSideNickname() {
        return otherSideNickname;
    }

    public String getOtherSideLogoUrl() {
        return otherSideLogoUrl;
    }

    public boolean isRevenge() {
        return revenge;
    }
}
