package com.valvivio.video.bean;

import java.util.List;

public class FansRankEntityArray {
    private List<FansRankEntity> list;
    private int next;

    public List<FansRankEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }
}
