package com.valvivio.video.bean;

/** 观众的自定义进场图片: t 类型, l 等级 */
public class UUI {
    public int t;
    public int l;
}
