package com.valvivio.video.bean.video2;

import java.util.List;

public class UserVideoArrayEntity {
    private List<UserVideoEntity> list;
    private int next;
    private int count;

    public List<UserVideoEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
