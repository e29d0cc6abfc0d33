package com.valvivio.video.bean;

/** 评论列表里的 "展开更多回复" */
public class LoadMoreBean {
    public int start;
    public int count;
    public int id;

    public LoadMoreBean(int start, int count, int id) {
        this.start = start;
        this.count = count;
        this.id = id;
    }
}
