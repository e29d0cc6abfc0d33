package com.valvivio.video.bean;

/** 接口只返回成功与否 */
public class DataEntity {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
