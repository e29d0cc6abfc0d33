package com.valvivio.video.bean.pay;

public class WeixinPayControlResult {

    private WeixinPayControlEntity retinfo;

    public WeixinPayControlEntity getRetinfo() {
        return retinfo;
    }
}
