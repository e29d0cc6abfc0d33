package com.valvivio.video.bean.solo;

public class OneToOneResult {

    private OneToOneArrayEntity retinfo;

    public OneToOneArrayEntity getRetinfo() {
        return retinfo;
    }
}
