package com.valvivio.video.bean.video;

/** 直播间切换到新视频 */
public class VideoSwitchEntity {
    private String new_vid;
    private int price;

    public String getNew_vid() {
        return new_vid;
    }

    public int getPrice() {
        return price;
    }
}
