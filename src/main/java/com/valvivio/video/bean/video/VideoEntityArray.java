package com.valvivio.video.bean.video;

import com.valvivio.video.fragment.youshou.data.AttentionVideoData;

import java.util.List;

public class VideoEntityArray {
    public List<UserItem> users; // 推荐的用户 (只在部分列表返回)

    private List<VideoEntity> videos;
    private List<AttentionVideoData> list; // 关注页开播 / 未开播列表
    private int next;
    private int count;

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public List<AttentionVideoData> getList() {
        return list;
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
