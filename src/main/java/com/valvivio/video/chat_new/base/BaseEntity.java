package com.valvivio.video.chat_new.base;

/**
 * 接口返回的基本结构：retval为"ok"表示成功，reterr为失败原因
 */
public class BaseEntity {

    private String retval;
    private String reterr;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }
}
