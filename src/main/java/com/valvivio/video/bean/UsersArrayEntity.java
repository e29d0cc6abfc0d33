package com.valvivio.video.bean;

import java.util.List;

public class UsersArrayEntity {
    public int count;

    private List<NearByUsersEntity> users;

    public List<NearByUsersEntity> getUsers() {
        return users;
    }
}
