package com.bytedance.model;

/**
 * 美颜、美型列表的一项
 */
public class ButtonItem {

    public int icon;
    public String title;
    public String desc;
    public ComposerNode node;

    public ButtonItem(int icon, String title, ComposerNode node) {
        this.icon = icon;
        this.title = title;
        this.node = node;
    }
}
