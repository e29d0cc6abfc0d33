package com.valvivio.video.bean.guard;

import java.util.List;

public class GuardUserInfoArrayEntity {

    private int total;
    private int count;
    private int next;
    private List<GuardUserEntity> list;

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }

    public List<GuardUserEntity> getList() {
        return list;
    }
}
