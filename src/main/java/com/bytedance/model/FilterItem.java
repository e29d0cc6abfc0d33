package com.bytedance.model;

/**
 * 滤镜列表的一项，resource为滤镜素材路径，intensity为强度(0~1)
 */
public class FilterItem {

    public String title;
    public int icon;
    public String resource;
    public float intensity;

    public FilterItem(String title, int icon, String resource, float intensity) {
        this.title = title;
        this.icon = icon;
        this.resource = resource;
        this.intensity = intensity;
    }
}
