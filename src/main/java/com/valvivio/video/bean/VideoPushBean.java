package com.valvivio.video.bean;

/** 发布视频的参数 */
public class VideoPushBean {
    public String playUrl;
    public String thumb;
    public String desc;
    public String location;
    public int duration;
    public int price;
    public int freeTime;
}
