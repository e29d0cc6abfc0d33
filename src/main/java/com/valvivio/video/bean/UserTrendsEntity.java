package com.valvivio.video.bean;

import java.util.List;

/** 用户主页的动态 */
public class UserTrendsEntity {
    public FindEntity.LivingInfo livingInfo;

    private int id;
    private String content;
    private String time;
    private List<String> images;
    private String video;
    private int likes;
    private int replies;
    private boolean is_liked;
    private int showType; // 3 占位的底部项

    public UserTrendsEntity() {
    }

    public UserTrendsEntity(int showType) {
        this.showType = showType;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getReplies() {
        return replies;
    }

    public boolean getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public int getShowType() {
        return showType;
    }
}
