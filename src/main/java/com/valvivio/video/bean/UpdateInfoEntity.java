package com.valvivio.video.bean;

/** 版本更新信息 */
public class UpdateInfoEntity {
    private String updateVersion;
    private String updateLog;
    private String updateUrl;
    private String newMd5;
    private boolean update;
    private boolean forceUpdate;

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getNewMd5() {
        return newMd5;
    }

    public boolean getUpdate() {
        return update;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }
}
