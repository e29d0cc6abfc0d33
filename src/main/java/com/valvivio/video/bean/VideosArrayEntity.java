package com.valvivio.video.bean;

import java.util.List;

public class VideosArrayEntity {
    private List<VideoInfoEntity> videos;
    private int count;

    public List<VideoInfoEntity> getVideos() {
        return videos;
    }

    public int getCount() {
        return count;
    }
}
