package com.valvivio.video.bean;

import java.util.List;

public class MultiContentEntityArray {
    private String share_cooperation_url;
    private List<MultiTypeContentEntity> objects;
    private int next;
    private int count;

    public String getShare_cooperation_url() {
        return share_cooperation_url;
    }

    public List<MultiTypeContentEntity> getObjects() {
        return objects;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
