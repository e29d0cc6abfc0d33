package com.valvivio.video.bean.video;

import java.util.List;

public class VideoEntityArray {
    public List<UserItem> users; // 推荐的用户 (只在部分列表返回)

    private List<VideoEntity> videos;
    private int next;
    private int count;

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    public static class UserItem {
        public String name;
        public String nickname;
        public String logourl;
    }
}
