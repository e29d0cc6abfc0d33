package com.valvivio.video.bean;

import java.util.List;

public class MemberListEntity {
    private List<MineFansGroupEntity> list;
    private int next;

    public List<MineFansGroupEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }
}
