package com.valvivio.video.bean;

import java.util.List;

public class PackageRecordEntityArray {
    private List<PackageRecordEntity> list;
    private int next;
    private int count;

    public List<PackageRecordEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
