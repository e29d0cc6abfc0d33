package com.valvivio.video.bean;

import java.util.ArrayList;

public class AttentionEntityArray {
    private ArrayList<AttentionEntity> list;
    private int next;
    private int count;

    public ArrayList<AttentionEntity> getList() {
        return list;
    }

    public void setList(ArrayList<AttentionEntity> list) {
        this.list = list;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
