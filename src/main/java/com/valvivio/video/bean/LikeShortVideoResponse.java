package com.valvivio.video.bean;

public class LikeShortVideoResponse {
    public boolean data; // 点赞后是否为已赞
}
