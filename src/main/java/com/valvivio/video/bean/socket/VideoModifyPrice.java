package com.valvivio.video.bean.socket;

/** 主播修改了收费房间的价格 */
public class VideoModifyPrice {
    public String vid;
    public int originPrice;
    public int currentPrice;
}
