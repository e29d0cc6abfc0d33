package com.valvivio.video.bean.video;

import com.valvivio.video.bean.LiveNoticeEntity;

import java.util.List;

public class LiveInfoEntityArray {
    private List<LiveNoticeEntity> list;
    private int next;
    private int count;

    public List<LiveNoticeEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
