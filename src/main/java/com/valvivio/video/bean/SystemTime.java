package com.valvivio.video.bean;

public class SystemTime {
    private long systemTime;

    public long getSystemTime() {
        return systemTime;
    }
}
