package com.valvivio.video.bean.video2;

public class LivePrepareEntity {
    private String vid;
    private String pushUrl;
    private String shareUrl;

    public String getVid() {
        return vid;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
