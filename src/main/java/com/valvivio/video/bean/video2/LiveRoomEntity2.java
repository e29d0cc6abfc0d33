package com.valvivio.video.bean.video2;

public class LiveRoomEntity2 {
    private String vid;
    private boolean living;

    public String getVid() {
        return vid;
    }

    public boolean isLiving() {
        return living;
    }
}
