package com.valvivio.video.bean;

import java.util.List;

public class NewUserEntityArray {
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
