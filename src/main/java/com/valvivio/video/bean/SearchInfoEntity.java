package com.valvivio.video.bean;

import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

/** 搜索结果: 用户, 直播, 视频 */
public class SearchInfoEntity {
    private List<UserEntity> users;
    private int userNext;
    private int userCount;
    private List<VideoEntity> lives;
    private int liveNext;
    private int liveCount;
    private List<VideoEntity> videos;
    private int videoNext;
    private int videoCount;

    public List<UserEntity> getUsers() {
        return users;
    }

    public int getUserNext() {
        return userNext;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<VideoEntity> getLives() {
        return lives;
    }

    public int getLiveNext() {
        return liveNext;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public int getVideoNext() {
        return videoNext;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
