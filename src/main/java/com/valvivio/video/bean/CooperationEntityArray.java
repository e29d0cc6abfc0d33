package com.valvivio.video.bean;

import java.util.List;

public class CooperationEntityArray {
    private List<CooperationEntity> cooperations;
    private int next;
    private int count;

    public List<CooperationEntity> getCooperations() {
        return cooperations;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
