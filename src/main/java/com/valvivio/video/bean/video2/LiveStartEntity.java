package com.valvivio.video.bean.video2;

public class LiveStartEntity {
    private String hcsIp;
    private String hcsPort;
    private String shareUrl;

    public String getHcsIp() {
        return hcsIp;
    }

    public String getHcsPort() {
        return hcsPort;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
