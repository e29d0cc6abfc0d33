package com.valvivio.video.bean;

/** 自定义进场图片 */
public class UserImageEntity {
    public int id;
    public String url;
    public String animation;
    public int aniType;
    public String audio;
    public int distance_left;
    public int distance_right;
    public int distance_bottom;
}
