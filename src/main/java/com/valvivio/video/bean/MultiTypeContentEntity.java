package com.valvivio.video.bean;

public class MultiTypeContentEntity {
    private int type; // 0, 1 视频, 2 直播预告
    private MultiContentEntity content;

    public int getType() {
        return type;
    }

    public MultiContentEntity getContent() {
        return content;
    }
}
