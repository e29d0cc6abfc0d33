package com.valvivio.video.bean;

public class StartFansTaskEntity {
    private long data; // 粉丝团任务结束时间

    public long getData() {
        return data;
    }
}
