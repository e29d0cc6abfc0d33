package com.valvivio.video.bean;

import java.util.List;

/** 分页的列表 */
public class PageBean<T> {
    private List<T> list;
    private int start;
    private int next; // -1 没有更多
    private int count;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getStart() {
        return start;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
