package com.valvivio.video.bean.solo2;

import java.util.List;

public class SoloArrayEntity {

    private int count;
    private int next;
    private List<SoloEntity> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public List<SoloEntity> getList() {
        return list;
    }

    public void setList(List<SoloEntity> list) {
        this.list = list;
    }
}
