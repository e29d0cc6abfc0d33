package com.valvivio.video.bean.guess;

import java.util.List;

public class GuessHisArrayEntity {

    private int next;
    private int count;
    private List<GuessHisEntity> list;

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    public List<GuessHisEntity> getList() {
        return list;
    }
}
