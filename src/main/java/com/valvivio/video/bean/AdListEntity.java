package com.valvivio.video.bean;

/** 列表里的广告 */
public class AdListEntity {
    private String id;
    private String title;
    private String cover;
    private String url;
    private int type;
    private int position; // 插入列表的位置, 从 1 开始

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
