package com.valvivio.video.bean.network;

import com.valvivio.video.bean.NotificationInfoEntity;

import java.util.List;

public class NotificationInfoEntityArray {

    private int count;
    private int next;
    private List<NotificationInfoEntity> list;

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }

    public List<NotificationInfoEntity> getList() {
        return list;
    }
}
