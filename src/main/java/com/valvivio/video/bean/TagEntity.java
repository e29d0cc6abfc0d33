package com.valvivio.video.bean;

public class TagEntity {
    private String tagname;

    public String getTagname() {
        return tagname;
    }
}
