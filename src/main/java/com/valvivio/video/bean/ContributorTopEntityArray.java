package com.valvivio.video.bean;

import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

/** 贡献榜前几名 (getContributorList) 的返回 */
public class ContributorTopEntityArray {
    private List<UserEntity> users;

    public List<UserEntity> getUsers() {
        return users;
    }
}
