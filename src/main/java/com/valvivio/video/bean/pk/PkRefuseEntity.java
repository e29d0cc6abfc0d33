package com.valvivio.video.bean.pk;

/** 对方拒绝 PK: pkType 0 随机 PK */
public class PkRefuseEntity {
    private String content;
    private int pkType;
    private boolean revenge;

    public String getContent() {
        return content;
    }

    public int getPkType() {
        return pkType;
    }

    public boolean isRevenge() {
        return revenge;
    }
}
