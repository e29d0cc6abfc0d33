package com.valvivio.video.bean.solo;

import java.util.List;

public class OneToOneArrayEntity {

    private int count;
    private int next;
    private List<OneToOneEntity> list;

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }

    public List<OneToOneEntity> getList() {
        return list;
    }
}
