package com.valvivio.video.bean.user;

import java.util.List;

public class ContactUserList {
    private List<UserEntity> allFriend;
    private List<UserEntity> registered;
    private List<UserEntity> unregistered;
    private List<UserEntity> followed;
    private List<UserEntity> friendFilter;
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
