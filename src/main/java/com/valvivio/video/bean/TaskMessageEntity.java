package com.valvivio.video.bean;

/** 任务完成 */
public class TaskMessageEntity {
    private String name;

    public String getName() {
        return name;
    }
}
