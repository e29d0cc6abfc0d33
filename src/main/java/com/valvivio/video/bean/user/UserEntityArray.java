package com.valvivio.video.bean.user;

import java.util.List;

public class UserEntityArray {
    private List<UserEntity> users;
    private int next;
    private int count;

    public List<UserEntity> getUsers() {
        return users;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
