package com.valvivio.video.bean.pk.easylive;

import java.util.List;

public class PkEntityArray {
    private List<PkVideoEntity> list;
    private int next;
    private int count;

    public List<PkVideoEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
