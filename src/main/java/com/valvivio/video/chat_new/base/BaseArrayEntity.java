package com.valvivio.video.chat_new.base;

/**
 * 分页列表的基本结构：next为下一页的起点(-1 没有更多)，count为本页条数
 */
public class BaseArrayEntity {

    private int next;
    private int count;

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
