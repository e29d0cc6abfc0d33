package com.valvivio.video.bean;

import java.util.List;

public class AnchorShoppingEntityArray {
    private List<AnchorShoppingEntity> goodlist;
    private int next;
    private int count;

    public List<AnchorShoppingEntity> getGoodlist() {
        return goodlist;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
