package com.valvivio.video.bean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友的几组列表；ContactsActivity 新建后直接往里加，所以列表一开始就是空列表
 */
public class ContactUserList {
    private List<UserEntity> allFriend = new ArrayList<>();
    private List<UserEntity> registered = new ArrayList<>();
    private List<UserEntity> unregistered = new ArrayList<>();
    private List<UserEntity> followed = new ArrayList<>();
    private List<UserEntity> friendFilter = new ArrayList<>();
    private String retval;
    private int next;

    public List<UserEntity> getAllFriend() {
        return allFriend;
    }

    public void setAllFriend(List<UserEntity> allFriend) {
        this.allFriend = allFriend;
    }

    public List<UserEntity> getRegistered() {
        return registered;
    }

    public void setRegistered(List<UserEntity> registered) {
        this.registered = registered;
    }

    public List<UserEntity> getUnregistered() {
        return unregistered;
    }

    public void setUnregistered(List<UserEntity> unregistered) {
        this.unregistered = unregistered;
    }

    public void setFollowed(List<UserEntity> followed) {
        this.followed = followed;
    }

    public List<UserEntity> getFriendFilter() {
        return friendFilter;
    }

    public String getRetval() {
        return retval;
    }

    public void setRetval(String retval) {
        this.retval = retval;
    }

    public int getNext() {
        return next;
    }
}
