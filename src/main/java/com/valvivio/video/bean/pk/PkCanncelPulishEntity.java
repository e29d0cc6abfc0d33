package com.valvivio.video.bean.pk;

public class PkCanncelPulishEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
