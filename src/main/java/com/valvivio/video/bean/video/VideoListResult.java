package com.valvivio.video.bean.video;

public class VideoListResult {
    private VideoEntityArray retinfo;

    public VideoEntityArray getRetinfo() {
        return retinfo;
    }
}
