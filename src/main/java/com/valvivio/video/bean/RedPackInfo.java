package com.valvivio.video.bean;

public class RedPackInfo {
    public int getNumber; // 已领取的个数
    public int count;
}
