package com.valvivio.video.bean;

import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;

import java.util.List;

/** 搜索结果: 用户, 直播, 视频 */
public class SearchInfoEntity {
    private List<SearchUserEntity> users;
    private int userNext;
    private int userCount;
    private List<SearchVideoEntity> lives;
    private int liveNext;
    private int liveCount;
    private List<SearchVideoEntity> videos;
    private int videoNext;
    private int videoCount;

    public List<SearchUserEntity> getUsers() {
        return users;
    }

    public int getUserNext() {
        return userNext;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<SearchVideoEntity> getLives() {
        return lives;
    }

    public int getLiveNext() {
        return liveNext;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public List<SearchVideoEntity> getVideos() {
        return videos;
    }

    public int getVideoNext() {
        return videoNext;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
