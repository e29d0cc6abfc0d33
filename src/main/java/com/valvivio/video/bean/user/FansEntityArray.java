package com.valvivio.video.bean.user;

import com.valvivio.video.bean.NewUserEntity;

import java.util.List;

public class FansEntityArray {
    private List<NewUserEntity> list;
    private int next;
    private int count;

    public List<NewUserEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
