package com.valvivio.video.bean;

import com.valvivio.video.bean.user.UserEntity;

import java.io.Serializable;
import java.util.List;

/** 合作频道 */
public class CooperationEntity implements Serializable {
    private int coid;
    private String title;
    private String thumb;
    private String description;
    private int pinned;
    private List<UserEntity> users;

    public int getCoid() {
        return coid;
    }

    public void setCoid(int coid) {
        this.coid = coid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPinned() {
        return pinned;
    }

    public List<UserEntity> getUsers() {
        return users;
    }
}
