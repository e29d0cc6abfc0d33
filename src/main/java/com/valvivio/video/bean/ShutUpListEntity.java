package com.valvivio.video.bean;

public class ShutUpListEntity {
    private String nm; // 被禁言的人

    public String getNm() {
        return nm;
    }
}
