package com.valvivio.video.bean.pk;

/** 直播间的 PK 信息: pk 或复仇赛 revenge, mode 0 随机 PK */
public class PkInInfoEntity {
    private PkEntity pk;
    private PkEntity revenge;
    private int mode;

    public PkEntity getPk() {
        return pk;
    }

    public PkEntity getRevenge() {
        return revenge;
    }

    public int getMode() {
        return mode;
    }
}
