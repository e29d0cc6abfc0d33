package com.bytedance.model;

/**
 * 贴纸列表的一项，resource为贴纸素材路径，为空表示取消贴纸
 */
public class StickerItem {

    public String title;
    public int icon;
    public String resource;

    public StickerItem(String title, int icon, String resource) {
        this.title = title;
        this.icon = icon;
        this.resource = resource;
    }
}
