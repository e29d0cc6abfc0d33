package com.valvivio.video.bean;

public class LikeEntity {
    private int data; // 点赞后的点赞数

    public int getData() {
        return data;
    }
}
